/*
 * Offers a toolbar action that rebuilds a BestProject's locations and bioaccumulation tests from
 * its map layers. Each feature of every location layer becomes a Location named by its name
 * attribute. For each invertebrate, the first concentration layer tied to that invertebrate's
 * species supplies the samples whose geometry lies inside the location. Sample values are grouped
 * per chemical into one test per location and invertebrate. All changes, including the edits for
 * existing locations and the measurement count, are collected into one combined edit and executed
 * once at the end.
 */
package org.dorrotia.app.gis.actions;

import com.vividsolutions.jts.geom.Geometry;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

import org.dorrotia.app.FileActions;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.ChildEdit;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.ConcentrationLayerFacade;
import org.dorrotia.model.best.InvertebrateFacade;
import org.dorrotia.model.best.LocationFacade;
import org.dorrotia.model.best.LocationLayerFacade;
import org.dorrotia.model.best.data.ChemicalConcentration;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.dorrotia.model.best.data.Location;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.swing.action.MapAction;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Builds the project's locations and bioaccumulation tests from the location
 * and concentration layers.
 *
 * @see CustomMapPane
 *
 *
 */
public class ApplyAction extends MapAction {

    /**
     * Icon used when displayed in toolbar.
     */
    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/map-query.png";

    /**
     * Constructor.
     *
     * @param pane map pane which tool will have effects displayed.
     */
    public ApplyAction(CustomMapPane pane) {
        super.init(pane, "", "Get Bioaccumulation Data From Layers", ICON_IMAGE);
    }

    /**
     * Reads every feature of the layer into a list. An IOException is shown and rethrown
     * unchecked, which stops the import before any of its edits runs. The iterator is closed even
     * if reading fails.
     */
    public ArrayList<SimpleFeature> getFeatures(LayerFacade lf) {
        ArrayList<SimpleFeature> features = new ArrayList<SimpleFeature>();
        try {
            SimpleFeatureCollection fc = lf.getLayer().getSimpleFeatureSource().getFeatures();

            SimpleFeatureIterator iterator = fc.features();
            try {
                while (iterator.hasNext()) {
                    SimpleFeature feature = iterator.next();
                    features.add(feature);
                }
            } finally {
                iterator.close();
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            throw new UncheckedIOException(ex);
        }

        return features;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Project project = Project.getActiveProject();
        // Other kinds of project are ignored without any message.
        if (project instanceof BestProject) {
            BestProject bp = (BestProject) project;

            ComplexEdit ce = new ComplexEdit();

            ItemGroup lg = bp.getGroup(LocationFacade.class);
            ItemGroup ig = bp.getGroup(InvertebrateFacade.class);
            // Unless both the location and invertebrate groups exist, nothing is changed and no
            // edit is built.
            if (lg == null || ig == null) {
                return;
            }
            // Edits for the existing location items are queued ahead of any edit that adds a
            // location read from the layers.
            for (ItemFacade i : lg.getItems()) {
                ce.addEdit(new ChildEdit(lg, i, null));
            }

            LinkedHashMap<InvertebrateFacade, ArrayList<DayBioaccumulationTest>> tests = new LinkedHashMap<InvertebrateFacade, ArrayList<DayBioaccumulationTest>>();
            // The project model's numberOfMeasurements is set to 0 as part of the same combined
            // edit.
            ce.addEdit(new FieldEdit(bp, bp.getModel(), "numberOfMeasurements", 0));
            for (LayerFacade l1 : project.getLayerFacades()) {


                if (l1 instanceof LocationLayerFacade) {
                    LocationLayerFacade lf = (LocationLayerFacade) l1;

                    for (SimpleFeature locationFeature : getFeatures(lf)) {
                        // Each location feature is expected to have a non-null name attribute and
                        // to carry its geometry as attribute 0.
                        String name = locationFeature.getAttribute("name").toString();
                        Location l = new Location(name);
                        ce.addEdit(new ChildEdit(lg, new LocationFacade(l)));
                        Geometry locationGeometry = (Geometry) locationFeature.getAttribute(0);


                        for (ItemFacade i : ig.getItems()) {
                            if (i instanceof InvertebrateFacade) {
                                InvertebrateFacade invF = (InvertebrateFacade) i;

                                ConcentrationLayerFacade cf = null;

                                // The first concentration layer whose invertebrate is the very
                                // same object as this species is used; an equal but distinct
                                // object does not match.
                                for (LayerFacade l2 : project.getLayerFacades()) {

                                    if (l2 instanceof ConcentrationLayerFacade) {
                                        ConcentrationLayerFacade clf = (ConcentrationLayerFacade) l2;

                                        if (clf.getModel().getInvertebrate() != null) {
                                            if (clf.getModel().getInvertebrate() == invF.getSpecies()) {
                                                cf = clf;
                                                break;
                                            }
                                        }

                                    }
                                }
                                // A test is made even when no concentration layer matches or no
                                // sample falls inside, so each location yields one test per
                                // invertebrate, possibly an empty one.
                                DayBioaccumulationTest test = new DayBioaccumulationTest(l, new ArrayList<DayBioaccumulationEntry>());

                                if (cf != null) {
                                    // The concentration layer is read again for every pair of
                                    // location and invertebrate.
                                    for (SimpleFeature sampleFeature : getFeatures(cf)) {
                                        Geometry sampleGeometry = (Geometry) sampleFeature.getAttribute(0);
                                        // Only samples lying wholly within the location's geometry
                                        // count; a sample that touches only its boundary is not
                                        // contained.
                                        if (locationGeometry.contains(sampleGeometry)) {
                                            String uuid = (String) sampleFeature.getAttribute("uuid");

                                            // The feature's uuid links it to its concentration
                                            // record, and features without a record are skipped.
                                            if (cf.getModel().getConcentrations().containsKey(uuid)) {
                                                FeatureConcentration fconc = cf.getModel().getConcentrations().get(uuid);
                                                for (ChemicalConcentration cc : fconc.getConcentrations()) {
                                                    // Values are grouped per chemical: two contained
                                                    // samples of the same chemical at 1.2 and 3.4 give
                                                    // one entry holding [1.2, 3.4].
                                                    DayBioaccumulationEntry entry = test.getEntry(cc.getChemical());
                                                    if (entry == null) {
                                                        entry = new DayBioaccumulationEntry(cc.getChemical(), new ArrayList<Double>());
                                                        test.getEntries().add(entry);
                                                    }
                                                    entry.getConcentrations().add(cc.getValue());
                                                }
                                            }

                                        }
                                    }

                                }

                                // Tests accumulate per invertebrate in location order; two
                                // location features and three invertebrates give each invertebrate
                                // a list of two tests.
                                if (tests.containsKey(invF)) {
                                    tests.get(invF).add(test);
                                } else {
                                    ArrayList<DayBioaccumulationTest> t = new ArrayList<DayBioaccumulationTest>();
                                    t.add(test);
                                    tests.put(invF, t);
                                }

                            }
                        }
                    }


                }

            }
            // Each invertebrate's whole bioaccumulationTests list is replaced; with no location
            // features the map stays empty and existing tests are left as they are.
            for (InvertebrateFacade i : tests.keySet()) {
                ce.addEdit(new FieldEdit(i, i.getSpecies(), "bioaccumulationTests", tests.get(i)));
            }
            project.execute(ce);
            // The message appears only after the combined edit has been executed, and the project
            // is then flagged as changed.
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Import from layers has finished");
            FileActions.getInstance().setChanged(true);

        }
    }
}
