/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

/** A layer's style: its feature type styles, painted in order. */
public class Style {

	private final List<FeatureTypeStyle> featureTypeStyles = new ArrayList<FeatureTypeStyle>();

	public List<FeatureTypeStyle> featureTypeStyles() {
		return featureTypeStyles;
	}
}
