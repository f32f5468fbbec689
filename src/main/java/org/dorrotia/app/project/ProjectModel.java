package org.dorrotia.app.project;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Base of the project data models; holds the models of the project's map layers.
 */
public abstract class ProjectModel {

    @ElementList(required = false)
    protected List<LayerModel> layerModels = new ArrayList<LayerModel>();

    /**
     * This is the live list, so adding or removing layer models changes the project model.
     */
    public List<LayerModel> getLayerModels() {
        return layerModels;
    }

    public void setLayerModels(List<LayerModel> layerModels) {
        this.layerModels = layerModels;
    }
}
