/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter;

/** A test on a feature. */
public interface Filter {

	boolean evaluate(Object object);
}
