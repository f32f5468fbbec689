/*
 * Keeps the selection flags that enable the item commands and runs those commands on the active
 * project. Each of the four flags is a bound property: its setter stores the new value and fires a
 * property change carrying the old one, and each @Action names one flag as its enabledProperty.
 * Every action needs an active project with a selected group and does nothing without one.
 */
package org.dorrotia.app.panels;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.ComplexEdit;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class ItemActions extends AbstractBean {
    public static ItemActions getInstance() {
        return instance;
    }

    /**
     * Created once when the class loads; getInstance returns this object, so the flags must be set
     * on it for the annotated actions to follow them.
     */
    private static ItemActions instance = new ItemActions();

    private boolean itemSelected;
    private boolean allItemSelected;
    private boolean allItemDeselected;
    private boolean groupSelected;

    public boolean isAllItemSelected() {
        return allItemSelected;
    }

    public void setAllItemSelected(boolean allItemSelected) {
        boolean old = this.allItemSelected;
        this.allItemSelected = allItemSelected;
        firePropertyChange("allItemSelected", old, allItemSelected);
    }

    public boolean isAllItemDeselected() {
        return allItemDeselected;
    }

    public void setAllItemDeselected(boolean allItemDeselected) {
        boolean old = this.allItemDeselected;
        this.allItemDeselected = allItemDeselected;
        firePropertyChange("allItemDeselected", old, allItemDeselected);
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        boolean old = this.itemSelected;
        this.itemSelected = itemSelected;
        firePropertyChange("itemSelected", old, itemSelected);
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        boolean old = this.groupSelected;
        this.groupSelected = groupSelected;
        firePropertyChange("groupSelected", old, groupSelected);
    }

    @Action(enabledProperty = "groupSelected")
    public void addItem() {
        Project prj = Project.getActiveProject();
        if (prj != null && prj.getSelectedGroup() != null) {
            try {
                // newInstance calls the no-argument constructor of the selected group's item
                // class; an object that is not an ItemFacade is dropped without adding anything,
                // and a failed construction is only logged.
                Object obj = prj.getSelectedGroup().getItemClass().newInstance();
                if (obj instanceof ItemFacade) {
                    // The project's addItem returns an edit rather than adding directly, so the
                    // item appears only once execute runs that edit.
                    ComplexEdit ce = prj.addItem((ItemFacade) obj);
                    prj.execute(ce);
                }
            } catch (InstantiationException ex) {
                Logger.getLogger(ItemActions.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(ItemActions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Action(enabledProperty = "itemSelected")
    public void removeItem() {
        Project prj = Project.getActiveProject();
        if (prj != null && prj.getSelectedGroup() != null) {
            // removeItems takes no argument and acts on whatever items the project has selected.
            prj.removeItems();
        }
    }

    @Action(enabledProperty = "allItemDeselected")
    public void selectAllItem() {
        Project prj = Project.getActiveProject();
        if (prj != null && prj.getSelectedGroup() != null) {
            prj.selectAllItems();
        }
    }

    @Action(enabledProperty = "allItemSelected")
    public void deselectAllItem() {
        Project prj = Project.getActiveProject();
        if (prj != null && prj.getSelectedGroup() != null) {
            prj.deselectAllItems();
        }
    }
}
