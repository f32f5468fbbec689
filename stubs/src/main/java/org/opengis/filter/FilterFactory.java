/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter;

import java.util.HashSet;
import java.util.Set;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.identity.FeatureId;

/** Builds filters and expressions evaluated on SimpleFeatures. */
public interface FilterFactory {

	/** Matches the features whose id is in the set (copied now). */
	default Filter id(Set<? extends FeatureId> ids) {
		final Set<FeatureId> set = new HashSet<FeatureId>(ids);
		return f -> f instanceof SimpleFeature && set.contains(((SimpleFeature) f).getIdentifier());
	}

	/** Gives the value for any object. */
	default Expression literal(final Object value) {
		return o -> value;
	}

	/** Reads the feature's attribute of that name. */
	default Expression property(final String name) {
		return o -> o instanceof SimpleFeature ? ((SimpleFeature) o).getAttribute(name) : null;
	}
}
