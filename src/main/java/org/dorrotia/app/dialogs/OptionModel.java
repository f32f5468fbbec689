package org.dorrotia.app.dialogs;

import java.awt.Color;
import java.io.Serializable;

import org.dorrotia.components.general.model.ColorComboBoxModel;
import org.dorrotia.components.general.model.ExtraCheckBoxModel;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.etc.ColorConverter;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Holds the values of the options and builds the properties model through
 * which they are edited.
 * 
 * @see org.dorrotia.components.propertiespanel.GroupsView
 */
@Root
@Default(DefaultType.FIELD)
public class OptionModel implements Serializable, ExtraModelListener {

    /**
     * Every constructor call replaces this, so it refers to the most recently built model. That
     * need not be the model held by the dialog.
     */
    private static OptionModel instance;
    // Checkbox for the option of whether to print graphs in report frame or not
    private boolean reportGraphShown;
    private boolean sortElements;
    // Checkbox for the option to view flows in a logarithmic scale or not
    @Element(required = false)
    private boolean logarithmicScale;
    // User name
    @Element(required = false)
    private String userName;
    // Checkbox for option to view zero values in a report or not
    @Element(required = false)
    private boolean showZerosValue;
    // Checkbox for option to view the group total flow of a group or not
    @Element(required = false)
    private boolean groupTotalShown;
    // Checkbox for option to view the group details (all related flows)
    // of a group in a report or not
    @Element(required = false)
    private boolean groupDetailsShown;

    public static OptionModel getInstance() {
        return instance;
    }
    // String array of options for the layout
    private static String[] layoutOptions = {
        "Vertical Hierarchical", "Horizontal Hierarchical", "Organic Layout", "Circle Layout"
    };
    /**
     * The default is the first entry of layoutOptions. The file stores the display string itself,
     * so renaming an entry leaves older files holding a value that is no longer in the list.
     */
    @Element(required = false)
    private String layoutOption = layoutOptions[0];
    // Checkbox to view singles (loose items) in map frame or not
    @Element(required = false)
    private boolean showSingles = false;
    // Color for the human trophic group
    @Element(required = false)
    @Convert(ColorConverter.class)
    private Color humanColor = new Color(115, 20, 25);
    // Color for the predator trophic group
    @Element(required = false)
    @Convert(ColorConverter.class)
    private Color predatorColor = new Color(20, 55, 115);
    // Color for the prey trophic group
    @Element(required = false)
    @Convert(ColorConverter.class)
    private Color preyColor = new Color(20, 115, 40);
    // Stroke color (border) of a selected item in the map
    @Element(required = false)
    @Convert(ColorConverter.class)
    private Color selectStrokeColor = Color.RED;
    // Fill color of a selected item in the map
    @Element(required = false)
    @Convert(ColorConverter.class)
    private Color selectFillColor = Color.PINK;

    /**
     * Creates an instance of the OptionModel class in which the default settings
     * of the options are initialized.
     */
    public OptionModel() {
        // Default setting for option 'Show Graph in Report'
        reportGraphShown = true;
        sortElements = false;
        // Default setting for option 'Logarithmic Scale'
        logarithmicScale = true;
        // Default setting for name
        userName = "";
        // The object is published as the instance before the last defaults are assigned.
        instance = this;
        // Default Setting for 'Show Zero Values'
        showZerosValue = true;
        // Default setting for 'Show Group Total'
        groupTotalShown = true;
        // Default setting for 'Show Group Details'
        groupDetailsShown = false;
    }

