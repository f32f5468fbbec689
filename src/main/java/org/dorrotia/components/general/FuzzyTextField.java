/*
 * Edits a fuzzy number as text in a field that shares the model's document, next to a label that
 * opens a FuzzyTextFieldDialog below it. Text is committed on focus loss or Enter only when it
 * differs from the model's string form. Blank text counts as "0", and after parsing the field
 * shows the model's own formatting. The label shows a collapse icon while the dialog is open and
 * an expand icon after the dialog loses focus. mouseInDialogLabel and dialogClosedByLabel together
 * keep the click that closed the dialog from opening it again.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.etc.Componentz;
import org.dorrotia.math.FuzzyNumber;

public class FuzzyTextField extends JPanel {

    private static ImageIcon expandIcon = null;
    private static ImageIcon collapseIcon = null;
    private JTextField textField = null;
    private JLabel dialogLabel = new JLabel();
    private FuzzyTextFieldModel model;
    private boolean silent = false;
    private FuzzyTextFieldDialog dialog;
    private boolean mouseInDialogLabel = false;
    private boolean dialogClosedByLabel = false;
    private ExtraPopupMenu popupMenu = null;

    static {
        expandIcon = new ImageIcon(FuzzyTextField.class.getResource("resources/icons/expand_large.png"));
        collapseIcon = new ImageIcon(FuzzyTextField.class.getResource("resources/icons/collapse_large.png"));
    }

    public FuzzyTextField() {
        this(new FuzzyTextFieldModel());
    }

    public FuzzyTextField(FuzzyTextFieldModel model) {
        // text field
        textField = new JTextField(model.getDocument(), model.getValueAsString(), Constantz.TEXT_FIELD_COLUMNS);
        textField.setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
        // panel
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(dialogLabel, BorderLayout.EAST);
        // dialog label
        setDialogLabelIcon(true);
        // text field
        textField.setBorder(null);
        // model
        this.model = model;
        // The model is assigned just above, since this call and initPopupMenu both read it.
        updateTextField();        
        // handlers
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
        // dialog label clicked
        dialogLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // A model that hides the dialog makes the label ignore clicks.
                if (!model.isShowDialog()) {
                    return;
                }
                // If the dialog lost focus while the pointer was over the label, this press is the
                // click that closed it. The flag is cleared and no dialog opens.
                if (dialogClosedByLabel) {
                    dialogClosedByLabel = false;
                    return;
                }
                // Builds a new dialog each time, and its constructor shows it.
                if (dialog == null || !dialog.isVisible()) {
                    setDialogLabelIcon(false);
                    // The dialog is owned by the window that encloses this panel.
                    Window wnd = Componentz.getParent(FuzzyTextField.this, Window.class);
                    dialog = new FuzzyTextFieldDialog(wnd, FuzzyTextField.this);
                    dialog.addWindowFocusListener(new WindowAdapter() {
                        @Override
                        public void windowLostFocus(WindowEvent evt) {
                            setDialogLabelIcon(true);
                            // Records whether the focus went away through a click on this label,
                            // which the next mousePressed reads.
                            if (mouseInDialogLabel) {
                                dialogClosedByLabel = true;
                            } else {
                                dialogClosedByLabel = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                mouseInDialogLabel = true;
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                mouseInDialogLabel = false;
            }

        });
        // focus lost and enter key
        // The editable flag is read at each event, so a later setEditable(true) commits too.
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Commits only when the text differs from the model's string form, so unchanged
                // text raises no update.
                if (isEditable() && !model.getValueAsString().equals(textField.getText())) {
                    setValue();
                }
            }
        });
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && isEditable()) {
                    // Same test as on focus loss.
                    if (!model.getValueAsString().equals(textField.getText())) {
                        setValue();
                    }
                }
            }
        });
        // listeners
        model.addListener(new ExtraModelListener() {
            @Override
            public void valueChanged(ExtraModelEvent evt) {
                if (evt.getItem() == model) {
                    // During this panel's own commit the listener skips the refresh, and setValue
                    // writes the formatted text itself.
                    if (!silent) {
                        updateTextField();
                    }
                }
            }
        });
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // The JPanel constructor can call setFont before the constructor body creates textField,
        // so it may still be null here.
        if (textField != null) {
            textField.setFont(font);
        }
    }

    private void setDialogLabelIcon(boolean expand) {
        if (expand) {
            dialogLabel.setIcon(expandIcon);
        } else {
            dialogLabel.setIcon(collapseIcon);
        }
    }

    public boolean isEditable() {
        return model.isEditable();
    }

    public void setEditable(boolean editable) {
        if (popupMenu != null) {
            popupMenu.setComponentEditable(editable);
        }
        model.setEditable(editable);
        updateTextField();
    }

    /**
     * The dialog reads this and isTableEditable to set up its NA checkbox and table.
     */
    public boolean isShowUndefinedCheckbox() {
        return model.isShowUndefinedCheckbox();
    }

    public boolean isTableEditable() {
        return model.isTableEditable();
    }

    private void updateTextField() {
        Color bg;
        if (isEditable()) {
            bg = Constantz.ENABLED_COLOR;
        } else {
            bg = Constantz.DISABLED_COLOR;
        }
        textField.setEditable(isEditable());
        textField.setBackground(bg);
        setBackground(bg);
        // The field always shows the model's formatted string, not what was typed.
        textField.setText(model.getValueAsString());
        textField.setCaretPosition(0);
    }

    public FuzzyNumber getValue() {
        return model.getValue();
    }

    /**
     * Not silent, so the model listener refreshes the text. The dialog pushes its values through
     * here.
     */
    public void setValue(FuzzyNumber value) {
        model.setValue(value);
    }

    public void setValue() {
        String s;
        silent = true;
        s = textField.getText();
        // Blank or whitespace-only text is parsed as "0".
        s = s.trim().isEmpty() ? "0" : s;
        model.setValueFromString(s);
        // Needed because the silenced listener will not refresh, so the field shows how the model
        // formatted what it parsed.
        textField.setText(model.getValueAsString());
        silent = false;
    }
}
