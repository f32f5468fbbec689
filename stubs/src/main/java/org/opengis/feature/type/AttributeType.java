/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.type;

/** The Java class an attribute's values have. */
public class AttributeType {

	private final Class<?> binding;

	public AttributeType(Class<?> binding) {
		this.binding = binding;
	}

	public Class<?> getBinding() {
		return binding;
	}
}
