/*
 * Shows one button with no text in a panel, taking its enabled state, click handler and tooltip
 * once from an ExtraButtonFieldModel that the panel keeps.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.dorrotia.components.general.model.ExtraButtonFieldModel;

/**
 * A graphical implementation of the {@link ExtraButtonFieldModel}.
 * 
 */
public class ExtraButtonField extends JPanel {

    /**
     * The button to be shown
     */
    private JButton button = new JButton();

    /**
     * The {@link ExtraButtonField} model
     */
    private ExtraButtonFieldModel model;

    public ExtraButtonField() {
	this(new ExtraButtonFieldModel());
    }

    /**
     * The model's state is copied into the button here; the constructor reads it only once.
     */
    public ExtraButtonField(ExtraButtonFieldModel model) {
	setLayout(new BorderLayout());
	add(button, BorderLayout.CENTER);
	button.setText("");
	button.setEnabled(model.isEnabled());
	button.addActionListener(model.getActionListener());
	// An empty hint becomes a null tooltip, so Swing shows no blank tooltip.
	button.setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
	this.model = model;
    }

    public void setValue() {
    }

}
