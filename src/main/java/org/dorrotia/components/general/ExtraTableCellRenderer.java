/*
 * Draws table cells with one component given to the constructor and reused for every cell. For
 * each cell it loads the value according to the value's type, then applies colors and the shared
 * font. Selected cells take the table's selection colors. Unselected rows alternate between two
 * background colors that are read from the look and feel once, when the class loads.
 */
package org.dorrotia.components.general;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.math.dist.DistNumber;

public class ExtraTableCellRenderer 
    implements TableCellRenderer, 
        Serializable
{
    // Color definitions
    private static Color bgColor = java.awt.Color.WHITE;
    /**
     * These starting values are replaced in the static block below.
     */
    private static Color altBgColor = java.awt.Color.WHITE;
    private static Color fgColor = java.awt.Color.WHITE;

    // Static initialization
    static
    {
        // The colors are read only once, so a look-and-feel change made after this class loads
        // does not reach the renderer.
        bgColor = UIManager.getColor("Table.background");
        altBgColor = UIManager.getColor("Table.alternateRowColor");
        fgColor = UIManager.getColor("Table.foreground");
    }

    /**
     * The same instance is returned for every cell. Any state a cell does not overwrite, such as a
     * value this method does not set, stays as the previous cell left it.
     */
    private JComponent rendererComponent = null;

    /**
     * Constructor
     * 
     * @param textField
     */
    public ExtraTableCellRenderer(ExtraTextField textField)
    {
        // Each constructor makes its component opaque so the background color set per row is
        // actually painted, and gives it a 6-pixel left inset.
        rendererComponent = textField;
        textField.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Constructor
     * 
     * @param checkBox
     */
    public ExtraTableCellRenderer(ExtraCheckBox checkBox)
    {
        rendererComponent = checkBox;
        checkBox.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Constructor
     * 
     * @param textField
     */
    public ExtraTableCellRenderer(FuzzyTextField textField)
    {
        rendererComponent = textField;
        textField.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Constructor
     * 
     * @param textField
     */
    public ExtraTableCellRenderer(DistTextField textField)
    {
        rendererComponent = textField;
        textField.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Constructor
     * 
     * @param textField
     */
    public ExtraTableCellRenderer(DateTextField textField)
    {
        rendererComponent = textField;
        textField.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Constructor
     * 
     * @param colorComboBox
     */
    public ExtraTableCellRenderer(ColorComboBox colorComboBox)
    {
        rendererComponent = colorComboBox;
        colorComboBox.setOpaque(true);
        rendererComponent.setBorder(new EmptyBorder(0, 6, 0, 0));
    }

    /**
     * Return component cell
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The value's type picks the cast, so it must match the component given to the
        // constructor. A Date with a text-field renderer fails the cast. Null shows as an empty
        // text or a clear check box; the other components cannot show it and keep their look.
        if (value instanceof Boolean || (value == null && rendererComponent instanceof ExtraCheckBox))
        {
            ((ExtraCheckBox) rendererComponent).setSelected(Boolean.TRUE.equals(value));
        }
        else if (value instanceof FuzzyNumber)
        {
            ((FuzzyTextField) rendererComponent).setValue((FuzzyNumber) value);
        }
        else if (value instanceof DistNumber)
        {
            ((DistTextField) rendererComponent).setValue((DistNumber) value);
        }
        else if (value instanceof Date)
        {
            ((DateTextField) rendererComponent).setValue((Date) value);
        }
        else if (value instanceof Color)
        {
            ((ColorComboBox) rendererComponent).setSelectedItem((Color) value);
        }
        else if (rendererComponent instanceof ExtraTextField)
        {
            ((ExtraTextField) rendererComponent).setValue(value);
        }

        // Selection colors take precedence over the alternating row colors.
        if (isSelected)
        {
            rendererComponent.setBackground(table.getSelectionBackground());
            rendererComponent.setForeground(table.getSelectionForeground());
        }
        else
        {
            // Even rows (0, 2, 4) get altBgColor and odd rows get bgColor. For example, row 3
            // gives 3 % 2 = 1, so it is painted with bgColor. The foreground is fgColor for both.
            if (row % 2 == 0)
            {
                rendererComponent.setBackground(altBgColor);
                rendererComponent.setForeground(fgColor);
            }
            else
            {
                rendererComponent.setBackground(bgColor);
                rendererComponent.setForeground(fgColor);
            }
        }
        // The font is set again on every call, so every cell uses the shared font whatever was set
        // on the component before.
        rendererComponent.setFont(Constantz.FONT);
        return rendererComponent;

    }
}
