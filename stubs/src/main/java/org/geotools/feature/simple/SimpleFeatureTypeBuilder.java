/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.feature.simple;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;

import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Collects a name, a reference system and attributes; the first geometry attribute is the geometry. */
public class SimpleFeatureTypeBuilder {

	private String name;
	private CoordinateReferenceSystem crs;
	private final List<AttributeDescriptor> descriptors = new ArrayList<AttributeDescriptor>();

	public void setName(String name) {
		this.name = name;
	}

	public void setCRS(CoordinateReferenceSystem crs) {
		this.crs = crs;
	}

	public void add(String name, Class<?> binding) {
		boolean geometry = Geometry.class.isAssignableFrom(binding);
		for (AttributeDescriptor d : descriptors)
			geometry &= !(d instanceof GeometryDescriptor);
		descriptors.add(geometry ? new GeometryDescriptor(name, binding) : new AttributeDescriptor(name, binding));
	}

	public SimpleFeatureType buildFeatureType() {
		return new SimpleFeatureType(name, new ArrayList<AttributeDescriptor>(descriptors), crs);
	}
}
