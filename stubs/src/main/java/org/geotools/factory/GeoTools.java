/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.factory;

public final class GeoTools {

	private GeoTools() {
	}

	public static Hints getDefaultHints() {
		return new Hints();
	}
}
