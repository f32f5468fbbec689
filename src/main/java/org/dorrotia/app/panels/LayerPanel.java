/*
 * Shows the project's map layers in a single-selection table and keeps three orders in step: the
 * table rows, the layers in the project's MapContent, and the project's layer facades. A table row
 * index is used directly as an index into both lists. setProject must be called before any project
 * event arrives, because it installs the model, registers a listener that mirrors added, removed,
 * selected and edited items, and adds every facade's layer to the map. Selection runs both ways
 * through selectLayer, which raises the silent flag so that the table and project events it causes
 * are not fed back into it.
 */
package org.dorrotia.app.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;

/**
 * Panel showing the layers of the project's map content and offering
 * functionality to manipulate layers
 *
 */
public class LayerPanel extends JPanel {

    private Project prj;
    /**
     * True only while selectLayer runs; the project listener and the table selection listener skip
     * their work while it is set, so selectLayer is not re-entered by its own changes.
     */
    private boolean silent = false;
    private JPanel centerPane;
    private JScrollPane jScrollPane1;
    private JButton layerDownButton;
    private JTable layerTable;
    private JButton layerUpButton;
    private JToolBar northToolBar;

    /**
     * Constructor
     */
    public LayerPanel() {
        initComponents();
        initLayerTable();
    }

    /**
     * Initialize the layerTable
     */
    public final void initLayerTable() {
        layerTable.setDefaultRenderer(String.class, new StringRenderer());
        layerTable.setDefaultRenderer(Boolean.class, new BooleanRenderer());
        // The column selection uses a model that ignores intervals starting at column 0, so
        // clicking the visibility check box does not make that column the selected one.
        layerTable.getColumnModel().setSelectionModel(new ExtraDefaultListSelectionModel());
        layerTable.getSelectionModel().addListSelectionListener(new SelectionListener());
    }

    /**
     * Sets the project
     *
     * @param prj the project
     */
    public void setProject(final Project prj) {
        this.prj = prj;
        // The model wraps the project's MapContent itself, so layers added to it later appear in
        // the table once a rows-inserted event is fired.
        layerTable.setModel(new LayerListModel(prj.getMapContent()));
        layerTable.setDefaultRenderer(Color.class, new ColorRenderer());
        // Narrow widths for the check-box and colour columns; the check-box width is set again
        // after each add or remove event.
        layerTable.getColumnModel().getColumn(0).setMaxWidth(26);
        layerTable.getColumnModel().getColumn(2).setMaxWidth(18);

        /* listen to changes in the project, e.g. adding a new layer */
        prj.addListener(new ProjectListener() {
            @Override
            public void itemAdded(ProjectEvent evt) {
                LayerListModel lm = (LayerListModel) layerTable.getModel();

                for (ProjectItem item : evt.getItems()) {
                    if (item instanceof LayerFacade) {
                        LayerFacade lf = (LayerFacade) item;
                        // The layer is appended to the map content and its actual index is read
                        // back, so the inserted-row event names the row that the model will report
                        // for it.
                        prj.getMapContent().addLayer(lf.getLayer());

                        int pos = prj.getMapContent().layers().indexOf(lf.getLayer());
                        lm.fireTableRowsInserted(pos, pos);
                    }
                }

                layerTable.getColumnModel().getColumn(0).setMaxWidth(26);

            }

            @Override
            public void itemRemoved(ProjectEvent evt) {
                LayerListModel lm = (LayerListModel) layerTable.getModel();

                for (ProjectItem item : evt.getItems()) {
                    if (item instanceof LayerFacade) {
                        LayerFacade lf = (LayerFacade) item;

                        // The index must be read while the layer is still in the map content,
                        // because indexOf returns -1 once the layer has been removed.
                        int pos = prj.getMapContent().layers().indexOf(lf.getLayer());
                        lm.fireTableRowsDeleted(pos, pos);
                        prj.getMapContent().removeLayer(lf.getLayer());
                    }
                }

                layerTable.getColumnModel().getColumn(0).setMaxWidth(26);
            }

            @Override
            public void itemsSelected(ProjectEvent evt) {
                if (!silent) {

                    boolean layerFound = false;

                    for (ProjectItem item : evt.getItems()) {
                        // Both layers and features count as layer-related here, so only a
                        // selection that contains neither clears the table.
                        if (item instanceof FeatureFacade || item instanceof LayerFacade) {
                            layerFound = true;
                        }

                        if (item instanceof LayerFacade) {
                            LayerFacade lf = prj.getSelectedLayerFacade();

                            if (lf != null) {
                                // Takes the project's selected facade rather than the event item,
                                // and uses that facade's position in the facade list as the table
                                // row.
                                int index = prj.getLayerFacades().indexOf(lf);
                                layerTable.changeSelection(index, 0, false, false);
                            }
                        } else if (item instanceof FeatureFacade) {
                        }
                    }

                    if (!layerFound) {
                        // stopFiring is true, so clearing the table in answer to a project
                        // selection does not select the project again.
                        selectLayer(null, true);
                    }
                }
            }

            @Override
            public void itemEdited(ProjectEvent evt) {
                if (evt.getItem() instanceof LayerFacade) {
                    LayerFacade lf = (LayerFacade) evt.getItem();
                    // Copies the edited model's title and the facade's current style onto the
                    // GeoTools layer before the row is repainted.
                    lf.getLayer().setTitle(lf.getModel().getTitle());
                    lf.getLayer().setStyle(lf.getCurrentStyle());
                    LayerListModel lm = (LayerListModel) layerTable.getModel();
                    int pos = prj.getMapContent().layers().indexOf(lf.getLayer());
                    lm.fireTableRowsUpdated(pos, pos);
                }
            }

        });

        // Layers start unselected, so no row counts as selected for the move buttons until the
        // user picks one.
        for (LayerFacade lf : prj.getLayerFacades()) {
            prj.getMapContent().addLayer(lf.getLayer());
            lf.getLayer().setSelected(false);
        }

        prj.getPane().setMapContent(prj.getMapContent());
    }

