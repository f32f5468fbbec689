/*
 * Stores a new and an earlier selection of project items; each execute selects one of them in the
 * active project, if there is one, then swaps the pair so successive calls alternate.
 */
package org.dorrotia.app.undo;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;

/**
 * This class represents an edit operation of selection
 */
public class SelectionEdit extends AtomicEdit implements ProjectEdit {
	
	/** Current selection */
	protected ProjectItem[] selected;

	/** Previous selection */
	protected ProjectItem[] previous;
	
	/**
	 * Creates an edit for selection
	 */
	public SelectionEdit(ProjectItem item, ProjectItem[] previous, ProjectItem[] selected) {
		super(item);
		this.selected = selected;
		this.previous = previous;
	}

	public ProjectItem[] getSelected() {
		return selected;
	}
	
	public ProjectItem[] getPrevious() {
		return previous;
	}
	
	@Override
	public boolean isFor(Object object) {
		if (object == getItem())
			return true;
		return false;
	}

	@Override
	public void execute() {
		// Selecting before the swap makes the first call apply selected: with selected [A] and
		// previous [B], calls select A, then B, then A.
		fireItemSelected();
		ProjectItem[] temp = selected;
		selected = previous;
		previous = temp;			
	}
	
	/**
	 * Fire item selected
	 */
	protected void fireItemSelected(){
		if (Project.getActiveProject()!=null){
			Project.getActiveProject().selectItems(this.selected);
		}
	}

}
