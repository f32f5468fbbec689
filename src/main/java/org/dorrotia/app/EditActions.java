/*
 * Holds shared, observable flags that enable or disable the Edit actions, and routes cut, copy,
 * paste and delete to whichever project is active. Setters fire property changes so the framework
 * updates each action's enabled state. Cut and copy switch on the copied flag, which in turn
 * enables paste.
 */
package org.dorrotia.app;

import org.dorrotia.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class EditActions extends AbstractBean {

    private boolean opened;
    private boolean selected;
    private boolean copied;
    /**
     * Created eagerly as the single shared instance; FileActions and other classes set its flags
     * through getInstance.
     */
    private static EditActions instance = new EditActions();

    public static EditActions getInstance() {
        return instance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        boolean old = this.selected;
        this.selected = selected;
        firePropertyChange("selected", old, selected);
    }

    public boolean isCopied() {
        return copied;
    }

    public void setCopied(boolean copied) {
        boolean old = this.copied;
        this.copied = copied;
        firePropertyChange("copied", old, copied);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        firePropertyChange("opened", old, opened);
    }

    /**
     * Enabled only while selected is true. With no active project it does nothing and leaves
     * copied unchanged.
     */
    @Action(enabledProperty = "selected")
    public void cutEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.cutItems();
            this.setCopied(true);
        }
    }

    @Action(enabledProperty = "selected")
    public void copyEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.copyItems();
            this.setCopied(true);
        }
    }

    @Action(enabledProperty = "copied")
    public void pasteEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // copied is not reset afterwards, so the same contents can be pasted repeatedly.
            prj.pasteItems();
        }
    }

    /**
     * Shares the selected flag with cut and copy, but does not touch copied.
     */
    @Action(enabledProperty = "selected")
    public void deleteEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.removeItems();
        }
    }
}
