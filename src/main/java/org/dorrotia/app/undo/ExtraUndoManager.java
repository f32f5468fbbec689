/*
 * Swing UndoManager that also owns the Undo and Redo actions and keeps their enabled state in step
 * with the edit list. Each undo or redo started from these actions also sets the file's changed
 * flag. undo and redo select the item of a FieldEdit when another item is selected. removeEditsFor
 * drops queued atomic edits that concern a given object.
 */
package org.dorrotia.app.undo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.dorrotia.app.FileActions;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.project.Project;
import org.dorrotia.model.best.BestProject;

public class ExtraUndoManager extends UndoManager {
    /**
     * Built together with the manager; their constructors call MainFrame.getInstance() to find the
     * icon resources.
     */
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();
    public ExtraUndoManager() {
    }
    
    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        // The superclass adds the edit and discards any edits waiting to be redone, so both
        // actions are refreshed afterwards.
        super.undoableEditHappened(e);
        undoAction.update();
        redoAction.update();
    }
    
    public void removeEditsFor(Object o) {
        // Only AtomicEdit entries are checked. A ComplexEdit stays even if it contains edits for
        // the object.
        // trimEdits also moves the undo position back for each edit removed before it.
        for(int i = edits.size() - 1; i >= 0; i--) {
            // Walking from the end means removing one entry does not shift the indices still to be
            // visited.
            UndoableEdit e = edits.elementAt(i);
            if(e instanceof AtomicEdit && ((AtomicEdit)e).isFor(o)) {
                trimEdits(i, i);
            }
        }
    }
    
    @Override
    public synchronized void redo() throws CannotRedoException {
        // Captured before super.redo, because afterwards the undo position has moved past this
        // edit.
        UndoableEdit e = editToBeRedone();
        super.redo();
        Project prj = Project.getActiveProject();
        // Only a FieldEdit triggers selection, and only when the selected item is not already the
        // edit's item.
        if(prj != null && e instanceof FieldEdit) {
            FieldEdit fe = (FieldEdit)e;
            if(prj.getSelectedItem() != fe.getItem()) {
                prj.selectItem(fe.getItem());
            }
        }
    }
    
    @Override
    public synchronized void undo() throws CannotUndoException {
        // Same pattern as redo: capture the edit first, then select a FieldEdit's item after the
        // undo.
        UndoableEdit e = editToBeUndone();
        super.undo();
        Project prj = Project.getActiveProject();
        if(prj != null && e instanceof FieldEdit) {
            FieldEdit fe = (FieldEdit)e;
            if(prj.getSelectedItem() != fe.getItem()) {
                prj.selectItem(fe.getItem());
            }
        }
    }
    
    private class UndoAction extends AbstractAction {
        public UndoAction() {
            super("Undo");
            putValue(LARGE_ICON_KEY, new ImageIcon(MainFrame.getInstance().getClass().getResource("/org/dorrotia/app/resources/icons/undo.png")));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
            update();
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // A failed undo is ignored; the action state and the changed flag are still
                // updated.
                ExtraUndoManager.this.undo();
            }catch (CannotUndoException ex) {
                
            }
            update();
            // For a BestProject whose model reports isPermanent, the file is marked unchanged;
            // every other case marks it changed.
            if(Project.getActiveProject() instanceof BestProject) {
                if(((BestProject)Project.getActiveProject()).getModel().isPermanent()) {
                    FileActions.getInstance().setChanged(false);
                }else{
                    FileActions.getInstance().setChanged(true);
                }
            }else{
                FileActions.getInstance().setChanged(true);
            }
            // Undoing makes a redo possible, so the Redo action is refreshed too.
            ExtraUndoManager.this.redoAction.update();
        }
        
        /**
         * Enabled exactly when the manager can undo.
         */
        protected void update() {
            if(ExtraUndoManager.this.canUndo()) {
                setEnabled(true);
            }else{
                setEnabled(false);
            }
        }
    }
    
    private class RedoAction extends AbstractAction {
        public RedoAction() {
            super("Redo");
            putValue(LARGE_ICON_KEY, new ImageIcon(MainFrame.getInstance().getClass().getResource("/org/dorrotia/app/resources/icons/redo.png")));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
            update();
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // A failed redo is ignored in the same way as in UndoAction.
                ExtraUndoManager.this.redo();
            }catch (CannotRedoException ex) {
                
            }
            update();
            if(Project.getActiveProject() instanceof BestProject) {
                if(((BestProject)Project.getActiveProject()).getModel().isPermanent()) {
                    FileActions.getInstance().setChanged(false);
                }else{
                    FileActions.getInstance().setChanged(true);
                }
            }else{
                FileActions.getInstance().setChanged(true);
            }
            // Redoing makes an undo possible again, so the Undo action is refreshed.
            ExtraUndoManager.this.undoAction.update();
        }
        
        protected void update() {
            if(ExtraUndoManager.this.canRedo()) {
                setEnabled(true);
            }else{
                setEnabled(false);
            }
        }
    }
    
    public AbstractAction getUndoAction() {
        return undoAction;
    }
    
    public AbstractAction getRedoAction() {
        return redoAction;
    }
}
