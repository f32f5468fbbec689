package org.dorrotia.app;

import org.dorrotia.app.dialogs.OptionDialog;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

/**
 * Shared bean holding the actions of the Tools menu.
 */
public class ToolsActions extends AbstractBean {

    private static ToolsActions instance = new ToolsActions();

    public static ToolsActions getInstance() {
        return instance;
    }

    /** Shows the options dialog; it is modal, so this returns when the dialog is closed. */
    @Action
    public void openToolsDialog() {
        OptionDialog.getInstance().setVisible(true);
    }
}
