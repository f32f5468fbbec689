/*
 * Wraps a BestModel as an application project. Its species, chemicals and locations appear as five
 * item groups of facades, and edits to them are built as FieldEdit, ChildEdit and ComplexEdit
 * objects that execute() applies as single steps. Adding or removing an item first updates the
 * data that depend on it, such as bioaccumulation tests, diet entries and chemical references. The
 * spreadsheet importers read workbooks with Apache POI, write chemicals and tests straight into
 * the model, and announce new items through fireItemAdded. calculate() must run before the three
 * report methods, which fill JasperReports templates from the results it leaves in the calculation
 * field, and layers are created or opened as shapefiles through GeoTools.
 */
package org.dorrotia.model.best;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.dorrotia.app.FileActions;
import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.etc.ReportUtilz;
import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.LayerModel;
import org.dorrotia.app.project.ModelException;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectModel;
import org.dorrotia.app.project.ProjectTransferable;
import org.dorrotia.app.undo.AtomicEdit;
import org.dorrotia.app.undo.ChildEdit;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.FeatureEdit;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.ConcentrationLayerModel;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Diet;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.LocationLayerModel;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.dorrotia.model.best.data.Species;
import org.dorrotia.model.best.math.BESTCalculation;
import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFactorySpi;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Final subclass of Project; the groups, model, selection, pane, map content and sortedElements
 * fields it uses are inherited from the superclass.
 */
public final class BestProject extends Project {

