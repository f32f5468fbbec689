/*
 * Builds the properties-panel model for an invertebrate species and writes panel edits back as
 * undoable FieldEdits. getPropertyModel adds a lipid field and, for each bioaccumulation test, a
 * table whose columns depend on whether the test sits at the model's reference location.
 * valueChanged reads an edited lipid value or table back, matching a table to its test by location
 * name, and rebuilds that test's entry list. getPropertyModel casts the active project to
 * BestProject and valueChanged casts the project's model to BestModel, so both need such a project
 * to be active when called.
 */
package org.dorrotia.model.best;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Invertebrate;

/**
 * Properties-panel facade for an Invertebrate. It shows the lipid value and one table per
 * bioaccumulation test, and turns table edits back into undoable FieldEdits on the species and
 * its tests.
 */
public class InvertebrateFacade extends SpeciesFacade {

    /**
     * Builds a new Invertebrate over the active project's location list. The cast throws
     * ClassCastException if the active project is not a BestProject.
     */
    public InvertebrateFacade() {
        this(new Invertebrate(((BestProject) Project.getActiveProject()).getModel().getLocationList()));
    }

    public InvertebrateFacade(final Invertebrate species) {
        super(species);
        this.template = "Invertebrate";
    }

    //<editor-fold defaultstate="collapsed" desc="> Getter and Setter Methods">
    public void setSpecies(final Invertebrate species) {
        this.species = species;
    }

    @Override
    public Invertebrate getSpecies() {
        return (Invertebrate) this.species;
    }
    //</editor-fold>

    @Override
    public void drawNote() {
    }

