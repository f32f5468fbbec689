/*
 * Shows the rows of the selected group in a table, or the project's groups when no group is
 * selected, and keeps the table selection and the project selection in step. SelectionListener
 * turns row selections into project selections. The listener added in setProject swaps the table
 * model, reselects rows and sets the select-all and deselect-all flags when the selection changes.
 * It also fires row insert, delete and update notices when items change. Toolbar buttons are bound
 * to the shared ItemActions actions, and the silent flag keeps a selection the panel applies
 * itself from being sent back to the project.
 */
package org.dorrotia.app.panels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.ChemicalFacade;
import org.dorrotia.model.best.HumanFacade;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;

/**
 * Panelul care afiseaza tabela cu iteme: tipul poate fi de
 * care exista in proiect
 * sau "proiect" daca sunt selectate mai multe tipuri.
 *
 */
public class TablePanel extends javax.swing.JPanel
{

    /**
     * Set while one direction of the selection sync runs. valueChanged and itemsSelected each do
     * nothing while it is raised, which breaks the loop between table selection and project
     * selection.
     */
    private boolean silent = false;
    private ArrayList<ProjectListener> listeners = new ArrayList<ProjectListener>();
    /**
     * The placeholder model shown until the first selection event installs a group or project
     * model.
     */
    private DataTableModel emptyModel = new DataTableModel();

    public TablePanel()
    {
        initComponents();

        // Must run after initComponents, which creates the buttons the actions are attached to.
        initItemActions();

        SelectionListener listener = new SelectionListener();
        tableView.getSelectionModel().addListSelectionListener(listener);
        tableView.setModel(emptyModel);

        // Keeps keyboard focus off the header so keys go to the table rows.
        tableView.getTableHeader().setFocusable(false);

        ((JComponent) tableView.getDefaultRenderer(Boolean.class)).setOpaque(true);
    }

    /**
     * Binds each toolbar button to its action in the map the application context builds for the
     * shared ItemActions instance. The buttons then follow those actions' enabled state.
     */
    private void initItemActions()
    {
        ApplicationContext appContext = Application.getInstance().getContext();
        ActionMap itemActionMap = appContext.getActionMap(ItemActions.getInstance());

        addItemButton.setAction(itemActionMap.get("addItem"));
        removeItemButton.setAction(itemActionMap.get("removeItem"));
        selectAllItemButton.setAction(itemActionMap.get("selectAllItem"));
        deselectAllItemButton.setAction(itemActionMap.get("deselectAllItem"));
    }

    /**
     * Forwards row selections made in the table to the active project.
     */
    class SelectionListener implements ListSelectionListener
    {

        // valueChanged se apeleaza de 2 ori (la apasare si la eliberare
        // mouse-ului, in timp ce valueIsAdjusting se schimba: true-false)
        private boolean wasAdjusting = false;

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            Project prj = Project.getActiveProject();

            // A mouse press, drag and release gives events with adjusting true, true, then false.
            // Both true events are forwarded, and the false one is skipped because wasAdjusting is
            // true. A keyboard change gives a lone false event with wasAdjusting false, so it is
            // forwarded.
            if (prj != null
                    && (e.getValueIsAdjusting() || (!e.getValueIsAdjusting() && !wasAdjusting))
                    && !silent)
            {
                ItemGroup ig = prj.getSelectedGroup();

                // nivelul 3: selectiune in cadrul tabelului
                if (ig != null)
                {
                    if (!silent)
                    {
                        // silent stays raised while the project is told of the new selection. If
                        // the project calls this panel's itemsSelected during that call, the table
                        // is left as it is.
                        silent = true;

                        ArrayList<ProjectItem> selectedItems = new ArrayList<ProjectItem>();

                        // Row i maps to ig.getItem(i), and only indices below the group's item
                        // count are read.
                        for (int i = 0; i < ig.getItems().size(); i++)
                            if (lsm.isSelectedIndex(i))
                                selectedItems.add(ig.getItem(i));

                        // When no row is selected, the group itself becomes the selection instead
                        // of nothing.
                        if (selectedItems.size() > 0)
                            prj.selectItems(selectedItems.toArray(new ProjectItem[0]));
                        else
                            prj.selectItem(prj.getSelectedGroup());

                        silent = false;
                    }
                }
                else
                {
                    // nivelul 2: selectiune in cadrul proiectului
                    ArrayList<ProjectItem> selectedItems = new ArrayList<ProjectItem>();

                    // Here the rows are the project's groups, so row i maps to prj.getGroup(i). An
                    // empty table selection passes an empty array.
                    for (int i = 0; i < prj.getGroupCount(); i++)
                        if (lsm.isSelectedIndex(i))
                            selectedItems.add(prj.getGroup(i));

                    // This path does not raise silent, so an itemsSelected call it triggers runs
                    // in full.
                    prj.selectItems(selectedItems.toArray(new ProjectItem[0]));
                }
            }

