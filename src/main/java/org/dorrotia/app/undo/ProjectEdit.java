package org.dorrotia.app.undo;

/**
 * This class represents an interface for all project edits
 */
public interface ProjectEdit {

	/**
	 * Execute edit
	 */
	public void execute();
	
}
