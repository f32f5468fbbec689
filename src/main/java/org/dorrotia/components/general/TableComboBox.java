/*
 * Presents a table value held in a TableComboBoxModel as one line of text, plus labels that open a
 * TableComboBoxDialog and, when the model has a selection helper, toggle select-all and
 * deselect-all. The model owns the value and all table settings, and this panel only mirrors them.
 * setItems writes to the model with the silent flag raised so the model's own event does not call
 * setItems again, then refreshes the text and notifies the registered ChangeListeners. The field
 * is assigned late in the constructor, and the calls that read it must follow that assignment.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.etc.Componentz;
import org.dorrotia.etc.Stringz;

/**
 * It shows a table through a drop-down dialog to be operated by the user. It is
 * designed as a combo box: a text field shows the current items and a label
 * opens a {@link TableComboBoxDialog} populated with the table.
 */
public class TableComboBox extends JPanel {

    /**
     * Icons are static, so every instance shares them, and the static block loads them once from
     * paths relative to this class.
     */
    private static ImageIcon expandIcon = null;
    private static ImageIcon collapseIcon = null;
    private static ImageIcon selectIcon = null;
    private static ImageIcon deselectIcon = null;
    public static int DROPDOWN_ROWS = 8;
    public static float DROPDOWN_WIDTH = 7.0f;

    private TableComboBoxModel model;
    /**
     * True only while setItems writes to the model, so the model listener skips the event that
     * write causes.
     */
    private boolean silent = false;

    private JTextField textField = new JTextField(Constantz.TEXT_FIELD_COLUMNS);
    private JLabel dialogLabel = new JLabel();
    private JLabel selectLabel = new JLabel();

    private TableComboBoxDialog dialog;
    /**
     * Tracks hover over the dialog label, so a focus loss can tell whether the click that caused
     * it landed on the label.
     */
    private boolean mouseInDialogLabel = false;
    /**
     * Set when the dialog lost focus while the pointer was over the label, so the next press on
     * the label is swallowed instead of reopening the dialog.
     */
    private boolean dialogClosedByLabel = false;

    //all table change listeners
    private ArrayList<ChangeListener> listeners = new ArrayList<>();

    static {
        expandIcon = new ImageIcon(TableComboBox.class.getResource("resources/icons/expand_large.png"));
        collapseIcon = new ImageIcon(TableComboBox.class.getResource("resources/icons/collapse_large.png"));
        selectIcon = new ImageIcon(TableComboBox.class.getResource("resources/icons/clear_box.png"));
        deselectIcon = new ImageIcon(TableComboBox.class.getResource("resources/icons/checked_box.png"));
    }
    
    /**
     * Starts with a fresh model; the no-argument model supplies the hint, selection helper and
     * flags read below.
     */
    public TableComboBox() {
        this(new TableComboBoxModel());
    }

    public TableComboBox(TableComboBoxModel model) {
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);

