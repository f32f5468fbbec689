package org.dorrotia.app.project;

import org.dorrotia.components.propertiespanel.model.PropertiesModel;

/**
 * Basic interface for project items.
 * <p>
 * <b>getPropertyModel</b> must return the <b>PropertiesModel</b> 
 * corresponding to object.
 */
public interface ProjectItem {
    public PropertiesModel getPropertyModel();
    /**
     * ItemGroup and Project implement this with an empty body.
     */
    public void drawNote(); 
}