            // Recorded after the check, so the next event is judged against this one.
            wasAdjusting = e.getValueIsAdjusting();
        }
    }

    /**
     * Adds a listener to the given project; each call adds one more.
     */
    public void setProject(Project prj)
    {
        prj.addListener(new ProjectListener()
        {

            @Override
            public void itemsSelected(ProjectEvent evt)
            {
                // Reads the active project, not the one passed to setProject.
                Project prj = Project.getActiveProject();

                if (!silent)
                {
                    // Blocks the selection events the table fires while its model and rows are
                    // reset below.
                    silent = true;

                    if (prj != null)
                    {
                        ItemGroup ig = prj.getSelectedGroup();

                        if (ig != null)
                        {
                            // The model is replaced only when it differs, because setModel on a
                            // JTable rebuilds its columns and drops the current selection.
                            if (tableView.getModel() != ig.getTableModel())
                                tableView.setModel(ig.getTableModel());
                        }
                        else
                        {
                            if (tableView.getModel() != prj.getTableModel())
                                tableView.setModel(prj.getTableModel());
                        }

                        // Clears the selection and reapplies it row by row from each item's index
                        // in the group. Items not in the group have index -1 and are skipped.
                        if (ig != null)
                        {
                            tableView.clearSelection();
                            for (ProjectItem item : evt.getItems())
                            {
                                int i = ig.indexOf(item);
                                if (i >= 0)
                                    tableView.addRowSelectionInterval(i, i);
                            }
                        }

                        // Select-all and deselect-all are enabled only for groups whose item class
                        // is ChemicalFacade or HumanFacade. For other project types, or when no
                        // group is selected, both flags keep their last values.
                        if (prj instanceof BestProject && prj.getSelectedGroup() != null)
                        {
                            if (prj.getSelectedGroup().getItemClass() == ChemicalFacade.class)
                            {
                                ItemActions.getInstance().setAllItemSelected(true);
                                ItemActions.getInstance().setAllItemDeselected(true);
                            }
                            else if (prj.getSelectedGroup().getItemClass() == HumanFacade.class)
                            {
                                ItemActions.getInstance().setAllItemSelected(true);
                                ItemActions.getInstance().setAllItemDeselected(true);
                            }
                            else
                            {
                                ItemActions.getInstance().setAllItemSelected(false);
                                ItemActions.getInstance().setAllItemDeselected(false);
                            }
                        }
                    }

                    silent = false;
                }
            }

            @Override
            public void itemAdded(ProjectEvent evt)
            {
                // Only a DataTableModel exposes the item list used to find row positions, so other
                // models get no notice here.
                if (tableView.getModel() instanceof DataTableModel)
                {
                    DataTableModel tm = (DataTableModel) tableView.getModel();

                    if (tm.getItems() != null && evt.getItems() != null)
                        for (ProjectItem item : evt.getItems())
                        {
                            // The row is the item's position in the model's list when the event
                            // arrives. One rows-inserted notice is fired per item the table lists.
                            int pos = tm.getItems().indexOf(item);
                            if (pos >= 0)
                                tm.fireTableRowsInserted(pos, pos);
                        }
                }
            }

            @Override
            public void itemRemoved(ProjectEvent evt)
            {
                // Each removed item's row is its index in the model's list when the event arrives.
                // One rows-deleted notice is fired per item.
                if (tableView.getModel() instanceof DataTableModel)
                {
                    DataTableModel tm = (DataTableModel) tableView.getModel();

                    if (tm.getItems() != null && evt.getItems() != null)
                        for (ProjectItem item : evt.getItems())
                        {
                            int pos = tm.getItems().indexOf(item);
                            tm.fireTableRowsDeleted(pos, pos);
                        }
                }
            }

            @Override
            public void itemEdited(ProjectEvent evt)
            {
                // Repaints the edited item's row only when the shown model lists that item.
                if (tableView.getModel() instanceof DataTableModel)
                {
                    DataTableModel tm = (DataTableModel) tableView.getModel();
                    if (tm.getItems() != null && evt.getItem() != null)
                    {
                        int pos = tm.getItems().indexOf(evt.getItem());
                        if (pos >= 0)
                            tm.fireTableRowsUpdated(pos, pos);
                    }
                }
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        northToolBar = new javax.swing.JToolBar();
        addItemButton = new javax.swing.JButton();
        removeItemButton = new javax.swing.JButton();
        selectAllItemButton = new javax.swing.JButton();
        deselectAllItemButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableView = new javax.swing.JTable();

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        northToolBar.setMinimumSize(new java.awt.Dimension(79, 24));
        northToolBar.setName("northToolBar"); // NOI18N
        northToolBar.setPreferredSize(new java.awt.Dimension(85, 28));

        addItemButton.setFocusable(false);
        addItemButton.setHideActionText(true);
        addItemButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addItemButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addItemButtonActionPerformed(evt);
            }
        });
        northToolBar.add(addItemButton);

        removeItemButton.setFocusable(false);
        removeItemButton.setHideActionText(true);
        removeItemButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        removeItemButton.setName("removeItemButton"); // NOI18N
        removeItemButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(removeItemButton);

        ResourceBundle bundle = ResourceBundle.getBundle("org/dorrotia/app/panels/Bundle");
        selectAllItemButton.setText(bundle.getString("TablePanel.selectAllItemButton.text")); // NOI18N
        selectAllItemButton.setFocusable(false);
        selectAllItemButton.setHideActionText(true);
        selectAllItemButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        selectAllItemButton.setName("selectAllItemButton"); // NOI18N
        selectAllItemButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(selectAllItemButton);

        deselectAllItemButton.setText(bundle.getString("TablePanel.deselectAllItemButton.text")); // NOI18N
        deselectAllItemButton.setFocusable(false);
        deselectAllItemButton.setHideActionText(true);
        deselectAllItemButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deselectAllItemButton.setName("deselectAllItemButton"); // NOI18N
        deselectAllItemButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(deselectAllItemButton);

        add(northToolBar, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tableView.setName("tableView"); // NOI18N
        // Several separate row ranges can be selected, and valueChanged turns them into a
        // multi-item project selection.
        tableView.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(tableView);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

  private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addItemButtonActionPerformed
  {//GEN-HEADEREND:event_addItemButtonActionPerformed
  }//GEN-LAST:event_addItemButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton addItemButton;
  private javax.swing.JButton deselectAllItemButton;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JToolBar northToolBar;
  private javax.swing.JButton removeItemButton;
  private javax.swing.JButton selectAllItemButton;
  /**
   * Shows either a group's table model or the project's, switched in itemsSelected.
   */
  private javax.swing.JTable tableView;
  // End of variables declaration//GEN-END:variables
}
