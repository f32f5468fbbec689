/*
 * Shows a model value wrapped in a fixed prefix and suffix, and commits edits back to the model on
 * focus loss or Enter by cutting those two parts off the text. A navigation filter keeps the caret
 * and selection between prefix and suffix. Model change events rewrite the whole text and move the
 * caret to the start, except during the field's own commit, when the silent flag suppresses the
 * rewrite. The popup menu and background follow the editable state, and a strikethrough model adds
 * a line across the painted field.
 */
package org.dorrotia.components.general;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.JTextField;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;

public class ExtraTextField extends JTextField {

    private ExtraTextFieldModel model;
    private boolean silent = false;
    private ExtraPopupMenu popupMenu = null;

    public ExtraTextField() {
        this(new ExtraTextFieldModel());
        // Removes the filter that the model constructor installed, so in a default field the caret
        // can move over the whole text.
        setNavigationFilter(null);
    }

    public ExtraTextField(String text, int columns) {
        this(new ExtraTextFieldModel());
        model.setValue(text);
        setColumns(columns);
    }

    public ExtraTextField(ExtraTextFieldModel model) {
        // The model's document becomes this field's document, and the joined prefix, value and
        // suffix are its first text.
        super(model.getDocument(), model.getPrefix() + model.getValue() + model.getSuffix(), Constantz.TEXT_FIELD_COLUMNS);
        this.model = model;
        // The prefix and suffix lengths are read only here, once.
        setNavigationFilter(new ExtraNavigationFilter(model.getPrefix().length(), model.getSuffix().length()));
        setHorizontalAlignment(JTextField.LEFT);
        // The filter clamps this request, so with a prefix of length 1 the caret lands at 1 rather
        // than 0.
        setCaretPosition(0);
        // The popup is still null at this point, so the override only sets the background;
        // initPopupMenu then reads the flag set here.
        setEditable(model.isEditable());
        // An empty hint gives a null tooltip, which shows no tooltip at all.
        setToolTipText(model.getHint().isEmpty() ? null : model.getHint());
        initPopupMenu();
        initHandlers();
    }

    public ExtraTextFieldModel getModel() {
        return model;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (model.isStrikethrough()) {
            Rectangle r = getBounds();
            int x1 = 1;
            // The line sits 2 pixels below the vertical middle, for example at y 12 for a height
            // of 20.
            int y1 = (int) (r.height / 2. + 2.);
            int x2 = r.width - 1;
            int y2 = y1;
            g.drawLine(x1, y1, x2, y2);
        }        
    }

    private void initPopupMenu() {
        ActionMap am = getActionMap();
        popupMenu = new ExtraPopupMenu(am);
        popupMenu.setComponentEditable(isEditable());
        setComponentPopupMenu(popupMenu);
    }

    /**
     * Commits only while the field holds focus, since an unfocused field has no pending typed
     * edit.
     */
    public void stopEditing() {
        if (hasFocus()) {
            setValue();
        }
    }

    @Override
    public void setEditable(boolean b) {
        super.setEditable(b);
        if (popupMenu != null) {
            popupMenu.setComponentEditable(b);
        }
        if (isEditable()) {
            setBackground(Constantz.ENABLED_COLOR);
        } else {
            setBackground(Constantz.DISABLED_COLOR);
        }
    }

    @Override
    public Insets getInsets() {
        // Fixed padding of 2 pixels above and below and 4 at the sides, whatever the border
        // reports.
        return new Insets(2, 4, 2, 4);
    }

    /**
     * Commit handlers commit only while the field is editable. The flag is read at each event, so
     * a later setEditable(true) commits too.
     */
    private void initHandlers() {
        // focus lost and enter key
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                if (isEditable()) {
                    setValue();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && isEditable()) {
                    setValue();
                }
            }
        });
        // listeners
        model.addListener(new ExtraModelListener() {
            @Override
            public void valueChanged(ExtraModelEvent evt) {
                // Reacts only to events about this field's own model.
                if (evt.getItem() == model) {
                    // During this field's own commit the text and caret stay as the user left
                    // them.
                    if (!silent) {
                        setText(model.getPrefix() + model.getValue() + model.getSuffix());
                        setCaretPosition(0);
                    }
                }
            }
        });
    }

    public void setValue() {
        String s;
        silent = true;
        // Cuts by length only, without checking the text. For example, text "$12 kg" with prefix
        // "$" and suffix " kg" gives substring(1, 3), which is "12".
        s = getText().substring(model.getPrefix().length(), getText().length() - model.getSuffix().length());
        model.setValue(s);
        silent = false;
    }

    /**
     * Not silent, so the model listener rewrites the text and puts the caret at 0.
     */
    public void setValue(Object object) {
        model.setValue(object);
    }

    public void setValueExtraSilent(String value) {
        model.setValueExtraSilent(value);
        // The text is rewritten directly here instead of through the model listener.
        setText(model.getPrefix() + model.getValue() + model.getSuffix());
        setCaretPosition(0);

    }

    /**
     * Reads the value between prefix and suffix the same way as setValue, stores it through the
     * model's silent setter and returns it.
     */
    public String getValueExtraSilent() {
        String s;
        s = getText().substring(model.getPrefix().length(), getText().length() - model.getSuffix().length());
        model.setValueExtraSilent(s);
        return s;
    }

    /**
     * Keeps the caret between the prefix and the suffix.
     */
    public class ExtraNavigationFilter extends NavigationFilter {

        private int prefixLength;
        private int suffixLength;

        public ExtraNavigationFilter(int prefixLength, int suffixLength) {
            this.prefixLength = prefixLength;
            this.suffixLength = suffixLength;
        }

        @Override
        public void setDot(NavigationFilter.FilterBypass fb,
                int dot, Position.Bias bias) {
            int l = getText().length();
            // For text "$12 kg" with prefix length 1 and suffix length 3, l is 6 and the dot is
            // clamped to 1 through 3, so 5 becomes 3 and 0 becomes 1. When the text is shorter
            // than both parts together, the max wins and the dot goes to prefixLength.
            fb.setDot(Math.max(Math.min(dot, l - suffixLength), prefixLength), bias);
        }

        @Override
        public void moveDot(NavigationFilter.FilterBypass fb,
                int dot, Position.Bias bias) {
            int l = getText().length();
            // Applies the same clamp while a selection is extended, so the selection cannot reach
            // into the prefix or suffix either.
            fb.moveDot(Math.max(Math.min(dot, l - suffixLength), prefixLength), bias);
        }
    }
}
