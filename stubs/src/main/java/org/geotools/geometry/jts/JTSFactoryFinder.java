/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.GeometryFactory;

public final class JTSFactoryFinder {

	private static final GeometryFactory FACTORY = new GeometryFactory();

	private JTSFactoryFinder() {
	}

	public static GeometryFactory getGeometryFactory() {
		return FACTORY;
	}
}
