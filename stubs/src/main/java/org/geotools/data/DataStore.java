/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.io.IOException;

import org.opengis.feature.simple.SimpleFeatureType;

public interface DataStore {

	void createSchema(SimpleFeatureType featureType) throws IOException;
}
