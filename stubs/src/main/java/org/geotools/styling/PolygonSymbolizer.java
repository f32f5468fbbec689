/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

/** Fills and outlines the geometry. */
public class PolygonSymbolizer extends Symbolizer {

	private final Stroke stroke;
	private final Fill fill;

	public PolygonSymbolizer(Stroke stroke, Fill fill, String geometryPropertyName) {
		super(geometryPropertyName);
		this.stroke = stroke;
		this.fill = fill;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public Fill getFill() {
		return fill;
	}
}
