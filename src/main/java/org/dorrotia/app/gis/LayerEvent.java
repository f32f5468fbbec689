/*
 * Event carrying the FeatureLayer it concerns; when built with only a source it holds no layer,
 * and getLayer returns null.
 */
package org.dorrotia.app.gis;

import java.util.EventObject;

import org.geotools.map.FeatureLayer;

public class LayerEvent extends EventObject{

    private FeatureLayer layer;

    public LayerEvent(Object source){
        super(source);
    }

    public LayerEvent(Object source, FeatureLayer layer){
        super(source);
        this.layer=layer;
    }

    public FeatureLayer getLayer() {
        return layer;
    }
}
