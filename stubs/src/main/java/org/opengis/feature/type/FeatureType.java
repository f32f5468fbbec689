/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.type;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface FeatureType {

	CoordinateReferenceSystem getCoordinateReferenceSystem();
}
