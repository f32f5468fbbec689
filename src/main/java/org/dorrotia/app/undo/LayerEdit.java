package org.dorrotia.app.undo;

import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.geotools.map.FeatureLayer;

/**
 * This class represents an atomic layer edit
 */
public class LayerEdit extends AtomicEdit {
	
	/** Current */
	protected LayerFacade current;
	
	/** Previous */
	protected LayerFacade previous;
	
	/**
	 * If silent isn't fired any event on the project 
	 */
	private boolean silent;
	
	/**
	 * Creates a layer edit to add a layer
	 * @param current
	 */
	public LayerEdit(Project prj, LayerFacade current) {
		this(prj, null, current);
	}
	
	/**
	 * Creates a layer edit to add, delete or replace layers
	 * @param previous
	 * @param current
	 */
	public LayerEdit(Project prj, LayerFacade previous, LayerFacade current){
		super(prj);
		this.previous = previous;
		this.current = current;
		this.silent = false;
	}

	@Override
	public boolean isFor(Object object) {
		// Matches the project as well as either layer of the edit.
		if (object==getItem()||object==this.current||object==this.previous){
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		// Each execute flips between adding and removing the same layer, or between two layers
		// that replace each other; which of previous and current is null tells the state.
		Project prj = (Project)getItem();
		
		if (previous==null&&getItem()!=null){ //adding a new layer
			this.previous = current;
			// The facade and its model are added to both project lists so the two lists stay in
			// step.
			prj.getLayerFacades().add(current);
			prj.getModel().getLayerModels().add(current.getModel());
			if (!silent){
				prj.fireItemAdded(new ProjectItem[]{this.current});
			}
			current = null;
		} else if (previous!=null&&current==null){ //remove last added layer
			current = previous;
			prj.getLayerFacades().remove(previous);
			prj.getModel().getLayerModels().remove(previous.getModel());
			if (!silent){
				prj.fireItemRemoved(new ProjectItem[]{previous});
			}
			// The removed facade gets a new FeatureLayer, built from its source, style and title,
			// ready for a later re-add.
			FeatureLayer layer = new FeatureLayer(current.getFeatureSource(), current.getCurrentStyle());
			layer.setTitle(current.getModel().getTitle());
			current.setLayer(layer);
			previous = null;
		} else if (previous!=null){ //replace previous with current
			// Removes previous and adds current through the two branches above; the next execute
			// replaces them back.
			LayerFacade added = current;
			current = null;
			execute();
			LayerFacade removed = current;
			current = added;
			execute();
			current = removed;
		}
	}

}
