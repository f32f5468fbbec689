/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.io.IOException;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.type.FeatureType;

/** A source of features of one type. */
public interface FeatureSource {

	FeatureType getSchema();

	/** The envelope of all features, empty when there are none. */
	ReferencedEnvelope getBounds() throws IOException;
}
