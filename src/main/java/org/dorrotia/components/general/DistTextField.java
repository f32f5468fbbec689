package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dorrotia.components.general.model.DistTextFieldModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.etc.Componentz;
import org.dorrotia.math.dist.DistNumber;

/**
 * This text field accepts a {@link DistNumber} instance instead of a 
 * <code>String</code> text.
 * 
 * Clicking on the expand button beside the text field of the distribution
 * causes a dialog containing the PDF and the properties of the distribution
 * to be shown. By editing the properties the PDF changes are shown 
 * immediately.
 * 
 * The text field is always disabled and no one has the right to update 
 * the text of this field directly. To update, the {@link 
 * DistTextFieldDialog} should be used.
 * 
 * @see DistTextFieldDialog
 * 
 */
public class DistTextField extends JPanel {

    /**
     * The text field that shows the distribution data using the
     * <code>toString()</code> method of the distribution
     */
    private JTextField textField = null;

    /**
     * The label to be added at the right of the text field. Clicking on this
     * label causes the {@link DistTextFieldDialog} dialog to be shown
     */
    private JLabel dialogLabel = new JLabel();

    /**
     * The text field model
     */
    private DistTextFieldModel model;

    /**
     * The dialog shown when the text field is clicked
     */
    private DistTextFieldDialog dialog;

    /**
     * Is the mouse inside the dialog label
     */
    private boolean mouseInDialogLabel = false;

    /**
     * Is true if the dialog has been closed by clicking on the label.
     * Therefore, clicking the label again while the dialog is shown must no
     * open it again but that last click must hide it
     */
    private boolean dialogClosedByLabel = false;

    /**
     * The popup menu to be shown on right-click of the text box, built from
     * the action map of the text field
     */
    private ExtraPopupMenu popupMenu = null;

    /**
     * The icon to be used when the dialog is non-active and therefore showing
     * it is being sought
     */
    private static ImageIcon expandIcon = null;

    /**
     * The icon to be used when the dialog is active to exit from the dialog by
     * clicking on it
     */
    private static ImageIcon collapseIcon = null;

    static {
	// Icons are loaded once, relative to this class's package, and shared by all instances.
	expandIcon = new ImageIcon(DistTextField.class.getResource("resources/icons/expand_large.png"));
	collapseIcon = new ImageIcon(DistTextField.class.getResource("resources/icons/collapse_large.png"));
    }

    /**
     * Creates a default text field
     */
    public DistTextField() {
	this(new DistTextFieldModel());
    }

    public DistTextField(final DistTextFieldModel model) {
	// The model must already hold a value, because its toString is the initial text.
	textField = new JTextField(model.getValue().toString(),
	    Constantz.TEXT_FIELD_COLUMNS);
	// An empty hint gives no tooltip instead of an empty one.
	textField.setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
	setLayout(new BorderLayout());
	add(textField, BorderLayout.CENTER);
	add(dialogLabel, BorderLayout.EAST);
	setDialogLabelIcon(true);

	textField.setBorder(null);

	// The field must be assigned before updateTextField, which reads this.model rather than the
	// parameter.
	this.model = model;
	updateTextField();

	initPopupMenu();
	initHandlers();
    }

    private void initPopupMenu() {
	ActionMap am = textField.getActionMap();
	popupMenu = new ExtraPopupMenu(am);
	popupMenu.setComponentEditable(isEditable());
	textField.setComponentPopupMenu(popupMenu);
    }

    private void initHandlers() {
	dialogLabel.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent evt) {
		// When the model disables the dialog, presses on the label do nothing.
		if (!model.isShowDialog())
		    return;

		// Pressing the label while the dialog is open first takes focus from the dialog, which
		// hides it and sets this flag. This press is then consumed so the dialog does not reopen
		// at once.
		if (dialogClosedByLabel) {
		    dialogClosedByLabel = false;
		    return;
		}

		if (dialog == null || !dialog.isVisible()) {
		    setDialogLabelIcon(false);
		    Window wnd = Componentz.getParent(DistTextField.this,
			Window.class);
		    // A new dialog is built for each opening, and it makes itself visible in its own
		    // constructor. The hidden one from the last opening is released first.
		    if (dialog != null)
			dialog.dispose();
		    dialog = new DistTextFieldDialog(wnd,
			DistTextField.this);
		    dialog.addWindowFocusListener(new WindowAdapter() {

			// The flag records whether focus was lost because of a press on the label.
			public void windowLostFocus(WindowEvent evt) {
			    setDialogLabelIcon(true);
			    if (mouseInDialogLabel)
				dialogClosedByLabel = true;
			    else
				dialogClosedByLabel = false;
			}
		    });
		}
	    }

	    public void mouseEntered(MouseEvent evt) {
		mouseInDialogLabel = true;
	    }

	    public void mouseExited(MouseEvent evt) {
		mouseInDialogLabel = false;
	    }
	});

	model.addListener(new ExtraModelListener() {

	    @Override
	    public void valueChanged(ExtraModelEvent evt) {
		// Only events about this field's own model refresh the text.
		if (evt.getItem() == DistTextField.this.model)
		    updateTextField();
	    }
	});
    }

    public DistTextFieldModel getModel() {
	return model;
    }

    @Override
    public void setFont(Font font) {
	super.setFont(font);
	if (textField != null)
	    textField.setFont(font);
    }

    /**
     * Changes the shown icon in the dialog label.
     * 
     * @param expand
     *            {@code true} to set to the icon that indicates that clicking 
     *            on it will cause dialog to be shown. {@code false} to set the
     *            icon that indicates that clicking will result to the dialog to 
     *            be closed
     */
    private void setDialogLabelIcon(boolean expand) {
	if (expand)
	    dialogLabel.setIcon(expandIcon);
	else
	    dialogLabel.setIcon(collapseIcon);
    }

    /**
     * Is the text field editable. Always returns {@code false} because no one 
     * has the right to edit the text directly.
     */
    public boolean isEditable() {
	// Also passed to the popup menu, so its editing actions are set up for a read-only field.
	return false;
    }

    protected void updateTextField() {
	Color bg = Constantz.DISABLED_COLOR;
	// Every refresh forces read-only mode and the disabled colour, whatever was set before.
	textField.setEditable(false);
	textField.setBackground(bg);
	setBackground(bg);

	textField.setText(model.getValue().toString());
	// The caret is moved to the start so a long description shows its beginning.
	textField.setCaretPosition(0);

    }

    public DistNumber getValue() {
	return model.getValue();
    }

    /**
     * Set the value of the {@link DistNumber} distribution.
     * 
     * @param value The given {@link DistNumber} distribution
     */
    public void setValue(DistNumber value) {
	model.setValue(value);
    }
}