    /**
     * Builds the properties model that shows the options, with this object
     * registered as its listener.
     * 
     * @return The model for the PropertiesPanel represented by PropertiesModel
     */
    public PropertiesModel getPropertyModel() {

        // initialize the classes to be used
        PropertiesModel pm = new PropertiesModel();
        // A new properties model is built on every call from the current field values, so the view
        // shows the values as they are at that moment.
        GroupModel gm;
        ExtraCheckBoxModel cm;

        // Vullen van de GUI
        // general settings
        gm = new GroupModel("General");
        cm = new ExtraCheckBoxModel();
        // The names given to the items are the keys that valueChanged matches on. Renaming an item
        // here without changing valueChanged means edits to it are no longer stored.
        cm.setName("Sort Elements");
        cm.setValue(this.isSortElements());
        gm.addProperty(cm);
        pm.addGroup(gm);

        // TT option settings group (report frame)
        // adding a checkbox
        gm = new GroupModel("Trophic Trace");
        cm = new ExtraCheckBoxModel();
        cm.setName("Show Graphs in Report");
        cm.setValue(this.isReportGraphShown());
        gm.addProperty(cm);
        // adding a checkbox
        cm = new ExtraCheckBoxModel();
        cm.setName("Logarithmic Scale");
        cm.setValue(this.isLogarithmicScale());
        gm.addProperty(cm);
        // adding the group containing checkboxes to gui
        pm.addGroup(gm);

        // TT option settings group (data output report frame)
        // adding a checkbox
        gm = new GroupModel("BEST");
        ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
        cbm.setName("Show Zero Values");
        cbm.setValue(showZerosValue);
        gm.addProperty(cbm);
        // adding a checkbox
        cbm = new ExtraCheckBoxModel();
        cbm.setName("Show Group Total");
        cbm.setValue(groupTotalShown);
        gm.addProperty(cbm);
        // adding a checkbox
        if (groupTotalShown == true) {
            cbm = new ExtraCheckBoxModel();
            cbm.setName("Show Group Details");
            cbm.setValue(groupDetailsShown);
            gm.addProperty(cbm);
        }
        // adding the group containing checkboxes to gui
        pm.addGroup(gm);

        // TT model settings group (visual options)
        // adding a combobox
        gm = new GroupModel("Graph");
        ExtraComboBoxModel cb = new ExtraComboBoxModel();
        cb.setName("Layout Option");
        // The static array itself is passed, so a later setLayoutOptions changes the choices only
        // in models built after that call.
        cb.setOptions(layoutOptions);
        cb.setValue(layoutOption);
        cb.setEditable(false);
        cb.setSelectable(true);
        gm.addProperty(cb);
        // adding a checkbox
        ExtraCheckBoxModel chb = new ExtraCheckBoxModel();
        chb.setName("Show Singles");
        chb.setValue(showSingles);
        gm.addProperty(chb);
        // adding a colour combobox
        ColorComboBoxModel clc = new ColorComboBoxModel();
        clc.setName("Human Color");
        clc.setValue(humanColor);
        clc.setEditable(false);
        clc.setSelectable(true);
        gm.addProperty(clc);
        // adding a colour combobox
        clc = new ColorComboBoxModel();
        clc.setName("Predator Color");
        clc.setValue(predatorColor);
        clc.setEditable(false);
        clc.setSelectable(true);
        gm.addProperty(clc);
        // adding a colour combobox
        clc = new ColorComboBoxModel();
        clc.setName("Prey Color");
        clc.setValue(preyColor);
        clc.setEditable(false);
        clc.setSelectable(true);
        gm.addProperty(clc);
        pm.addGroup(gm);

        // TT map settings group (colours)
        // adding a group
        gm = new GroupModel("Map");
        // adding a colour combobox
        clc = new ColorComboBoxModel();
        clc.setName("Select Stroke Color");
        clc.setValue(selectStrokeColor);
        gm.addProperty(clc);
        // adding a colour combobox
        clc = new ColorComboBoxModel();
        clc.setName("Select Fill Color");
        clc.setValue(selectFillColor);
        gm.addProperty(clc);
        pm.addGroup(gm);

        // registratie
        pm.addListener(this);

        return pm;
    }

    /**
     * ExtraModelListener for the Options, checks whether a GUI element is changed or not.
     * If an option is changed, this is saved in the corresponding class variable.
     */
    public void valueChanged(ExtraModelEvent evt) {

        // Check for every option if the settings must be adapted
        if (evt.getItem().getName().equals("Show Graphs in Report")) {
            // This check is not part of the else-if chain below, so it is tested on every event.
            // The item names are all different, so at most one branch matches.
            this.reportGraphShown = (Boolean) evt.getNewValue();
        }

        if (evt.getItem().getName().equals("Logarithmic Scale")) {
            this.logarithmicScale = (Boolean) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Sort Elements")) {
            this.sortElements = (Boolean) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Show Zero Values")) {
            // Only the three report items check the type of the new value. The other branches cast
            // directly and expect a Boolean, String or Color.
            if (evt.getNewValue() instanceof Boolean) {
                this.showZerosValue = (Boolean) evt.getNewValue();
            }
        } else if (evt.getItem().getName().equals("Show Group Total")) {
            if (evt.getNewValue() instanceof Boolean) {
                this.groupTotalShown = (Boolean) evt.getNewValue();
                // The whole view is rebuilt so that the "Show Group Details" item is added or
                // removed. This needs an OptionDialog to exist already.
                OptionDialog.getInstance().view.setPropertiesModel(getPropertyModel());
            }
        } else if (evt.getItem().getName().equals("Show Group Details")) {
            if (evt.getNewValue() instanceof Boolean) {
                this.groupDetailsShown = (Boolean) evt.getNewValue();
            }
        } else if (evt.getItem().getName().equals("Layout Option")) {
            // The value is stored as given and is not checked against layoutOptions.
            this.layoutOption = (String) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Show Singles")) {
            this.showSingles = (Boolean) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Human Color")) {
            this.humanColor = (Color) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Predator Color")) {
            this.predatorColor = (Color) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Prey Color")) {
            this.preyColor = (Color) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Select Stroke Color")) {
            this.selectStrokeColor = (Color) evt.getNewValue();
        } else if (evt.getItem().getName().equals("Select Fill Color")) {
            this.selectFillColor = (Color) evt.getNewValue();
        }

    }

