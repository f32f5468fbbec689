/*
 * Undoable addition or removal of one item in an ItemGroup. Which of previous and current is null
 * decides the operation: execute performs the pending one, then moves the item to the other field.
 * Undo and redo therefore alternate between adding and removing the item. Unless silent, each
 * change is announced to the active project.
 */
package org.dorrotia.app.undo;

import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;

public class ChildEdit extends AtomicEdit {
    private boolean silent;
    protected ItemFacade current;
    protected ItemFacade previous;

    public ChildEdit(ItemGroup parent, ItemFacade current) {
        // With no previous item, the first execute adds current to the parent.
        this(parent, null, current);
    }

    public ChildEdit(ItemGroup parent, ItemFacade previous, ItemFacade current) {
        super(parent);
        this.previous = previous;
        this.current = current;
        this.silent = false;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public ItemFacade getCurrent() {
        return current;
    }

    public ItemFacade getPrevious() {
        return previous;
    }

    @Override
    public boolean isFor(Object o) {
        // True when o is the group or the item held in either slot.
        if(o != getItem() && o != current && o != previous) return false;
        return true;
    }
    
    @Override
    public void execute() {
        ItemGroup parent = (ItemGroup)getItem();
        // Add case: afterwards previous holds the item and current is null, which makes the next
        // call a removal.
        if(previous == null && getItem() != null) {
            previous = current;
            parent.addItem(current);
            if(!silent) {
                fireItemAdded(previous);
            }
            current = null;
        }else if(previous != null && current == null){
            current = previous;
            parent.removeItem(previous);
            if(!silent) {
                fireItemRemoved(previous);
            }
            previous = null;
        }
    }
    
    protected void fireItemAdded(ItemFacade item) {
        // No event is fired when no project is active.
        Project prj = Project.getActiveProject();
        if(prj != null) {
            prj.fireItemAdded(new ProjectItem[]{item});
        }
    }
    
    protected void fireItemRemoved(ItemFacade item) {
        Project prj = Project.getActiveProject();
        if(prj != null) {
            prj.fireItemRemoved(new ProjectItem[]{item});
        }
    }
}
