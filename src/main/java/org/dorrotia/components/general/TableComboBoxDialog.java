/*
 * A borderless drop-down dialog shows a TableComboBox's items in a JTable and writes every table
 * change back to the combo box. The constructor builds the table from the combo box's items,
 * titles and per-column defaults. It adds a toolbar when rows may be inserted or removed, sizes
 * and places the dialog beside the combo box, and then shows it. Cell editors and renderers are
 * chosen per column from that column's options and the class of its default value. A model
 * listener pushes the whole item array back on each change, and a focus listener hides the dialog
 * once focus leaves for an unrelated window.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.dorrotia.components.general.model.ColorComboBoxModel;
import org.dorrotia.components.general.model.DateTextFieldModel;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.etc.Componentz;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.math.dist.DistNumber;

public class TableComboBoxDialog extends JDialog {

	/**
	 * Loaded once per class from resources next to this class, and shared by every dialog
	 * instance.
	 */
	private static ImageIcon insertRowIcon = null;
	private static ImageIcon removeRowIcon = null;
	
	static {

		insertRowIcon = new ImageIcon(TableComboBoxDialog.class.getResource("resources/icons/insert_row.png"));
		removeRowIcon = new ImageIcon(TableComboBoxDialog.class.getResource("resources/icons/remove_row.png"));
	}
	
	/**
	 * Each action is shared by a toolbar button and a popup menu item, so enabling or disabling it
	 * affects both.
	 */
	private InsertRowAction insertRowAction = new InsertRowAction("Insert Row", insertRowIcon);
	private RemoveRowAction removeRowAction = new RemoveRowAction("Remove Row", removeRowIcon);
	
	private TableComboBox comboBox = null;	
	private JTable table = null;

	/**
	 * Both owner and comboBox must already be showing, because getLocationOnScreen is called on
	 * them; the dialog is made visible before the constructor returns.
	 */
	public TableComboBoxDialog(Window owner, TableComboBox comboBox) {

		super(owner);

		this.comboBox = comboBox;

		setLayout(new BorderLayout());
		initTable();
		initToolBar();

		// Adjust size and location
		Point opt = owner.getLocationOnScreen();
		Point cpt = comboBox.getLocationOnScreen();
		Dimension cdm = comboBox.getSize();
		Dimension dm = getPreferredSize();
		// At least DROPDOWN_ROWS rows are used for sizing, e.g. 3 items with DROPDOWN_ROWS of 8
		// gives 8.
		int drc = table.getRowCount() > TableComboBox.DROPDOWN_ROWS ? table.getRowCount() : TableComboBox.DROPDOWN_ROWS;
		// Each column is given 200 pixels when there are several columns; a single column matches
		// the combo box width.
		int dcw = table.getColumnCount() > 1 ? 200 : cdm.width;
		int drh = cdm.height;
		int dhm = 52; // Horizontal and vertical margins
		int dvm = 42;
		Point pt = new Point();
		boolean below = true;

		// Height
		// --------------
		int hfr = drh * drc - dvm; // height for rows

		int hfw; // height for window
		// The space below the combo box top is compared with the space above it. For example, an
		// owner at y=100 with height 600 and a combo box at y=500 gives 200 below and 400 above,
		// so the list drops above with hfw = 400 - 42 = 358.
		if (owner.getHeight() + opt.y - cpt.y > cpt.y - opt.y) {
			hfw = (owner.getHeight() + opt.y - cpt.y) - dvm;
		} else {
			hfw = (cpt.y - opt.y) - dvm;
			below = false;
		}
		// The smaller of the rows' height and the available window space is used.
		dm.height = hfr < hfw ? hfr : hfw;

		// Width
		// -------------
		int wfc = dcw * table.getColumnCount(); // width for columns
		int wfw = owner.getWidth() - dhm; // width for window
		// For example, three columns need 600 pixels but an owner of width 500 allows only 448, so
		// the width becomes 448.
		dm.width = wfc < wfw ? wfc : wfw;

		// The right edges line up, so a wide dialog extends to the left of the combo box.
		pt.x = cpt.x + cdm.width - dm.width; // Align right

		if (below) {
			pt.y = cpt.y + cdm.height; // Drop below
		} else {
			// When dropping above, the dialog's bottom edge meets the combo box's top edge.
			pt.y = cpt.y - dm.height; // Drop above
		}		
		
		setPreferredSize(dm);
		setLocation(pt);
		// This must come before pack, because setUndecorated throws once the dialog is
		// displayable.
		setUndecorated(true);		

		pack();

		// Init others
		// -----------------------
		initPopupMenu();
		initHandlers();
		
		// Fix font
		Componentz.setFont(this, Constantz.FONT);

		setVisible(true);

		// Fix resize
		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// Column widths are set only after the dialog has been laid out, because table.getWidth()
		// is zero before that.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			// getWidths holds a fraction of the table width for each column, e.g. 0.25 of 400
			// gives 100 pixels; it needs one entry per column.
			float cw = comboBox.getWidths()[i];
			col.setPreferredWidth((int) (table.getWidth() * cw));
		}
		
		// The last row is preselected only when there are at least two rows; the selection fires
		// the listener that enables the row actions.
		if (table.getRowCount() - 1 > 0){
			table.changeSelection(table.getRowCount() - 1, 0, true, false);
		}
	}

	private void initTable() {

		// Init data
		// ----------------------
		Object[][] v;
		// The column count comes from the first item row when there are items, and from the titles
		// otherwise; cells are copied into a fresh array.
		if (comboBox.getItems().length > 0){
			v = new Object[comboBox.getItems().length][comboBox.getItems()[0].length];
		} else {
			v = new Object[0][comboBox.getTitles().length];
		}
		for (int i = 0; i < v.length; i++) {
			for (int j = 0; j < v[i].length; j++) {
				v[i][j] = comboBox.getItems()[i][j];
			}
		}

		ExtraTableModel m = new ExtraTableModel(v, comboBox.getTitles());

		table = new JTable(m);
		// The header is hidden for a single column, or when the first title is empty.
		if (comboBox.getTitles().length == 1 ||	comboBox.getTitles()[0].equals("")){
			table.setTableHeader(null);
		}
		table.setFillsViewportHeight(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true); // Same as calling
												// SetColumnSelectionEnabled
												// and
												// SetRowSelectionEnabled
												// with true

		// Add column edtors
		// -----------------------
		if (comboBox.isTableEditable()) {
			for (int i = 0; i < table.getColumnCount(); i++) {

				TableColumn col = table.getColumnModel().getColumn(i);

				// The arrays from getOptions and getDefaults are read by column index, so each
				// needs one entry per column. The filter, min, max, prefix and suffix arrays are
				// either empty, which turns the feature off for every column, or have one entry
				// per column.
				if (comboBox.getOptions()[i].length > 0 && !(comboBox.getDefaults()[i] instanceof Color)) {
					
					ExtraComboBoxModel t = new ExtraComboBoxModel();
					t.setEditable(false); // Table comboBox will only be non
											// editable
					t.setOptions(comboBox.getOptions()[i]);
					// min and max are applied only when the column has a filter.
					if (comboBox.getFilter().length > 0 && !comboBox.getFilter()[i].equals("")) {
						t.setFilteredDocument(comboBox.getFilter()[i]);
						if (comboBox.getMin().length > 0){					
							t.setMin(comboBox.getMin()[i]);
						}
						if (comboBox.getMax().length > 0){					
							t.setMax(comboBox.getMax()[i]);
						}
					}
					if (comboBox.getPrefix().length > 0 && !comboBox.getPrefix()[i].equals("")) {
						t.setPrefix(comboBox.getPrefix()[i]);
					}
					if (comboBox.getSuffix().length > 0 && !comboBox.getSuffix()[i].equals("")) {
						t.setSuffix(comboBox.getSuffix()[i]);
					}
					ExtraComboBox ce = new ExtraComboBox(t);
					col.setCellEditor(new ExtraTableCellEditor(table, ce));

				} else if (comboBox.getOptions()[i].length > 0 && comboBox.getDefaults()[i] instanceof Color){
					
					// Color cell editor
					ColorComboBoxModel t = new ColorComboBoxModel();
					t.setValue(Color.WHITE); // Always default to white
					t.setEditable(false);
					Color[] cs = new Color[comboBox.getOptions()[i].length];
					for (int k = 0; k < comboBox.getOptions()[i].length; k++){
						// Each option is cast to Color, so a non-Color option throws
						// ClassCastException.
						cs[k] = (Color)comboBox.getOptions()[i][k];
					}
					t.setOptions(cs);
					ColorComboBox ce = new ColorComboBox(t);
					col.setCellEditor(new ExtraTableCellEditor(table, ce));
					
					// Color cell renderer
					t = new ColorComboBoxModel();
					t.setValue(Color.WHITE); // Always default to white
					t.setEditable(false);
					t.setSelectable(false); // Can only select color from cell Editor, not renderer
					ColorComboBox cr = new ColorComboBox(t);					
					col.setCellRenderer(new ExtraTableCellRenderer(cr));
					
				} else if (comboBox.getDefaults()[i] instanceof Boolean) {
					// Boolean cell editor
					ExtraCheckBox ce = new ExtraCheckBox();
					col.setCellEditor(new ExtraTableCellEditor(table, ce));

					// Boolean cell renderer
					ExtraCheckBox cr = new ExtraCheckBox();
					col.setCellRenderer(new ExtraTableCellRenderer(cr));

				} else if (comboBox.getDefaults()[i] instanceof FuzzyNumber) {

					// Fuzzy cell editor
					FuzzyTextField ce = new FuzzyTextField();					
					col.setCellEditor(new ExtraTableCellEditor(table, ce));
					
				} else if (comboBox.getDefaults()[i] instanceof DistNumber) {

					// Dist cell editor
					DistTextField ce = new DistTextField();					
					col.setCellEditor(new ExtraTableCellEditor(table, ce));
					
				} else if (comboBox.getDefaults()[i] instanceof Date){
				
					DateTextField ce = new DateTextField();					
					col.setCellEditor(new ExtraTableCellEditor(table, ce));
					col.setCellRenderer(new ExtraTableCellRenderer(new DateTextField(new DateTextFieldModel(), false)));
					
				} else {

					// Text cell editor
					// ---------------------

					ExtraTextFieldModel t = new ExtraTextFieldModel();

					if (comboBox.getFilter().length > 0 && !comboBox.getFilter()[i].equals("")) {
						t.setFilteredDocument(comboBox.getFilter()[i]);
						if (comboBox.getMin().length > 0){					
							t.setMin(comboBox.getMin()[i]);
						}
						if (comboBox.getMax().length > 0){					
							t.setMax(comboBox.getMax()[i]);
						}
					}
					if (comboBox.getPrefix().length > 0 && !comboBox.getPrefix()[i].equals("")) {
						t.setPrefix(comboBox.getPrefix()[i]);
					}
					if (comboBox.getSuffix().length > 0 && !comboBox.getSuffix()[i].equals("")) {
						t.setSuffix(comboBox.getSuffix()[i]);
					}
					ExtraTextField ce = new ExtraTextField(t);
					ce.setFont(Constantz.FONT);
					col.setCellEditor(new ExtraTableCellEditor(table, ce));
					
					// Text cell renderer
					col.setCellRenderer(new ExtraTableCellRenderer(new ExtraTextField()));
				}
			}
		}

		// Init others
		// -----------
		table.setRowHeight(getFontMetrics(Constantz.FONT).getHeight() + 4);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * The toolbar exists only when the table is both editable and expandable; the glue pushes the
	 * icon-only buttons to the right.
	 */
	private void initToolBar() {
		if (comboBox.isTableEditable()){
			if (comboBox.isTableExpandable()){
				JToolBar tb = new JToolBar();
				tb.setFloatable(false);
				add(tb, BorderLayout.SOUTH);
	
				JButton insertRowButton = new JButton(insertRowAction);
				insertRowButton.setText("");
				JButton removeRowButton = new JButton(removeRowAction);
				removeRowButton.setText("");

				tb.add(Box.createHorizontalGlue());
				tb.add(insertRowButton);
				tb.add(removeRowButton);
			}
		}
	}
		
	private void initPopupMenu(){
		
		// The popup menu is installed in every case; only the enabled state of its actions depends
		// on these flags.
		if (!comboBox.isTableEditable() || !comboBox.isTableExpandable()){
			insertRowAction.setEnabled(false);
			removeRowAction.setEnabled(false);
		} 
		
		JPopupMenu p;	
		p = new JPopupMenu();
	
		JMenuItem m;
		m = new JMenuItem(insertRowAction);
		m.setIcon(null);
		p.add(m);
		m = new JMenuItem(removeRowAction);
		m.setIcon(null);
		p.add(m);
		
		table.setComponentPopupMenu(p);
	}
	
	private void initHandlers(){
		
		// Set selection handler
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				
				// A read-only or fixed-size table keeps both actions disabled, as initPopupMenu set them.
				if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()
						&& comboBox.isTableEditable() && comboBox.isTableExpandable()){					
						
					// With L locked rows and selected row r, insert is enabled when r >= L-1 and
					// remove when r >= L. For example, with L=2, r=1 allows insert only and r=2
					// allows both. With no selection, r is -1, so insert is enabled only when L is
					// 0.
					int r = table.getSelectedRow();
					if (r + 1>= comboBox.getLockedRows()){
						insertRowAction.setEnabled(true);
					} else {
						insertRowAction.setEnabled(false);
					}
					
					if (r + 1> comboBox.getLockedRows()){
						removeRowAction.setEnabled(true);
					} else {						
						removeRowAction.setEnabled(false);
					}
				}
			}
		});
		
		// Set change handler
		table.getModel().addTableModelListener(new TableModelListener() {			
			public void tableChanged(TableModelEvent e) {
				
				// Any model change rebuilds the whole item array and pushes it to the combo box.
				// Cells in Double or Integer columns that arrive as text are parsed; a cell that is
				// blank or not a number, such as "-", takes the column's default.
				Object[][] v = new Object[table.getRowCount()][table.getColumnCount()];
				for (int i = 0; i < v.length; i++) {
					for (int j = 0; j < v[i].length; j++) {
						Object o = table.getModel().getValueAt(i, j);
						if (comboBox.getDefaults()[j] instanceof Double && !(o instanceof Double)){
							// Reading a non-String value such as null or a Boolean also throws,
							// and is caught, so it falls back to the default too.
							try { v[i][j] = Double.valueOf((String)o); } catch (Exception en) { v[i][j] = comboBox.getDefaults()[j]; }
						} else if (comboBox.getDefaults()[j] instanceof Integer && !(o instanceof Integer)){
							try { v[i][j] = Integer.valueOf((String)o); } catch (Exception en) { v[i][j] = comboBox.getDefaults()[j]; }
						} else {
							v[i][j] = o;
						}
					}
				}
				// The combo box receives a new array on every cell edit, insert or remove.
				comboBox.setItems(v);								
			}
		});
		
		// Set focus handler
		addWindowFocusListener(new WindowAdapter() {

			// When focus moves to a popup opened by a cell editor, the dialog stays open and the
			// decision is deferred to a listener on that popup; a new listener is added on every
			// such focus change.
			public void windowLostFocus(WindowEvent e) {

				// Add a focus handler directly to the sub dialog instead
				if (e.getOppositeWindow() instanceof ExtraComboBoxDialog
						|| e.getOppositeWindow() instanceof ColorComboBoxDialog
						|| e.getOppositeWindow() instanceof FuzzyTextFieldDialog 
						|| e.getOppositeWindow() instanceof DistTextFieldDialog
						|| e.getOppositeWindow() instanceof DateTextFieldDialog) {

					e.getOppositeWindow().addWindowFocusListener(new WindowAdapter() {
						public void windowLostFocus(WindowEvent e) {
							// Never expect any error check, but just to play
							// safe
							try {
								// Focus returning from the popup to a TableComboBoxDialog, or to a
								// window whose class is named ColorChooserDialog, keeps the dialog
								// open.
								if (e.getOppositeWindow() instanceof TableComboBoxDialog || e.getOppositeWindow().getClass().getSimpleName().equals("ColorChooserDialog")) 
									return;

								// Focus moving from a DistTextFieldDialog to an
								// ExtraComboBoxDialog also keeps the dialog open; any other move
								// commits the edit and hides it.
								if (!(e.getSource() instanceof DistTextFieldDialog && e.getOppositeWindow() instanceof ExtraComboBoxDialog)){									
									if (table.getCellEditor() != null){
										table.getCellEditor().stopCellEditing();
									}
									setVisible(false);
								}

							} catch (Exception e1) {
							}
						}
					});

				} else {
					// Editing is stopped before hiding so that the pending value reaches the
					// model, and through the model listener, the combo box.
					if (!(e.getOppositeWindow() instanceof TableComboBoxDialog)) {
						if (table.getCellEditor() != null){
							table.getCellEditor().stopCellEditing();
						}
						setVisible(false);
					}
				}
			}
		});
	}
	
	public class InsertRowAction extends AbstractAction {

		public InsertRowAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e) {
			
			// Any pending edit is committed before row indices shift.
			if (table.getCellEditor() != null){
				table.getCellEditor().stopCellEditing();
			}
			
			// The new row goes after the selected row, or at the end when nothing is selected.
			int index = table.getSelectedRow();
			if (index == -1){
				index = table.getRowCount();
			} else {
				index++;
			}
			ExtraTableModel m = (ExtraTableModel) table.getModel();
			
			// The new row is a copy of the defaults array. Each element is then cloned through a
			// clone method declared by its own class, found via getDeclaredMethod, which skips
			// inherited methods. Elements without such a method, and null elements, stay as they
			// are because the exception is ignored.
			Object[] os = comboBox.getDefaults().clone();
			for (int i = 0; i < os.length; i++) {
				try{
					Method cm = os[i].getClass().getDeclaredMethod("clone");
					cm.setAccessible(true);
					os[i] = cm.invoke(os[i]);					
					cm.setAccessible(false);
				} catch (Exception en){
					// Do nothing
				}
			}
			
			m.insertRow(index, os);						
			// The inserted row is selected, which re-runs the action enabling, and then scrolled
			// into view.
			table.getSelectionModel().setSelectionInterval(index, index);
			
			// Scroll to visible row
			table.scrollRectToVisible(new Rectangle(table.getCellRect(index, 0, true)));
		}
	}
	
	public class RemoveRowAction extends AbstractAction {

		public RemoveRowAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent e) {
			
			// An empty table has nothing to remove.
			if (table.getRowCount() == 0) return;
			
			if (table.getCellEditor() != null){
				table.getCellEditor().stopCellEditing();
			}
			
			int index = table.getSelectedRow();
			// With no selection, the last row is removed.
			if (index == -1){
				index = table.getRowCount() - 1;
			}
			ExtraTableModel m = (ExtraTableModel) table.getModel();		
			m.removeRow(index);
			

			// Selection moves to the row above; removing row 0 leaves nothing selected by this
			// code.
			if (index - 1 >= 0){
				table.changeSelection(index - 1, 0, true, false);
			}
		}
	}
	
	public class ExtraTableModel extends DefaultTableModel {

		public ExtraTableModel(Object[][] data, Object[] columnNames) {
			super(data, columnNames);
		}

		@Override
		public boolean isCellEditable(int row, int column) {	
			// Must return using values from comboBox dialog
			if (!comboBox.isTableEditable()) return false;
			
			// Columns beyond the editables array are editable. In column 0, locked rows are
			// read-only, e.g. with 2 locked rows cell (1,0) is read-only while cell (2,0) follows
			// editables[0].
			if (column < comboBox.getEditables().length ) {				
				if (column == 0 ){
					if (row < comboBox.getLockedRows()){
						return false;
					} else {
						return comboBox.getEditables()[column];
					}
				} else {									
					return comboBox.getEditables()[column];
				}
			} else {
				return true;
			}
		}		
	}
	
	public TableComboBox getComboBox() {
		return comboBox;
	}
}
