/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.type;

/** Name and type of one attribute of a feature type. */
public class AttributeDescriptor {

	private final String name;
	private final AttributeType type;

	public AttributeDescriptor(String name, Class<?> binding) {
		this.name = name;
		type = new AttributeType(binding);
	}

	public String getName() {
		return name;
	}

	public String getLocalName() {
		return name;
	}

	public AttributeType getType() {
		return type;
	}
}
