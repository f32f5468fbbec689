/*
 * Event carrying the map feature it concerns; the one-argument constructor leaves the feature
 * null, so getFeature then returns null.
 */
package org.dorrotia.app.gis;

import java.util.EventObject;

import org.opengis.feature.simple.SimpleFeature;

public class FeatureEvent extends EventObject{

    private SimpleFeature feature;

    public FeatureEvent(Object source){
        super(source);
    }

    public FeatureEvent(Object source, SimpleFeature feature){
        super(source);
        this.feature=feature;
    }

    public SimpleFeature getFeature() {
        return feature;
    }
}
