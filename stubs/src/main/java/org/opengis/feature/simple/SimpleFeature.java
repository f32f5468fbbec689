/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.feature.simple;

import com.vividsolutions.jts.geom.Geometry;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.identity.FeatureId;
import org.opengis.geometry.BoundingBox;

/** One feature: an id and one value per attribute of its type, in the type's order. */
public class SimpleFeature {

	private final Object[] values;
	private final SimpleFeatureType type;
	private final FeatureId id;

	public SimpleFeature(Object[] values, SimpleFeatureType type, FeatureId id) {
		this.values = values;
		this.type = type;
		this.id = id;
	}

	public FeatureId getIdentifier() {
		return id;
	}

	public String getID() {
		return id.getID();
	}

	public SimpleFeatureType getFeatureType() {
		return type;
	}

	public int getAttributeCount() {
		return values.length;
	}

	public Object getAttribute(int index) {
		return values[index];
	}

	/** Null when the type has no attribute of that name. */
	public Object getAttribute(String name) {
		int i = type.indexOf(name);
		return i < 0 ? null : values[i];
	}

	public void setAttribute(int index, Object value) {
		values[index] = value;
	}

	public void setAttribute(String name, Object value) {
		int i = type.indexOf(name);
		if (i < 0)
			throw new IllegalArgumentException("No attribute " + name + " in " + type.getTypeName());
		values[i] = value;
	}

	public Object getDefaultGeometry() {
		GeometryDescriptor g = type.getGeometryDescriptor();
		return g == null ? null : getAttribute(g.getLocalName());
	}

	/** The envelope of the default geometry, empty when there is none. */
	public BoundingBox getBounds() {
		ReferencedEnvelope e = new ReferencedEnvelope(type.getCoordinateReferenceSystem());
		Object g = getDefaultGeometry();
		if (g instanceof Geometry)
			e.expandToInclude(((Geometry) g).getEnvelopeInternal());
		return e;
	}
}
