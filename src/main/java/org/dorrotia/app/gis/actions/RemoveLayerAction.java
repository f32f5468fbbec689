/*
 * Removes one selected layer from the active project as a single undoable step. The layer removal
 * is paired with a selection change that moves the selection from that layer to the project
 * itself.
 */
package org.dorrotia.app.gis.actions;

import java.awt.event.ActionEvent;

import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.LayerEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.geotools.swing.action.MapAction;

public class RemoveLayerAction extends MapAction
{
	
	public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/delete-layer.png";
	
	public RemoveLayerAction(CustomMapPane pane)
	{
		super.init(pane, "", "Remove Layer", ICON_IMAGE);
		setEnabled(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Project prj = Project.getActiveProject();
		if (prj != null) 
		{
			// Layers are scanned in list order, and the break stops after the first one whose map
			// layer is marked selected, so at most one layer is removed per use.
			for (int i = 0; i < prj.getLayerFacades().size(); i++)
			{
				LayerFacade lf = prj.getLayerFacades().get(i);
				if (lf.getLayer().isSelected())
				{
					ComplexEdit ce = new ComplexEdit();
					ce.addEdit(new LayerEdit(prj, lf, null));
					// The selection moves from the removed layer to the project root, so the
					// removed layer is no longer selected.
					ce.addEdit(new SelectionEdit(prj, new ProjectItem[]{lf}, new ProjectItem[]{prj}));
					prj.execute(ce);
					break;
				}
			}
		}
	}

}
