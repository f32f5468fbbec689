/*
 * An undecorated calendar popup for DateTextField, built on a JDatePanelImpl seeded with the
 * field's date. It is sized to the field, right-aligned with it and shown below it. If it would
 * run past the bottom of an enclosing PropertiesPanel, it moves above the field. When it loses
 * focus it writes the chosen date, if any, back to the field and hides.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Properties;

import javax.swing.JDialog;

import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.etc.Componentz;
import org.jdatepicker.DateModel;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.UtilDateModel;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
public class DateTextFieldDialog 
	extends JDialog {
	
    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private DateTextField textField;
	private JDatePanelImpl datePanel;
	
	public DateTextFieldDialog(Window owner, DateTextField textField) {
		super(owner);
		this.textField = textField;
		
		setLayout(new BorderLayout());
		initDatePanel();
		
		double wm = 2;
		Component tableDialog = Componentz.getParent(textField, TableComboBoxDialog.class);
		if (tableDialog instanceof TableComboBoxDialog) {
			wm = 2;
		}
		
		Point tfpt = textField.getLocationOnScreen();
		Dimension tfdm = textField.getSize();
				
		Dimension dm = this.getPreferredSize();
		// Nine field-heights tall and twice the field's width.
		dm.height = tfdm.height * 9;
		dm.width = (int) (tfdm.width * wm);
		this.setPreferredSize(dm);
		// The dialog's right edge lines up with the field's: a 100-pixel field at x=300 gives a
		// 200-pixel dialog at x=200.
		this.setLocation(tfpt.x + tfdm.width - dm.width, tfpt.y + tfdm.height);

		this.setUndecorated(true);
		
		pack();		
		initHandlers();
		Componentz.setFont(this, Constantz.FONT);
		// The flip check below reads the dialog's on-screen position and size, which requires the
		// dialog to be showing.
		setVisible(true);
		
		// Show above the text field when the dialog would overflow the properties panel
		Component pp = Componentz.getParent(textField, PropertiesPanel.class);
		if (pp != null) {			
			Point ppt = pp.getLocationOnScreen();
			Dimension pdm = pp.getSize();
			Point dpt = this.getLocationOnScreen();
			Dimension ddm = this.getSize();
			
			// Flips only when the bottom overflows the panel and there is room above. Example: a
			// panel at y=100 with height 400, a field at y=450 with height 20, and a dialog 180
			// high ending at 650, which is past 500. Since 450−180=270 is greater than 100, the
			// dialog moves to y=270.
			if (dpt.y + ddm.height > ppt.y + pdm.height && tfpt.y - ddm.height > ppt.y) {
    			this.setLocation(tfpt.x + tfdm.width - dm.width, tfpt.y - ddm.height);
    		}
		}

		
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void initDatePanel() {
		DateModel dateModel = new UtilDateModel(textField.getValue());
		// The panel reads its button and label texts from these properties.
		Properties texts = new Properties();
		texts.put("text.today", "Today");
		texts.put("text.month", "Month");
		texts.put("text.year", "Year");
		datePanel = new JDatePanelImpl(dateModel, texts);
		this.add(datePanel, BorderLayout.CENTER);
	}
	
	private void initHandlers() {		
                
        // Lost focus
        this.addWindowFocusListener(new WindowAdapter() {
        	@Override
        	public void windowLostFocus(WindowEvent e) {
        		DateModel dateModel = datePanel.getModel();
        		// The date model's value is not a Date when no day is chosen, and then the field
        		// keeps its date.
        		if (dateModel.getValue() instanceof Date) {
        			textField.setValue((Date) dateModel.getValue());
        		}
        		// Hides in every case; DateTextField's own focus listener restores its arrow.
        		DateTextFieldDialog.this.setVisible(false);
        	}
        });
	}
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
