package org.dorrotia.app.session;

import bibliothek.util.xml.XElement;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.jdesktop.application.session.PropertySupport;

/**
 * This class will be called when saving or restoring some session properties. This class will save to disk
 * the current status of the docking windows in order to restore this information on subsequent interactions
 * with the application.
 */
public class DockingProperty implements PropertySupport {
    /**
     * Logs under the MainApplication logger name, so warnings go to the application's log.
     */
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());
    
    /**Returns the current (session) state of the component */
    @Override
    public Object getSessionState(Component c) {
        try {
            // Writes the dock layout into an XML tree rooted at "DockFrontend", then copies it
            // into a bean tree the session storage can persist. On any failure this logs and
            // returns null, so saving the session carries on without it.
            XElement x =  new XElement("DockFrontend");
            MainFrame.getInstance().getDockFrontend().writeXML(x);
            return DockingState.createDockState(x);
        } catch (Exception ex) {
            logger.log(Level.WARNING,"saving docking settings failed", ex);
            return null;
        }
    }

    /** Set restored (session) state for the component */
    @Override
    public void setSessionState(Component c, Object state) {
        try {
            // A null or foreign state fails inside the try and is only logged, leaving the current
            // layout unchanged.
            DockingState dockState = (DockingState)state;
            XElement x = DockingState.createXElement(dockState);
            MainFrame.getInstance().getDockFrontend().readXML(x);
        } catch (Exception ex) {
            logger.log(Level.WARNING,"loading docking settings failed", ex);
        }
    }
}
