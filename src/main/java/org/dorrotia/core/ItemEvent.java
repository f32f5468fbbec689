package org.dorrotia.core;

/**
 * Carries the item that an item listener callback concerns.
 */
public interface ItemEvent {

	/** Returns the item of the event. */
	Item getItem();
	
}
