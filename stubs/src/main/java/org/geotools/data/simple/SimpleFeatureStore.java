/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data.simple;

import java.io.IOException;
import java.util.List;

import org.opengis.filter.Filter;
import org.opengis.filter.identity.FeatureId;

/** A feature source that can be changed; it keeps copies of the features it is given. */
public interface SimpleFeatureStore extends SimpleFeatureSource {

	/** Returns the new ids given to the added copies, in order. */
	List<FeatureId> addFeatures(SimpleFeatureCollection features) throws IOException;

	void removeFeatures(Filter filter) throws IOException;

	void modifyFeatures(String name, Object value, Filter filter) throws IOException;
}
