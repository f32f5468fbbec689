/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.referencing.operation.transform;

import java.awt.geom.AffineTransform;

import org.opengis.referencing.operation.MathTransform;

/** An affine transform usable where a MathTransform is wanted. */
public class AffineTransform2D extends AffineTransform implements MathTransform {

	public AffineTransform2D(AffineTransform transform) {
		super(transform);
	}
}
