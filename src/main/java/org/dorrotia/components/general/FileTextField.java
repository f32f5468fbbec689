/*
 * Pairs a borderless text field with an icon label that opens a file chooser, and keeps a file
 * path in a FileTextFieldModel that also holds the editable flag. Typed text is committed on focus
 * loss or Enter, but only when it differs from the model value. A chosen file's absolute path is
 * written into the field and committed. updateTextField copies the model value, editability and
 * matching background into the field and the panel. Model events call it unless the change came
 * from this panel's own commit, in which case only a forced event does.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.FileTextFieldModel;
import org.dorrotia.etc.ExtraFileChooser;

public class FileTextField extends JPanel {

    private static ImageIcon labelIcon = null;
    private JTextField textField = new JTextField(Constantz.TEXT_FIELD_COLUMNS);
    private JLabel dialogLabel = new JLabel();
    private FileTextFieldModel model;
    private boolean silent = false;
    private ExtraPopupMenu popupMenu = null;

    static {
        // The icon is loaded once for the class, from a path relative to this class's package.
        labelIcon = new ImageIcon(FileTextField.class.getResource("resources/icons/details_large.png"));
    }

    public FileTextField() {
        this(new FileTextFieldModel());
    }

    public FileTextField(FileTextFieldModel model) {
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(dialogLabel, BorderLayout.EAST);
        // dialog label
        setDialogLabelIcon();
        // text field
        textField.setBorder(null);
        // An empty hint gives a null tooltip, which shows no tooltip at all.
        textField.setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
        // model
        this.model = model;
        // The model has to be assigned before this call and before initPopupMenu, since both read
        // it through isEditable.
        updateTextField();
        // handlers
        initPopupMenu();
        initHandlers();
    }

    private void initPopupMenu() {
        ActionMap am = textField.getActionMap();
        popupMenu = new ExtraPopupMenu(am);
        // Takes its starting state from the model, and setEditable keeps it in step afterwards.
        popupMenu.setComponentEditable(isEditable());
        textField.setComponentPopupMenu(popupMenu);
    }

    private void initHandlers() {
        // dialog label clicked
        dialogLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                String s;
                // A model that is not selectable makes the label ignore clicks.
                if (!model.isSelectable()) {
                    return;
                }
                // The chooser uses the model's file filter and its selection mode, which is files,
                // directories or both.
                ExtraFileChooser fileChooser = new ExtraFileChooser(model.getFileFilter());
                fileChooser.setFileSelectionMode(model.getFileSelectionMode());
                if (fileChooser.showOpenDialog(FileTextField.this) == JFileChooser.APPROVE_OPTION) {
                    s = fileChooser.getSelectedFile().getAbsolutePath();
                    if (s != null) {
                        // Only the selectable flag gates this path. The editable flag is not read
                        // here.
                        textField.setText(s);
                        setValue();
                    }
                }
            }
        });
        // focus lost and enter key
        // The editable flag is read at each event, so a later setEditable(true) commits too.
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Commits only when the text differs from the model, so an unchanged field
                // raises no model update. No path shows as empty text.
                if (isEditable() && !textField.getText().equals(model.getValue() == null ? "" : model.getValue())) {
                    setValue();
                }
            }
        });
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && isEditable()) {
                    // Same test as on focus loss, so pressing Enter on unchanged text raises no
                    // update.
                    if (!textField.getText().equals(model.getValue() == null ? "" : model.getValue())) {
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
                    // A forced event refreshes the text even during this panel's own commit.
                    if (!silent || evt.isForce()) {
                        updateTextField();
                    }
                }
            }
        });
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // The JPanel constructor can call setFont before the field initializer has created
        // textField, so textField may still be null here.
        if (textField != null) {
            textField.setFont(font);
        }
    }

    private void setDialogLabelIcon() {
        dialogLabel.setIcon(labelIcon);
    }

    public boolean isEditable() {
        return model.isEditable();
    }

    public void setEditable(boolean editable) {
        if (popupMenu != null) {
            popupMenu.setComponentEditable(editable);
        }
        // The flag lives in the model, and updateTextField then applies it and the matching
        // background to the field.
        model.setEditable(editable);
        updateTextField();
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
        // A null value leaves the field empty, which matches the "" that the commit checks compare
        // against.
        textField.setText(model.getValue());
        // Puts the caret at the start, so a long path shows its beginning.
        textField.setCaretPosition(0);
    }

    public void setValue() {
        // The silent flag stops the model listener from rewriting the field while this commit
        // runs.
        silent = true;
        model.setValue(textField.getText());
        silent = false;
    }
}
