/*
 * Undoable addition or removal of a set of features in a GeoTools feature store. featureAdded
 * selects the operation the next execute performs. Each execute does it, flips the flag and
 * notifies the map pane, so undo and redo alternate between adding and removing the same feature
 * objects. For concentration layers the model's concentration table is added to or cleared
 * alongside, keyed by each feature's uuid attribute.
 */
package org.dorrotia.app.undo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.model.best.ConcentrationLayerFacade;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.identity.FeatureId;

public class FeatureEdit extends AtomicEdit {

    private LayerFacade layerFacade;
    private SimpleFeature[] features;
    private boolean featureAdded;
    private CustomMapPane pane;
    /**
     * Identifiers used for removal: filled from the features in the constructor for a removal, and
     * replaced by the store-assigned ids each time the features are added.
     */
    private List<FeatureId> ids;

    public FeatureEdit(CustomMapPane pane, LayerFacade layerFacade, SimpleFeature[] features, boolean featureAdded) {
        this.pane = pane;
        this.layerFacade = layerFacade;
        this.features = features;
        this.featureAdded = featureAdded;

        // For an addition, ids stay null until the first execute adds the features.
        if (!featureAdded) {
            ids = new ArrayList<FeatureId>();
            for (SimpleFeature feature : features) {
                ids.add(feature.getIdentifier());
            }
        }
    }

    public FeatureEdit(CustomMapPane pane, LayerFacade layerFacade, SimpleFeature feature, boolean featureAdded) {
        // Wraps a single feature in a one-element array.
        this(pane, layerFacade, new SimpleFeature[]{feature}, featureAdded);
    }

    @Override
    public boolean isFor(Object o) {
        // Matches any object, so ExtraUndoManager.removeEditsFor drops every FeatureEdit it
        // reaches.
        return true;
    }

    @Override
    public void execute() {
        if (layerFacade != null && features != null) {
            try {
                SimpleFeatureStore store = (SimpleFeatureStore) layerFacade.getLayer().getSimpleFeatureSource();
                if (featureAdded) {
                    // addFeatures returns the ids the store gave the new features, and the next
                    // removal filters on exactly these.
                    ids = store.addFeatures(DataUtilities.collection(features));
                    if (layerFacade instanceof ConcentrationLayerFacade) {
                        ConcentrationLayerFacade cf = (ConcentrationLayerFacade) layerFacade;
                        for (SimpleFeature feature : features) {
                            // Each added feature gets a new FeatureConcentration stored under its
                            // uuid attribute.
                            cf.getModel().putConcentration((String) feature.getAttribute("uuid"), new FeatureConcentration());
                        }
                    }
                } else {
                    FilterFactory ff = CommonFactoryFinder.getFilterFactory(GeoTools.getDefaultHints());
                    if (layerFacade instanceof ConcentrationLayerFacade) {
                        ConcentrationLayerFacade cf = (ConcentrationLayerFacade) layerFacade;
                        for (SimpleFeature feature : features) {
                            // The concentration entries are dropped before the features leave the
                            // store.
                            cf.getModel().getConcentrations().remove(feature.getAttribute("uuid"));
                        }
                    }
                    // The id list is copied into a set to build the id filter.
                    store.removeFeatures(ff.id(new HashSet<FeatureId>(ids)));
                    layerFacade.getLayer().setStyle(layerFacade.getCurrentStyle());
                }
                // Flipped only after the store call succeeds; on IOException it stays, so the next
                // execute repeats the same operation.
                featureAdded = !featureAdded;
                MapLayerEvent event = new MapLayerEvent(layerFacade.getLayer(), MapLayerEvent.FILTER_CHANGED);
                pane.layerChanged(new MapLayerListEvent(pane.getMapContent(), layerFacade.getLayer(), 0, event));
            } catch (IOException ex) {
                Logger.getLogger(FeatureEdit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
