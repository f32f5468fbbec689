/*
 * Presents one GeoTools SimpleFeature as a project item whose property sheet lists the feature's
 * attribute values read-only. Because nothing is editable, the change callback has nothing to
 * apply.
 */
package org.dorrotia.app.gis;

import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.opengis.feature.simple.SimpleFeature;

public class FeatureFacade implements ProjectItem, ExtraModelListener{

    protected SimpleFeature feature;

    public FeatureFacade(){
    }

    public FeatureFacade(SimpleFeature feature){
        this.feature=feature;
    }

    public SimpleFeature getFeature(){
        return feature;
    }

    @Override
    public void drawNote(){
    }

    /**
     * Needs a feature, which the no-argument constructor leaves null. Row i is labelled with
     * descriptor i of the feature type and holds attribute i, so names and values line up by
     * index.
     */
    @Override
    public PropertiesModel getPropertyModel(){
        PropertiesModel pm= new PropertiesModel();
        GroupModel gm= new GroupModel("General");
        ExtraTextFieldModel tm=new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setValue("Feature");
        tm.setEditable(false);
        gm.addProperty(tm);
        pm.addGroup(gm);
        gm= new GroupModel("Attributes");
        for(int i = 0; i< feature.getAttributeCount(); i++){
            String name =feature.getFeatureType().getDescriptor(i).getName().toString();
            tm=new ExtraTextFieldModel();
            tm.setName(name);
            tm.setValue( feature.getAttribute(i));
            tm.setEditable(false);
            gm.addProperty(tm);
        }
        pm.addGroup(gm);
        pm.addListener(this);
        return pm;
    }
    /**
     * Left empty because every property built above is set non-editable.
     */
    @Override
    public void valueChanged(ExtraModelEvent evt){
    }    
}
