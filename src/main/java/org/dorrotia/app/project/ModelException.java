/*
 * Checked exception that carries only a message text.
 */
package org.dorrotia.app.project;

public class ModelException extends Exception {

	public ModelException(String message) {
		super(message);
	}
}
