/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.type;

/** The descriptor of a feature type's geometry attribute. */
public class GeometryDescriptor extends AttributeDescriptor {

	public GeometryDescriptor(String name, Class<?> binding) {
		super(name, binding);
	}
}