    /**
     * Extends the parent's model with a Specific group holding the lipid field and a
     * Bioaccumulation Test group with one table per test. The lipid field can be edited only while
     * the project is unlocked.
     */
    @Override
    public PropertiesModel getPropertyModel() {
        final PropertiesModel pm = super.getPropertyModel();

        final BestProject bp = (BestProject) Project.getActiveProject();
        final Invertebrate invertebrate = (Invertebrate) species;

        GroupModel gm = new GroupModel("Specific");
        FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
        fm.setName("Lipid (g lipid/g tissue)");
        fm.setValue(invertebrate.getLipid());
        fm.setEditable(!bp.isLocked());
        fm.setTableEditable(!bp.isLocked());
        gm.addProperty(fm);

        pm.addGroup(gm);

        gm = new GroupModel("Bioaccumulation Test");
        for (final DayBioaccumulationTest bt : invertebrate.getBioaccumulationTests()) {
            final int size;
            final int shift;
            final boolean allowCalculation;
            // The reference location's table has no Calculating column, so its layout is Chemical,
            // Mean, Max. Other locations insert Calculating at index 1, and shift moves Mean and
            // Max one step right. The replicate columns REP1 onward always start at index size.
            if (bt.getLocation() == bp.getModel().getReferenceLocation()) {
                size = 3;
                shift = 0;
                allowCalculation = false;
            } else {
                size = 4;
                shift = 1;
                allowCalculation = true;
            }

            final TableComboBoxModel tcm = new TableComboBoxModel();
            // Every per-column array has size plus the measurement count entries. With two
            // measurements, a non-reference table has six columns: Chemical, Calculating, Mean
            // Concentration, Max Concentration, REP1 and REP2.
            final String[] titles = new String[size + bp.getModel().getNumberOfMeasurements()];

            titles[0] = "Chemical";
            if (allowCalculation) {
                titles[1] = "Calculating"; // put boolean
            }
            titles[shift + 1] = "Mean Concentration";
            titles[shift + 2] = "Max Concentration";
            final Object[][] options = new Object[size + bp.getModel().getNumberOfMeasurements()][];
            options[0] = bp.getModel().getDetailChemicalList().toArray();
            if (allowCalculation) {
                options[1] = new Object[0];
            }
            // Columns without a fixed choice list get an empty options array.
            options[shift + 1] = new Object[0];
            options[shift + 2] = new Object[0];
            final Object[] defaults = new Object[size + bp.getModel().getNumberOfMeasurements()];
            defaults[0] = null;
            if (allowCalculation) {
                defaults[1] = false;
            }
            defaults[shift + 1] = "0";
            defaults[shift + 2] = "0";
            final boolean[] editables = new boolean[size + bp.getModel().getNumberOfMeasurements()];
            // The chemical column can be edited only when the model has detail chemicals to choose
            // from. Mean and Max are computed values and are shown read-only.
            editables[0] = bp.getModel().getDetailChemicalList().size() > 0;
            if (allowCalculation) {
                editables[1] = true;
            }
            editables[shift + 1] = false;
            editables[shift + 2] = false;
            final String[] filter = new String[size + bp.getModel().getNumberOfMeasurements()];
            filter[0] = "";
            if (allowCalculation) {
                filter[1] = "";
            }
            // The filter limits what can be typed in numeric cells to digits, minus, comma, point
            // and E, which allows decimal-comma and exponent text.
            filter[shift + 1] = "0123456789-,.E";
            filter[shift + 2] = "0123456789-,.E";

            Object[][] values = new Object[bt.getEntries().size()][size + bp.getModel().getNumberOfMeasurements()];

            // Fills the replicate columns: titles REP1 to REPn, each editable, with default "0"
            // and the same numeric filter.
            for (int i = 0; i < bp.getModel().getNumberOfMeasurements(); i++) {
                titles[size + i] = "REP" + (i + 1);
                options[size + i] = new Object[0];
                defaults[size + i] = "0";
                editables[size + i] = true;
                filter[size + i] = "0123456789-,.E";
            }

            tcm.setName(bt.getLocation().toString());
            tcm.setTitles(titles);
            tcm.setOptions(options);
            for (int i = 0; i < bt.getEntries().size(); i++) {
                final DayBioaccumulationEntry be = bt.getEntries().get(i);
                values[i][0] = be.getChemical();
                // Replicate cells are filled only when the entry has no more concentrations than
                // the model has measurements; otherwise those cells stay null. A null
                // concentration shows as an empty cell.
                if (bp.getModel().getNumberOfMeasurements() >= be.getConcentrations().size()) {
                    for (int j = 0; j < be.getConcentrations().size(); j++) {
                        Double d = be.getConcentrations().get(j);
                        if (d == null) {
                            values[i][size + j] = "";
                        } else {
                            values[i][size + j] = String.valueOf(d);
                        }
                    }
                }
                // Rounds the mean to five decimals: 1.234567 becomes 123456.7, rounds to 123457,
                // and divides back to 1.23457. The max is shown unrounded.
                final double d = Math.round(be.getMeanConcentration() * 100000) / 100000.0d;
                if (allowCalculation) {
                    values[i][1] = be.isCalculating(); // put checkbox, rep can allow/deny addition in the calculation
                }
                values[i][shift + 1] = String.valueOf(d);
                values[i][shift + 2] = String.valueOf(be.getMaxConcentration());
            }

            tcm.setValue(values);
            tcm.setDefaults(defaults);
            tcm.setEditable(false);
            tcm.setEditables(editables);
            tcm.setFilter(filter);
            // Only non-reference tables get select-all and deselect-all support, since only they
            // have the Calculating column.
            if (bt.getLocation() != bp.getModel().getReferenceLocation()) {
                tcm.setSelectionHelper(new TableComboBoxModel.SelectionHelper() {
                    private final ActionListener selectAllListener = new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The flags are set on copies of this test's entries. The new list
                            // is then passed through a FieldEdit on the test, so undo gives back
                            // the old entries.
                            final ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
                            for (DayBioaccumulationEntry entry : bt.getEntries()) {
                                final DayBioaccumulationEntry copy = new DayBioaccumulationEntry(entry.getChemical(), entry.getConcentrations());
                                copy.setCalculating(true);
                                entries.add(copy);
                            }

                            Project.getActiveProject().execute(new FieldEdit<>(InvertebrateFacade.this, bt, "entries", entries));
                        }
                    };
                    // Mirrors the select-all listener but clears the calculating flag on each
                    // entry copy, again through one undoable FieldEdit on the test.
                    private final ActionListener deselectAllListener = new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            final ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
                            for (DayBioaccumulationEntry entry : bt.getEntries()) {
                                final DayBioaccumulationEntry copy = new DayBioaccumulationEntry(entry.getChemical(), entry.getConcentrations());
                                copy.setCalculating(false);
                                entries.add(copy);
                            }

                            Project.getActiveProject().execute(new FieldEdit<>(InvertebrateFacade.this, bt, "entries", entries));
                        }
                    };

                    @Override
                    public ActionListener getSelectAllListener() {
                        return selectAllListener;
                    }

                    @Override
                    public ActionListener getDeselectAllListener() {
                        return deselectAllListener;
                    }

                    @Override
                    public boolean isAllSelected() {
                        // Returns true when every entry is calculating, and also for a test with
                        // no entries.
                        boolean selected = true;
                        for (DayBioaccumulationEntry entry : bt.getEntries()) {
                            if (!entry.isCalculating()) {
                                selected = false;
                                break;
                            }
                        }

                        return selected;
                    }

                    @Override
                    public boolean isAllDeselected() {
                        // Returns true when no entry is calculating, and also for a test with no
                        // entries.
                        boolean deselected = true;
                        for (DayBioaccumulationEntry entry : bt.getEntries()) {
                            if (entry.isCalculating()) {
                                deselected = false;
                                break;
                            }
                        }

                        return deselected;
                    }

                    @Override
                    public Component getMainFrame() {
                        return MainFrame.getInstance();
                    }
                });
            }
            gm.addProperty(tcm);
        }

        pm.addGroup(gm);

        return pm;
    }

    /**
     * The parent handles its own fields first; then this method handles the lipid field or one of
     * the test tables. A lipid value that is not a FuzzyNumber is ignored.
     */
    @Override
    public void valueChanged(final ExtraModelEvent evt) {
        super.valueChanged(evt);

        final Project prj = Project.getActiveProject();
        final Invertebrate invertebrate = (Invertebrate) species;

        if (evt.getItem().getName().equals("Lipid (g lipid/g tissue)")) {
            if (evt.getNewValue() instanceof FuzzyNumber) {
                prj.execute(new FieldEdit<>(this, this.species, "lipid", evt.getNewValue()));
            }
        } else {
            for (final DayBioaccumulationTest bt : invertebrate.getBioaccumulationTests()) {
                final int size;
                final boolean allowCalculation;

                // Recomputes the same column layout as getPropertyModel, so that index size marks
                // the first replicate column. The two methods must agree, or replicates are read
                // from the wrong cells.
                if (bt.getLocation() == ((BestModel) prj.getModel()).getReferenceLocation()) {
                    size = 3;
                    allowCalculation = false;
                } else {
                    size = 4;
                    allowCalculation = true;
                }

                // The table is matched to its test by location name; a test whose location name
                // differs is left as it is.
                if (bt.getLocation().getName().equals(evt.getItem().getName())) {
                    final Object[][] values = (Object[][]) evt.getNewValue();
                    final ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
                    for (int i = 0; i < values.length; i++) {
                        final DayBioaccumulationEntry be = new DayBioaccumulationEntry();
                        // A row is kept only if its first cell is a Chemical and, for
                        // non-reference tests, its second cell is a Boolean. Other rows, such as a
                        // new row still holding its null default chemical, are dropped from the
                        // rebuilt list.
                        if (values[i][0] instanceof Chemical && ((!allowCalculation) || (values[i][1] instanceof Boolean && allowCalculation))) {
                            be.setChemical((Chemical) values[i][0]);
                            if (allowCalculation) {
                                be.setCalculating((Boolean) values[i][1]);
                            }

                            final ArrayList<Double> conc = new ArrayList<Double>();
                            // Replicates are read from index size onward. A null or blank cell
                            // becomes 0.0, and a decimal comma reads as a point. Text that is no
                            // number, such as a lone "-", is refused and the view shows the stored
                            // entries again. A non-String cell throws ClassCastException.
                            for (int j = size; j < values[i].length; j++) {
                                if (values[i][j] == null || values[i][j].equals("")) {
                                    conc.add(Double.valueOf(0.0d));
                                } else {
                                    try {
                                        conc.add(Double.valueOf(((String) values[i][j]).replace(',', '.')));
                                    } catch (NumberFormatException ex) {
                                        prj.fireItemChanged(this);
                                        return;
                                    }
                                }
                            }
                            be.setConcentrations(conc);
                            entries.add(be);
                        }
                    }

                    // When the rebuilt list equals the stored one, no edit is made and
                    // fireItemChanged only refreshes the view. Otherwise a single FieldEdit
                    // replaces the test's entries, so undo restores them.
                    if (!entries.equals(bt.getEntries())) {
                        prj.execute(new FieldEdit<>(this, bt, "entries", entries));
                    } else {
                        prj.fireItemChanged(this);
                    }
                }
            }
        }
    }

    /**
     * Column labels for a table view. Each label pairs by index with getDataFields: Name with
     * name, and the lipid label with lipid.
     */
    public static String[] getColumnNames() {
        return new String[]{"Name", "Lipid (g lipid/g tissue)"};
    }

    @Override
    public ArrayList<String> getDataFields() {
        final ArrayList<String> dataFields = new ArrayList<String>();
        dataFields.add("name");
        dataFields.add("lipid");
        return dataFields;
    }

    /**
     * Returns null, not a facade, when the species clone is null.
     */
    @Override
    public InvertebrateFacade clone() {
        final Invertebrate i = (Invertebrate) species.clone();

        if (i != null) {
            return new InvertebrateFacade(i);
        }
        return null;
    }

    //<editor-fold defaultstate="collapsed" desc="> Validation Methods">
    public boolean isTestAvailable(final ArrayList<DayBioaccumulationEntry> bioaccumulationList, final Chemical chemical) {
        // Returns false as soon as an entry holds the same Chemical instance, compared by identity
        // and not by equals. An empty list gives true.
        for (final DayBioaccumulationEntry bt : bioaccumulationList) {
            if (bt.getChemical() == chemical) {
                return false;
            }
        }
        return true;
    }
    //</editor-fold>
}
