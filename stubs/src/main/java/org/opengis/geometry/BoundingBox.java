/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.geometry;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** An axis-aligned rectangle in a reference system. */
public interface BoundingBox {

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	boolean isEmpty();

	CoordinateReferenceSystem getCoordinateReferenceSystem();
}
