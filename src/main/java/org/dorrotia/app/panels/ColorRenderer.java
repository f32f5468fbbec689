/*
 * Table cell renderer that shows a Color value as a centred swatch icon with no text.
 */
package org.dorrotia.app.panels;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.dorrotia.components.general.ColorIcon;

/**
 * Renders a colour cell as a swatch.
 */
public class ColorRenderer extends DefaultTableCellRenderer {

    public ColorRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A null value leaves the label text empty, and a false focus flag drops the focus border,
        // while the selection colours still apply.
        super.getTableCellRendererComponent(table, null, isSelected, false, row, column);
        // Any value that is not a Color, null included, leaves the cell blank.
        setIcon(value instanceof Color ? new ColorIcon((Color) value, false) : null);
        return this;
    }
}
