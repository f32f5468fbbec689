/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import org.geotools.geometry.jts.JTS;
import org.opengis.filter.expression.Expression;
import org.opengis.geometry.BoundingBox;

/** Adds the spatial filters. An envelope value is taken as its rectangle. */
public interface FilterFactory2 extends FilterFactory {

	/** Matches features whose geometry intersects the box. */
	default Filter bbox(final Expression geometry, BoundingBox box) {
		final Geometry rect = JTS.toGeometry(new Envelope(box.getMinX(), box.getMaxX(), box.getMinY(), box.getMaxY()));
		return f -> {
			Object g = geometry.evaluate(f);
			return g instanceof Geometry && ((Geometry) g).intersects(rect);
		};
	}

	/** Matches features whose geometry lies within the other's; one value each, so the action does not matter. */
	default Filter within(final Expression geometry, final Expression other, MultiValuedFilter.MatchAction matchAction) {
		return f -> {
			Object a = geometry.evaluate(f), b = other.evaluate(f);
			if (b instanceof Envelope)
				b = JTS.toGeometry((Envelope) b);
			return a instanceof Geometry && b instanceof Geometry && ((Geometry) a).within((Geometry) b);
		};
	}
}