    /**
     * When true, the property panel built by getPropertyModel makes the project name, project
     * number and both risk thresholds read-only; nothing else in this class reads it.
     */
    private boolean locked = false;
    /**
     * Holds the results of the last calculate() call. generateReport, generateSummaryReport and
     * generateEpaReport read its detail, summary and EPA report lists, so a report filled before
     * any calculation gets only what a fresh BESTCalculation holds.
     */
    private BESTCalculation calculation = new BESTCalculation();
    /**
     * Kept apart from the file handed to the superclass; the constructor does not assign it, so it
     * changes only through setFile.
     */
    private File file;
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());

    /**
     * Starts a project on an empty BestModel with no file, which leaves the model's project file
     * name as an empty string.
     */
    public BestProject() {
        this(new BestModel(), null);
    }

    /**
     * Builds the five item groups over the model's lists, fills them from the model and records
     * the file's name in the model.
     */
    public BestProject(BestModel model, File file) {
        super(model, file);

        // All three species groups share one species list, and createStructure puts each species
        // into the group whose facade matches its runtime type. Invertebrates are added first and
        // Chemicals fourth; removal and addition code later reaches them as groups.get(0) and
        // groups.get(3), so this order must be kept.
        groups.add(new ItemGroup("Invertebrates", model.getSpeciesList(),
                InvertebrateFacade.class,
                InvertebrateFacade.getColumnNames()));
        groups.add(new ItemGroup("Predators", model.getSpeciesList(),
                PredatorFacade.class,
                PredatorFacade.getColumnNames()));
        groups.add(new ItemGroup("Humans", model.getSpeciesList(),
                HumanFacade.class,
                HumanFacade.getColumnNames()));
        groups.add(new ItemGroup("Chemicals", model.getChemicalList(),
                ChemicalFacade.class,
                ChemicalFacade.getColumnNames()));
        groups.add(new ItemGroup("Locations", model.getLocationList(),
                LocationFacade.class,
                LocationFacade.getColumnNames()));

        // Must come after the groups are registered, since createStructure looks each group up by
        // facade class and skips objects whose group it cannot find.
        createStructure();
        // Only the file's base name is stored, so a path ending in study.best gives "study.best";
        // with no file the model gets "".
        model.setProjectFile(file != null ? file.getName() : "");
    }

    @Override
    public LayerType[] getLayerTypes() {
        // These are the only two types createNewLayer builds a facade for.
        return new LayerType[]{LayerType.CONCENTRATION_LAYER, LayerType.LOCATION_LAYER};
    }

    @Override
    public BestModel getModel() {
        return (BestModel) model;
    }

    /**
     * Replaces the model reference only; the groups and facades made from the previous model are
     * not rebuilt here.
     */
    public void setModel(BestModel model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return model.toString();
    }

    @Override
    public String getReportFile() {
        return "BESTFullReport.jasper";
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Fills the groups with one facade per model object. Species that are neither Invertebrate,
     * Predator nor Human are skipped, and when a group cannot be found its objects are left out
     * without an error.
     */
    @Override
    public void createStructure() {
        super.createStructure();
        ItemGroup ig;
        BestModel bm = (BestModel) model;
        for (Species s : bm.getSpeciesList()) {
            if (s instanceof Invertebrate) {
                ig = getGroup(InvertebrateFacade.class);
                if (ig != null) {
                    ig.addItem(new InvertebrateFacade((Invertebrate) s));
                }
            } else if (s instanceof Predator) {
                ig = getGroup(PredatorFacade.class);
                if (ig != null) {
                    ig.addItem(new PredatorFacade((Predator) s));
                }
            } else if (s instanceof Human) {
                ig = getGroup(HumanFacade.class);
                if (ig != null) {
                    ig.addItem(new HumanFacade((Human) s));
                }
            }

        }
        ig = getGroup(ChemicalFacade.class);
        for (Chemical c : bm.getChemicalList()) {
            if (ig != null) {
                ig.addItem(new ChemicalFacade(c));
            }
        }

        ig = getGroup(LocationFacade.class);
        for (Location l : bm.getLocationList()) {
            if (ig != null) {
                ig.addItem(new LocationFacade(l));
            }
        }
        // Sorting runs once, after every group is filled, and only when the inherited
        // sortedElements flag is set.
        if (sortedElements) {
            sortGroups();
        }
    }

    /**
     * Extends the superclass's addition edit: when the new item is a location, every invertebrate
     * gets an empty bioaccumulation test for it inside the same ComplexEdit, so the tests and the
     * location are applied together as one step.
     */
    @Override
    public ComplexEdit addItem(ItemFacade f) {
        ComplexEdit ce = super.addItem(f);
        if (f instanceof LocationFacade) {
            LocationFacade lf = (LocationFacade) f;
            //add an empty bioaccumulation test for the new location to each invertebrate
            for (ItemFacade ff : groups.get(0).getItems()) {
                if (ff instanceof InvertebrateFacade) {
                    InvertebrateFacade iff = (InvertebrateFacade) ff;
                    // The test list is copied and extended rather than changed in place, so the
                    // species keeps its current list until the FieldEdit runs. Example: an
                    // invertebrate with tests for two locations gets a three-element list whose
                    // last test names the new location and has no entries.
                    ArrayList<DayBioaccumulationTest> tests = new ArrayList(iff.getSpecies().getBioaccumulationTests());
                    tests.add(new DayBioaccumulationTest(lf.getLocation(), new ArrayList<DayBioaccumulationEntry>()));
                    ce.addEdit(new FieldEdit<ArrayList<DayBioaccumulationTest>>(iff, iff.getSpecies(), "bioaccumulationTests", tests));
                }
            }
        }
        return ce;
    }

    /**
     * Builds, without executing, the edits that remove one item and the data that refer to it. The
     * dependent edits come first and the ChildEdit that detaches the item from its group comes
     * last. When the item's class has no group, the list comes back empty.
     */
    private ArrayList<AtomicEdit> enqueueItemsRemoval(ItemFacade itemFacade) {
        ArrayList<AtomicEdit> edits = new ArrayList<AtomicEdit>();
        ItemGroup ig = getGroup(itemFacade.getClass());
        if (ig != null) {
            // Removing a chemical rebuilds every invertebrate's tests without entries for it.
            // Tests are kept even when they end up empty, and new test objects are made so the
            // current ones are not touched before the edit runs.
            if (itemFacade instanceof ChemicalFacade) {
                for (ItemFacade ff : groups.get(0).getItems()) {
                    if (ff instanceof InvertebrateFacade) {
                        InvertebrateFacade iff = (InvertebrateFacade) ff;
                        ArrayList<DayBioaccumulationTest> tests = new ArrayList<DayBioaccumulationTest>();
                        for (DayBioaccumulationTest bt : iff.getSpecies().getBioaccumulationTests()) {
                            ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
                            for (DayBioaccumulationEntry be : bt.getEntries()) {
                                // Entries are matched by object identity, so only those pointing
                                // at this exact Chemical instance are dropped; a different
                                // chemical with the same name stays.
                                if (be.getChemical() != ((ChemicalFacade) itemFacade).getChemical()) {
                                    entries.add(be);
                                }
                            }
                            tests.add(new DayBioaccumulationTest(bt.getLocation(), entries));
                        }
                        edits.add(new FieldEdit<ArrayList<DayBioaccumulationTest>>(iff, iff.getSpecies(), "bioaccumulationTests", tests));
                    }
                }
                //set tef to null for chemicals that have it as TEF
                for (ProjectItem item : ig.getItems()) {
                    if (item instanceof ChemicalFacade) {
                        ChemicalFacade cf = (ChemicalFacade) item;
                        if (cf.getChemical().getTEF() == ((ChemicalFacade) itemFacade).getChemical()) {
                            edits.add(new FieldEdit<FuzzyNumber>(cf, cf.getChemical(), "humanToxicityEquivalence", ChemicalFacade.flagged(cf.getChemical().getHumanToxicityEquivalence(), true)));
                            edits.add(new FieldEdit<FuzzyNumber>(cf, cf.getChemical(), "referenceDose", ChemicalFacade.flagged(cf.getChemical().getReferenceDose(), false)));
                            edits.add(new FieldEdit<FuzzyNumber>(cf, cf.getChemical(), "cancerSlope", ChemicalFacade.flagged(cf.getChemical().getCancerSlope(), false)));
                            edits.add(new FieldEdit<Chemical>(cf, cf.getChemical(), "tef", null));
                        }
                    }
                }
            } else if (itemFacade instanceof LocationFacade) {
                LocationFacade lf = (LocationFacade) itemFacade;

                // Removing a location drops, from every invertebrate, the tests recorded for that
                // exact Location object; the remaining test objects are reused as they are.
                for (ItemFacade ff : groups.get(0).getItems()) {
                    if (ff instanceof InvertebrateFacade) {
                        InvertebrateFacade iff = (InvertebrateFacade) ff;
                        ArrayList<DayBioaccumulationTest> tests = new ArrayList<DayBioaccumulationTest>();
                        for (DayBioaccumulationTest bt : iff.getSpecies().getBioaccumulationTests()) {
                            if (bt.getLocation() != lf.getLocation()) {
                                tests.add(bt);
                            }
                        }
                        edits.add(new FieldEdit<ArrayList<DayBioaccumulationTest>>(iff, iff.getSpecies(), "bioaccumulationTests", tests));
                    }

                }

                // The model's reference location is cleared as well when it is the location being
                // removed, so that setting never points at an item no longer in the project.
                if (getModel().getReferenceLocation() == lf.getLocation()) {
                    edits.add(new FieldEdit<Location>(this, getModel(), "referenceLocation", null));
                }
            }

            // Queued after all dependent edits above, so they come before the item leaves its
            // group.
            edits.add(new ChildEdit(ig, itemFacade, null));
        }
        return edits;
    }

    /**
     * Returns one FieldEdit per predator and per human across all groups, each setting a diet list
     * that keeps only entries whose prey is not in speciesList. An edit is produced even when
     * nothing is dropped, so an empty speciesList yields unchanged copies of every diet. Prey is
     * compared with List.contains, that is, by the species' equals method.
     */
    public ArrayList<AtomicEdit> enqueueDietReferenceRemoval(ArrayList<Species> speciesList) {
        ArrayList<AtomicEdit> edits = new ArrayList<AtomicEdit>();
        for (ItemGroup g : groups) {
            for (ItemFacade item : g.getItems()) {
                if (item instanceof PredatorFacade) {
                    PredatorFacade pf = (PredatorFacade) item;
                    ArrayList<Diet> dietList = new ArrayList<Diet>();
                    for (Diet d : pf.getSpecies().getDietList()) {
                        if (!speciesList.contains(d.getPrey())) {
                            dietList.add(d);
                        }
                    }
                    edits.add(new FieldEdit<ArrayList<Diet>>(pf, pf.getSpecies(), "dietList", dietList));
                } else if (item instanceof HumanFacade) {
                    HumanFacade hf = (HumanFacade) item;
                    ArrayList<Diet> dietList = new ArrayList<Diet>();
                    for (Diet d : hf.getSpecies().getDietList()) {
                        if (!speciesList.contains(d.getPrey())) {
                            dietList.add(d);
                        }
                    }
                    edits.add(new FieldEdit<ArrayList<Diet>>(hf, hf.getSpecies(), "dietList", dietList));
                }
            }
        }
        return edits;
    }

    /**
     * Removes every selected item as one step: the selection moves to the selected group, diet and
     * group-chemical references to removed items are cleared, each item's own dependent edits and
     * group removal follow, and selected map features are deleted from the selected layer.
     */
    @Override
    public void removeItems() {
        // A copy is taken so the SelectionEdit holds its own array of the items being removed.
        ProjectItem[] items = selectedItems.clone();
        ComplexEdit ce = new ComplexEdit();
        // Recorded first, so the selection has left the removed items before the edits that remove
        // them.
        if (selectedGroup != null) {
            ce.addEdit(new SelectionEdit(this, items, new ProjectItem[]{selectedGroup}));
        }
        ArrayList<Species> speciesList = new ArrayList<Species>();
        ArrayList<Chemical> chemicalList = new ArrayList<Chemical>();
        for (ProjectItem item : items) {
            // Only predators and invertebrates are collected for diet clean-up; humans and
            // locations fall into the first branch, where only chemicals do any work.
            if (!(item instanceof PredatorFacade) && !(item instanceof InvertebrateFacade)) {
                if (item instanceof ChemicalFacade) {
                    chemicalList.add(((ChemicalFacade) item).getChemical());
                    //clear the group chemical of chemicals that refer to the removed one
                    for (ProjectItem i : groups.get(3).getItems()) {
                        if (i instanceof ChemicalFacade) {
                            ChemicalFacade cf = (ChemicalFacade) i;
                            if (cf.getChemical().getGroupChemical() == ((ChemicalFacade) item).getChemical()) {
                                ce.addEdit(new FieldEdit<Chemical>(cf, cf.getChemical(), "groupChemical", null));
                            }
                        }
                    }
                }
            } else {
                speciesList.add(((SpeciesFacade) item).getSpecies());
            }
        }
        //remove diet entries that refer to the removed species
        ce.addEdits(enqueueDietReferenceRemoval(speciesList));
        for (ProjectItem item : selectedItems) {
            if (item instanceof ItemFacade) {
                ce.addEdits(enqueueItemsRemoval((ItemFacade) item));
            }
        }

        // Feature facades in the selection are gathered separately and removed from the currently
        // selected layer by one FeatureEdit; the flag is false here, while pasteItems passes true
        // when adding features.
        List<SimpleFeature> features = new ArrayList<SimpleFeature>();
        for (ProjectItem item : selectedItems) {
            if (item instanceof FeatureFacade) {
                FeatureFacade ff = (FeatureFacade) item;
                features.add(ff.getFeature());
            }
        }
        if (!features.isEmpty()) {
            ce.addEdit(new FeatureEdit(this.getPane(), this.getSelectedLayerFacade(), features.toArray(new SimpleFeature[0]), false));
            // When a layer is selected, the selection then moves to it, away from the deleted
            // features.
            LayerFacade lf = getSelectedLayerFacade();
            if (lf != null) {
                ce.addEdit(new SelectionEdit(this, getSelectedItems().clone(), new ProjectItem[]{lf}));
            }
        }
        // The code above only builds edits; this single execute applies the whole ComplexEdit as
        // one step.
        execute(ce);
    }

    /**
     * Runs the calculation on the current model and keeps the results in the calculation field;
     * returns false only when there is no model.
     */
    @Override
    public boolean calculate() {
        if (model != null) {
            calculation.calculate((BestModel) model);
            return true;
        }
        return false;
    }

    /**
     * Fills the compiled report at fileName from the calculation's detail reports as a bean data
     * source, also passing fileName as SUBREPORT_DIR. It returns null when no project is active,
     * when the fill was interrupted, or on any JasperReports error, and shows a dialog only for
     * errors that are not interruptions.
     */
    @Override
    public JasperPrint generateReport(String fileName) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            try {
                // The rows come from the last calculate() call, so calculate must run first for
                // the report to show current results.
                JRBeanCollectionDataSource bc = new JRBeanCollectionDataSource(calculation.getDetailReports());
                if (bc == null) {
                    return null;
                }
                Map parameters = new HashMap();
                parameters.put("SUBREPORT_DIR", fileName);
                // fill compiled report with parameters and data source
                return ReportUtilz.fillContents(JasperFillManager.fillReport(fileName, parameters, bc));
            } catch (JRException e) {
                // A JRException whose cause is JRFillInterruptedException marks an interrupted
                // fill and is dropped without logging or a message; other failures are logged and
                // shown to the user.
                if (!(e.getCause() instanceof JRFillInterruptedException)) {
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage());
                }
                return null;
            } catch (JRRuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same flow as generateReport, with the calculation's summary reports as rows.
     */
    @Override
    public JasperPrint generateSummaryReport(String fileName) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            try {
                JRBeanCollectionDataSource bc = new JRBeanCollectionDataSource(calculation.getSummaryReports());
                if (bc == null) {
                    return null;
                }
                Map parameters = new HashMap();
                parameters.put("SUBREPORT_DIR", fileName);
                // fill compiled report with parameters and data source
                return ReportUtilz.fillContents(JasperFillManager.fillReport(fileName, parameters, bc));
            } catch (JRException e) {
                if (!(e.getCause() instanceof JRFillInterruptedException)) {
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage());
                }
                return null;
            } catch (JRRuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same flow as generateReport, with the calculation's EPA reports as rows.
     */
    @Override
    public JasperPrint generateEpaReport(String fileName) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            try {
                JRBeanCollectionDataSource bc = new JRBeanCollectionDataSource(calculation.getEpaReports());
                if (bc == null) {
                    return null;
                }
                Map parameters = new HashMap();
                parameters.put("SUBREPORT_DIR", fileName);
                // fill compiled report with parameters and data source
                return ReportUtilz.fillContents(JasperFillManager.fillReport(fileName, parameters, bc));
            } catch (JRException e) {
                if (!(e.getCause() instanceof JRFillInterruptedException)) {
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage());
                }
                return null;
            } catch (JRRuntimeException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setNote(String note) {
        ((BestModel) model).setNote(note);
    }

    @Override
    public String getNote() {
        return ((BestModel) model).getNote();
    }

    @Override
    public void drawNote() {
    }

    /**
     * Builds the property panel for the project node and registers this project as its listener,
     * so user changes come back through valueChanged. The property names set here are the keys
     * valueChanged matches on, so the two must change together.
     */
    @Override
    public PropertiesModel getPropertyModel() {
        PropertiesModel pm = new PropertiesModel();
        BestModel bm = (BestModel) model;
        GroupModel gm = new GroupModel("General");
        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setValue("Project");
        tm.setEditable(false);
        gm.addProperty(tm);
        tm = new ExtraTextFieldModel();
        tm.setName("Project Name");
        tm.setValue(bm.getName());
        // locked affects only these name, number and threshold fields; the measurement count and
        // the combo boxes below do not depend on it.
        tm.setEditable(!locked);
        gm.addProperty(tm);
        tm = new ExtraTextFieldModel();
        tm.setName("Project Number");
        tm.setValue(bm.getProjectNumber());
        tm.setEditable(!locked);
        gm.addProperty(tm);
        pm.addGroup(gm);
        gm = new GroupModel("Risk Thresholds");
        FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
        fm.setName("Carcinogenic");
        fm.setEditable(!locked);
        fm.setTableEditable(!locked);
        fm.setValue(bm.getCarcinogenicThreshold());
        gm.addProperty(fm);
        fm = new FuzzyTextFieldModel();
        fm.setName("Non-carcinogenic");
        fm.setValue(bm.getNoncarcinogenicThreshold());
        fm.setEditable(!locked);
        fm.setTableEditable(!locked);
        gm.addProperty(fm);
        tm = new ExtraTextFieldModel();
        tm.setName("Number of Measurements");
        tm.setValue(getModel().getNumberOfMeasurements());
        // The field accepts only digits and minus signs; valueChanged parses the text with
        // Integer.parseInt.
        tm.setFilteredDocument("0123456789-");
        gm.addProperty(tm);
        pm.addGroup(gm);

        gm = new GroupModel("Reference");
        ExtraComboBoxModel cm = new ExtraComboBoxModel();
        cm.setName("Reference Location");
        if (bm.getReferenceLocation() != null) {
            cm.setValue(bm.getReferenceLocation());
        }
        // A single-space option is put ahead of the locations only while a reference location is
        // set, giving a choice that is not a Location; valueChanged turns any non-Location choice
        // into null, which clears the reference.
        ArrayList options = new ArrayList();
        if (bm.getReferenceLocation() != null) {
            options.add(" ");
        }

        options.addAll(bm.getLocationList());
        cm.setOptions(options.toArray());
        cm.setEditable(false);
        gm.addProperty(cm);
        pm.addGroup(gm);

        gm = new GroupModel("28-day Bioaccumulation Test Tissue Concentration");
        cm = new ExtraComboBoxModel();
        cm.setName("Organics");
        // Boolean model flags are shown as two-choice combos; valueChanged maps them back, so
        // choosing "Mean" sets organicMaxMode to false because only "Maximum" compares equal.
        if (bm.isOrganicMaxMode()) {
            cm.setValue("Maximum");
        } else {
            cm.setValue("Mean");
        }
        cm.setOptions(new String[]{"Maximum", "Mean"});
        cm.setEditable(false);
        gm.addProperty(cm);
        cm = new ExtraComboBoxModel();
        cm.setName("Metals");
        if (bm.isMetalMaxMode()) {
            cm.setValue("Maximum");
        } else {
            cm.setValue("Mean");
        }
        cm.setOptions(new String[]{"Maximum", "Mean"});
        cm.setEditable(false);
        gm.addProperty(cm);
        pm.addGroup(gm);

        gm = new GroupModel("Daily Dose Settings");
        cm = new ExtraComboBoxModel();
        cm.setName("Summary Report");
        // true shows as "Average Daily Dose" and false as "Lifetime Average Daily Dose"; the EPA
        // setting below uses the same mapping.
        if (bm.isSummaryUseAverageDailyDose()) {
            cm.setValue("Average Daily Dose");
        } else {
            cm.setValue("Lifetime Average Daily Dose");
        }
        cm.setOptions(new String[]{"Average Daily Dose", "Lifetime Average Daily Dose"});
        cm.setEditable(false);
        gm.addProperty(cm);
        cm = new ExtraComboBoxModel();
        cm.setName("EPA Report");
        if (bm.isEpaUseAverageDailyDose()) {
            cm.setValue("Average Daily Dose");
        } else {
            cm.setValue("Lifetime Average Daily Dose");
        }
        cm.setOptions(new String[]{"Average Daily Dose", "Lifetime Average Daily Dose"});
        cm.setEditable(false);
        gm.addProperty(cm);
        pm.addGroup(gm);

        pm.addListener(this);

        return pm;
    }

    /**
     * Turns a property change into a FieldEdit on the model, chosen by the property's name, and
     * executes it so each change is one step. For thresholds and combo settings, values of the
     * wrong type are ignored, and names not listed here do nothing.
     */
    @Override
    public void valueChanged(ExtraModelEvent evt) {
        if (evt.getItem().getName().equals("Project Name")) {
            execute(new FieldEdit<>(this, model, "name", evt.getNewValue()));
        } else if (evt.getItem().getName().equals("Project Number")) {
            execute(new FieldEdit<>(this, model, "projectNumber", evt.getNewValue()));
        } else if (evt.getItem().getName().equals("Location")) {
            execute(new FieldEdit<>(this, model, "location", evt.getNewValue()));
        } else if (evt.getItem().getName().equals("Reference Location")) {
            // A Location choice sets the reference; anything else, such as the blank option from
            // getPropertyModel, clears it.
            if (evt.getNewValue() instanceof Location) {
                execute(new FieldEdit<Location>(this, model, "referenceLocation", (Location) evt.getNewValue()));

            } else {
                execute(new FieldEdit<Location>(this, model, "referenceLocation", null));
            }
        } else if (evt.getItem().getName().equals("Carcinogenic")) {
            if (evt.getNewValue() instanceof FuzzyNumber) {
                execute(new FieldEdit<FuzzyNumber>(this, model, "carcinogenicThreshold", (FuzzyNumber) evt.getNewValue()));
            }
        } else if (evt.getItem().getName().equals("Non-carcinogenic")) {
            if (evt.getNewValue() instanceof FuzzyNumber) {
                execute(new FieldEdit<FuzzyNumber>(this, model, "noncarcinogenicThreshold", (FuzzyNumber) evt.getNewValue()));
            }
        } else if (evt.getItem().getName().equals("Number of Measurements")) {
            ComplexEdit ce = new ComplexEdit();
            // The text is parsed here, so "12" becomes 12; the single edit is wrapped in a
            // ComplexEdit before it is executed.
            ce.addEdit(new FieldEdit<Integer>(this, model, "numberOfMeasurements", Integer.parseInt((String) evt.getNewValue())));
            execute(ce);
        } else if (evt.getItem().getName().equals("Organics")) {
            if (evt.getNewValue() instanceof String) {
                // Choosing "Maximum" sets organicMaxMode to true; any other string, such as
                // "Mean", sets it to false.
                execute(new FieldEdit<Boolean>(this, model, "organicMaxMode", ((String) evt.getNewValue()).equals("Maximum")));
            }
        } else if (evt.getItem().getName().equals("Metals")) {
            if (evt.getNewValue() instanceof String) {
                execute(new FieldEdit<Boolean>(this, model, "metalMaxMode", ((String) evt.getNewValue()).equals("Maximum")));
            }
        } else if (evt.getItem().getName().equals("Metals")) {
            if (evt.getNewValue() instanceof String) {
                execute(new FieldEdit<Boolean>(this, model, "metalMaxMode", ((String) evt.getNewValue()).equals("Maximum")));
            }
        } else if (evt.getItem().getName().equals("Summary Report")) {
            if (evt.getNewValue() instanceof String) {
                // "Average Daily Dose" gives true and "Lifetime Average Daily Dose" gives false.
                execute(new FieldEdit<Boolean>(this, model, "summaryUseAverageDailyDose", ((String) evt.getNewValue()).equals("Average Daily Dose")));
            }
        } else if (evt.getItem().getName().equals("EPA Report")) {
            if (evt.getNewValue() instanceof String) {
                execute(new FieldEdit<Boolean>(this, model, "epaUseAverageDailyDose", ((String) evt.getNewValue()).equals("Average Daily Dose")));
            }
        }
    }

    /**
     * Linear search of the Invertebrates group for the first facade whose name equals the argument
     * exactly, case and spaces included; returns null when none matches. The group must exist,
     * since the lookup result is used without a null check.
     */
    public Invertebrate getInvertebrate(String name) {
        for (ItemFacade item : getGroup(InvertebrateFacade.class).getItems()) {
            if (item.getName().equals(name)) {
                return ((Invertebrate) item.getItemModel());
            }
        }
        return null;
    }

    /**
     * Same search over the Chemicals group. The importers use it both to reuse existing chemicals
     * and to find chemicals they created earlier in the same import, because new facades join this
     * group straight away.
     */
    public Chemical getChemical(String name) {
        for (ItemFacade item : getGroup(ChemicalFacade.class).getItems()) {
            if (item.getName().equals(name)) {
                return ((Chemical) item.getItemModel());
            }
        }
        return null;
    }

    /**
     * Reads bioaccumulation results from a workbook. The first sheet gives the project name and,
     * if the user agrees, a selection of chemicals per invertebrate and location; each later sheet
     * gives one invertebrate's concentration tests. Model objects are changed directly rather than
     * through edits, locations named on a sheet are created whenever not found, and chemicals and
     * invertebrates only when appendNew is true. New items join their groups at once and are
     * announced by one fireItemAdded at the end.
     */
    @Override
    public boolean importBioaccumulationResults(File file, boolean appendNew) throws IOException, Exception {
        InputStream stream = new FileInputStream(file);
        if (stream != null) {
            Workbook wb = WorkbookFactory.create(stream);
            Sheet sheet = null;
            ArrayList<ItemFacade> items = new ArrayList<ItemFacade>();
            HashMap<String, HashMap<String, ArrayList<String>>> selectedList = null;
            // Answering yes creates an empty selection map keyed by invertebrate name, then
            // location name, holding chemical names; answering no leaves it null, and imported
            // entries then keep the calculating flag they were constructed with.
            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Select chemicals based on rules?", "Chemical selection", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                selectedList = new HashMap<String, HashMap<String, ArrayList<String>>>();
            }
            if (wb.getNumberOfSheets() > 0) {
                sheet = wb.getSheetAt(0);
                // The first sheet is read only when its last row index is above 3 and its second
                // row has "Project Name" in column A and the name in column B.
                if (sheet != null && sheet.getLastRowNum() > 3) {
                    Row row = sheet.getRow(1);
                    if (row.getCell(0) != null && row.getCell(0).getStringCellValue().
                            contains("Project Name") && row.getCell(1) != null) {
                        // The project name goes into the model directly, not through a FieldEdit.
                        String name = row.getCell(1).getStringCellValue();
                        ((BestModel) model).setName(name);
                        if (selectedList != null) {
                            // The selection table starts at the first "CONTAMINANT" row after row
                            // 0, and on this sheet that same row carries the location names as
                            // column headers.
                            int rowIndex = -1;
                            for (int j = 0; j < sheet.getLastRowNum(); ++j) {
                                row = sheet.getRow(j);
                                if (row.getCell(0) != null && row.getCell(0).
                                        getStringCellValue().equals("CONTAMINANT") && j > 0) {
                                    rowIndex = j;
                                    break;
                                }
                            }
                            Row locRow = sheet.getRow(rowIndex);
                            String locationName = "";
                            HashMap<Integer, String> map = new HashMap<Integer, String>();
                            // A blank header cell inherits the last location name to its left, so
                            // a location spanning several columns maps every column to it.
                            // Example: B "North", C blank, D "South" gives 1→North, 2→North,
                            // 3→South.
                            for (int k = 1; k < locRow.getLastCellNum(); ++k) {
                                if (locRow.getCell(k) != null && !locRow.getCell(k).getStringCellValue().trim().isEmpty()) {
                                    locationName = locRow.getCell(k).getStringCellValue();
                                }
                                map.put(k, locationName);
                            }
                            String invertebrate = "";
                            // Rows below the header are read in order: an "INVERTEBRATE" row
                            // starts a new entry for the name in column B, and any other non-blank
                            // row is a chemical named in column A. Chemical rows before any
                            // invertebrate row are ignored, since the empty name is never put in
                            // the map.
                            for (int l = rowIndex + 1; l <= sheet.getLastRowNum(); ++l) {
                                if (sheet.getRow(l) != null) {
                                    Cell c = sheet.getRow(l).getCell(0);

                                    if (c != null && !c.getStringCellValue().trim().isEmpty()) {
                                        String val = c.getStringCellValue();
                                        if (val.equals("INVERTEBRATE")) {
                                            Cell c1 = sheet.getRow(l).getCell(1);
                                            if (c1 != null && !c1.getStringCellValue().trim().isEmpty()) {
                                                invertebrate = c1.getStringCellValue().trim();
                                                selectedList.put(invertebrate, new HashMap<String, ArrayList<String>>());
                                            }
                                        } else {
                                            // A cell whose text is exactly "S" marks the chemical
                                            // as selected for the current invertebrate at that
                                            // column's location; with the headers above, an "S" in
                                            // column C adds the chemical to the North list.
                                            for (int k = 1; k < sheet.getRow(l).getLastCellNum(); ++k) {
                                                if (sheet.getRow(l).getCell(k) != null
                                                        && sheet.getRow(l).getCell(k).toString().equals("S")
                                                        && map.containsKey(k)) {
                                                    String location = map.get(k);
                                                    if (selectedList.containsKey(invertebrate)) {
                                                        ArrayList<String> chemList = null;
                                                        if (selectedList.get(invertebrate).containsKey(location)) {
                                                            chemList = selectedList.get(invertebrate).get(location);
                                                        } else {
                                                            chemList = new ArrayList<String>();
                                                            selectedList.get(invertebrate).put(location, chemList);
                                                        }
                                                        chemList.add(val);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Highest replicate number seen on any later sheet; it becomes the model's number of
            // measurements when the import adds items.
            int maxRepIndex = 0;
            for (int i = 1; i < wb.getNumberOfSheets(); ++i) {
                sheet = wb.getSheetAt(i);
                String str = sheet.getRow(0).getCell(0).getStringCellValue();
                // A sheet is used only when cell A1 contains "CONCENTRATIONS OF CONTAMINANTS" and
                // non-empty text in parentheses, which is taken as the invertebrate name:
                // "CONCENTRATIONS OF CONTAMINANTS (Clam)" gives "Clam". Other sheets are skipped.
                if (str != null && str.contains("CONCENTRATIONS OF CONTAMINANTS")
                        && str.substring(str.indexOf("(") + 1, str.indexOf(")")).length() > 0) {
                    String name = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                    int rowIndex = -1;
                    for (int j = 0; j < sheet.getLastRowNum(); ++j) {
                        Row row = sheet.getRow(j);
                        if (row.getCell(0) != null
                                && row.getCell(0).getStringCellValue().equals("CONTAMINANT")
                                && j > 0) {
                            rowIndex = j;
                            break;
                        }
                    }
                    // On these sheets the "CONTAMINANT" row holds the replicate headers and the
                    // row above it holds the location names, unlike the first sheet, where both
                    // share one row.
                    Row locRow = sheet.getRow(rowIndex - 1);
                    Row repRow = sheet.getRow(rowIndex);
                    // The text after "REP" is parsed as the replicate number, so "REP3" gives 3;
                    // headers whose suffix is not a number are caught below and leave the maximum
                    // unchanged.
                    for (int k = 1; k < repRow.getLastCellNum(); ++k) {
                        if (repRow.getCell(k) != null
                                && repRow.getCell(k).getStringCellValue().contains("REP")) {
                            String s = repRow.getCell(k).getStringCellValue();
                            s = s.substring(s.indexOf("REP") + 3);
                            try {
                                int index = Integer.parseInt(s);
                                if (index > maxRepIndex) {
                                    maxRepIndex = index;
                                }
                            } catch (Exception e) {
                                // header without a numeric replicate index
                            }
                        }
                    }
                    // Maps each location to the columns of its replicates, in the order the
                    // locations first appear. Names carry right across blank cells as on the first
                    // sheet, and only columns whose header contains "REP" are kept: "North" over
                    // REP1, REP2 and "South" over REP1 give North→[1,2], South→[3].
                    String locationName = "";
                    LinkedHashMap<String, ArrayList<Integer>> map = new LinkedHashMap<String, ArrayList<Integer>>();
                    for (int k = 1; k < repRow.getLastCellNum(); ++k) {
                        if (locRow.getCell(k) != null
                                && !locRow.getCell(k).getStringCellValue().trim().isEmpty()) {
                            locationName = locRow.getCell(k).getStringCellValue();
                        }
                        if (repRow.getCell(k) != null
                                && repRow.getCell(k).getStringCellValue().contains("REP")
                                && !locationName.isEmpty()) {
                            if (!map.containsKey(locationName)) {
                                map.put(locationName, new ArrayList<Integer>());
                            }
                            map.get(locationName).add(k);
                        }
                    }

                    ArrayList<DayBioaccumulationTest> tests = new ArrayList<DayBioaccumulationTest>();
                    // Each location yields one test; a name not found in the model becomes a new
                    // Location in the Locations group, even when appendNew is false.
                    for (String n : map.keySet()) {
                        Location location = getModel().getLocationByName(n);
                        if (location == null) {
                            location = new Location(n);
                            ItemGroup ig = getGroup(LocationFacade.class);
                            if (ig != null) {
                                LocationFacade lf = new LocationFacade(location);
                                ig.addItem(lf);
                                items.add(lf);
                            }
                        }
                        DayBioaccumulationTest bt = new DayBioaccumulationTest(location);
                        // Every row below the header is a candidate chemical row; only numeric
                        // cells in this location's replicate columns are taken.
                        for (int l = rowIndex + 1; l <= sheet.getLastRowNum(); ++l) {
                            if (sheet.getRow(l) != null) {
                                Cell chemCell = sheet.getRow(l).getCell(0);
                                ArrayList<Double> concs = new ArrayList<Double>();
                                for (Integer index : map.get(n)) {
                                    Cell valCell = sheet.getRow(l).getCell(index);
                                    if (valCell != null && valCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                        // Values are rounded to five decimal places: 0.1234567 ×
                                        // 100000 = 12345.67, rounded to 12346, divided back to
                                        // 0.12346.
                                        double d = (double) Math.round(valCell.
                                                getNumericCellValue() * 100000d) / 100000d;
                                        concs.add(d);
                                    }
                                }
                                // A row becomes an entry only when column A has a name and at
                                // least one replicate value is numeric; the name is used untrimmed
                                // to look up the chemical.
                                if (chemCell != null && !chemCell.getStringCellValue().trim().isEmpty() && !concs.isEmpty()) {
                                    String chemName = chemCell.getStringCellValue();
                                    Chemical chemical = getChemical(chemName);
                                    //if user selected to append new items
                                    if (chemical == null && appendNew) {
                                        chemical = new Chemical(chemName);
                                        ItemGroup cg = getGroup(ChemicalFacade.class);
                                        if (cg != null) {
                                            ChemicalFacade cf = new ChemicalFacade(chemical);
                                            cg.addItem(cf);
                                            items.add(cf);
                                        }
                                    }
                                    if (chemical != null) {
                                        DayBioaccumulationEntry be = new DayBioaccumulationEntry(chemical, concs);
                                        // With a rule selection, an entry is calculated only when
                                        // the sheet's invertebrate name, this location and this
                                        // chemical name were all marked "S" on the first sheet,
                                        // matched exactly; otherwise it is set not to calculate.
                                        if (selectedList != null) {
                                            if (selectedList.containsKey(name) && selectedList.get(name).containsKey(n)
                                                    && selectedList.get(name).get(n).contains(chemName)) {
                                                be.setCalculating(true);
                                            } else {
                                                be.setCalculating(false);
                                            }
                                        }
                                        bt.getEntries().add(be);
                                    }
                                }
                            }
                        }
                        tests.add(bt);
                    }
                    // The invertebrate's whole test list is replaced by the tests read from this
                    // sheet. When the invertebrate is not found and appendNew is false the tests
                    // are discarded, though locations created for them stay in the project.
                    Invertebrate invertebrate = getInvertebrate(name);
                    if (invertebrate == null && appendNew) {
                        invertebrate = new Invertebrate(name);
                        ItemGroup ig = getGroup(InvertebrateFacade.class);
                        if (ig != null) {
                            InvertebrateFacade inf = new InvertebrateFacade(invertebrate);
                            ig.addItem(inf);
                            items.add(inf);
                        }
                    }
                    if (invertebrate != null) {
                        invertebrate.setBioaccumulationTests(tests);
                    }
                }
            }

            ((BestModel) model).setBioaccumulationFile(file.getName());
            // numberOfMeasurements is updated only when the import added at least one item, and it
            // then takes maxRepIndex.
            if (items.size() > 0) {
                getModel().setNumberOfMeasurements(maxRepIndex);
                fireItemAdded(items.toArray(new ProjectItem[0]));
            }
            stream.close();
            return true;
        }
        return false;
    }

    /**
     * Reads chemical properties from the sheet named "Chemicals". A header row with twelve known
     * column titles marks the table, and every later row from two rows below it whose column A is
     * text updates or creates one chemical. Values are written straight into Chemical objects
     * rather than through edits, and newly created chemicals are announced together by
     * fireItemAdded.
     */
    @Override
    public boolean importChemicals(File file, boolean appendNew) throws IOException, Exception {
        InputStream stream = new FileInputStream(file);
        if (stream != null) {
            Workbook wb = WorkbookFactory.create(stream);
            Sheet sheet = wb.getSheet("Chemicals");
            if (sheet != null) {
                ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
                int dataIndex = -1;
                // Rows are scanned in order; dataIndex stays -1 until the header is found, and
                // rows after that are read as data.
                for (Row row : sheet) {
                    if (dataIndex == -1) {
                        if (row.getCell(0) != null && row.getCell(0).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(1) != null && row.getCell(1).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(2) != null && row.getCell(2).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(3) != null && row.getCell(3).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(4) != null && row.getCell(4).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(5) != null && row.getCell(5).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(6) != null && row.getCell(6).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(7) != null && row.getCell(7).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(8) != null && row.getCell(8).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(9) != null && row.getCell(9).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(10) != null && row.getCell(10).getCellType() == Cell.CELL_TYPE_STRING
                                && row.getCell(0).getStringCellValue().contains("Name")
                                && row.getCell(1).getStringCellValue().contains("Chemical Type")
                                && row.getCell(2).getStringCellValue().contains("Cancer Slope Factor")
                                && row.getCell(3).getStringCellValue().contains("Reference Dose")
                                && row.getCell(4).getStringCellValue().contains("Biomagnification Factor")
                                && row.getCell(5).getStringCellValue().contains("Human Toxicity Equivalence Factor")
                                && row.getCell(6).getStringCellValue().contains("TEF Reference Chemical")
                                && row.getCell(7).getStringCellValue().contains("TEF Relation")
                                && row.getCell(8).getStringCellValue().contains("Steady State Correction Factor")
                                && row.getCell(9).getStringCellValue().contains("FDA Action Level")
                                && row.getCell(10).getStringCellValue().contains("Ecological Effects Level")
                                && row.getCell(11).getStringCellValue().contains("FDA Level of Concern")) {
                            // Data starts two rows below the header, so the row directly under it
                            // is not read; a header at row 4 gives dataIndex 6.
                            dataIndex = row.getRowNum() + 2;
                        }
                    } else if (dataIndex > 0 && row.getRowNum() >= dataIndex && row.getCell(0) != null
                            && row.getCell(0).getCellType() == Cell.CELL_TYPE_STRING) {
                        // Names are trimmed before lookup, unlike in the bioaccumulation importer.
                        Chemical chemical = getChemical(row.getCell(0).getStringCellValue().trim());
                        //if user selected to append new items
                        if (chemical == null && appendNew) {
                            chemical = new Chemical(row.getCell(0).getStringCellValue().trim());
                            ItemGroup ig = getGroup(ChemicalFacade.class);
                            if (ig != null) {
                                ChemicalFacade cf = new ChemicalFacade(chemical);
                                ig.addItem(cf);
                                items.add(cf);
                            }
                        }
                        if (chemical != null) {
                            // Only "Organic" and "Metal" set the type; any other text leaves the
                            // current type.
                            if (row.getCell(1) != null && row.getCell(1).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(1).getStringCellValue().trim();
                                if (s.equals("Organic")) {
                                    chemical.setType(Chemical.ChemicalType.ORGANIC);
                                } else if (s.equals("Metal")) {
                                    chemical.setType(Chemical.ChemicalType.METAL);
                                }
                            }
                            // Each numeric property column follows one rule: a number becomes a
                            // scalar FuzzyNumber, the text "N/A" an undefined FuzzyNumber, other
                            // text is parsed by setValueFromString, and an empty or differently
                            // typed cell leaves the value as it was.
                            if (row.getCell(2) != null && row.getCell(2).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setCancerSlope(FuzzyNumber.
                                        scalar(row.getCell(2).getNumericCellValue()));
                            } else if (row.getCell(2) != null && row.getCell(2).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(2).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setCancerSlope(fn);
                            }

                            if (row.getCell(3) != null && row.getCell(3).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setReferenceDose(FuzzyNumber.scalar(row.getCell(3).getNumericCellValue()));
                            } else if (row.getCell(3) != null && row.getCell(3).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(3).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setReferenceDose(fn);
                            }

                            if (row.getCell(4) != null && row.getCell(4).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setBiomagnification(FuzzyNumber.
                                        scalar(row.getCell(4).getNumericCellValue()));
                            } else if (row.getCell(4) != null && row.getCell(4).
                                    getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(4).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setBiomagnification(fn);
                            }
                            if (row.getCell(5) != null && row.getCell(5).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setHumanToxicityEquivalence(FuzzyNumber.
                                        scalar(row.getCell(5).getNumericCellValue()));
                            } else if (row.getCell(5) != null && row.getCell(5).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(5).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setHumanToxicityEquivalence(fn);
                            }
                            // "Y" and "N" set the reference flag; other text leaves it as it was.
                            if (row.getCell(6) != null && row.getCell(6).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(6).getStringCellValue().trim();
                                if (s.equals("Y")) {
                                    chemical.setReference(true);
                                } else if (s.equals("N")) {
                                    chemical.setReference(false);
                                }
                            }

                            // "N/A" clears the TEF reference; any other text names the reference
                            // chemical, which is then marked as a reference itself.
                            if (row.getCell(7) != null && row.getCell(7).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(7).getStringCellValue().trim();
                                if (s.equals("N/A")) {
                                    chemical.setTEF(null);
                                } else {
                                    // A reference chemical created here joins the Chemicals group
                                    // at once, so when its own row comes later getChemical finds
                                    // it and fills it in instead of making a second one. Without
                                    // appendNew an unknown reference leaves the TEF unchanged.
                                    Chemical ref = getChemical(s);
                                    if (ref == null && appendNew) {
                                        ref = new Chemical(s);
                                        ItemGroup ig = getGroup(ChemicalFacade.class);
                                        if (ig != null) {
                                            ChemicalFacade cf = new ChemicalFacade(ref);
                                            ig.addItem(cf);
                                            items.add(cf);
                                        }
                                    }
                                    if (ref != null) {
                                        ref.setReference(true);
                                        chemical.setTEF(ref);
                                    }
                                }
                            }
                            if (row.getCell(8) != null && row.getCell(8).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setSteadyStateCorrection(FuzzyNumber.
                                        scalar(row.getCell(8).getNumericCellValue()));
                            } else if (row.getCell(8) != null && row.getCell(8).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(8).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setSteadyStateCorrection(fn);
                            }
                            if (row.getCell(9) != null && row.getCell(9).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setFdaActionLevel(FuzzyNumber.
                                        scalar(row.getCell(9).getNumericCellValue()));
                            } else if (row.getCell(9) != null && row.getCell(9).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(9).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setFdaActionLevel(fn);
                            }

                            if (row.getCell(10) != null && row.getCell(10).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setEcologicalEffectLevel(FuzzyNumber.
                                        scalar(row.getCell(10).getNumericCellValue()));
                            } else if (row.getCell(10) != null && row.getCell(10).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(10).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setEcologicalEffectLevel(fn);
                            }
                            if (row.getCell(11) != null && row.getCell(11).getCellType() == Cell.CELL_TYPE_NUMERIC) {
                                chemical.setFdaActionLevelOfConcern(FuzzyNumber.
                                        scalar(row.getCell(11).getNumericCellValue()));
                            } else if (row.getCell(11) != null && row.getCell(11).getCellType() == Cell.CELL_TYPE_STRING) {
                                String s = row.getCell(11).getStringCellValue().trim();
                                FuzzyNumber fn = new FuzzyNumber();
                                if (s.equals("N/A")) {
                                    fn.setUndefined(true);
                                } else {
                                    fn.setValueFromString(s);
                                }
                                chemical.setFdaActionLevelOfConcern(fn);
                            }
                        }
                    }
                }
                // A sheet with no matching header row fails after the scan instead of importing
                // nothing in silence.
                if (dataIndex == -1) {
                    throw new ModelException("Chemical section not found");
                }
                ((BestModel) model).setChemicalFile(file.getName());
                if (items.size() > 0) {
                    fireItemAdded(items.toArray(new ProjectItem[0]));
                }
                // The project node itself is selected after a successful import.
                selectItem(this);
                stream.close();
                return true;
            } else {
                stream.close();
                throw new ModelException("Chemical sheet not found");
            }

        }
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Collects problems in the model passed in, not this project's own field, and returns them as
     * one string with a line separator after each, keeping only the first 30; an empty string
     * means no warnings.
     */
    @Override
    public String checkModel(ProjectModel model) {
        ArrayList<String> warnings = new ArrayList<String>();
        BestModel bm = (BestModel) model;
        int invCount = 0;
        int predatorCount = 0;
        int humanCount = 0;
        // Any species that is neither an Invertebrate nor a Human counts as a predator.
        for (Species s : bm.getSpeciesList()) {
            if (s instanceof Invertebrate) {
                invCount++;
            } else if (s instanceof Human) {
                humanCount++;
            } else {
                predatorCount++;
            }

        }
        if (!bm.getCarcinogenicThreshold().isValid()) {
            warnings.add("Carcinogenic threshold fuzzy number is not valid");
        }
        if (!bm.getNoncarcinogenicThreshold().isValid()) {
            warnings.add("Non-carcinogenic threshold fuzzy number is not valid");
        }
        if (bm.getDetailChemicalList().isEmpty()) {
            warnings.add("Add at least one non-total chemical");
        }
        if (invCount == 0) {
            warnings.add("Add at least one invertebrate");
        }
        if (predatorCount == 0) {
            warnings.add("Add at least one predator");
        }
        if (humanCount == 0) {
            warnings.add("Add at least one human");
        }
        // Only humans flagged as calculating are checked, and later only the species they reach:
        // their direct prey and, for predator prey, that predator's prey. A human eating a
        // predator that eats an invertebrate reaches both, but when that predator eats another
        // predator, the second one's prey is not collected.
        ArrayList<Species> speciesList = new ArrayList<Species>();
        for (Species species : bm.getSpeciesList()) {
            if (species instanceof Human && ((Human) species).isCalculating()) {
                Human human = (Human) species;
                if (!human.getBodyWeight().isValid()) {
                    warnings.add(human.getName() + ": " + "Body weight fuzzy number is not valid");
                }
                if (!human.getLifetime().isValid()) {
                    warnings.add(human.getName() + ": " + "Lifetime fuzzy number is not valid");
                }
                if (human.getBodyWeight().equals(FuzzyNumber.zero())) {
                    warnings.add(human.getName() + ": " + "Body weight cannot be set to zero for the human");
                }
                if (human.getLifetime().equals(FuzzyNumber.zero())) {
                    warnings.add(human.getName() + ": " + "Lifetime cannot be set to zero for the human");
                }
                if (human.getDietList().isEmpty()) {
                    warnings.add(human.getName() + ": " + "Diet list is empty for the human");
                }
                for (HumanDiet hd : human.getDietList()) {
                    if (!hd.getFractionIngested().isValid()) {
                        warnings.add(human.getName() + ": " + hd.getFractionIngested().toString() + " -Fraction ingested fuzzy number in the Eggs Toxicity list is not valid");
                    }
                    if (!hd.getFrequency().isValid()) {
                        warnings.add(human.getName() + ": " + hd.getFrequency().toString() + " -Frequency fuzzy number in the Eggs Toxicity list is not valid");
                    }
                    if (!hd.getIngestionRate().isValid()) {
                        warnings.add(human.getName() + ": " + hd.getIngestionRate().toString() + " -Ingestion rate fuzzy number in the Eggs Toxicity list is not valid");
                    }
                    if (!hd.getExposureDuration().isValid()) {
                        warnings.add(human.getName() + ": " + hd.getExposureDuration().toString() + " -Exposure duration fuzzy number in the Eggs Toxicity list is not valid");
                    }
                }


                for (Diet d : human.getDietList()) {
                    if (!speciesList.contains(d.getPrey())) {
                        speciesList.add(d.getPrey());
                    }
                    if (d.getPrey() instanceof Predator) {
                        Predator p = (Predator) d.getPrey();
                        for (Diet d1 : p.getDietList()) {
                            if (!speciesList.contains(d1.getPrey())) {
                                speciesList.add(d1.getPrey());
                            }
                        }
                    }
                }
            }
        }
        // Invertebrates and predators outside the reached set are not validated at all.
        for (Species species : speciesList) {
            if (species instanceof Invertebrate) {
                Invertebrate inv = (Invertebrate) species;
                if (!inv.getLipid().isValid()) {
                    warnings.add(inv.getName() + ": " + "Lipid fuzzy number is not valid");
                }
                if (inv.getBioaccumulationTests().isEmpty()) {
                    warnings.add(inv.getName() + ": " + "Bioaccumulation list is empty for the invertebrate! Add a new Location First");
                }
                if (inv.getLipid().equals(FuzzyNumber.zero())) {
                    warnings.add(inv.getName() + ": " + "Lipid cannot be set to zero for the invertebrate");
                }

            } else if (species instanceof Predator) {
                Predator predator = (Predator) species;
                if (!predator.getLipid().isValid()) {
                    warnings.add(predator.getName() + ": " + "Lipid fuzzy number is not valid");
                }
                if (predator.getDietList().isEmpty()) {
                    warnings.add(predator.getName() + ": " + "Diet list is empty for the predator");
                }
            }

        }
        // Chemical checks cover only detail-list chemicals whose calculating flag is set.
        for (Chemical ch : bm.getDetailChemicalList()) {
            if (ch.isCalculating()) {
                if (!ch.getCancerSlope().isValid()) {
                    warnings.add(ch.getName() + ": " + "Cancer slope factor fuzzy number is not valid");
                }
                if (!ch.getReferenceDose().isValid()) {
                    warnings.add(ch.getName() + ": " + "Reference dose fuzzy number is not valid");
                }
                if (!ch.getBiomagnification().isValid()) {
                    warnings.add(ch.getName() + ": " + "Biomagnification factor fuzzy number is not valid");
                }
                if (!ch.getHumanToxicityEquivalence().isValid()) {
                    warnings.add(ch.getName() + ": " + "Human toxicity equivalence factor fuzzy number is not valid");
                }
                if (!ch.getSteadyStateCorrection().isValid()) {
                    warnings.add(ch.getName() + ": " + "Steady state correction factor fuzzy number is not valid");
                }
                if (!ch.getFdaActionLevel().isValid()) {
                    warnings.add(ch.getName() + ": " + "Fda action level fuzzy number is not valid");
                }
                if (!ch.getEcologicalEffectLevel().isValid()) {
                    warnings.add(ch.getName() + ": " + "Ecological effect level fuzzy number is not valid");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // At most 30 warnings are returned; any beyond that are dropped.
        for (int i = 0; i < warnings.size() && i < 30; ++i) {
            sb.append(warnings.get(i));
            sb.append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }

    /**
     * Pastes project data from the system clipboard as one ComplexEdit. Content offering plain
     * text, or lacking the project data flavor, is ignored. Features go into the currently
     * selected layer; other items are cloned, trimmed of links to species or locations this model
     * lacks, queued through enqueueItemAddition and then selected. Any exception is only logged.
     */
    @Override
    public void pasteItems() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = cb.getContents(null);
        if (t != null) {
            try {
                if (!t.isDataFlavorSupported(ProjectTransferable.stringFlavor)
                        && t.isDataFlavorSupported(ProjectTransferable.dataFlavor)) {
                    ArrayList<ItemFacade> items = (ArrayList<ItemFacade>) t.getTransferData(ProjectTransferable.dataFlavor);
                    ArrayList<ProjectItem> selected = new ArrayList<ProjectItem>();
                    ComplexEdit ce = new ComplexEdit();
                    for (ProjectItem item : items) {
                        if (item instanceof FeatureFacade) {
                            SimpleFeature feature = ((FeatureFacade) item).getFeature();
                            LayerFacade lf = getSelectedLayerFacade();
                            // A feature pasted into a concentration layer gets a fresh UUID and a
                            // new concentration record under it, so it does not share data with
                            // the feature it came from; the map is copied so the FieldEdit sets a
                            // whole new map on the layer model.
                            if (lf.getModel() instanceof ConcentrationLayerModel) {
                                ConcentrationLayerModel clm = (ConcentrationLayerModel) getSelectedLayerFacade().getModel();
                                LinkedHashMap<String, FeatureConcentration> map = new LinkedHashMap<String, FeatureConcentration>(clm.getConcentrations());
                                String newUuid = UUID.randomUUID().toString();
                                FeatureConcentration fc = (FeatureConcentration) getSelectedLayerFacade().createFeatureDataModel(newUuid);
                                map.put(newUuid, fc);
                                feature.setAttribute("uuid", newUuid);
                                ce.addEdit(new FieldEdit<LinkedHashMap<String, FeatureConcentration>>(getSelectedLayerFacade(), clm, "concentrations", map));
                            }
                            // Features are added to whichever layer is selected, so a layer must
                            // be selected whenever the clipboard holds features, since its facade
                            // is used without a null check.
                            ce.addEdit(new FeatureEdit(pane, getSelectedLayerFacade(), feature, true));
                        } else if (item instanceof ItemFacade) {
                            // The clone is trimmed so its diet entries point only at species, and
                            // its tests only at locations, already in this model's lists.
                            ItemFacade clone = ((ItemFacade) item).clone();
                            if (clone instanceof HumanFacade) {
                                //remove diet components that are not in species list
                                HumanFacade hf = (HumanFacade) clone;
                                ArrayList<HumanDiet> dietList = new ArrayList<HumanDiet>();
                                for (HumanDiet hd : hf.getSpecies().getDietList()) {
                                    if (((BestModel) model).getSpeciesList().contains(hd.getPrey())) {
                                        dietList.add(hd);
                                    }
                                }
                                hf.getSpecies().setDietList(dietList);
                            } else if (clone instanceof PredatorFacade) {
                                //remove diet components that are not in species list
                                PredatorFacade pf = (PredatorFacade) clone;
                                ArrayList<PredatorDiet> dietList = new ArrayList<PredatorDiet>();
                                for (PredatorDiet pd : pf.getSpecies().getDietList()) {
                                    if (((BestModel) model).getSpeciesList().contains(pd.getPrey())) {
                                        dietList.add(pd);
                                    }
                                }
                                pf.getSpecies().setDietList(dietList);
                            } else if (clone instanceof InvertebrateFacade) {
                                //remove tests whose location is not in location list
                                InvertebrateFacade inf = (InvertebrateFacade) clone;
                                ArrayList<DayBioaccumulationTest> bioaccumulationList = new ArrayList<DayBioaccumulationTest>();
                                for (DayBioaccumulationTest bt : inf.getSpecies().getBioaccumulationTests()) {
                                    if (((BestModel) model).getLocationList().contains(bt.getLocation())) {
                                        bioaccumulationList.add(bt);
                                    }
                                }
                                inf.getSpecies().setBioaccumulationTests(bioaccumulationList);
                            }
                            if (clone != null) {
                                ce.addEdit(enqueueItemAddition(clone));
                                selected.add(clone);
                            }
                        }
                    }
                    // When anything was pasted, the selection moves from the current items to the
                    // pasted clones within the same edit.
                    if (selected.size() > 0) {
                        ce.addEdit(new SelectionEdit(this, selectedItems, selected.toArray(new ProjectItem[0])));
                    }
                    // Executed even when nothing was queued, in which case the ComplexEdit holds
                    // no edits.
                    execute(ce);
                }

            } catch (Exception ex) {
                Logger.getLogger(MainApplication.class
                        .getName()).log(Level.SEVERE, ex.toString());
            }
        }
    }

    /**
     * Sets the calculating flag on every chemical or every human in the selected group as one
     * ComplexEdit; for any other group no FieldEdit is added. A group must be selected, since its
     * result is used without a null check.
     */
    @Override
    public void selectAllItems() {
        ItemGroup ig = getSelectedGroup();

        ComplexEdit ce = new ComplexEdit();
        if (ig.getItemClass() == ChemicalFacade.class) {
            for (ItemFacade f : ig.getItems()) {
                if (f instanceof ChemicalFacade) {
                    ChemicalFacade cf = (ChemicalFacade) f;
                    ce.addEdit(new FieldEdit<Boolean>(cf, cf.getChemical(), "calculating", true));
                }
            }
        } else if (ig.getItemClass() == HumanFacade.class) {
            for (ItemFacade f : ig.getItems()) {
                if (f instanceof HumanFacade) {
                    HumanFacade hf = (HumanFacade) f;
                    ce.addEdit(new FieldEdit<Boolean>(hf, hf.getSpecies(), "calculating", true));
                }
            }
        }
        execute(ce);
    }

    /**
     * Clears the calculating flag the same way selectAllItems sets it.
     */
    @Override
    public void deselectAllItems() {
        ItemGroup ig = getSelectedGroup();

        ComplexEdit ce = new ComplexEdit();
        if (ig.getItemClass() == ChemicalFacade.class) {
            for (ItemFacade f : ig.getItems()) {
                if (f instanceof ChemicalFacade) {
                    ChemicalFacade cf = (ChemicalFacade) f;
                    ce.addEdit(new FieldEdit<Boolean>(cf, cf.getChemical(), "calculating", false));
                }
            }
        } else if (ig.getItemClass() == HumanFacade.class) {
            for (ItemFacade f : ig.getItems()) {
                if (f instanceof HumanFacade) {
                    HumanFacade hf = (HumanFacade) f;
                    ce.addEdit(new FieldEdit<Boolean>(hf, hf.getSpecies(), "calculating", false));
                }
            }
        }
        execute(ce);
    }

    /**
     * Creates an empty shapefile at file for a new layer and wraps it in the facade for layerType.
     * The schema's coordinate reference system comes from the LayerDialog instance, so that dialog
     * must already hold the wanted system. layerType must be one of the two types from
     * getLayerTypes, because no facade is made for any other.
     */
    @Override
    public LayerFacade createNewLayer(String layerTitle, LayerType layerType, File file) throws MalformedURLException, IOException {
        // The superclass result is not used; this method builds its own facade.
        super.createNewLayer(layerTitle, layerType, file);
        FileDataStoreFactorySpi factory = FileDataStoreFinder.getDataStoreFactory("shp");
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("url", file.toURI().toURL());

        ShapefileDataStore dataStore = (ShapefileDataStore) factory.createDataStore(params);

        LayerFacade lf = null;
        if (layerType == LayerType.CONCENTRATION_LAYER) {
            dataStore.createSchema(ConcentrationLayerFacade.getFeatureType(LayerDialog.getInstance().getReferenceSystem()));
            lf = new ConcentrationLayerFacade(dataStore.getFeatureSource(), new ConcentrationLayerModel(layerTitle, file.getAbsolutePath()));
        } else if (layerType == LayerType.LOCATION_LAYER) {
            dataStore.createSchema(LocationLayerFacade.getFeatureType(LayerDialog.getInstance().getReferenceSystem()));
            lf = new LocationLayerFacade(dataStore.getFeatureSource(), new LocationLayerModel(layerTitle, file.getAbsolutePath()));
        }
        // The facade records the absolute path, the same form openLayer stores.
        lf.setFile(file.getAbsolutePath());
        return lf;
    }

    /**
     * Opens an existing layer file through GeoTools and picks the facade by the model's type,
     * falling back to a plain LayerFacade. It returns null when the layer's reference system
     * differs from the map's, and after any error, when the user is asked about removing the
     * layer; a yes only marks the project as changed here.
     */
    @Override
    public LayerFacade openLayer(LayerModel layerModel, File file) {
        try {
            FileDataStore store = FileDataStoreFinder.getDataStore(file);
            SimpleFeatureSource featureSource = store.getFeatureSource();
            store.getSchema();

            LayerFacade lf;
            if (layerModel instanceof ConcentrationLayerModel) {
                lf = new ConcentrationLayerFacade(featureSource, (ConcentrationLayerModel) layerModel);
            } else if (layerModel instanceof LocationLayerModel) {
                lf = new LocationLayerFacade(featureSource, (LocationLayerModel) layerModel);
            } else {
                lf = new LayerFacade(featureSource, layerModel);
            }
            // The check applies only when the map already has layers, so the first layer opened
            // sets the system the others must match.
            if (mapContent.layers().size() > 0 && !lf.getFeatureSource().getSchema().getCoordinateReferenceSystem().equals(mapContent.getCoordinateReferenceSystem())) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Project contains different reference system!", "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            lf.setFile(file.getAbsolutePath());
            return lf;
        } catch (Exception ex) {
            Logger.getLogger(MainApplication.class
                    .getName()).log(Level.SEVERE, ex.toString());
            // The cause's message is shown when there is one, otherwise the exception's own.
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), cause.getMessage()
                    + System.getProperty("line.separator")
                    + "Do you want to remove if from project?",
                    "Layer opening error",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                FileActions.getInstance().setChanged(true);
            }
        }
        return null;
    }
}
