/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data.simple;

import java.util.ArrayList;
import java.util.List;

import org.opengis.feature.simple.SimpleFeature;

/** A list of features. */
public class SimpleFeatureCollection {

	private final List<SimpleFeature> features;

	public SimpleFeatureCollection(List<SimpleFeature> features) {
		this.features = new ArrayList<SimpleFeature>(features);
	}

	public SimpleFeatureIterator features() {
		return new SimpleFeatureIterator(features.iterator());
	}

	public int size() {
		return features.size();
	}
}
