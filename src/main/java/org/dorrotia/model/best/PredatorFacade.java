/*
 * Builds the properties-panel model for a predator species and writes its edits back as undoable
 * FieldEdits. getPropertyModel adds a lipid field and a one-column Predator Diet table whose
 * choices are the model's invertebrate species. valueChanged turns an edited lipid into a lipid
 * edit and an edited table into a new diet list set on the predator. The active project must be a
 * BestProject while the panel is built.
 */
package org.dorrotia.model.best;

import java.util.ArrayList;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.dorrotia.model.best.data.Species;

public class PredatorFacade extends SpeciesFacade {

    /**
     * The no-argument form wraps a new Predator.
     */
    public PredatorFacade() {
        this(new Predator());
    }

    public PredatorFacade(final Predator species) {
        super(species);
        this.template = "Predator";
    }

    //<editor-fold defaultstate="collapsed" desc="> Getter and Setter Methods">
    public void setSpecies(final Predator species) {
        this.species = species;
    }

    @Override
    public Predator getSpecies() {
        return (Predator) this.species;
    }
    //</editor-fold>

    @Override
    public void drawNote() {
    }

    @Override
    public PropertiesModel getPropertyModel() {
        final PropertiesModel pm = super.getPropertyModel();

        final Predator predator = (Predator) species;
        final BestProject bp = (BestProject) Project.getActiveProject();

        GroupModel gm = new GroupModel("Specific");
        FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
        fm.setName("Lipid (g lipid/g tissue)");
        fm.setValue(predator.getLipid());
        fm.setEditable(!bp.isLocked());
        fm.setTableEditable(!bp.isLocked());
        gm.addProperty(fm);
        pm.addGroup(gm);

        gm = new GroupModel("Diet");
        final TableComboBoxModel tcm = new TableComboBoxModel();
        tcm.setName("Predator Diet");
        tcm.setTitles(new String[]{"Prey",});
        // Only Invertebrate species can be chosen as prey. If the model has none, the Prey column
        // cannot be edited.
        final ArrayList<Species> options = new ArrayList<Species>();
        for (final Species s : bp.getModel().getSpeciesList()) {
            if (s instanceof Invertebrate) {
                options.add(s);
            }
        }
        tcm.setOptions(new Object[][]{options.toArray(),});
        // Each existing diet entry fills one row with its prey.
        final Object[][] value = new Object[predator.getDietList().size()][1];
        for (int i = 0; i < predator.getDietList().size(); i++) {
            value[i][0] = predator.getDietList().get(i).getPrey();
        }
        tcm.setValue(value);
        // A new row starts with an empty string. valueChanged drops that row because the cell does
        // not hold an Invertebrate.
        tcm.setDefaults(new String[]{""});
        tcm.setEditable(false);
        // Rows can be added or removed only while the project is unlocked.
        tcm.setTableEditable(!bp.isLocked());
        tcm.setEditables(new boolean[]{options.size()> 0});
        tcm.setFilter(new String[]{""});
        gm.addProperty(tcm);
        pm.addGroup(gm);

        return pm;
    }

    @Override
    public void valueChanged(final ExtraModelEvent evt) {
        super.valueChanged(evt);

        final Project prj = Project.getActiveProject();

        if (evt.getItem().getName().equals("Lipid (g lipid/g tissue)")) {
            if (evt.getNewValue() instanceof FuzzyNumber) {
                prj.execute(new FieldEdit<>(this, this.species, "lipid", evt.getNewValue()));
            }
        } else if (evt.getItem().getName().equals("Predator Diet")) {
            final Object[][] values = (Object[][]) evt.getNewValue();
            final ArrayList<PredatorDiet> dietList = new ArrayList<PredatorDiet>();

            for (int i = 0; i < values.length; i++) {
                final PredatorDiet pd = new PredatorDiet();
                // A row is kept only if its cell holds an Invertebrate that is not already in the
                // list, compared by identity. Rows A, B, A give a diet of A then B, and each
                // PredatorDiet points back to this predator.
                if (values[i][0] instanceof Invertebrate && this.isDietAvailable(dietList, (Invertebrate) values[i][0])) {
                    pd.setPredator(this.species);
                    pd.setPrey((Invertebrate) values[i][0]);
                    dietList.add(pd);
                }
            }

            // An unchanged list makes no edit and only refreshes the view. A changed list replaces
            // dietList through one FieldEdit, so undo restores the old diet.
            if (!dietList.equals(((Predator) this.species).getDietList())) {
                prj.execute(new FieldEdit<>(this, this.species, "dietList", dietList));
            } else {
                prj.fireItemChanged(this);
            }
        }
    }

    /**
     * Column labels that pair by index with getDataFields: name, lipid and dietList.
     */
    public static String[] getColumnNames() {
        return new String[]{"Name", "Lipid (g lipid/g tissue)", "Predator Diet"};
    }

    @Override
    public ArrayList<String> getDataFields() {
        final ArrayList<String> dataFields = new ArrayList<String>();
        dataFields.add("name");
        dataFields.add("lipid");
        dataFields.add("dietList");
        return dataFields;
    }

    /**
     * Returns null, not a facade, when the species clone is null.
     */
    @Override
    public PredatorFacade clone() {
        final Predator p = (Predator) species.clone();

        if (p != null) {
            return new PredatorFacade(p);
        }
        return null;
    }

    //<editor-fold defaultstate="collapsed" desc="> Validation Methods">
    public boolean isDietAvailable(final ArrayList<PredatorDiet> dl, final Species species) {
        // Returns false when a diet entry already has this exact prey instance. An empty list
        // gives true.
        for (final PredatorDiet d : dl) {
            if (d.getPrey() == species) {
                return false;
            }
        }
        return true;
    }
    //</editor-fold>
}
