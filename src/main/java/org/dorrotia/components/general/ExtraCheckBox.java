package org.dorrotia.components.general;

import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.dorrotia.components.general.model.ExtraCheckBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;

/**
 * A check-box drawn as a label showing a checked or a clear icon.
 * 
 */
public class ExtraCheckBox extends JLabel implements ItemSelectable {

    /**
     * The icon of the checked value of the check-box
     */
    private static ImageIcon checkedIcon = null;

    /**
     * The clear icon of an un-checked check-box
     */
    private static ImageIcon clearIcon = null;

    static {
	checkedIcon = new ImageIcon(
	    ExtraCheckBox.class.getResource("resources/icons/checked_box.png"));
	clearIcon = new ImageIcon(
	    ExtraCheckBox.class.getResource("resources/icons/clear_box.png"));
    }

    /**
     * The model of the extra check box
     */
    private ExtraCheckBoxModel model;

    /**
     * True to prevent communicating with the model component
     */
    private boolean silent = false;

    /**
     * The list of the 'item selected' event listeners
     */
    private ArrayList<ItemListener> itemListeners = new ArrayList<ItemListener>();

    public ExtraCheckBox() {
	this(new ExtraCheckBoxModel());
    }

    /**
     * Create a new check-box.
     * 
     * @param model
     *            The check-box model
     */
    public ExtraCheckBox(ExtraCheckBoxModel model) {
	setFocusable(true);
	// A fixed 25x25 size fits the check icons; the maximum size still lets layouts stretch the
	// label.
	setMinimumSize(new Dimension(25, 25));
	setPreferredSize(new Dimension(25, 25));
	setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
	setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
	this.model = model;

	updateIcon();

	// Changes the state of the check-box on clicked
	initHandlers();
    }

    /**
     * Initializes handlers
     */
    private void initHandlers() {
	addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent e) {
		if (isEnabled()) {
		    // The item listeners receive the new state after the toggle.
		    setSelected(!isSelected());
		    fireItemSelected(isSelected());
		    requestFocus();
		}
	    }
	});

	addKeyListener(new KeyAdapter() {

	    @Override
	    public void keyPressed(KeyEvent e) {
		// Space toggles the box only while the label has focus, which setFocusable(true) allows.
		if (isEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
		    setSelected(!isSelected());
		    fireItemSelected(isSelected());
		    requestFocus();
		}
	    }

	});

	model.addListener(new ExtraModelListener() {

	    @Override
	    public void valueChanged(ExtraModelEvent evt) {
		if (evt.getItem() == ExtraCheckBox.this.model && !silent) {
		    // External model changes update the icon through setSelected. The silent check keeps
		    // that path from running again during setSelected's own model update.
		    setSelected(ExtraCheckBox.this.model.getValue());
		}
	    }
	});
    }

    /**
     * Sets the checked state of the check-box
     * 
     * @param selected
     *            {@code True} to set as checked
     */
    public void setSelected(boolean selected) {
	// Without the silent flag, the model listener would call setSelected from inside
	// model.setValue and recurse.
	silent = true;
	model.setValue(selected);
	updateIcon();
	silent = false;
    }

    /**
     * Updates the shown icon of the check-box
     */
    private void updateIcon() {
	if (isSelected())
	    setIcon(checkedIcon);
	else
	    setIcon(clearIcon);
    }

    /**
     * Return the icon used for the checked value
     * 
     * @return The icon used for the checked value
     */
    public static ImageIcon getCheckedIcon() {
	return checkedIcon;
    }

    /**
     * Returns the icon used for the un-checked value
     * 
     * @return The icon used for the un-checked value
     */
    public static ImageIcon getClearIcon() {
	return clearIcon;
    }

    public boolean isSelected() {
	return model.getValue();
    }

    /**
     * Sets the editable state of the current check-box. Note that this does not
     * mean that this check-box is disabled. It can either be checked/un-checked
     * 
     * @param enabled
     *            Editable if {@code true} and disabled if it is {@code false}
     */
    @Override
    public void setEnabled(boolean enabled) {
	// This does not call super, so the label is never greyed out; only the model's editable flag
	// changes. Calls made before the model is assigned are ignored.
	if (model != null)
	    model.setEditable(enabled);
    }

    /**
     * Returns the editable state. Note that this does not mean that this
     * check-box is disabled. It can either be checked/un-checked
     * 
     * @return {@code true} when the check-box is editable. {@code false}
     *         otherwise
     */
    @Override
    public boolean isEnabled() {
	if (model != null)
	    return model.isEditable();

	// The box reports itself enabled until a model is assigned.
	return true;
    }

    @Override
    public Object[] getSelectedObjects() {
	if (isSelected()) {
	    Object[] os = new Object[1];
	    // The selected object is the label text, which this class never sets.
	    os[0] = getText();
	    return os;
	}

	return null;
    }

    private void fireItemSelected(boolean selected) {
	for (ItemListener l : itemListeners)
	    l.itemStateChanged(new ItemEvent(this,
		ItemEvent.ITEM_STATE_CHANGED, null,
		selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    @Override
    public void addItemListener(ItemListener l) {
	itemListeners.add(l);
    }

    @Override
    public void removeItemListener(ItemListener l) {
	itemListeners.remove(l);
    }
}
