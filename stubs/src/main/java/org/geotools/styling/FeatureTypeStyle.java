/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A group of rules applied to each feature. */
public class FeatureTypeStyle {

	private final List<Rule> rules;

	public FeatureTypeStyle(Rule[] rules) {
		this.rules = new ArrayList<Rule>(Arrays.asList(rules));
	}

	public List<Rule> rules() {
		return rules;
	}
}
