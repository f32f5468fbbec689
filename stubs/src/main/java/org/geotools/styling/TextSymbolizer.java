/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.awt.Color;

/** Writes the value of the label attribute at the geometry in the given colour and font. */
public class TextSymbolizer extends Symbolizer {

	private final Color color;
	private final Font font;
	private final String label;

	public TextSymbolizer(Color color, Font font, String label) {
		super(null);
		this.color = color;
		this.font = font;
		this.label = label;
	}

	public Color getColor() {
		return color;
	}

	public Font getFont() {
		return font;
	}

	public String getLabel() {
		return label;
	}
}
