/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

/** Creates the style parts. */
public class StyleFactory {

	public Style createStyle() {
		return new Style();
	}

	public FeatureTypeStyle createFeatureTypeStyle(Rule[] rules) {
		return new FeatureTypeStyle(rules);
	}

	public Rule createRule() {
		return new Rule();
	}

	public Stroke createStroke(Expression color, Expression width) {
		return new Stroke(color, width);
	}

	public Fill createFill(Expression color) {
		return new Fill(color);
	}

	public PolygonSymbolizer createPolygonSymbolizer(Stroke stroke, Fill fill, String geometryPropertyName) {
		return new PolygonSymbolizer(stroke, fill, geometryPropertyName);
	}

	public Graphic createDefaultGraphic() {
		return new Graphic();
	}

	/**
	 * Unlike GeoTools, which gives the circle mark a default stroke and fill, this stub leaves
	 * both null.
	 */
	public Mark getCircleMark() {
		return new Mark("circle");
	}

	public PointSymbolizer createPointSymbolizer(Graphic graphic, String geometryPropertyName) {
		return new PointSymbolizer(graphic, geometryPropertyName);
	}
}
