package org.dorrotia.app.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.dorrotia.app.project.ProjectItem;

/**
 * Abstract class used as parent for all Items editing.
 */
public abstract class AtomicEdit extends AbstractUndoableEdit implements ProjectEdit {
    /**
     * May be null, as the no-arg constructor leaves it.
     */
    protected ProjectItem item;

    /** Creates a new instance of AtomicEdit */
    public AtomicEdit() {
        this(null);
    }
    /** Creates a new instance of AtomicEdit */
    public AtomicEdit(ProjectItem item) {
        this.item = item;
    }

    public ProjectItem getItem() {
        return item;
    }

    public void setItem(ProjectItem item) {
        this.item = item;
    }

    @Override
    public void redo() throws CannotRedoException {
        // Undo and redo both run the same execute, so each subclass's execute must flip between
        // its two states itself. If super refuses and throws, execute is skipped.
        super.redo();
        execute();
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        execute();
    }

    @Override
    public abstract void execute();
    
    /**
     * Used by ExtraUndoManager.removeEditsFor to drop edits tied to an object.
     */
    public abstract boolean isFor(Object o);
}
