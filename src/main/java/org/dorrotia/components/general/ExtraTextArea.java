package org.dorrotia.components.general;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextAreaModel;

/**
 * Serves as a text area. Encapsulates an ExtraTextAreaModel.
 * 
 */
public class ExtraTextArea extends JScrollPane {

	// Text Area component
	private JTextArea textArea = new JTextArea();

	// Model
	private ExtraTextAreaModel model;

	// Silent mode
	private boolean silent = false;

	// Popup menu to use cut-copy-paste in text field
	private ExtraPopupMenu popupMenu = null;

	/**
	 * Constructor
	 */
	public ExtraTextArea() {
		// Only this constructor clears the navigation filter.
		this(new ExtraTextAreaModel());
		textArea.setNavigationFilter(null);
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 * @param columns
	 */
	public ExtraTextArea(String text, int columns) {
		this(new ExtraTextAreaModel());
		// Set after construction, so the model listener copies it into the text area.
		model.setValue(text);
		textArea.setColumns(columns);
	}

	/**
	 * Constructor
	 * 
	 * @param model
	 */
	public ExtraTextArea(ExtraTextAreaModel model) {
		super();

		// Assign the model
		this.model = model;

		// Create the text area and setup the scroll pane
		textArea = new JTextArea();
		// textArea was reassigned just above, so the instance from the field initializer is not
		// used.
		setViewportView(textArea);
		// With line wrap on, text wraps at the viewport width instead of scrolling sideways.
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Initialize text area
		textArea.setLineWrap(true);
		textArea.setCaretPosition(0);
		textArea.setText(model.getValue());
		// Editability is read from the model once. setEditable later changes only the text area,
		// not the model.
		textArea.setEditable(model.isEditable());
		textArea.setToolTipText(!model.getHint().isEmpty() ? model.getHint()
				: null);

		// Initialise popup menu
		initPopupMenu();

		// Initialise handlers
		initHandlers();
	}

	/**
	 * setFont Overrode to forward change to the text area.
	 * 
	 * @param font
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont can run during the JScrollPane constructor, before textArea exists.
		if (textArea != null) {
			textArea.setFont(font);
		}
	}

	/**
	 * Return the model Returned as public in case the model has some listeners
	 * to add.
	 * 
	 * @return
	 */
	public ExtraTextAreaModel getModel() {
		return model;
	}

	/**
	 * Initialise popup menu
	 */
	private void initPopupMenu() {
		// Create the popup menu, using the actions of the text field.
		ActionMap am = textArea.getActionMap();
		popupMenu = new ExtraPopupMenu(am);
		popupMenu.setComponentEditable(isEditable());
		textArea.setComponentPopupMenu(popupMenu);
	}

	/**
	 * Set editable
	 * 
	 * @param b
	 */
	public void setEditable(boolean b) {
		textArea.setEditable(b);

		if (popupMenu != null) {
			popupMenu.setComponentEditable(b);
		}

		// Set colors depending on editable state
		if (textArea.isEditable()) {
			textArea.setBackground(Constantz.ENABLED_COLOR);
		} else {
			textArea.setBackground(Constantz.DISABLED_COLOR);
		}
	}

	/**
	 * Return if editable.
	 * 
	 * @return
	 */
	public boolean isEditable() {
		return textArea.isEditable();
	}

	/**
	 * Return insets of the text area For best results, it's a custom instance
	 * 
	 * @return
	 */
	@Override
	public Insets getInsets() {
		// Fixed 2 px vertical and 4 px horizontal insets, regardless of border.
		return new Insets(2, 4, 2, 4);
	}

	/**
	 * Initialise handlers
	 */
	private void initHandlers() {
		// Focus lost and keyboard pressed listener
		if (isEditable()) {
			// Focus Lost Handler
			textArea.addFocusListener(new FocusAdapter() {
				// Focus and Enter listeners are added only if editable at construction.
				public void focusLost(FocusEvent evt) {
					setValue();
				}
			});

			textArea.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					// The listener runs before Enter's own binding, so the committed text lacks
					// the newline this press inserts.
					if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
						setValue();
					}
				}
			});
		}

		// Add model handler
		model.addListener(new ExtraModelListener() {
			public void valueChanged(ExtraModelEvent evt) {
				if (evt.getItem() == model) {
					// Skips the echo of this component's own setValue. External changes replace
					// the text and reset the caret to the top.
					if (!silent) {
						textArea.setText(model.getValue());
						textArea.setCaretPosition(0);
					}
				}
			}
		});
	}

	/**
	 * Set the value of the text into the model.
	 */
	public void setValue() {
		// silent keeps the model listener from rewriting the text and moving the caret while this
		// value is stored.
		silent = true;
		String s = textArea.getText();
		model.setValue(s);
		silent = false;
	}
}
