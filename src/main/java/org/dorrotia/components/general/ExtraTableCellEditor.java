package org.dorrotia.components.general;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.math.dist.DistNumber;

/**
 * Table cell editor around one of the extra components. The component given to the constructor
 * is refilled for every edited cell.
 */
public class ExtraTableCellEditor
    extends AbstractCellEditor
    implements TableCellEditor
{
    private JComponent editorComponent;
    // True while a cell value is loaded, so the component's own events do not stop the edit.
    private boolean loading = false;

    private ExtraTableCellEditor(JTable table, JComponent component)
    {
        editorComponent = component;
    }

    public ExtraTableCellEditor(JTable table, ExtraComboBox comboBox)
    {
        this(table, (JComponent) comboBox);
        // A pick in the dropdown ends the edit.
        comboBox.addActionListener(e -> { if (!loading) stopCellEditing(); });
    }

    public ExtraTableCellEditor(JTable table, ColorComboBox colorComboBox)
    {
        this(table, (JComponent) colorComboBox);
        colorComboBox.addActionListener(e -> { if (!loading) stopCellEditing(); });
    }

    public ExtraTableCellEditor(JTable table, ExtraCheckBox checkBox)
    {
        this(table, (JComponent) checkBox);
        // Item events come only from a toggle by the user.
        checkBox.addItemListener(e -> stopCellEditing());
    }

    public ExtraTableCellEditor(JTable table, FuzzyTextField textField)
    {
        this(table, (JComponent) textField);
    }

    public ExtraTableCellEditor(JTable table, DistTextField textField)
    {
        this(table, (JComponent) textField);
    }

    public ExtraTableCellEditor(JTable table, DateTextField textField)
    {
        this(table, (JComponent) textField);
    }

    public ExtraTableCellEditor(JTable table, ExtraTextField textField)
    {
        this(table, (JComponent) textField);
    }

    /**
     * Loads the cell value into the component and returns it
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        loading = true;
        if (editorComponent instanceof ExtraComboBox)
            ((ExtraComboBox) editorComponent).setSelectedItem(value);
        else if (editorComponent instanceof ColorComboBox)
            ((ColorComboBox) editorComponent).setSelectedItem((Color) value);
        else if (editorComponent instanceof ExtraCheckBox)
            ((ExtraCheckBox) editorComponent).setSelected(Boolean.TRUE.equals(value));
        else if (editorComponent instanceof FuzzyTextField)
            ((FuzzyTextField) editorComponent).setValue((FuzzyNumber) value);
        else if (editorComponent instanceof DistTextField)
            ((DistTextField) editorComponent).setValue((DistNumber) value);
        else if (editorComponent instanceof DateTextField)
            ((DateTextField) editorComponent).setValue((Date) value);
        else
            ((ExtraTextField) editorComponent).setValue(value);
        loading = false;
        editorComponent.setFont(table.getFont());
        return editorComponent;
    }

    /**
     * Returns the edited value; the text editor gives the String of its model
     */
    @Override
    public Object getCellEditorValue()
    {
        if (editorComponent instanceof ExtraComboBox)
            return ((ExtraComboBox) editorComponent).getSelectedItem();
        if (editorComponent instanceof ColorComboBox)
            return ((ColorComboBox) editorComponent).getSelectedItem();
        if (editorComponent instanceof ExtraCheckBox)
            return ((ExtraCheckBox) editorComponent).isSelected();
        if (editorComponent instanceof FuzzyTextField)
            return ((FuzzyTextField) editorComponent).getValue();
        if (editorComponent instanceof DistTextField)
            return ((DistTextField) editorComponent).getValue();
        if (editorComponent instanceof DateTextField)
            return ((DateTextField) editorComponent).getValue();
        return ((ExtraTextField) editorComponent).getModel().getValue();
    }

    /**
     * Commits the typed text before the edit ends
     */
    @Override
    public boolean stopCellEditing()
    {
        if (editorComponent instanceof ExtraTextField)
            ((ExtraTextField) editorComponent).setValue();
        else if (editorComponent instanceof FuzzyTextField)
            ((FuzzyTextField) editorComponent).setValue();
        return super.stopCellEditing();
    }
}
