/*
 * A read-only date field with an optional arrow label that opens a DateTextFieldDialog calendar
 * below it. A DateTextFieldModel holds the date, the format pattern, the hint and whether the
 * calendar may open. The text is always rendered from the model through SimpleDateFormat. A change
 * of date, from setValue or from the calendar, goes to the model, whose listener refreshes the
 * text. The arrow uses the same open/close handshake as ColorComboBox: a press that takes focus
 * from the open calendar closes it instead of reopening it.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dorrotia.components.general.model.DateTextFieldModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.etc.Componentz;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
public class DateTextField 
	extends JPanel {

    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private static ImageIcon expandIcon = null;
	private static ImageIcon collapseIcon = null;

	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private JTextField textField = null;
	private JLabel dialogLabel = new JLabel();
	private DateTextFieldDialog dialog = null;
	private DateTextFieldModel model;
	/**
	 * True while the pointer is over the arrow label; read when the calendar loses focus.
	 */
	private boolean mouseInDialogLabel = false;
	/**
	 * Set when a press on the arrow closed the calendar, which makes that same press a no-op.
	 */
	private boolean dialogClosedByLabel = false;
	private ExtraPopupMenu popupMenu = null;
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------	
	static {
		// Larger arrow icons than ColorComboBox uses, loaded once per class.
		expandIcon = new ImageIcon(DateTextField.class.getResource("resources/icons/expand_large.png"));
		collapseIcon = new ImageIcon(DateTextField.class.getResource("resources/icons/collapse_large.png"));		
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public DateTextField() {
		this(new DateTextFieldModel());
	}
	

	public DateTextField(DateTextFieldModel model) {
		// Shows the arrow label by default.
		this(model, true);
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public DateTextField(DateTextFieldModel model, boolean button) { 
		
		// The toString text is provisional; updateTextField replaces it with the formatted date
		// once the model field is set.
		textField = new JTextField(model.getValue().toString(), Constantz.TEXT_FIELD_COLUMNS);
		textField.setToolTipText(!model.getHint().isEmpty()? model.getHint() : null);
		
		setLayout(new BorderLayout());
		add(textField, BorderLayout.CENTER);
		// Without the button the label is never added, so the calendar cannot be opened from this
		// component.
		if (button)
			add(dialogLabel, BorderLayout.EAST);			
		setDialogLabelIcon(true);
		textField.setBorder(null);
	
		// Must come before updateTextField, which reads the model through this field.
		this.model = model;
        this.updateTextField();
		initPopupMenu();
		initHandlers();		
	}

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
	private void initPopupMenu() {
		ActionMap am = textField.getActionMap();
        popupMenu = new ExtraPopupMenu(am);
        // isEditable is always false, so the menu is always set up for a read-only field.
        popupMenu.setComponentEditable(isEditable());
        textField.setComponentPopupMenu(popupMenu);
    }		
	
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void initHandlers() {
		
		dialogLabel.addMouseListener(new MouseAdapter() {
        	
        	// Show dropdown
            @Override
			public void mousePressed(MouseEvent evt) {			
				
            	// The model can forbid the calendar even when the arrow is shown.
            	if (!model.isShowDialog()) {
            		return;
            	}
            	
				// The calendar's focus listener sets this when the arrow press itself took focus
				// away; consuming the press here stops an immediate reopen.
				if (dialogClosedByLabel) {
					dialogClosedByLabel = false;
					return;
				}
				
				// If dialog doesnt exist yet, display it
				if (dialog == null || !dialog.isVisible()) {
					
					setDialogLabelIcon(false);
					
					Window wnd = Componentz.getParent(DateTextField.this, Window.class);
					// A new calendar is built on each opening, seeded from the current date, and
					// shows itself.
					dialog = new DateTextFieldDialog(wnd, DateTextField.this);

					dialog.addWindowFocusListener(new WindowAdapter() {
                        @Override
						public void windowLostFocus(WindowEvent evt) {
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
		
		
		
		// Model value changed
		model.addListener(new ExtraModelListener() {
            @Override
			public void valueChanged(ExtraModelEvent evt) {
				// Only events from this field's own model refresh the text. No silent flag is
				// needed, because updateTextField never writes the model.
				if (evt.getItem() == model) {
					updateTextField();
				}
			}
		});
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public DateTextFieldModel getModel() {
		return model;
	}
	
    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public void setFont(Font font) {
		super.setFont(font);		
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
		// The text is never editable; the date changes only through the model or the calendar.
		return false;
	}
    
	

	protected void updateTextField() {		
        Color bg;
        bg = Constantz.DISABLED_COLOR;
       	textField.setEditable(false);
        textField.setBackground(bg);
        this.setBackground(bg);
        // A new formatter is made on each refresh, so a format pattern changed in the model takes
        // effect at the next update.
        SimpleDateFormat sdf = new SimpleDateFormat(model.getDateFormat());
		textField.setText(sdf.format(model.getValue()));
		// Putting the caret at 0 keeps the start of the date visible when the text is wider than
		// the field.
		textField.setCaretPosition(0);
	}


	/**
	 * @return the value
	 */
	public Date getValue() {
		return model.getValue();
	}


	/**
	 * @param value the value to set
	 */
	public void setValue(Date value) {
		// The text is refreshed through the model listener, not here.
		model.setValue(value);
	}
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
