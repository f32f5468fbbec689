/*
 * Extends Item with indexed access to child items, a child index lookup and a descendant test.
 */
package org.dorrotia.core;

public interface ComplexItem extends Item {
	int getChildCount();
	Item getChild(int index);
	int getIndexOfChild(Item child);
	boolean isDescendant(Item item);
}
