/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data.simple;

import java.util.Iterator;

import org.opengis.feature.simple.SimpleFeature;

public class SimpleFeatureIterator {

	private final Iterator<SimpleFeature> iterator;

	public SimpleFeatureIterator(Iterator<SimpleFeature> iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public SimpleFeature next() {
		return iterator.next();
	}

	/** Nothing is held open. */
	public void close() {
	}
}
