/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Plain planar x,y coordinates; also the system of a shapefile without .prj. */
public final class DefaultEngineeringCRS {

	public static final CoordinateReferenceSystem GENERIC_2D = new CoordinateReferenceSystem("LOCAL_CS[\"Generic cartesian 2D\","
		+ "LOCAL_DATUM[\"Unknown\",0],UNIT[\"m\",1.0],AXIS[\"x\",EAST],AXIS[\"y\",NORTH]]");

	private DefaultEngineeringCRS() {
	}
}
