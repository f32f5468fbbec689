/*
 * Extends LayerModel with an optional invertebrate and a map of feature concentrations keyed by a
 * uuid string. Because the map is a LinkedHashMap, it keeps the order in which keys were first
 * inserted.
 */
package org.dorrotia.model.best.data;

import java.util.LinkedHashMap;

import org.dorrotia.app.project.LayerModel;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

public class ConcentrationLayerModel extends LayerModel {

    @Element(required = false)
    protected Invertebrate invertebrate;
    @ElementMap(required = false)
    protected LinkedHashMap<String, FeatureConcentration> concentrations;

    public ConcentrationLayerModel() {
        this("", "");
    }

    public ConcentrationLayerModel(String title, String file) {
        super(title, file);
        concentrations = new LinkedHashMap<String, FeatureConcentration>();
    }

    public LinkedHashMap<String, FeatureConcentration> getConcentrations() {
        return concentrations;
    }

    /**
     * Putting a key that already exists replaces its value but keeps that key's original position
     * in the iteration order.
     */
    public void putConcentration(String uuid, FeatureConcentration concentration) {
        concentrations.put(uuid, concentration);
    }

    public Invertebrate getInvertebrate() {
        return invertebrate;
    }

    public void setInvertebrate(Invertebrate invertebrate) {
        this.invertebrate = invertebrate;
    }
}
