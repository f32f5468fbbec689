/*
 * Wraps a Species so it can be shown and edited as a project item. Name and note calls go straight
 * to the wrapped species, while the name template and group are kept on the facade itself.
 * getPropertyModel builds a "General" and a "Grouping" property sheet and registers this facade as
 * its listener. Edits made on that sheet come back through valueChanged, which applies them
 * through the active project as FieldEdit commands instead of writing to the species directly.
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
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.Species;

public abstract class SpeciesFacade implements ItemFacade, ExtraModelListener {

    /**
     * The wrapped species; the facade's name, note, toString and item model all read from this
     * object.
     */
    protected Species species;
    protected String template;
    protected ItemGroup group;

    public SpeciesFacade(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }

    @Override
    public String getNameTemplate() {
        return template;
    }

    @Override
    public void setName(String name) {
        species.setName(name);
    }

    @Override
    public String getName() {
        return species.getName();
    }

    @Override
    public ItemGroup getGroup() {
        return group;
    }

    @Override
    public void setGroup(ItemGroup group) {
        this.group = group;
    }

    @Override
    public void setNote(String note) {
        species.setNote(note);
    }

    @Override
    public String getNote() {
        return species.getNote();
    }

    @Override
    public String toString() {
        return species.getName();
    }

    @Override
    public void drawNote() {
    }

    @Override
    public PropertiesModel getPropertyModel() {
        PropertiesModel pm = new PropertiesModel();
        // The cast assumes the active project is a BestProject; any other project type throws
        // ClassCastException here. It is needed only to read the lock state for the Name field.
        BestProject bp = (BestProject)Project.getActiveProject();

        GroupModel gm = new GroupModel("General");
        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Type");
        // The instanceof tests are checked in this order and the first match wins; a Species that
        // matches none of them is labelled "Species". The resulting Type field is read-only.
        if (species instanceof Invertebrate) {
            tm.setValue("Invertebrate");
        } else if (species instanceof Human) {
            tm.setValue("Human");
        } else if (species instanceof Predator) {
            tm.setValue("Predator");
        } else {
            tm.setValue("Species");
        }
        tm.setEditable(false);
        gm.addProperty(tm);
        tm = new ExtraTextFieldModel();
        tm.setName("Name");
        tm.setValue(species.getName());
        // The name can be edited only while the project is not locked.
        tm.setEditable(!bp.isLocked());
        gm.addProperty(tm);
        pm.addGroup(gm);

        gm = new GroupModel("Grouping");
        tm = new ExtraTextFieldModel();
        // This field gets no setEditable call here, unlike Type and Name.
        tm.setName("Group Category");
        tm.setValue(species.getGroupCategory());
        gm.addProperty(tm);
        pm.addGroup(gm);

        // Registering the facade is what routes edits made on this sheet back into valueChanged.
        pm.addListener(this);
        return pm;
    }

    @Override
    public void valueChanged(ExtraModelEvent evt) {
        Project prj = Project.getActiveProject();

        // Events are told apart by the property's display name, so these strings must match the
        // names set in getPropertyModel exactly.
        if (evt.getItem().getName().equals("Name")) {
            if (evt.getNewValue() instanceof String) {
                // The value is trimmed before the check, so "  Trout " is validated and stored as
                // "Trout". A value that is not a String is ignored.
                String s = ((String)evt.getNewValue()).trim();
                if (prj.isValidName(s)) {
                    // The rename goes through prj.execute as a FieldEdit on the "name" field
                    // rather than through species.setName. That field name must match the field on
                    // Species.
                    prj.execute(new FieldEdit<>(this, species, "name", s));
                } else {
                    // do not allow change
                    prj.fireItemChanged(this);
                    JOptionPane.showMessageDialog(MainFrame.getInstance(),
                            "Species with the same name already exists!", "name check",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (evt.getItem().getName().equals("Group Category")) {
            // Unlike the name, this value is passed on as received: it is not type-checked,
            // trimmed or validated.
            prj.execute(new FieldEdit<>(this, species, "groupCategory", evt.getNewValue()));
        }
    }

    @Override
    public ArrayList<String> getDataFields() {
        // Species items expose no data fields, so an empty list is returned on every call.
        return new ArrayList<String>();
    }

    @Override
    public Object getItemModel() {
        return species;
    }

    @Override
    public ItemFacade clone() {
        return null;
    }

}