        JPanel eastPanel = new JPanel();
        eastPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.X_AXIS));

        //this will be added into the east panel only if there is a selection helper assigned
        if (model.getSelectionHelper() != null) {
            eastPanel.add(selectLabel);
            // Shows the empty box while not everything is selected, meaning a click would select
            // all.
            setSelectLabelIcon(!model.getSelectionHelper().isAllSelected());
        }

        eastPanel.add(dialogLabel);
        add(eastPanel, BorderLayout.EAST);
        setDialogLabelIcon(true);
        textField.setBorder(null);
        // A null tooltip removes it entirely when the hint is empty.
        textField.setToolTipText(!model.getHint().isEmpty() ? model.getHint() : null);
        // The methods called after this line read this.model, so they must stay below it.
        this.model = model;
        // Forces the model's editable flag to false, whatever it held, and already refreshes the
        // text field once.
        setEditable(false);//calls from model
        updateTextField();
        initPopupMenu();
        initHandlers();
    }

    private void initPopupMenu() {
        ActionMap am = textField.getActionMap();
        ExtraPopupMenu pm = new ExtraPopupMenu(am);
        // Reads editability at construction, when the line above has just set it to false.
        pm.setComponentEditable(isEditable());
        textField.setComponentPopupMenu(pm);
    }

    private void initHandlers() {
        if (model.getSelectionHelper() != null) {
            selectLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    boolean selected = model.getSelectionHelper().isAllSelected();
                    boolean deselected = model.getSelectionHelper().isAllDeselected();
                    // Three cases: all deselected selects all, all selected deselects all, and
                    // anything else asks first. With 5 rows and 2 selected, both flags are false,
                    // so the confirm branch runs.
                    if (deselected && !selected) {
                        // The listeners receive a null event and must not rely on it.
                        model.getSelectionHelper().getSelectAllListener().actionPerformed(null);
                        setSelectLabelIcon(false);
                    } else if (!deselected && selected) {
                        model.getSelectionHelper().getDeselectAllListener().actionPerformed(null);
                        setSelectLabelIcon(true);
                    } else {
                        // YES_OPTION is passed as the option type; its value 0 equals
                        // YES_NO_OPTION, so a Yes/No dialog appears. Any answer but Yes, including
                        // closing it, leaves the selection unchanged.
                        if (JOptionPane.showConfirmDialog(model.getSelectionHelper().getMainFrame(),
                                "There are some items selected. Would you like to continue?",
                                "Select all items", JOptionPane.YES_OPTION) == JOptionPane.YES_OPTION) {
                            model.getSelectionHelper().getSelectAllListener().actionPerformed(null);
                            setSelectLabelIcon(false);

                        }
                    }
                }
            });
        }

        dialogLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                //prevent showing dialog if this option was set to not show it
                if (!model.isShowDialog()) {
                    return;
                }

                //Hide dialog so it does not shows up when it is visible (clicking label to hide and show up again)
                if (dialogClosedByLabel) {
                    dialogClosedByLabel = false;    //done - next click will show up the dialog
                    return;
                }

                // A new dialog is built on each opening and replaces the old one in the field;
                // while one is visible, a press does nothing here.
                if (dialog == null || !dialog.isVisible()) {
                    setDialogLabelIcon(false);    //always before showing the popup
                    // The nearest Window ancestor becomes the dialog's owner.
                    Window wnd = Componentz.getParent(TableComboBox.this, Window.class);
                    dialog = new TableComboBoxDialog(wnd, TableComboBox.this);
                    dialog.addWindowFocusListener(new WindowAdapter() {
                        @Override
                        public void windowLostFocus(WindowEvent evt) {                            
                            // Focus moving to one of these dialog types is ignored, so the icon
                            // and the close flag stay as they are.
                            if (evt.getOppositeWindow() instanceof ColorComboBoxDialog ||
                                evt.getOppositeWindow() instanceof ExtraComboBoxDialog ||
                                evt.getOppositeWindow() instanceof FuzzyTextFieldDialog) {
                                return;
                            }
                            
                            setDialogLabelIcon(true);
                            // If the pointer is over the label, the click that took focus counts
                            // as a close request, and the flag makes the next mousePressed skip
                            // reopening once.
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

        model.addListener(new ExtraModelListener() {
            @Override
            public void valueChanged(ExtraModelEvent evt) {
                // Reacts only to events about this model that happen outside setItems; without the
                // silent check, setItems and the model event would call each other without end.
                if (evt.getItem() == model && !silent) {
                    setItems(model.getValue());
                }
            }
        });
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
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

    private void setSelectLabelIcon(boolean select) {
        if (select) {
            selectLabel.setIcon(selectIcon);
        } else {
            selectLabel.setIcon(deselectIcon);
        }
    }

    public boolean isEditable() {
        return model.isEditable();
    }

    public void setEditable(boolean editable) {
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

        // The field and the panel get the same background, so the label area matches the field.
        textField.setEditable(isEditable());
        textField.setBackground(bg);
        setBackground(bg);
        textField.setText(Stringz.getString(this.getItems()));
        // Puts the caret at the start so long text shows its beginning rather than its end.
        textField.setCaretPosition(0);
    }

    public void setItems(Object[][] items) {
        // Order matters: the model is written first, then the text is rebuilt from it, then the
        // listeners are told.
        silent = true;//for not to enter in the loop
        model.setValue(items);
        silent = false;//for not to enter in the loop
        updateTextField();
        fireTableChanged();
    }

    public Object[][] getItems() {
        return model.getValue();
    }

    /**
     * The accessors from here on delegate straight to the model; unlike setItems, they neither
     * refresh the text nor notify the listeners.
     */
    public void setOptions(Object[][] options) {
        model.setOptions(options);
    }

    public Object[][] getOptions() {
        return model.getOptions();
    }

    public void setTitles(String[] titles) {
        model.setTitles(titles);
    }

    public String[] getTitles() {
        return model.getTitles();
    }

    public void setDefaults(Object[] defaults) {
        model.setDefaults(defaults);
    }

    public Object[] getDefaults() {
        return model.getDefaults();
    }

    public int getLockedRows() {
        return model.getLockedRows();
    }

    public void setLockedRows(int lockedRows) {
        model.setLockedRows(lockedRows);
    }

    public void setEditables(boolean[] editables) {
        model.setEditables(editables);
    }

    public boolean[] getEditables() {
        return model.getEditables();
    }

    public float[] getWidths() {
        return model.getWidths();
    }

    public void setTableEditable(boolean tableEditable) {
        model.setTableEditable(tableEditable);
    }

    public boolean isTableEditable() {
        return model.isTableEditable();
    }

    public void setTableExpandable(boolean tableExpandable) {
        model.setTableExpandable(tableExpandable);
    }

    public boolean isTableExpandable() {
        return model.isTableExpandable();
    }

    public boolean[] getNegatives() {
        return model.getNegativeAccepted();
    }

    public String[] getFilter() {
        return model.getFilter();
    }

    public String[] getPrefix() {
        return model.getPrefix();
    }

    public String[] getSuffix() {
        return model.getSuffix();
    }

    public long[] getMin() {
        return model.getMin();
    }

    public long[] getMax() {
        return model.getMax();
    }

    public void addTableListener(ChangeListener l) {
        // Backed by an ArrayList, so a listener added twice is notified twice, and each remove
        // drops one occurrence.
        listeners.add(l);
    }

    public void removeTableListener(ChangeListener l) {
        listeners.remove(l);
    }

    protected void fireTableChanged() {
        // A single event, with this component as its source, goes to every listener in the order
        // they were added. It fires on each setItems, including those triggered by model events.
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
