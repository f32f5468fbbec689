/*
 * Shows the note of one selected project item in a text area and keeps the text and the project in
 * step in both directions. Selection events load the note of a lone ItemFacade or Project and
 * enable the area; any other non-null selection clears and disables it. Each change to the text is
 * sent to the active project as a FieldEdit. Edits that arrive from elsewhere for the shown item
 * reload the text. All three paths share the silent flag, so text the panel writes itself is not
 * echoed back as a new edit.
 */
package org.dorrotia.app.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;
import org.dorrotia.app.undo.FieldEdit;

public class NotesPanel extends javax.swing.JPanel
{

    /**
     * The item whose note is shown and edited. It is null when the selection is not exactly one
     * ItemFacade or Project, and then updateNote does nothing.
     */
    private ProjectItem item;
    /**
     * Raised while the panel writes to the text area or to the project. The document listener and
     * itemEdited skip their work while it is set, so setText is not taken as typing and the
     * panel's own edit does not reload the text.
     */
    private boolean silent = false;

    /** Creates new form panel */
    public NotesPanel()
    {
        initComponents();

        // Every insertion or removal in the document calls updateNote, so each change to the text
        // becomes a separate edit.
        notesTextArea.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                if (!silent)
                    updateNote();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                if (!silent)
                    updateNote();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                // Plain text components do not fire these events
            }
        });
    }

    /**
     * Adds the selection and edit listener to the given project; the area stays disabled until a
     * selection event arrives. Each call adds one more listener.
     */
    public void setProject(Project prj)
    {
        prj.addListener(new ProjectListener()
        {

            @Override
            public void itemsSelected(ProjectEvent evt)
            {
                // setText fires a removal and then an insertion on the document; silent stops them
                // from being written back as edits.
                silent = true;

                // A null item array leaves the text, the enabled state and item unchanged.
                if (evt.getItems() != null)
                {
                    ProjectItem[] items = evt.getItems();

                    // Only a single selection shows a note. For example, one ItemFacade loads its
                    // note, while two selected facades reach the else branch and disable the area.
                    if (items.length == 1 && items[0] instanceof ItemFacade)
                    {
                        item = items[0];
                        notesTextArea.setText(((ItemFacade) item).getNote());
                        notesTextArea.setEnabled(true);
                    }
                    else if (items.length == 1 && items[0] instanceof Project)
                    {
                        item = items[0];
                        notesTextArea.setText(((Project) item).getNote());
                        notesTextArea.setEnabled(true);
                    }
                    else
                    {
                        item = null;
                        notesTextArea.setEnabled(false);
                        notesTextArea.setText("");
                    }
                }

                silent = false;
            }

            @Override
            public void itemAdded(ProjectEvent evt)
            {
            }

            @Override
            public void itemRemoved(ProjectEvent evt)
            {
            }

            @Override
            public void itemEdited(ProjectEvent evt)
            {
                // Only edits of the shown item that did not come from this panel refresh the text.
                // updateNote holds silent while it executes, so its own edit is skipped here.
                if (!silent && evt.getItem() == item)
                {
                    silent = true;
                    if (evt.getItem() instanceof ItemFacade)
                        notesTextArea.setText(((ItemFacade) evt.getItem()).getNote());
                    else if (evt.getItem() instanceof Project)
                        notesTextArea.setText(((Project) evt.getItem()).getNote());

                    silent = false;
                }
            }
        });
    }

    /**
     * Compares the current text with the stored note. When they differ, it executes through the
     * active project a FieldEdit that sets the field named note on the item's model. It uses the
     * active project, not the one given to setProject.
     */
    private void updateNote()
    {
        silent = true;
        Project prj = Project.getActiveProject();

        if (prj != null && item != null)
        {
            if (item instanceof ItemFacade)
            {
                ItemFacade f = (ItemFacade) item;
                // Skipping equal text means a document event that leaves the value unchanged adds
                // no edit.
                if (!f.getNote().equals(notesTextArea.getText()))
                    prj.execute(new FieldEdit<>(item, f.getItemModel(), "note", notesTextArea.getText()));
            }
            else if (item instanceof Project)
            {
                Project p = (Project) item;
                if (!p.getNote().equals(notesTextArea.getText()))
                    prj.execute(new FieldEdit<>(item, p.getModel(), "note", notesTextArea.getText()));
            }
        }
        silent = false;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        notesScrollPane = new javax.swing.JScrollPane();
        notesTextArea = new javax.swing.JTextArea();

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        notesScrollPane.setName("notesScrollPane"); // NOI18N

        notesTextArea.setColumns(20);
        notesTextArea.setRows(5);
        // Starts disabled; itemsSelected enables it only for a lone ItemFacade or Project.
        notesTextArea.setEnabled(false);
        notesTextArea.setName("notesTextArea"); // NOI18N
        notesScrollPane.setViewportView(notesTextArea);

        add(notesScrollPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane notesScrollPane;
    private javax.swing.JTextArea notesTextArea;
    // End of variables declaration//GEN-END:variables
}
