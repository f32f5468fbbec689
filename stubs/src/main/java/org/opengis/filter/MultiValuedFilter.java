/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter;

/** A filter that compares attributes which may hold several values. */
public interface MultiValuedFilter extends Filter {

	enum MatchAction {ANY, ALL, ONE}
}
