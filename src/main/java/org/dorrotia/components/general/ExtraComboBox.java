package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.etc.Componentz;

/**
 * Panel combining a text field with an arrow label that opens a dropdown dialog of the model's
 * options. The text field shares the model's text-field model, and the selected value lives in the
 * model.
 */
public class ExtraComboBox 
    extends JPanel 
    implements ItemSelectable, ActionListener
{

	// Icons
    private static ImageIcon expandIcon = null;
    private static ImageIcon collapseIcon = null;

    // Static initialization
    static
    {
        expandIcon = new ImageIcon(ExtraComboBox.class.getResource("resources/icons/expand_arrow.png"));
        collapseIcon = new ImageIcon(ExtraComboBox.class.getResource("resources/icons/collapse_arrow.png"));
    }

    // Number of rows visible in the dropdown
    public static int DROPDOWN_ROWS = 10;

    // Components
    private ExtraTextField textField = null;
    private JLabel dialogLabel = new JLabel();
    private ExtraComboBoxDialog dialog;

    // State control
    private boolean mouseInDialogLabel = false;
    /**
     * Set when the dialog loses focus while the mouse is over the label. The press that caused the
     * focus loss then closes the dialog instead of reopening it.
     */
    private boolean dialogClosedByLabel = false;

    // Event listeners
    private ArrayList<ItemListener> itemListeners = new ArrayList<ItemListener>();
    private ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();    

    // Model
    private ExtraComboBoxModel model;

    // Silent mode
    private boolean silent = false;

    // Popup menu to use cut-copy-paste in text field
    private ExtraPopupMenu popupMenu = null;

    /**
     * Constructor
     */
    public ExtraComboBox()
    {
        this(new ExtraComboBoxModel());
    }

    /**
     * Constructor
     * @param items
     */
    public ExtraComboBox(Object[] items)
    {
        this(new ExtraComboBoxModel());
        setItems(items);
    }

    /**
     * Constructor
     * @param model
     */
    public ExtraComboBox(ExtraComboBoxModel model)
    {
        super();

        // Instantiate the bordered text field with the same model (used in
        // case it's editable). Unset border since we're using a common one.
        textField = new ExtraTextField(model.getTextFieldModel());
        textField.setColumns(Constantz.TEXT_FIELD_COLUMNS);
        textField.setBorder(null);
        // An empty hint gives no tooltip.
        textField.setToolTipText(!model.getHint().isEmpty() ? model.getHint() :
                null);

        // Setup layout
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(dialogLabel, BorderLayout.EAST);
        setDialogLabelIcon(true);

        // Assign model and initialise component
        this.model = model;
        // Must follow the model assignment, since it reads the model's value and editable flag.
        updateTextField();

        // Initialise popup menu
        initPopupMenu();

        // Initialise handlers
        initHandlers();
    }


    /**
     * Initialise popup menu
     */
    private void initPopupMenu()
    {
        // Create the popup menu, using the actions of the text field.
        ActionMap am = textField.getActionMap();
        popupMenu = new ExtraPopupMenu(am);
        popupMenu.setComponentEditable(isEditable());
        textField.setComponentPopupMenu(popupMenu);
    }

    /**
     * Initialise handlers
     */
    private void initHandlers()
    {
        dialogLabel.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                // Disable dialog in case it's not selectable
                if (!model.isSelectable())
                {
                    return;
                }
                
                // Make sure if mousePressed completes the displayment of the
                // dialog, that it doesn't reappear.
                if (dialogClosedByLabel)
                {
                    // A label click while the dialog is open first fires windowLostFocus, which
                    // sets the flag. This press then consumes the flag and returns, so the click
                    // only closes the dialog.
                    dialogClosedByLabel = false;
                    return;
                }

                // Instantiate dialog
                if (dialog == null || !dialog.isVisible())
                {
                    // A new dialog is built on every opening, and its constructor shows it.
                    setDialogLabelIcon(false);
                    Window wnd = Componentz.getParent(ExtraComboBox.this,
                                                          Window.class);
                    dialog = new ExtraComboBoxDialog(wnd, ExtraComboBox.this);
                    dialog.addWindowFocusListener(new WindowAdapter()
                    {
                        public void windowLostFocus(WindowEvent evt)
                        {
                            // Runs on every close, whether by selection, outside click or label
                            // click, so the arrow always returns to expand.
                            setDialogLabelIcon(true);

                            // Set a flag if the mouse is calling the
                            // popup. Needed to avoid multiple showings when
                            // pressing repeatedly on the button.
                            if (mouseInDialogLabel)
                            {
                                dialogClosedByLabel = true;
                            }
                            else
                            {
                                dialogClosedByLabel = false;
                            }
                        }
                    });
                }
            }

            public void mouseEntered(MouseEvent evt)
            {
                mouseInDialogLabel = true;
            }

            public void mouseExited(MouseEvent evt)
            {
                mouseInDialogLabel = false;
            }
        });

        // Avoid trying to update selected item again if source is run by this
        // object.
        // The editable flag is read at each event, so a later setEditable(true) commits too.
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                // Commits typed text only when it differs from the model value, so unchanged
                // text fires no events. No value shows as empty text.
                if (isEditable() && !(model.getValue() == null ? "" : model.getValue().toString()).equals(
                        textField.getValueExtraSilent()))
                {
                    setSelectedItem(textField.getValueExtraSilent());
                }
            }
        });

        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                // Enter commits the same way as losing focus.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && isEditable())
                {
                    if (!(model.getValue() == null ? "" : model.getValue().toString()).equals(
                            textField.getValueExtraSilent()))
                    {
                        setSelectedItem(textField.getValueExtraSilent());
                    }
                }
            }
        });

        // Handlers for model
        model.addListener(new ExtraModelListener()
        {
            public void valueChanged(ExtraModelEvent evt)
            {
                // Ignores events for other items. While setSelectedItem writes the model, silent
                // stops this listener from calling back into setSelectedItem, unless the event is
                // forced.
                if (evt.getItem() == model)
                {
                    if (!silent || evt.isForce())
                    {
                        setSelectedItem(model.getValue());
                    }
                }
            }
        });
    }

    /**
     * setFont Redirect font setting to the text field
     * @param font
     */
    @Override
    public void setFont(Font font)
    {
        // Set font
        super.setFont(font);

        // Redirect the change to the internal text field
        if (textField != null)
        {
            // setFont can run during the JPanel constructor, before textField is assigned, hence
            // the null check.
            textField.setFont(font);
        }
    }

    /**
     * Set a new array of items
     *
     * @param items
     */
    public void setItems(Object[] items)
    {
        model.setOptions(items);
    }

    /**
     * Returns the array of items
     *
     * @return
     */
    public Object[] getItems()
    {
        return model.getOptions();
    }

    /**
     * Return an array containing the selected item
     *
     * @return
     */
    @Override
    public Object[] getSelectedObjects()
    {
        Object[] result = new Object[1];
        result[0] = model.getValue();
        return result;
    }

    /**
     * Return the selected item. If the model's user typing equal to the last
     * model's internal value return now value, otherwise returns the user typing.
     * @return
     */
    public Object getSelectedItem()
    {

    	// Typed text that differs from the model value is returned as a String instead of the
    	// model object. For example, model "A" with text "Ab" returns "Ab". A null model value
    	// with empty text returns null.
    	if(model.getValue()!=null)
    	{
    		if(!model.getValue().toString().equals(textField.getValueExtraSilent()))
    	    	return textField.getValueExtraSilent();
    	}
    	else
    	{
    		if(!textField.getValueExtraSilent().isEmpty())
    			return textField.getValueExtraSilent();
    	}
    	
        return model.getValue();
    }

    /**
     * Set the selected item
     *
     * @param selectedItem
     */
    public void setSelectedItem(Object selectedItem)
    {
        // Set the value
        if (selectedItem != null)
        {
            // A null selection is ignored entirely: the model is unchanged and no events fire.
            silent = true;
            model.setValue(selectedItem);
            silent = false;

            // Update text field
            updateTextField();
            
            // Fire events to listeners
            fireActionPerformed();
            // Action listeners are notified before item listeners.
            fireItemChanged();
        }
    }

    /**
     * Update text field
     */
    private void updateTextField()
    {
        // Set colors
        Color bg;
        // Background colour follows editability, on both the inner field and the panel.
        if (isEditable())
        {
            bg = Constantz.ENABLED_COLOR;
        }
        else
        {
            bg = Constantz.DISABLED_COLOR;
        }
        textField.setEditable(isEditable());
        textField.setBackground(bg);
        setBackground(bg);
        
        // Set selected item to the internal text field
        if (model.getValue() != null)
            textField.setValueExtraSilent(model.getValue().toString());
        else
            textField.setValueExtraSilent("");
    }

    /**
     * Set the dialog label icon
     *
     * @param expand
     */
    private void setDialogLabelIcon(boolean expand)
    {
        if (expand)
        {
            dialogLabel.setIcon(expandIcon);
        }
        else
        {
            dialogLabel.setIcon(collapseIcon);
        }
    }

    /**
     * Return if editable
     *
     * @return
     */
    public boolean isEditable()
    {
        return model.isEditable();
    }

    /**
     * Set editable
     *
     * @param editable
     */
    public void setEditable(boolean editable)
    {
        // Cut and paste menu items follow editability. Copy and select-all stay enabled.
        if (popupMenu != null)
        {
            popupMenu.setComponentEditable(editable);
        }

        model.setEditable(editable);
        updateTextField();
    }

    /**
     * Return if selectable
     *
     * @return
     */
    public boolean isSelectable()
    {
        return model.isSelectable();
    }

    /**
     * Set selectable
     *
     * @param selectable
     */
    public void setSelectable(boolean selectable)
    {
        if (model != null)
        {
            model.setSelectable(selectable);
        }
    }

    /**
     * Return if editable and selectable
     *
     * @return
     */
    @Override
    public boolean isEnabled()
    {
        // True only when both editable and selectable.
        return isEditable() && isSelectable();
    }

    /**
     * Set editable and selectable
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Only the model flags change here, not the panel's own AWT enabled state.
        setEditable(enabled);
        setSelectable(enabled);
    }

    /**
     * Add an item listener
     *
     * @param listener
     */
    public void addItemListener(ItemListener listener)
    {
        itemListeners.add(listener);
    }

    /**
     * Remove an item listener
     *
     * @param listener
     */
    public void removeItemListener(ItemListener listener)
    {
        itemListeners.remove(listener);
    }

    /**
     * Inform the item listeners that the selection has changed
     */
    protected void fireItemChanged()
    {
        // The item is the model value and the state is always SELECTED; no DESELECTED event is
        // sent.
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                    model.getValue(), ItemEvent.SELECTED);
        // Adding or removing a listener from inside a callback would modify the list during
        // iteration.
        for (ItemListener l : itemListeners)
        {
            l.itemStateChanged(e);
        }
    }

    /**
     * Add an focus listener
     *
     * @param l
     */
    @Override
    public synchronized void addFocusListener(FocusListener l)
    {
        // Focus and key listeners go to the inner text field, so the events they receive have the
        // text field as source.
        textField.addFocusListener(l);
    }

    /**
     * Add an keyboard listener
     *
     * @param l
     */
    @Override
    public synchronized void addKeyListener(KeyListener l)
    {
        textField.addKeyListener(l);
    }

    /**
     * Remove a focus listener
     *
     * @param l
     */
    @Override
    public synchronized void removeFocusListener(FocusListener l)
    {
        textField.removeFocusListener(l);
    }

    /**
     * Remove an keyboard listener
     *
     * @param l
     */
    @Override
    public synchronized void removeKeyListener(KeyListener l)
    {
        textField.removeKeyListener(l);
    }

    /**
     * Handle an action by hiding the popup dialog
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        // The dialog is null until the label has been pressed once.
        if (dialog != null)
        {
            // Close popup dialog in case of an item is selected
            dialog.setVisible(false);
        }
    }

    /**
     * ActionListener Add an action listener
     *
     * @param l
     */
    public void addActionListener(ActionListener l)
    {
        actionListeners.add(l);
    }

    /**
     * Remove an action listener
     *
     * @param l
     */
    public void removeActionListener(ActionListener l)
    {
        actionListeners.remove(l);
    }

    /**
     * Inform the action listeners that the selection has changed
     */
    protected void fireActionPerformed()
    {
        // Id 0 and an empty command string; listeners can only tell the source.
        ActionEvent e = new ActionEvent(this, 0, "");
        for (ActionListener l : actionListeners)
        {
            l.actionPerformed(e);
        }
    }
}
