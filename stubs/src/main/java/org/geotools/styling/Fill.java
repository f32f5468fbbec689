/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

/** A fill colour. */
public class Fill {

	private final Expression color;

	public Fill(Expression color) {
		this.color = color;
	}

	public Expression getColor() {
		return color;
	}
}
