/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.awt.Color;

/** Shortcuts for fonts and text symbolizers. */
public class StyleBuilder {

	public Font createFont(String family, double size) {
		return new Font(family, size);
	}

	public TextSymbolizer createTextSymbolizer(Color color, Font font, String attributeName) {
		return new TextSymbolizer(color, font, attributeName);
	}
}
