/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.geometry;

import java.awt.geom.Point2D;

/** A two-dimensional position. */
public class DirectPosition2D extends Point2D.Double {

	public DirectPosition2D() {
	}

	public DirectPosition2D(double x, double y) {
		super(x, y);
	}
}
