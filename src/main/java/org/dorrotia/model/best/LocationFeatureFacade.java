/*
 * Adapts a GIS location feature for the properties panel: it makes the feature's name attribute
 * editable and turns name edits into undoable attribute changes on the selected layer.
 */
package org.dorrotia.model.best;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.AttributeEdit;
import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.opengis.feature.simple.SimpleFeature;

public class LocationFeatureFacade extends FeatureFacade {

    public LocationFeatureFacade(final SimpleFeature feature) {
        super(feature);
    }

    //<editor-fold defaultstate="collapsed" desc="> Getter and Setter Methods">
    @Override
    public SimpleFeature getFeature() {
        return this.feature;
    }
    //</editor-fold>

    @Override
    public void drawNote() {
    }

    @Override
    public PropertiesModel getPropertyModel() {
        final PropertiesModel pm = super.getPropertyModel();

        final BestProject bp = (BestProject) Project.getActiveProject();

        // The name attribute is made editable only when the parent model has an Attributes group
        // with a name property. Otherwise the model is returned unchanged.
        final GroupModel gm = pm.getGroup("Attributes");
        if (gm != null) {
            final ExtraModel m = gm.getProperty("name");
            if (m != null) {
                m.setEditable(true);
            }
        }

        return pm;
    }

    @Override
    public void valueChanged(final ExtraModelEvent evt) {
        super.valueChanged(evt);

        final BestProject prj = (BestProject) Project.getActiveProject();

        // The edit runs only for a String name and only while the project has both a map pane and
        // a selected layer. Otherwise only the parent's handling applies.
        if (evt.getItem().getName().equals("name") && evt.getNewValue() instanceof String && prj.getPane() != null && prj.getSelectedLayerFacade() != null) {
            prj.execute(new AttributeEdit(prj.getPane(), prj.getSelectedLayerFacade(), this.feature, "name", evt.getNewValue()));
        }
    }
}
