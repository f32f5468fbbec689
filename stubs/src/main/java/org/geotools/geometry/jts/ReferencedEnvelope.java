/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Rectangle2D;

import org.opengis.geometry.BoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** An envelope that knows its reference system. */
public class ReferencedEnvelope extends Envelope implements BoundingBox {

	private final CoordinateReferenceSystem crs;

	/** An empty envelope. */
	public ReferencedEnvelope(CoordinateReferenceSystem crs) {
		this.crs = crs;
	}

	public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
		super(x1, x2, y1, y2);
		this.crs = crs;
	}

	public ReferencedEnvelope(Rectangle2D rectangle, CoordinateReferenceSystem crs) {
		this(rectangle.getMinX(), rectangle.getMaxX(), rectangle.getMinY(), rectangle.getMaxY(), crs);
	}

	public ReferencedEnvelope(Envelope envelope, CoordinateReferenceSystem crs) {
		super(envelope);
		this.crs = crs;
	}

	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}

	@Override
	public boolean isEmpty() {
		return isNull();
	}
}
