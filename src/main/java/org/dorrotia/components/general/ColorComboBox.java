/*
 * A compact colour picker: a swatch, a text field holding the colour as text, and an arrow label
 * that opens a ColorComboBoxDialog list below the box. The shared ColorComboBoxModel holds the
 * value, editability, options, hint and text document, and updateTextBox redraws the field and
 * swatch from it. Every selection passes through setSelectedItem, whether it comes from the
 * dropdown, from typed text or from an outside change to the model. That method writes the model,
 * refreshes the view, then notifies action listeners and then item listeners. The silent flag
 * stops the model listener from feeding a change made here back into setSelectedItem.
 */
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dorrotia.components.general.model.ColorComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.etc.Colorz;
import org.dorrotia.etc.Componentz;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
public class ColorComboBox 
	extends JPanel
	implements ItemSelectable, ActionListener {

    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private static ImageIcon expandIcon = null;
	private static ImageIcon collapseIcon = null;
	/**
	 * Height of the dropdown, counted in multiples of this box's height. It is public and static,
	 * so a change applies to every dropdown opened afterwards, in every instance.
	 */
	public static int DROPDOWN_ROWS = 10;
	private ColorComboBoxModel model;
	/**
	 * Set while this class writes the model itself, so the model listener ignores the resulting
	 * event instead of calling setSelectedItem a second time.
	 */
	private boolean silent = false;
	/**
	 * Shared by every instance and listed after each box's own options in the dropdown;
	 * setRecentItems replaces the whole array for all boxes.
	 */
	private static Color[] recentItems = new Color[] {Color.WHITE, Color.BLACK,
		Color.RED, Color.GREEN, Color.BLUE};
	
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private JLabel colorLabel = new JLabel(" ");
	/**
	 * Placeholder only; the constructor replaces it with a field bound to the model's document.
	 */
	private JTextField textField = new JTextField(" ");
	private JLabel dialogLabel = new JLabel();
	private ColorComboBoxDialog dialog;
	/**
	 * True while the pointer is over the arrow label; read when the dropdown loses focus.
	 */
	private boolean mouseInDialogLabel = false;
	/**
	 * Set when a press on the arrow label is what took focus from the open dropdown, so that same
	 * press closes the list instead of reopening it; the next press clears it.
	 */
	private boolean dialogClosedByLabel = false;
	private ArrayList<ItemListener> listeners = new ArrayList<ItemListener>();
	private ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();
	/**
	 * Null until initPopupMenu runs; setEditable checks for this because the constructor calls it
	 * earlier.
	 */
	private ExtraPopupMenu popupMenu = null;
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------	
	static {
		// Icons are loaded once per class from resources beside this class; the label shows the
		// expand arrow while the list is closed and the collapse arrow while it is open.
		expandIcon = new ImageIcon(ColorComboBox.class.getResource("resources/icons/expand_arrow.png"));
		collapseIcon = new ImageIcon(ColorComboBox.class.getResource("resources/icons/collapse_arrow.png"));		
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public ColorComboBox() {
		this(new ColorComboBoxModel());
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public ColorComboBox(ColorComboBoxModel model) {
		
		setLayout(new BorderLayout());
		add(colorLabel, BorderLayout.WEST);
		// Built from the constructor's model argument, so this works before the model field has
		// been assigned.
		textField = new JTextField(model.getDocument(), 
								   Colorz.getAsString(model.getValue()), 
								   Constantz.TEXT_FIELD_COLUMNS);
		add(textField, BorderLayout.CENTER);
		add(dialogLabel, BorderLayout.EAST);			
		setDialogLabelIcon(true);
		
		// Padding of items
		colorLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 0));
		textField.setBorder (BorderFactory.createEmptyBorder(0, 0, 2, 0));
	
		// Must come before setEditable and updateTextBox, which read the model through this field.
		this.model = model;
        this.setEditable(model.isEditable());
        
        // An empty hint gives null, which leaves the field without a tooltip.
        this.textField.setToolTipText(!model.getHint().isEmpty()? model.getHint() : null);

        updateTextBox();			
		// The popup menu is created after setEditable has run, so it takes its editable state from
		// the model here.
		initPopupMenu();
		initHandlers();		
	}

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
	private void initPopupMenu() {
		ActionMap am = textField.getActionMap();
        popupMenu = new ExtraPopupMenu(am);
        popupMenu.setComponentEditable(isEditable());
        textField.setComponentPopupMenu(popupMenu);
    }	
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void initHandlers() {
		
		// Model value changed
		model.addListener(new ExtraModelListener() {
            @Override
			public void valueChanged(ExtraModelEvent evt) {
				// Reacts only to events from this box's own model, and not while silent, so an
				// outside model change updates the view and notifies listeners once.
				if (evt.getItem() == model && !silent) {
					setSelectedItem(model.getValue());
				}
			}
		});
		
		dialogLabel.addMouseListener(new MouseAdapter() {
        	
        	// Show dropdown
            @Override
			public void mousePressed(MouseEvent evt) {			
				
            	// A model that is not selectable leaves the arrow inert.
            	if (!model.isSelectable()) {
            		return;
            	}
            	
				// Pressing the arrow while the list is open first takes focus from it, and its
				// focus listener sets this flag. Swallowing the press here makes that click close
				// the list rather than reopen it.
				if (dialogClosedByLabel) {
					dialogClosedByLabel = false;
					return;
				}
				
				// If dialog doesnt exist yet, display it
				if (dialog == null || !dialog.isVisible()) {
					
					setDialogLabelIcon(false);
					getLocationOnScreen();
					getSize();
					// The nearest enclosing window becomes the dropdown's owner.
					Window wnd = Componentz.getParent(ColorComboBox.this, Window.class);
					// A new dialog is built on each opening; its constructor sizes, places and
					// shows it.
					dialog = new ColorComboBoxDialog(wnd, ColorComboBox.this);
					

					dialog.addWindowFocusListener(new WindowAdapter() {
                        @Override
						public void windowLostFocus(WindowEvent evt) {
							// Restores the expand arrow and records whether the loss of focus came
							// from a press on the arrow label.
							setDialogLabelIcon(true);						
							if (mouseInDialogLabel) {
								dialogClosedByLabel = true;
							} else {
								dialogClosedByLabel = false;
							}
						}
					});
				}
			}
            
			// To prevent reopening of dialog
            @Override
			public void mouseEntered(MouseEvent evt) {
				mouseInDialogLabel = true;
			}
			
            @Override
			public void mouseExited(MouseEvent evt) {
				mouseInDialogLabel = false;
			}
       	});
		
		// The text-editing handlers are registered only if the box is editable at construction; a
		// later setEditable(true) does not add them.
		if (isEditable()) {
			
			// Selected item changed
			textField.addFocusListener(new FocusAdapter() {
                @Override
				public void focusLost(FocusEvent e) {
					// Text equal to the current value's string is ignored, so leaving the field
					// without a change fires no events.
					if (!Colorz.getAsString(model.getValue()).equals(textField.getText())){
						try {
							// If converting the text throws, the exception is dropped and the
							// value stays as it was.
							setSelectedItem(Colorz.getAsColor(textField.getText()));
						} catch (Exception e1) {
						}
					}
				}
			});
			
			// Enter pressed
			textField.addKeyListener(new KeyAdapter() {
                @Override
				public void keyPressed(KeyEvent e) {
					// Enter commits typed text the same way as losing focus does.
					if (e.getKeyCode() == KeyEvent.VK_ENTER &&
						!Colorz.getAsString(model.getValue()).equals(textField.getText())){
						try {
							setSelectedItem(Colorz.getAsColor(textField.getText()));
						} catch (Exception e1) {
						}
					}
				}
			});			
		}
	}
	
	
    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public void setFont(Font font) {
		super.setFont(font);		
		// The Swing superclass constructor can call setFont before field initialisers run, while
		// textField is still null.
		if (textField != null) {
			textField.setFont(font);
		}
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void setDialogLabelIcon(boolean expand) {
		if (expand) {
			dialogLabel.setIcon(expandIcon);
		} else {
			dialogLabel.setIcon(collapseIcon);
		}
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public boolean isEditable() {
		return model.isEditable();
	}
    
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void setEditable(boolean editable) {
    	// Null during the constructor's own call, before initPopupMenu has run.
    	if (popupMenu != null) {
    		popupMenu.setComponentEditable(editable);
    	}
        model.setEditable(editable);
        // Refreshes editability and background, and also redraws the text and swatch from the
        // model.
        updateTextBox();
    }
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void setItems(Color[] items) {		
		// Options are read when the next dropdown is built and again while its rows are drawn.
		model.setOptions(items);		
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public Color[] getItems() {
		return model.getOptions();
	}
    
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    public void setValue() {
        // Writes the current value back to the model with silent set. The model listener therefore
        // does not call setSelectedItem, and no action or item listeners are notified.
        silent = true;
        model.setValue(getSelectedItem());
        silent = false;
    }

    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void setSelectedItem(Color selectedItem) {
		// Null is ignored; the model, view and listeners are left untouched.
		if (selectedItem != null) {
            // Setting silent around the write keeps the model listener from re-entering this
            // method, so the refresh and both notifications happen once, here.
            silent = true;
            model.setValue(selectedItem);
            silent = false;
			this.updateTextBox();
			// Action listeners hear of the change before item listeners.
			fireActionPerformed();
			fireItemChanged();
		}
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void updateTextBox() {
        Color bg;
        if (this.isEditable()) {
            // Editable boxes get the white background and read-only boxes the grey one. It is
            // applied to both the field and the panel so the swatch area matches.
            bg = Constantz.ENABLED_COLOR;
        } else {
            bg = Constantz.DISABLED_COLOR;
        }
       	textField.setEditable(this.isEditable());
        textField.setBackground(bg);
        this.setBackground(bg);
		textField.setText(Colorz.getAsString(this.getSelectedItem()));
		// The swatch is rebuilt from the current value on every refresh and drawn as unselected.
		colorLabel.setIcon(new ColorIcon(this.getSelectedItem(), false));
	}

    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public Color getSelectedItem() {
		return model.getValue();
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public static void setRecentItems(Color[] recentItems) {
		// Replaces the array that every box's next dropdown will use.
		ColorComboBox.recentItems = recentItems;
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public static Color[] getRecentItems() {
		return ColorComboBox.recentItems;
	}
		
	//-----------------------------------------------------------------------
	// Interface implementing methods
	// -----------------------------------------------------------------------
    @Override
	public Object[] getSelectedObjects()
    {
    	// Always a one-element array holding the current colour.
    	return new Object[] { model.getValue() };
    }
    
    
    @Override
	public void addItemListener(ItemListener listener)
    {
    	listeners.add(listener);
    }
    
    
    @Override
	public void removeItemListener(ItemListener listener)
    {
    	listeners.remove(listener);
    }
    
    //-----------------------------------------------------------------------
    protected void fireItemChanged()
    {
    	// Each notification reports the current model value as SELECTED; no DESELECTED event is
    	// ever sent.
    	ItemEvent e = new ItemEvent(this, 
    			ItemEvent.ITEM_STATE_CHANGED,
    			model.getValue(), ItemEvent.SELECTED);
    	for (ItemListener l : listeners)
    	{
    		l.itemStateChanged(e);
    	}
    }
    
    //-----------------------------------------------------------------------
    // Interface implementing methods 2
    // -----------------------------------------------------------------------
    @Override
	public void actionPerformed(ActionEvent e) {
    	// Hides the dropdown if one was opened; the dialog object stays and is replaced at the
    	// next opening.
    	if (dialog != null)
    	{
    		dialog.setVisible(false);
    	}
	}
    
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    public void addActionListener(ActionListener l)
    {
    	actionListeners.add(l);   	
    }
    
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    public void removeActionListener(ActionListener l)
    {
    	actionListeners.remove(l);
    }
    
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    protected void fireActionPerformed()
    {    	
    	// The event carries an empty command string.
    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
    	for (ActionListener l : actionListeners)
    	{
    		l.actionPerformed(e);
    	}
    }
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
