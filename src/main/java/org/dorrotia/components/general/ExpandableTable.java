package org.dorrotia.components.general;

import java.awt.Component;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A expandable table can increase the column width when additional space is
 * available.
 * 
 */
public class ExpandableTable extends JTable {

    public ExpandableTable() {
	super();
	// With auto-resize off, the preferred widths set below are used as given instead of being
	// redistributed to fit.
	setAutoResizeMode(AUTO_RESIZE_OFF);

	/**
	 * When the table size changes the handler calls the column resize
	 * method
	 */
	addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
	    @Override
	    public void ancestorResized(HierarchyEvent e) {
		resizeColumns();
	    }
	});
    }

    /**
     * Widens the column so that the renderer of its first row fits
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row,
	    int column) {
	TableColumn tableColumn = getColumnModel().getColumn(column);
	// The width is measured from row 0's renderer and only ever grows here; resizeColumns resets
	// it to the header width.
	Component pr = super.prepareRenderer(renderer, 0, column);

	// Widths only grow in this method.
	tableColumn.setPreferredWidth(Math.max(pr.getPreferredSize().width,
	    tableColumn.getPreferredWidth()));

	return super.prepareRenderer(renderer, row, column);
    }

    /**
     * When the table model changes the handler calls the column resize method
     */
    @Override
    public void tableChanged(TableModelEvent e) {
	super.tableChanged(e);
	resizeColumns();
    }

    /**
     * This method checks if the table width is less than the parent width. If 
     * so, then the available space is added to the first column
     */
    private void resizeColumns() {
	// Header widths are reapplied on every call, then the leftover parent width goes to the first
	// column. For example, headers of 60 and 40 in a 300-wide parent make the first column 260.
	if (getTableHeader() != null && getModel() != null) {

	    TableCellRenderer renderer = getTableHeader()
		.getDefaultRenderer();

	    int tw = 0;
	    for (int i = 0; i < getModel().getColumnCount(); i++) {
		int w = renderer.getTableCellRendererComponent(this,
		    getModel().getColumnName(i), false, false, 0, i)
		    .getPreferredSize().width;
		getColumnModel().getColumn(i).setPreferredWidth(w);
		tw += w;
	    }

	    // Without a parent the available width is 0, so no extra space is added.
	    int pw = getParent() != null ? getParent().getWidth() : 0;
	    // Only add extra space to the first column when the column
	    // count is bigger than zero
	    if (tw < pw && getModel().getColumnCount() > 0) {
		int i = 0;
		int w = getColumnModel().getColumn(i).getPreferredWidth();
		getColumnModel().getColumn(i)
		    .setPreferredWidth(w + pw - tw);
	    }
	}
    }
}
