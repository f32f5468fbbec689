package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.dorrotia.components.general.model.DistTextFieldModel;
import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.etc.Componentz;
import org.dorrotia.math.dist.DistNumber;

/**
 * This dialog is used by {@link DistTextField} to modify the distribution model
 * and to preview the resulting PDF. The {@link DistPanel} is contained in the
 * dialog through which the user can manipulate the distribution's properties and
 * the shown PDF.
 * 
 */
public class DistTextFieldDialog extends JDialog {

    /**
     * The text field that created this dialog
     */
    private DistTextField textField;

    /**
     * The {@link DistPanel} that this dialog shows, which allows the user to
     * manipulate the model properties of the shown distribution
     */
    private DistPanel distPanel;

    /**
     * Creating a new dialog
     * 
     * @param owner
     *            The owner window of the dialog
     * @param textField
     *            The text field that created this dialog
     */
    public DistTextFieldDialog(Window owner, DistTextField textField) {
	// The constructor sizes, places and shows the dialog itself; callers do not call setVisible.
	super(owner);
	this.textField = textField;
	setLayout(new BorderLayout());

	initDistPanel();

	// Shows the dialog in a span equal to the width of the text field
	// times this value
	int wm = 3;
	// The same span is used when the text field is placed inside a
	// table combo box dialog
	Component tableDialog = Componentz.getParent(textField, TableComboBoxDialog.class);
	if (tableDialog instanceof TableComboBoxDialog)
	    wm = 3;

	// Displays the dialog by using width of the parent TextField
	// times an arbitrary number and at height of an arbitrary number
	// times the height of the text field
	Point cpt = textField.getLocationOnScreen();
	Dimension cdm = textField.getSize();
	Dimension dm = getPreferredSize();
	// The width is the text field's width times wm, capped at the owner's width. The height is ten
	// field heights. For example, a 150x20 field in a 400-wide owner gives 400x200.
	dm.width = cdm.width * wm < owner.getWidth() ? cdm.width * wm : owner
	    .getWidth();
	dm.height = cdm.height * 10;
	setPreferredSize(dm);
	// The right edge lines up with the field's right edge, just below the field.
	setLocation(cpt.x + cdm.width - dm.width, cpt.y + cdm.height);

	// Must come before pack, since decoration cannot change once the dialog is displayable.
	setUndecorated(true);
	pack();

	initHandlers();
	Componentz.setFont(this, Constantz.FONT);
	setVisible(true);

	// When the dialog extends below the parent properties panel and
	// there is room above the text field, place the dialog above it.
	Component pp = Componentz.getParent(textField, PropertiesPanel.class);
	// getLocationOnScreen needs a showing window, so this repositioning runs after setVisible.
	if (pp != null) {
	    Point ppt = pp.getLocationOnScreen();
	    Dimension pdm = pp.getSize();
	    Point dpt = getLocationOnScreen();
	    Dimension ddm = getSize();
	    // The dialog flips above the field only if it overflows the panel's bottom and fits below
	    // the panel's top.
	    if (dpt.y + ddm.height > ppt.y + pdm.height
		    && cpt.y - ddm.height > ppt.y)
		setLocation(cpt.x + cdm.width - dm.width, cpt.y
			- ddm.height);
	}
    }

    /**
     * Sets and creates the properties panel
     */
    private void initDistPanel() {
	DistTextFieldModel m = textField.getModel();
	// If the model holds no value or factory, DistPanel stays empty.
	distPanel = new DistPanel(m.getFactory(), m.getValue());
	add(new JScrollPane(distPanel), BorderLayout.CENTER);
    }

    /**
     * Sets handlers
     */
    private void initHandlers() {
	distPanel.addListener(new DistPanel.DistPanelListener() {

	    @Override
	    public void distChanged(DistNumber oldValue, DistNumber newValue) {
		try {
		    // Each edit is written into the text field's model at once, not when the dialog
		    // closes. Failures are ignored.
		    textField.setValue(newValue);
		    textField.updateTextField();
		} catch (Exception e) {
		}
	    }
	});

	// Requires an exception for the ExtraComboBoxDialog.
	// Hiding this dialog on loosing focus, on a combo box inside this
	// properties panel, should not take place because the focus moves
	// from this window to combo box window for a while and goes back
	// here
	addWindowFocusListener(new WindowAdapter() {
	    public void windowLostFocus(WindowEvent e) {
		if (e.getOppositeWindow() instanceof ExtraComboBoxDialog) {
		    e.getOppositeWindow().addWindowFocusListener(
			new WindowAdapter() {
			    public void windowLostFocus(WindowEvent e) {
				// Focus returning from the combo box window to this dialog keeps it open; focus
				// going anywhere else hides it.
				if (!(e.getOppositeWindow() instanceof DistTextFieldDialog))
				    setVisible(false);
			    }
			});
		} else if (e.getOppositeWindow() instanceof JDialog
			&& distPanel.isDialogShown()) {
		    // This check is used for the case when a wrong value is
		    // entered for one of the properties, which causes
		    // an error message dialog to be shown. In this case the
		    // focus should not hide this properties dialog
		} else {
		    // Hiding on focus loss is what the text field treats as closing the dialog.
		    if (!(e.getOppositeWindow() instanceof DistTextFieldDialog))
			setVisible(false);
		}
	    }
	});
    }

}
