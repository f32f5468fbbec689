/*
 * Layer model that also maps string keys to feature concentrations, which Simple XML stores as an
 * optional element map.
 */
package org.dorrotia.model.best.data;

import java.util.LinkedHashMap;

import org.dorrotia.app.project.LayerModel;
import org.simpleframework.xml.ElementMap;

public class LocationLayerModel extends LayerModel
{
    @ElementMap(required = false)
    protected LinkedHashMap<String, FeatureConcentration> locations;

    public LocationLayerModel()
    {
        this("", "");
    }

    public LocationLayerModel(String title, String file)
    {
        super(title, file);
        // LinkedHashMap keeps keys in insertion order; putLocation with an existing key replaces
        // its value without moving it.
        locations = new LinkedHashMap();
    }
    
    public LinkedHashMap<String, FeatureConcentration> getLocations()
    {
        return locations;
    }
    
    public void putLocation(String uuid, FeatureConcentration concentration)
    {
        locations.put(uuid, concentration);
    }
}
