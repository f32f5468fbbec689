/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.simple;

import java.util.Collections;
import java.util.List;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.FeatureType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A named, ordered list of attributes in one reference system. */
public class SimpleFeatureType implements FeatureType {

	private final String name;
	private final List<AttributeDescriptor> descriptors;
	private final CoordinateReferenceSystem crs;

	public SimpleFeatureType(String name, List<AttributeDescriptor> descriptors, CoordinateReferenceSystem crs) {
		this.name = name;
		this.descriptors = Collections.unmodifiableList(descriptors);
		this.crs = crs;
	}

	public String getTypeName() {
		return name;
	}

	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}

	public int getAttributeCount() {
		return descriptors.size();
	}

	public List<AttributeDescriptor> getAttributeDescriptors() {
		return descriptors;
	}

	public AttributeDescriptor getDescriptor(int index) {
		return descriptors.get(index);
	}

	/** -1 when there is no attribute of that name. */
	public int indexOf(String name) {
		for (int i = 0; i < descriptors.size(); i++)
			if (descriptors.get(i).getLocalName().equals(name))
				return i;
		return -1;
	}

	public GeometryDescriptor getGeometryDescriptor() {
		for (AttributeDescriptor d : descriptors)
			if (d instanceof GeometryDescriptor)
				return (GeometryDescriptor) d;
		return null;
	}
}
