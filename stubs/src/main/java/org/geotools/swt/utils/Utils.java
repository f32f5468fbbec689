/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swt.utils;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.StyleFactory;
import org.opengis.filter.FilterFactory2;

/** Shared style and filter factories. */
public class Utils {

	public static StyleFactory styleFactory = new StyleFactory();
	public static FilterFactory2 filterFactory = CommonFactoryFinder.getFilterFactory2(null);
	public static StyleBuilder sb = new StyleBuilder();
}
