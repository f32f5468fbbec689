/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter.identity;

/** The id of a feature; equal when the id strings are. */
public class FeatureId {

	private final String id;

	public FeatureId(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FeatureId && id.equals(((FeatureId) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
