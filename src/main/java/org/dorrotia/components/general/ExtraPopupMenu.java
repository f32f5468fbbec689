package org.dorrotia.components.general;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Fully initialised PopupMenu to be used in several components that require
 * cut, copy and paste operations.
 *
 */
public class ExtraPopupMenu 
    extends JPopupMenu
{

    // Menu items
    private JMenuItem cutMenuItem = null;
    /**
     * Items reuse the text component's own actions, looked up by the editor kit's standard action
     * names. setText replaces the action's display name.
     */
    private JMenuItem copyMenuItem = null;
    private JMenuItem pasteMenuItem = null;
    private JMenuItem selectAllMenuItem = null;

    /**
     * Constructor
     * @param am
     */
    public ExtraPopupMenu(ActionMap am)
    {
        super();

        // Create the cut menu item.
        cutMenuItem = new JMenuItem(am.get("cut-to-clipboard"));
        cutMenuItem.setText("Cut");
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                          InputEvent.CTRL_MASK));
        add(cutMenuItem);

        // Create the copy menu item.
        copyMenuItem = new JMenuItem(am.get("copy-to-clipboard"));
        copyMenuItem.setText("Copy");
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                           InputEvent.CTRL_MASK));
        add(copyMenuItem);

        // Create the paste menu item.
        pasteMenuItem = new JMenuItem(am.get("paste-from-clipboard"));
        pasteMenuItem.setText("Paste");
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                                            InputEvent.CTRL_MASK));
        add(pasteMenuItem);

        // Create the separator menu item
        add(new JSeparator());

        // Create the select all menu item
        selectAllMenuItem = new JMenuItem(am.get("select-all"));
        selectAllMenuItem.setText("Select All");
        selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                                InputEvent.CTRL_MASK));
        add(selectAllMenuItem);
    }

    /**
     * Set component editable so set if the cut and paste menu options are
     * enabled.
     * @param editable
     */
    public void setComponentEditable(boolean editable)
    {
        // Copy and select-all stay enabled for read-only components.
        cutMenuItem.setEnabled(editable);
        pasteMenuItem.setEnabled(editable);
    }
}
