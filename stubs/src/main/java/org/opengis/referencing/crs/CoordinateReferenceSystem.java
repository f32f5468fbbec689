/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.referencing.crs;

/**
 * A reference system known by its WKT text, as kept in a .prj file. The name is the WKT's first
 * quoted string; two are equal when their WKT is, ignoring white space.
 */
public class CoordinateReferenceSystem {

	private final String wkt;

	public CoordinateReferenceSystem(String wkt) {
		this.wkt = wkt.trim();
	}

	public String getName() {
		int i = wkt.indexOf('"'), j = wkt.indexOf('"', i + 1);
		return i < 0 || j < 0 ? "" : wkt.substring(i + 1, j);
	}

	public String toWKT() {
		return wkt;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CoordinateReferenceSystem && key().equals(((CoordinateReferenceSystem) o).key());
	}

	@Override
	public int hashCode() {
		return key().hashCode();
	}

	private String key() {
		return wkt.replaceAll("\\s", "");
	}

	@Override
	public String toString() {
		return wkt;
	}
}
