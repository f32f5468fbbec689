package org.dorrotia.core;

import java.util.EventListener;

/**
 * Receives item edit, selection, add and remove notices, each given as an ItemEvent naming the
 * item.
 */
public interface ItemListener extends EventListener {
	
	/** Is the given event handled by this listener. */
	boolean isEventHandled(ItemEvent itemEvent);
	
	/** Invoked when an item is edited. */
	void itemEdited(ItemEvent itemEvent);
	
	/** Invoked when an item child is edited. */
	void itemChildEdited(ItemEvent itemEvent);
	
	/** Invoked when an item is selected. */
	void itemSelected(ItemEvent itemEvent);
	
	/** Invoked when an item is added. */
	void itemAdded(ItemEvent itemEvent);
	
	/** Invoked when an item is removed. */
	void itemRemoved(ItemEvent itemEvent); 
	
}
