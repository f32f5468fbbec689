package org.dorrotia.app.session;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JToolBar;

import org.dorrotia.app.MainApplication;
import org.jdesktop.application.session.PropertySupport;

/**
 * This class will be called by the Application when saving or restoring some properties. This class will save to disk
 * the current status of the toolbar (position, orientation).
 */
public class ToolBarProperty implements PropertySupport {

    /**
     * Logs under the MainApplication logger name, like the other session properties.
     */
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());
    /**Returns the current (session) state of the component */
    @Override
    public Object getSessionState(Component c) {
        try {
            // The component must be a JToolBar that has a parent. Otherwise the error is logged
            // and null is returned, so nothing is saved for it.
            return new ToolBarState((JToolBar)c);
        } catch (Exception ex) {
            logger.log(Level.WARNING,"saving toolbar settings failed", ex);
            return null;
        }

    }
    /** Set restored (session) state for the component */
    @Override
    public void setSessionState(Component c, Object state) {
        // A null state or one that is not a ToolBarState fails inside the try and is only logged.
        try {
            ((ToolBarState)state).updateToolBar((JToolBar)c);
        } catch (Exception ex) {
            logger.log(Level.WARNING,"loading toolbar settings failed", ex);
        }
    }
}
