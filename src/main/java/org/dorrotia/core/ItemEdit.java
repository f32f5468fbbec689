/*
 * Represents an edit action that is run by calling its one execute method.
 */
package org.dorrotia.core;

public interface ItemEdit {

	void execute();
}
