/*
 * Shows the combo box's items as a dropdown list in an undecorated window placed directly below
 * the combo box. The window is as wide as the combo box and DROPDOWN_ROWS times its height, and
 * the constructor makes it visible. Moving the pointer over the list selects the row under it, and
 * the mouse wheel steps the selection, wrapping at either end. Pressing a row commits that row's
 * value to the combo box and hides the window; losing window focus also hides it.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.dorrotia.etc.Componentz;

public class ExtraComboBoxDialog 
    extends JDialog
{

    // Main component
    private ExtraComboBox comboBox;

    // List of options
    private JList list = new JList();

    /**
     * Constructor
     * @param parent
     * @param comboBox 
     */
    public ExtraComboBoxDialog(Window parent, ExtraComboBox comboBox)
    {
        super(parent);

        // Store combo box
        this.comboBox = comboBox;

        // Setup list
        list.setListData(comboBox.getItems());
        // Typed text that matches no option finds no row, so no row is preselected.
        if (comboBox.getSelectedItem() != null)
        {
            list.setSelectedValue(comboBox.getSelectedItem(), true);
        }

        // Setup layout
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);

        // Setup size and location
        Point cpt = comboBox.getLocationOnScreen();
        Dimension cdm = comboBox.getSize();
        Dimension dm = getPreferredSize();
        dm.width = cdm.width;
        // A combo box 24 pixels high with DROPDOWN_ROWS at 10 gives a 240-pixel-high list window.
        dm.height = cdm.height * ExtraComboBox.DROPDOWN_ROWS;
        setPreferredSize(dm);
        setLocation(cpt.x, cpt.y + cdm.height);
        // This must run before pack(), because pack makes the window displayable and decoration
        // can no longer change after that.
        setUndecorated(true);
        pack();

        // Initialise handlers
        initHandlers();

        Componentz.setFont(this, Constantz.FONT);

        // Show dialog
        setVisible(true);
    }

    /**
     * Initialise handlers
     */
    private void initHandlers()
    {
        list.addMouseMotionListener(new MouseAdapter()
        {
            public void mouseMoved(MouseEvent evt)
            {
                list.setSelectedIndex(list.locationToIndex(evt.getPoint()));
            }
        });

        list.addMouseWheelListener(new MouseAdapter()
        {
            public void mouseWheelMoved(MouseWheelEvent evt)
            {
                // With 10 items, selection 9 and rotation +1 gives 10, which wraps to 0. With no
                // selection (-1) and rotation -1 gives -2, which wraps to the last item, 9.
                int i = list.getSelectedIndex() + evt.getWheelRotation();
                if (i >= 0 && i < list.getModel().getSize())
                {
                    list.setSelectedIndex(i);
                }
                else if (i < 0)
                {
                    list.setSelectedIndex(list.getModel().getSize() - 1);
                }
                else if (i >= list.getModel().getSize())
                {
                    list.setSelectedIndex(0);
                }

                // An empty list has no selected cell to scroll to.
                if (!list.isSelectionEmpty())
                {
                    list.scrollRectToVisible(
                            list.getCellBounds(list.getMinSelectionIndex(),
                                               list.getMaxSelectionIndex()));
                }
            }
        });

        list.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                // Hovering already selected the row under the pointer, so the press commits that
                // row. A null value is ignored by setSelectedItem, and the window still hides.
                comboBox.setSelectedItem(list.getSelectedValue());
                setVisible(false);
            }
        });

        addWindowFocusListener(new WindowAdapter()
        {
            public void windowLostFocus(WindowEvent e)
            {
                setVisible(false);
            }
        });
    }
}
