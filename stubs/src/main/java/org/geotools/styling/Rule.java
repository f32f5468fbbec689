/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

import org.opengis.filter.Filter;

/**
 * Symbolizers for the features its filter accepts (all features without a filter). An else rule
 * applies to the features no other rule of its feature type style matched.
 */
public class Rule {

	private final List<Symbolizer> symbolizers = new ArrayList<Symbolizer>();
	private Filter filter;
	private boolean elseFilter;

	public List<Symbolizer> symbolizers() {
		return symbolizers;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public boolean isElseFilter() {
		return elseFilter;
	}

	public void setElseFilter(boolean elseFilter) {
		this.elseFilter = elseFilter;
	}
}
