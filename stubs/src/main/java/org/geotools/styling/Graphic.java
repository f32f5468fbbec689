/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

import org.opengis.filter.expression.Expression;

/** Marks drawn at a point, size in pixels. */
public class Graphic {

	private final List<Mark> graphicalSymbols = new ArrayList<Mark>();
	private Expression size;

	public List<Mark> graphicalSymbols() {
		return graphicalSymbols;
	}

	public Expression getSize() {
		return size;
	}

	public void setSize(Expression size) {
		this.size = size;
	}
}
