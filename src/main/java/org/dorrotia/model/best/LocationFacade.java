/*
 * Presents a Location in the properties panel and routes edits to it back as undoable changes.
 * getPropertyModel builds a General group with a fixed Environment type and an editable name. It
 * registers this facade as listener, so panel edits reach valueChanged. Name, note and toString
 * read or write the wrapped Location directly, while the group and template are held on the facade
 * itself.
 */
package org.dorrotia.model.best;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.model.best.data.Location;

public class LocationFacade implements ItemFacade, ExtraModelListener {

    protected Location location;
    protected String template;
    protected ItemGroup group;

    /**
     * The no-argument form wraps a new Location.
     */
    public LocationFacade() {
        this(new Location());
    }

    public LocationFacade(final Location location) {
        this.location = location;
        this.template = "Location";
    }

    //<editor-fold defaultstate="collapsed" desc="> Getter and Setter Methods">
    public Location getLocation() {
        return location;
    }

    public void setLocation(final Location location) {
        this.location = location;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(final String template) {
        this.template = template;
    }

    @Override
    public void setNote(final String note) {
        location.setNote(note);
    }

    @Override
    public String getNote() {
        return location.getNote();
    }

    /**
     * Returns the template, which the constructor sets to "Location" unless setTemplate changes
     * it.
     */
    @Override
    public String getNameTemplate() {
        return template;
    }

    /**
     * Any view that renders this facade through toString shows the location's name.
     */
    @Override
    public String toString() {
        return location.getName();
    }

    @Override
    public void setName(final String name) {
        location.setName(name);
    }

    @Override
    public String getName() {
        return location.getName();
    }

    @Override
    public ItemGroup getGroup() {
        return group;
    }

    @Override
    public void setGroup(final ItemGroup group) {
        this.group = group;
    }
    //</editor-fold>

    @Override
    public void drawNote() {
    }

    @Override
    public PropertiesModel getPropertyModel() {
        final PropertiesModel pm = new PropertiesModel();

        GroupModel gm = new GroupModel("General");
        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setValue("Environment");
        tm.setEditable(false);
        gm.addProperty(tm);
        tm = new ExtraTextFieldModel();
        tm.setName("Name");
        tm.setValue(location.getName());
        tm.setEditable(true);
        gm.addProperty(tm);
        pm.addGroup(gm);

        // Registering this facade is what makes edits in the returned model arrive at
        // valueChanged.
        pm.addListener(this);

        return pm;
    }

    @Override
    public void valueChanged(final ExtraModelEvent evt) {
        final Project prj = Project.getActiveProject();

        // Only String values for the Name field are handled. The text is trimmed before the check,
        // so "  Pond " is stored as "Pond".
        if (evt.getItem().getName().equals("Name") && evt.getNewValue() instanceof String) {
            final String s = ((String) evt.getNewValue()).trim();
            // A name the project rejects, such as one already in use, produces no edit.
            // fireItemChanged first redraws the old name, and then an error dialog is shown.
            if (prj.isValidName(s)) {
                prj.execute(new FieldEdit<>(this, this.location, "name", s));
            } else {
                prj.fireItemChanged(this);
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Environment with the same name already exists!", "name check", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Column labels for a table view; the single label pairs with the name data field.
     */
    public static String[] getColumnNames() {
        return new String[]{"Name"};
    }

    @Override
    public ArrayList<String> getDataFields() {
        final ArrayList<String> dataFields = new ArrayList<String>();
        dataFields.add("name");
        return dataFields;
    }

    @Override
    public Object getItemModel() {
        return location;
    }

    /**
     * Returns null, not a facade, when the location clone is null.
     */
    @Override
    public LocationFacade clone() {
        final Location s = location.clone();

        if (s != null) {
            return new LocationFacade(s);
        }
        return null;
    }
}
