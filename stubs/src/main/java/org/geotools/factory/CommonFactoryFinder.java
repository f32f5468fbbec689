/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.factory;

import org.opengis.filter.FilterFactory;
import org.opengis.filter.FilterFactory2;

/** Hands out the one filter factory; hints are ignored. */
public final class CommonFactoryFinder {

	private static final FilterFactory2 FILTER_FACTORY = new FilterFactory2() {
	};

	private CommonFactoryFinder() {
	}

	public static FilterFactory getFilterFactory(Hints hints) {
		return FILTER_FACTORY;
	}

	public static FilterFactory2 getFilterFactory2() {
		return FILTER_FACTORY;
	}

	public static FilterFactory2 getFilterFactory2(Hints hints) {
		return FILTER_FACTORY;
	}
}
