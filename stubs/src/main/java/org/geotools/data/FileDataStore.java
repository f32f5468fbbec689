/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;

/** A data store kept in one file (with its side files). */
public interface FileDataStore extends DataStore {

	SimpleFeatureType getSchema() throws IOException;

	SimpleFeatureSource getFeatureSource() throws IOException;
}
