/*
 * Presents the layers of a GeoTools MapContent as table rows in map order, with columns for
 * visibility, title, fill colour and file path. Visibility and title are read from the Layer
 * itself. Colour and path are looked up in the active project's layer facades at the same row
 * index, so the facade list must keep the same order as the map. The move methods act on the first
 * layer whose selected flag is set, and they set that flag again at the layer's new position.
 */
package org.dorrotia.app.panels;

import java.awt.Color;
import java.io.File;

import javax.swing.table.AbstractTableModel;

import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;

/** Adapter from MapContent to a JTable TableModel
 *
 */
public class LayerListModel extends AbstractTableModel {

    /**
     * Header texts, where columns 0 and 2 have empty headers; the array length fixes the column
     * count.
     */
    private final String[] names = {"", "Name", "", "Path"};
    protected MapContent map;

    /** Constructor
     *
     * @param map the content to use for this list model
     */
    public LayerListModel(MapContent map) {
        this.map = map;
    }

    @Override
    public int getColumnCount() {
        return names.length;
    }

    @Override
    public int getRowCount() {
        return map.layers().size();
    }

    /** Moves the selected layer upwards
     *
     * @return the new position of the layer, unchanged if it wasn't moveable up
     */
    public int moveLayerUp() {
        int ci = getSelectedLayerIndex();
        if (ci > 0) {
            map.moveLayer(ci, ci - 1);
            map.layers().get(ci - 1).setSelected(true);
            return ci - 1;
        } else {
            return ci;
        }
    }

    /** Moves the selected layer downwards
     *
     * @return the new position of the layer, unchanged if it wasn't moveable down
     */
    public int moveLayerDown() {
        int ci = getSelectedLayerIndex();
        // With three layers, index 1 moves to 2, while index 2 fails the size - 1 test and is
        // returned unchanged.
        if ((ci >= 0) && (ci < map.layers().size() - 1)) {
            map.moveLayer(ci, ci + 1);
            map.layers().get(ci + 1).setSelected(true);
            return ci + 1;
        } else {
            return ci;
        }
    }

    @Override
    public String getColumnName(int col) {
        return names[col];
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class getColumnClass(int column) {
        // Declaring column 0 as Boolean gives it the table's check-box rendering and editing;
        // column 2, as Color, uses whatever renderer the table registers for Color.
        switch (column) {
            case 0:
                return Boolean.class;
            case 2:
                return Color.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {

        if ((row >= 0) && (row < map.layers().size())) {
            Layer layer = map.layers().get(row);
            Project p = Project.getActiveProject();

            switch (col) {
                case 0:
                    return layer.isVisible();

                case 1:
                    return layer.getTitle();

                case 2:
                    // Falls through to null when no project is active or the row lies beyond the
                    // facade list, and the table then shows an empty cell.
                    if (p != null && row < p.getLayerFacades().size())
                        return p.getLayerFacades().get(row).getModel().getFillColor();
                    break;

                case 3:
                    if (p != null && row < p.getLayerFacades().size()) {
                        File fileShp = new File(p.getLayerFacades().get(row).getFile());
                        return fileShp.getAbsolutePath();
                    }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if ((row >= 0) && (row < map.layers().size())) {
            Layer layer = map.layers().get(row);

            // Column 0 is the only editable column, so the value here is the check-box Boolean
            // that switches layer visibility.
            if (col == 0) {
                layer.setVisible((Boolean) value);
                fireTableCellUpdated(row, col);
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return true;
        } else {
            return false;
        }
    }

    /** Returns the MapContent used for this TableModel
     *
     * @return the MapContent currently in use
     */
    public MapContent getMapContent() {
        return map;
    }

    public int getSelectedLayerIndex() {
        // Returns the first layer with its selected flag set, or -1 when none has it; both move
        // methods then return -1 unchanged.
        for (int i = 0; i < map.layers().size(); i++) {
            if (map.layers().get(i).isSelected()) {
                return i;
            }
        }

        return -1;
    }

}
