/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Longitude and latitude in degrees on WGS 84. */
public final class DefaultGeographicCRS {

	public static final CoordinateReferenceSystem WGS84 = new CoordinateReferenceSystem("GEOGCS[\"WGS 84\","
		+ "DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],"
		+ "UNIT[\"degree\",0.0174532925199433]]");

	private DefaultGeographicCRS() {
	}
}
