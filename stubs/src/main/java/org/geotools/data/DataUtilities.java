/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.util.Arrays;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.opengis.feature.simple.SimpleFeature;

public final class DataUtilities {

	private DataUtilities() {
	}

	public static SimpleFeatureCollection collection(SimpleFeature[] features) {
		return new SimpleFeatureCollection(Arrays.asList(features));
	}

	public static SimpleFeatureCollection collection(List<SimpleFeature> features) {
		return new SimpleFeatureCollection(features);
	}
}