    /**
     * Selects the provided layer
     * @param layerFacade the LayerFacade to select, or null to clear the selection
     * @param stopFiring whether the project should not be selected when the selection is cleared
     */
    public void selectLayer(final LayerFacade layerFacade, boolean stopFiring) {
        // Set first, so that the changeSelection and selectItem calls below do not trigger this
        // method again through the listeners.
        silent = true;

        for (LayerFacade lf : prj.getLayerFacades()) {
            if (lf == layerFacade) {
                lf.getLayer().setSelected(true);
            } else {
                // A layer that loses its selection gets the facade's current style back before its
                // flag is cleared.
                if (lf.getLayer().isSelected()) {
                    lf.getLayer().setStyle(lf.getCurrentStyle());
                }
                
                lf.getLayer().setSelected(false);
            }
        }

        if (layerFacade != null) {
            // Uses the facade's index in the project list as the table row, which relies on both
            // lists having the same order.
            int pos = prj.getLayerFacades().indexOf(layerFacade);
            layerTable.changeSelection(pos, 0, false, false);
            prj.selectItem(layerFacade);
        } else {
            layerTable.clearSelection();

            if (!stopFiring) {
                // When the selection is cleared and events are not suppressed, the project itself
                // becomes the selected item.
                prj.selectItem(prj);
            }
        }

        silent = false;
    }

