/*
 * Exposes an item's id, name and checked flag through getters.
 */
package org.dorrotia.core;

public interface Item {
	String getId();
	String getName();
	boolean isChecked();
}
