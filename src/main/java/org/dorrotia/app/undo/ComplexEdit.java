/*
 * Groups several AtomicEdits into one undo step. On execute it first runs every ChildEdit silenced
 * and collects the items they add or remove. It then fires one removed event and one added event
 * for the whole batch, and finally runs the remaining edits. undo and redo both call execute,
 * relying on each atomic edit to flip its own direction.
 */
package org.dorrotia.app.undo;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;

/**
 * Class used for group several actions together in just one Undo action. This is used when for example
 * more than an item, or/and more than an operation (added and removed) are being done to several items.
 */
public class ComplexEdit extends AbstractUndoableEdit implements ProjectEdit {
    /**
     * Executed in two groups, child edits and other edits, each keeping the list order.
     */
    protected ArrayList<AtomicEdit> edits = new ArrayList<AtomicEdit>();
    
    /** Creates a new instance of ComplexEdit */
    public ComplexEdit() {
    }
    
    public void addEdit(AtomicEdit edit) {
        edits.add(edit);
    }
    
    public void removeEdit(AtomicEdit edit) {
        edits.remove(edit);
    }
    
    public int getEditCount() {
        return edits.size();
    }
    
    public void addEdits(ArrayList<AtomicEdit> edits) {
        if(edits.size() > 0) {
            this.edits.addAll(edits);
        }
    }
    
    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        execute();
    }
    
    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        execute();
    }
    
    @Override
    public void execute() {
        ArrayList<ProjectItem> addedItems = new ArrayList<ProjectItem>();
        ArrayList<ProjectItem> removedItems = new ArrayList<ProjectItem>();
        ArrayList<AtomicEdit> postEdits = new ArrayList<AtomicEdit>();
        ArrayList<AtomicEdit> preEdits = new ArrayList<AtomicEdit>();
        for(int i=0; i < edits.size(); i++) {
            if(edits.get(i) instanceof ChildEdit) {
                ChildEdit ce = (ChildEdit)edits.get(i);
                // Silencing stops each ChildEdit from firing its own event, so listeners get one
                // batched event per kind; the flag stays set afterwards.
                ce.setSilent(true);
                // Read before the child runs: a null previous means this run adds current,
                // otherwise it removes previous.
                if(ce.getPrevious() == null) {
                    addedItems.add(ce.getCurrent());
                }else {
                    removedItems.add(ce.getPrevious());
                }
                preEdits.add(ce);
            }else {
                postEdits.add(edits.get(i));
            }
        }
        // Child edits run before any event fires, so listeners see the groups already updated.
        for(int i=0; i < preEdits.size(); i++) {
            preEdits.get(i).execute();
        }
        // Removals are announced before additions, and an empty list fires nothing.
        if(removedItems.size() > 0) {
            fireItemsRemoved(removedItems);
        }
        if(addedItems.size() > 0) {
            fireItemsAdded(addedItems);
        }
        // Non-child edits run last, after the item events.
        for(int i=0; i < postEdits.size(); i++) {
            postEdits.get(i).execute();
        }
    }
    
    protected void fireItemsAdded(ArrayList<ProjectItem> addedItems) {
        Project prj = Project.getActiveProject();
        if(prj != null) {
            prj.fireItemAdded(addedItems.toArray(new ProjectItem[0]));
        }
    }
    
    protected void fireItemsRemoved(ArrayList<ProjectItem> removedItems) {
        Project prj = Project.getActiveProject();
        if(prj != null) {
            prj.fireItemRemoved(removedItems.toArray(new ProjectItem[0]));
        }
    }
}
