/*
 * Text field showing a property name, tied to the editor component of the same row, with fixed
 * insets of 2 at top and bottom and 4 at the sides, whatever border is set.
 */
package org.dorrotia.components.propertiespanel;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.dorrotia.components.general.Constantz;

public class NameField extends JTextField{
	private JComponent valueField = null;
	
	public NameField(String text) {
		super(text, Constantz.TEXT_FIELD_COLUMNS);
		setHorizontalAlignment(JTextField.LEFT);
		// Caret at 0 keeps the start of a long name in view.
		setCaretPosition(0);
	}
	
	@Override
	public Insets getInsets(){
		return new Insets(2, 4, 2, 4);
	}

	public JComponent getValueField() {
		return valueField;
	}

	public void setValueField(JComponent valueField) {
		this.valueField = valueField;
	}
}
