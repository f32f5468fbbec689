/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

/** How a feature is drawn; the geometry is read from the named attribute. */
public abstract class Symbolizer {

	private final String geometryPropertyName;

	protected Symbolizer(String geometryPropertyName) {
		this.geometryPropertyName = geometryPropertyName;
	}

	public String getGeometryPropertyName() {
		return geometryPropertyName;
	}
}
