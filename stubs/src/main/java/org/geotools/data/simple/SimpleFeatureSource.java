/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data.simple;

import java.io.IOException;

import org.geotools.data.FeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

/** Hands out copies of its features. */
public interface SimpleFeatureSource extends FeatureSource {

	@Override
	SimpleFeatureType getSchema();

	SimpleFeatureCollection getFeatures() throws IOException;

	SimpleFeatureCollection getFeatures(Filter filter) throws IOException;
}
