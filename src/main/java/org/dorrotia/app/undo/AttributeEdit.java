/*
 * Undoable change of one attribute on one feature in a GeoTools feature store. The constructor
 * records the feature's value before the change. Each execute writes currentValue into the store,
 * then swaps currentValue and previousValue, so the next call, whether undo or redo, writes the
 * other value back. After each write the map pane is told the layer changed.
 */
package org.dorrotia.app.undo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.identity.FeatureId;

/**
 * This is a class used to save the changes on the value of some feature attributes. This is used when saving the
 * information while using the feature window editor.
 */
public class AttributeEdit extends AtomicEdit {
    private final LayerFacade layerFacade;
    private final SimpleFeature feature;
    private final CustomMapPane pane;
    private final String name;
    private Object currentValue;
    private Object previousValue;
    
    /** Creates a new instance of AttributeEdit */
    public AttributeEdit(CustomMapPane pane, LayerFacade layerFacade, SimpleFeature feature, String name, Object currentValue) {
        this.pane = pane;
        this.layerFacade = layerFacade;
        this.feature = feature;
        this.name = name;
        this.currentValue = currentValue;
        // Taken from the feature object when the edit is built; this is the value the first undo
        // restores.
        previousValue = feature.getAttribute(name);
    }

    @Override
    public boolean isFor(Object o) {
        // Matches any object, so ExtraUndoManager.removeEditsFor drops every AttributeEdit it
        // reaches.
        return true;
    }

    @Override
    public void execute() {
        if(layerFacade != null && feature != null) {
            try {
                SimpleFeatureStore store = (SimpleFeatureStore) layerFacade.getLayer().getSimpleFeatureSource();
                FilterFactory ff = CommonFactoryFinder.getFilterFactory( GeoTools.getDefaultHints() );
                // The id filter holds only this feature's identifier, so no other feature of the
                // layer is modified.
                Set<FeatureId> ids= new HashSet<FeatureId>();
                ids.add(feature.getIdentifier());
                store.modifyFeatures(name, currentValue, ff.id( ids ));
                // Swap, e.g. previous 3 and current 5: this run wrote 5 and now leaves previous 5
                // and current 3, so the next run writes 3.
                Object temp = previousValue;
                previousValue = currentValue;
                currentValue= temp;
                // The pane is notified directly through layerChanged with a FILTER_CHANGED event
                // on this layer.
                MapLayerEvent event = new MapLayerEvent(layerFacade.getLayer(), MapLayerEvent.FILTER_CHANGED);
                pane.layerChanged(new MapLayerListEvent(pane.getMapContent(), layerFacade.getLayer(), 0, event));
            } catch (IOException ex) {
                // A failed write skips the swap, so the next execute tries the same value again.
                Logger.getLogger(FeatureEdit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
