/*
 * Callbacks for layer selection, editing, addition and removal, each given a LayerEvent, and for
 * feature changes, given a FeatureEvent.
 */
package org.dorrotia.app.gis;

import java.util.EventListener;

public interface MapListener extends EventListener{

    public void layerSelected(LayerEvent evt);

    public void layerEdited(LayerEvent evt);

    public void layerAdded(LayerEvent evt);

    public void layerRemoved(LayerEvent evt);

    public void featureChanged(FeatureEvent evt);

}
