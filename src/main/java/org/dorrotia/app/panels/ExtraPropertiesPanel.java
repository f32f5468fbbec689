/*
 * Keeps the properties panel in step with a project's selection. Once setProject registers a
 * listener, selecting one item shows that item's own property model, any other selection size
 * shows a built read-only summary, and editing a selected item reloads its model.
 */
package org.dorrotia.app.panels;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;

/** This provides a properties panel with additional support for displaying an array 
 * of items. In this case the properties panel displays just the type "Array"
 * and the number of items.
 */
public class ExtraPropertiesPanel extends PropertiesPanel {

  /**
   * Each call adds another listener, so calling it again for the same project makes panel updates
   * happen twice.
   */
  public void setProject(Project prj) {
    prj.addListener(new ProjectListener() {

      public void itemsSelected(ProjectEvent evt) {
        if (evt.getItems() != null) {
          ProjectItem items[] = evt.getItems();
          if (items.length == 1) {
            PropertiesModel pm = items[0].getPropertyModel();
            // A single item with no property model leaves the panel showing whatever it showed
            // before.
            if (pm != null) {
              ExtraPropertiesPanel.this.setPropertiesModel(pm);
            }
          } else {
            // Covers every length but one, including an empty array. Three selected items give
            // "Array" with "Number Of Items" set to "3", and zero items give "0".
            PropertiesModel pm = new PropertiesModel();
            GroupModel gm = new GroupModel("General");
            ExtraTextFieldModel tm = new ExtraTextFieldModel();
            tm.setName("Type");
            tm.setValue("Array");
            tm.setEditable(false);
            gm.addProperty(tm);

            tm = new ExtraTextFieldModel();
            tm.setName("Number Of Items");
            tm.setValue(String.valueOf(evt.getItems().length));
            tm.setEditable(false);
            gm.addProperty(tm);

            pm.addGroup(gm);

            ExtraPropertiesPanel.this.setPropertiesModel(pm);
          }
        }
      }

      public void itemAdded(ProjectEvent evt) {
      }

      public void itemRemoved(ProjectEvent evt) {
      }

      public void itemEdited(ProjectEvent evt) {
        // The check uses the active project, not the project passed to setProject.
        Project prj = Project.getActiveProject();
        ProjectItem pi = evt.getItem();
        if (prj != null && pi != null && prj.isSelected(pi)) {
          PropertiesModel pm = pi.getPropertyModel();
          if (pm != null) {
            ExtraPropertiesPanel.this.setPropertiesModel(pm);
          }
        }
      }
    });
  }
}
