/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

/** Draws a graphic at the geometry's point. */
public class PointSymbolizer extends Symbolizer {

	private final Graphic graphic;

	public PointSymbolizer(Graphic graphic, String geometryPropertyName) {
		super(geometryPropertyName);
		this.graphic = graphic;
	}

	public Graphic getGraphic() {
		return graphic;
	}
}