    /** 
     * Returns whether the checkbox to show graph in report is selected in the
     * Options Menu or not.
     * 
     * @return Whether the graph will be shown in the report frame or not.
     */
    public boolean isReportGraphShown() {
        return reportGraphShown;
    }

    /** 
     * Set whether the graphs should be shown in the report frame or not, on default
     * set to show the graphs in the report frame.
     * 
     * @param reportGraphShown Boolean, True (default) means that the graph should be
     *  shown in the report frame.
     */
    public void setReportGraphShown(boolean reportGraphShown) {
        this.reportGraphShown = reportGraphShown;
    }

    public boolean isSortElements() {
        return sortElements;
    }

    public void setSortElements(boolean sortElements) {
        this.sortElements = sortElements;
    }

    /**
     * Returns true if the value of the elements should be viewed in log scale
     * 
     * @return Whether the values will be displayed in a logarithmic scale
     */
    public boolean isLogarithmicScale() {
        return logarithmicScale;
    }

    /**
     * Specify if the values of the labels in a graphic should be viewed in a
     * logarithmic scale
     * 
     * @param logarithmicScale Boolean Logarithmic Scale
     */
    public void setLogarithmicScale(boolean logarithmicScale) {
        this.logarithmicScale = logarithmicScale;
    }

    /**
     * Get the user name
     * 
     * @return The user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Set the userName
     * 
     * @param userName user name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns whether the Zero Values should be shown in the report output. Is 
     * by default set to show the zero values.
     * 
     * @return Boolean, True (default) means zero values should be shown.
     */
    public boolean isShowZerosValue() {
        return showZerosValue;
    }

    /**
     * Set whether zero values should be shown in report frame or not.
     * 
     * @param showZerosValue Boolean true to show zero values, false to show only values >0
     */
    public void setShowZerosValue(boolean showZerosValue) {
        this.showZerosValue = showZerosValue;
    }

    /**
     * Returns whether should the group total be shown in the report output. Is
     * by default set to show the group total.
     * 
     * @return Boolean, True (default) means group total shown.
     */
    public boolean isGroupTotalShown() {
        return groupTotalShown;
    }

    /**
     * Set whether the group total should be shown in the report frame or not.
     * 
     * @param groupTotalShown Boolean, false means the group total should NOT be
     * 	shown.
     */
    public void setGroupTotalShown(boolean groupTotalShown) {
        this.groupTotalShown = groupTotalShown;
    }

    /**
     * Returns whether the group details should be shown in the report output, by default not.
     * 
     * @return Boolean, True means group details are shown in the report frame.
     */
    public boolean isGroupDetailsShown() {
        return groupDetailsShown;
    }

    /**
     * Set whether the group details should be shown in the report frame or not.
     * 
     * @param groupDetailsShown Boolean, true if group details should be shown, false
     * 	if group details should not be shown.
     */
    public void setGroupDetailsShown(boolean groupDetailsShown) {
        this.groupDetailsShown = groupDetailsShown;
    }

    /**
     * This returns the shared array itself, so changes to its elements are seen by every
     * properties model built later.
     */
    public static String[] getLayoutOptions() {
        return layoutOptions;
    }

    /**
     * This replaces the list of choices for all instances. It does not change the layoutOption
     * already stored.
     */
    public static void setLayoutOptions(String[] aLayoutOptions) {
        layoutOptions = aLayoutOptions;
    }

    public String getLayoutOption() {
        return layoutOption;
    }

    /** 
     * Set the layoutOption (can be retrieved with getLayoutOption, see above)
     * 
     * @param layoutOption Can be "Vertical Hierarchical", "Horizontal Hierarchical",
     *  "Organic Layout" or "Circle Layout"-
     */
    public void setLayoutOption(String layoutOption) {
        this.layoutOption = layoutOption;
    }

    public boolean isShowSingles() {
        return showSingles;
    }

    public void setShowSingles(boolean showSingles) {
        this.showSingles = showSingles;
    }

    public Color getHumanColor() {
        return humanColor;
    }

    public void setHumanColor(Color humanColor) {
        this.humanColor = humanColor;
    }

    public Color getPredatorColor() {
        return predatorColor;
    }

    public void setPredatorColor(Color predatorColor) {
        this.predatorColor = predatorColor;
    }

    public Color getPreyColor() {
        return preyColor;
    }

    public void setPreyColor(Color preyColor) {
        this.preyColor = preyColor;
    }

    public Color getSelectStrokeColor() {
        return selectStrokeColor;
    }

    public void setSelectStrokeColor(Color selectStrokeColor) {
        this.selectStrokeColor = selectStrokeColor;
    }

    public Color getSelectFillColor() {
        return selectFillColor;
    }

    public void setSelectFillColor(Color selectFillColor) {
        this.selectFillColor = selectFillColor;
    }

}
