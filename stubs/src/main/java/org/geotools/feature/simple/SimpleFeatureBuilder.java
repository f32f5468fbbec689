/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.feature.simple;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.identity.FeatureId;

/**
 * Builds features from values added in attribute order. Geometries are copied and fitted to the
 * attribute's class: a line becomes a closed ring for a (multi)polygon, a single part a multi.
 */
public class SimpleFeatureBuilder {

	private final SimpleFeatureType type;
	private final List<Object> values = new ArrayList<Object>();

	public SimpleFeatureBuilder(SimpleFeatureType type) {
		this.type = type;
	}

	public void add(Object value) {
		values.add(value instanceof Geometry ? ((Geometry) value).clone() : value);
	}

	/** A null id gets a fresh unique one. Missing values stay null; the builder is emptied. */
	public SimpleFeature buildFeature(String id) {
		Object[] v = new Object[type.getAttributeCount()];
		for (int i = 0; i < v.length && i < values.size(); i++)
			v[i] = convert(values.get(i), type.getDescriptor(i).getType().getBinding());
		values.clear();
		return new SimpleFeature(v, type, new FeatureId(id != null ? id : "fid-" + UUID.randomUUID()));
	}

	/** A copy with the same id and copied geometry. */
	public static SimpleFeature copy(SimpleFeature feature) {
		SimpleFeatureBuilder b = new SimpleFeatureBuilder(feature.getFeatureType());
		for (int i = 0; i < feature.getAttributeCount(); i++)
			b.add(feature.getAttribute(i));
		return b.buildFeature(feature.getID());
	}

	private static Object convert(Object value, Class<?> binding) {
		if (!(value instanceof Geometry) || binding.isInstance(value))
			return value;
		Geometry g = (Geometry) value;
		GeometryFactory gf = g.getFactory();
		if (g instanceof LineString && !g.isEmpty() && (binding == Polygon.class || binding == MultiPolygon.class)) {
			List<Coordinate> c = new ArrayList<Coordinate>(Arrays.asList(g.getCoordinates()));
			// A ring needs four points, first and last equal; fewer distinct points give a flat one.
			if (!c.get(0).equals2D(c.get(c.size() - 1)))
				c.add(new Coordinate(c.get(0)));
			while (c.size() < 4)
				c.add(new Coordinate(c.get(0)));
			g = gf.createPolygon(c.toArray(new Coordinate[0]));
		}
		if (g instanceof Polygon && binding == MultiPolygon.class)
			return gf.createMultiPolygon(new Polygon[]{(Polygon) g});
		if (g instanceof LineString && binding == MultiLineString.class)
			return gf.createMultiLineString(new LineString[]{(LineString) g});
		return g;
	}
}
