/*
 * Deletes the currently selected features from the selected layer as one undoable edit. It runs
 * only when the active project has a selected layer. It collects the features behind the feature
 * items in the project's selection, skips other item types, and passes them to the project in a
 * single feature edit.
 */
package org.dorrotia.app.gis.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.FeatureEdit;
import org.geotools.swing.AbstractMapPane;
import org.geotools.swing.action.MapAction;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Action to remove a feature
 */
public class RemoveFeatureAction extends MapAction
{
	
	public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/delete-feature.png";
	
	public RemoveFeatureAction(AbstractMapPane pane)
	{
		super.init(pane, "", "Remove Feature", ICON_IMAGE);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The pane given to the constructor must be a CustomMapPane; any other pane makes this
		// cast throw.
		CustomMapPane pane = (CustomMapPane) getMapPane();
		Project prj = Project.getActiveProject();
		if (prj != null && prj.getSelectedLayerFacade() != null)
		{
			ProjectItem[] items = prj.getSelectedItems();
			if (items != null)
			{
				List<SimpleFeature> features = new ArrayList<SimpleFeature>();
				for (ProjectItem item : items)
				{
					// Layers and other non-feature items in the selection are skipped; when none
					// are features, an empty array is still handed to the edit.
					if (item instanceof FeatureFacade)	features.add(((FeatureFacade)item).getFeature());
				}
				if (prj != null)
					prj.execute(new FeatureEdit(pane, prj.getSelectedLayerFacade(), features.toArray(new SimpleFeature[0]), false));
			}
		}
	}
}
