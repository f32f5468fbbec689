/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Spherical (web) Mercator on WGS 84, in metres. */
public final class DefaultProjectedCRS {

	public static final CoordinateReferenceSystem WEB_MERCATOR = new CoordinateReferenceSystem("PROJCS[\"WGS 84 / Pseudo-Mercator\","
		+ DefaultGeographicCRS.WGS84.toWKT() + ",PROJECTION[\"Mercator_1SP\"],PARAMETER[\"central_meridian\",0],"
		+ "PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]");

	private DefaultProjectedCRS() {
	}
}
