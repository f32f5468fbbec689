/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

/** An outline colour and width (in pixels). */
public class Stroke {

	private final Expression color;
	private final Expression width;

	public Stroke(Expression color, Expression width) {
		this.color = color;
		this.width = width;
	}

	public Expression getColor() {
		return color;
	}

	public Expression getWidth() {
		return width;
	}
}
