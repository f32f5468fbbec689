/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

/** A label font: family and size in points. */
public class Font {

	private final String family;
	private final double size;

	public Font(String family, double size) {
		this.family = family;
		this.size = size;
	}

	public String getFamily() {
		return family;
	}

	public double getSize() {
		return size;
	}
}
