/*
 * Opens an undecorated popup just below a FuzzyTextField and makes it visible. It shows the
 * field's number as four rows of a one-column table, from minimum possible through minimum
 * probable and maximum probable to maximum possible, with an NA checkbox for an undefined value.
 * An edit to any cell parses all four cells into a new FuzzyNumber, pushes it to the field and
 * rewrites the table in its formatted form. The shared silent flag, set while setFuzzyNumber
 * writes the cells, keeps those writes from starting another parse. When the dialog loses focus it
 * finishes any cell edit and hides.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.etc.Componentz;
import org.dorrotia.math.FuzzyNumber;

public class FuzzyTextFieldDialog extends JDialog {

    private FuzzyTextField textField;
    private JTable table;
    private ExtraCheckBox checkBox;
    private boolean silent = false;

    public FuzzyTextFieldDialog(Window owner, FuzzyTextField textField) {
        super(owner);
        this.textField = textField;
        setLayout(new BorderLayout());
        initTable();
        initCheckBox();
        // set location and size
        Point cpt = textField.getLocationOnScreen();
        Dimension cdm = textField.getSize();
        Dimension dm = getPreferredSize();
        dm.width = cdm.width;
        // The width matches the field and the height is ten field heights, so a 20-pixel field
        // gives a 200-pixel dialog.
        dm.height = cdm.height * 10;
        setPreferredSize(dm);
        setLocation(cpt.x, cpt.y + cdm.height);
        // Must come before pack, since a dialog that pack has made displayable can no longer
        // change its decoration.
        setUndecorated(true);
        pack();
        // handlers
        initHandlers();
        // The font is applied after all children exist, so it reaches the table and the checkbox.
        Componentz.setFont(this, Constantz.FONT);
        setVisible(true);
    }

    private void initTable() {
        String[][] v;
        String[] t;
        ExtraTableModel m;
        TableColumn c;
        ExtraTextFieldModel tm;
        // table
        v = new String[4][1];
        t = new String[]{"Value"};
        m = new ExtraTableModel(v, t);
        m.setFuzzyNumber(textField.getValue());
        table = new JTable(m);
        table.setTableHeader(null);
        table.setFillsViewportHeight(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
        c = table.getColumnModel().getColumn(0);
        tm = new ExtraTextFieldModel();
        // The cell editor accepts only digits, minus, comma, point and E.
        tm.setFilteredDocument("0123456789-,.E");
        c.setCellEditor(new ExtraTableCellEditor(table, new ExtraTextField(tm)));
        // Rows are the font height plus 4 pixels.
        table.setRowHeight(getFontMetrics(Constantz.FONT).getHeight() + 4);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void initCheckBox() {
        checkBox = new ExtraCheckBox();
        checkBox.setSelected(textField.getValue().isUndefined());
        checkBox.setText("NA");
        // The checkbox is clickable only when the table is editable, and is shown only when the
        // field asks for it.
        checkBox.setEnabled(textField.isTableEditable());
        checkBox.setVisible(textField.isShowUndefinedCheckbox());
        checkBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                FuzzyNumber fn;
                // The table is locked while NA is ticked or the field does not allow table edits.
                table.setEnabled(!checkBox.isSelected() && textField.isTableEditable());
                // Either way of toggling replaces the value with a fresh no-argument FuzzyNumber,
                // so unticking NA does not bring back the earlier numbers.
                fn = new FuzzyNumber();
                fn.setUndefined(checkBox.isSelected());
                ((ExtraTableModel) table.getModel()).setFuzzyNumber(fn);
                textField.setValue(fn);
            }
        });
        // Applies the same lock rule at start. This needs the table, which is why initTable runs
        // first.
        table.setEnabled(!checkBox.isSelected() && textField.isTableEditable());
        add(checkBox, BorderLayout.PAGE_START);
    }

    private void initHandlers() {
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Cell writes made by setFuzzyNumber are skipped here.
                if (!silent) {
                    String s;
                    double a, b, c, d;
                    FuzzyNumber fn;
                    try {
                        // Each cell holds a string. For example, "2,5" becomes "2.5" and parses to
                        // 2.5.
                        s = ((String) table.getModel().getValueAt(0, 0)).replace(',', '.');
                        // A blank cell counts as 0, and a decimal comma reads as a point. Other
                        // text that Double.valueOf cannot parse, such as "2E" or a lone "-", is
                        // refused: the table shows the field's value again, as the field does.
                        a = !s.trim().isEmpty() ? Double.valueOf(s) : 0;
                        s = ((String) table.getModel().getValueAt(1, 0)).replace(',', '.');
                        b = !s.trim().isEmpty() ? Double.valueOf(s) : 0;
                        s = ((String) table.getModel().getValueAt(2, 0)).replace(',', '.');
                        c = !s.trim().isEmpty() ? Double.valueOf(s) : 0;
                        s = ((String) table.getModel().getValueAt(3, 0)).replace(',', '.');
                        d = !s.trim().isEmpty() ? Double.valueOf(s) : 0;
                    } catch (NumberFormatException ex) {
                        ((ExtraTableModel) table.getModel()).setFuzzyNumber(textField.getValue());
                        return;
                    }
                    fn = new FuzzyNumber(a, b, c, d);
                    // The NA state comes from the checkbox, not from the cells.
                    fn.setUndefined(checkBox.isSelected());
                    textField.setValue(fn);
                    ((ExtraTableModel) table.getModel()).setFuzzyNumber(fn);
                }
            }
        });
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                if (table.getCellEditor() != null) {
                    // Finishes a pending cell edit before hiding, so its text reaches the table
                    // listener instead of being lost.
                    table.getCellEditor().stopCellEditing();
                }
                // The dialog is only hidden. The field builds a new one on its next open.
                setVisible(false);
            }
        });
    }

    //
    // helper classes
    //  
    public class ExtraTableModel extends DefaultTableModel {

        public ExtraTableModel(Object[][] data, Object[] columnNames) {
            super(data, columnNames);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Every cell reports editable, and the table's enabled flag is what gates editing.
            return true;
        }

        public void setFuzzyNumber(FuzzyNumber fn) {
            // Sets the dialog's silent flag, so the setValueAt calls and the data change event
            // below are ignored by the table listener.
            silent = true;
            // Up to 12 fraction digits with no grouping. For example, 2.5 gives "2.5" and 3.0
            // gives "3". The decimal separator is a point in any locale, as the listener reads it.
            DecimalFormat formatter = ExtraTextFieldModel.DOUBLE_FORMATTER;
            setValueAt(formatter.format(fn.getMinPossible()), 0, 0);
            setValueAt(formatter.format(fn.getMinProbable()), 1, 0);
            setValueAt(formatter.format(fn.getMaxProbable()), 2, 0);
            setValueAt(formatter.format(fn.getMaxPossible()), 3, 0);
            fireTableDataChanged();
            silent = false;
        }
    }
}
