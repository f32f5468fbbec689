/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.geometry;

import java.awt.geom.Rectangle2D;

/** A two-dimensional rectangle. */
public class Envelope2D extends Rectangle2D.Double {

	public Envelope2D() {
	}
}
