/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

import org.opengis.referencing.operation.MathTransform;

/** Geometry helpers. */
public final class JTS {

	private JTS() {
	}

	/** A transformed copy of the geometry. */
	public static Geometry transform(Geometry geometry, final MathTransform transform) {
		Geometry g = (Geometry) geometry.clone();
		g.apply((CoordinateFilter) c -> {
			double[] p = {c.x, c.y};
			transform.transform(p, 0, p, 0, 1);
			c.x = p[0];
			c.y = p[1];
		});
		g.geometryChanged();
		return g;
	}

	/** The envelope's rectangle as a polygon. */
	public static Polygon toGeometry(Envelope e) {
		return JTSFactoryFinder.getGeometryFactory().createPolygon(new Coordinate[]{new Coordinate(e.getMinX(), e.getMinY()),
			new Coordinate(e.getMinX(), e.getMaxY()), new Coordinate(e.getMaxX(), e.getMaxY()),
			new Coordinate(e.getMaxX(), e.getMinY()), new Coordinate(e.getMinX(), e.getMinY())});
	}
}