    private void initComponents() {
        centerPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        layerTable = new JTable();
        northToolBar = new JToolBar();
        layerUpButton = new JButton();
        layerDownButton = new JButton();

        setLayout(new BorderLayout());

        centerPane.setLayout(new BorderLayout());

        // Single selection lets the selection listener read the one selected row through
        // getMaxSelectionIndex.
        layerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layerTable.setShowHorizontalLines(false);
        layerTable.setShowVerticalLines(false);
        layerTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(layerTable);

        centerPane.add(jScrollPane1, BorderLayout.CENTER);

        northToolBar.setMinimumSize(new Dimension(79, 24));
        northToolBar.setPreferredSize(new Dimension(85, 28));

        layerUpButton.setIcon(new ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/move_to_bottom.png"))); // NOI18N
        // Both move buttons start disabled; the selection listener enables them according to the
        // selected row.
        layerUpButton.setEnabled(false);
        layerUpButton.setFocusable(false);
        layerUpButton.setHideActionText(true);
        layerUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        layerUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        layerUpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                layerUpButtonActionPerformed(evt);
            }
        });
        northToolBar.add(layerUpButton);

        layerDownButton.setIcon(new ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/move_to_top.png"))); // NOI18N
        layerDownButton.setEnabled(false);
        layerDownButton.setFocusable(false);
        layerDownButton.setHideActionText(true);
        layerDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        layerDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        layerDownButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                layerDownButtonActionPerformed(evt);
            }
        });
        northToolBar.add(layerDownButton);

        centerPane.add(northToolBar, BorderLayout.PAGE_START);

        add(centerPane, BorderLayout.CENTER);
    }

    private void layerUpButtonActionPerformed(ActionEvent evt)
    {
        LayerListModel lm = (LayerListModel) layerTable.getModel();
        LayerFacade lf = prj.getSelectedLayerFacade();
        // The facade is taken out, the layer is moved in the map content, and the facade is put
        // back at the layer's new index so both lists keep one order. For example, a layer
        // selected at row 2 moves to row 1, and its facade goes from index 2 to 1; if the layer
        // cannot move, the facade returns to its old index.
        prj.getLayerFacades().remove(lf);
        int p = lm.moveLayerUp();
        prj.getLayerFacades().add(p, lf);
        // Moving the table selection fires the selection listener, which selects the facade at the
        // new row and updates the button states.
        layerTable.changeSelection(p, 0, false, false);
    }

    private void layerDownButtonActionPerformed(ActionEvent evt)
    {
        LayerListModel lm = (LayerListModel) layerTable.getModel();
        LayerFacade lf = prj.getSelectedLayerFacade();
        // Same steps as the up handler in the other direction; at the last row moveLayerDown
        // returns the unchanged index.
        prj.getLayerFacades().remove(lf);
        int p = lm.moveLayerDown();
        prj.getLayerFacades().add(p, lf);
        layerTable.changeSelection(p, 0, false, false);
    }

    private class StringRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Uses the renderer's no-focus border in place of any focus border, so a focused cell
            // looks like the rest of its row.
            setBorder(noFocusBorder);

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    private class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {

        private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        public BooleanRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            setBorderPainted(false);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            // A null value is shown as an unchecked box.
            setSelected(value != null && (Boolean) value);
            setBorder(noFocusBorder);

            return this;
        }
    }

    private class ExtraDefaultListSelectionModel extends DefaultListSelectionModel {

        private boolean isSelectable(int index0, int index1) {
            // Only the start index is checked, so any interval that begins at column 0 is dropped
            // whatever its end.
            if (index0 == 0) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void setSelectionInterval(int index0, int index1) {
            if (isSelectable(index0, index1)) {
                super.setSelectionInterval(index0, index1);
            }
        }

        @Override
        public void addSelectionInterval(int index0, int index1) {
            if (isSelectable(index0, index1)) {
                super.addSelectionInterval(index0, index1);
            }
        }
    }

    private class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            // Only the last event of a change (mouse or keys) picks a layer, and the silent flag
            // drops those caused by selectLayer's own changeSelection. The selected row indexes the
            // project's facades.
            if (!silent && !e.getValueIsAdjusting() && lsm.getMaxSelectionIndex() >= 0) {
                LayerFacade l = prj.getLayerFacades().get(lsm.getMaxSelectionIndex());
                selectLayer(l, false);
            }

            // Down is enabled while a row is selected below the last row. Up is enabled while it
            // is above the first row and still inside the list.
            layerDownButton.setEnabled(lsm.getMaxSelectionIndex() >= 0 && lsm.getMaxSelectionIndex() < prj.getLayerFacades().size() - 1);
            layerUpButton.setEnabled(lsm.getMaxSelectionIndex() > 0 && lsm.getMaxSelectionIndex() < prj.getLayerFacades().size());
        }
    }
}
