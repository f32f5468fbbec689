/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.geotools.data.FileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.Filter;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * A shapefile (.shp, .shx, .dbf, .prj) held in memory while open. Points, multipoints, lines and
 * polygons are read and written; the geometry is "the_geom"; every change is written back at
 * once. Feature ids are "<file name>.<n>", numbered on reading and on each addition.
 */
public class ShapefileDataStore implements FileDataStore {

	/** Geometry class by shape type (Z and M types share the last digit). */
	private static final Class<?>[] BINDINGS = {Geometry.class, Point.class, Geometry.class, MultiLineString.class,
		Geometry.class, MultiPolygon.class, Geometry.class, Geometry.class, MultiPoint.class, Geometry.class};

	private final String base;
	private final String typeName;
	private SimpleFeatureType schema;
	private final List<SimpleFeature> features = new ArrayList<SimpleFeature>();
	private int next;
	private final Store store = new Store();

	public ShapefileDataStore(URL url) throws IOException {
		String path;
		try {
			path = new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		base = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) : path;
		typeName = new File(base).getName();
		if (file("shp").exists())
			read();
	}

	/** Writes empty files for the type, and a .prj when it has a reference system. */
	@Override
	public void createSchema(SimpleFeatureType featureType) throws IOException {
		schema = featureType;
		features.clear();
		write();
		CoordinateReferenceSystem crs = featureType.getCoordinateReferenceSystem();
		if (crs != null)
			Files.write(file("prj").toPath(), crs.toWKT().getBytes(StandardCharsets.ISO_8859_1));
		else
			Files.deleteIfExists(file("prj").toPath());
		read();
	}

	@Override
	public SimpleFeatureType getSchema() throws IOException {
		return getFeatureSource().getSchema();
	}

	@Override
	public SimpleFeatureSource getFeatureSource() throws IOException {
		if (schema == null)
			throw new FileNotFoundException(file("shp").getPath());
		return store;
	}

	private File file(String extension) {
		File f = new File(base + "." + extension), upper = new File(base + "." + extension.toUpperCase());
		return !f.exists() && upper.exists() ? upper : f;
	}

	private void read() throws IOException {
		GeometryFactory gf = JTSFactoryFinder.getGeometryFactory();
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file("shp").toPath()));
		// Z and M shape types fold onto their plain type here and only x and y are read, so Z
		// values are dropped, whereas GeoTools' shapefile reader puts Z into the coordinates.
		int type = b.order(ByteOrder.LITTLE_ENDIAN).getInt(32) % 10;
		List<Geometry> geometries = new ArrayList<Geometry>();
		for (int p = 100; p + 12 <= b.limit();) {
			int length = b.order(ByteOrder.BIG_ENDIAN).getInt(p + 4) * 2;
			b.order(ByteOrder.LITTLE_ENDIAN).position(p + 8);
			geometries.add(readShape(b, gf));
			p += 8 + length;
		}
		File prj = file("prj");
		SimpleFeatureTypeBuilder tb = new SimpleFeatureTypeBuilder();
		tb.setName(typeName);
		tb.setCRS(prj.exists() ? new CoordinateReferenceSystem(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.ISO_8859_1))
			: DefaultEngineeringCRS.GENERIC_2D);
		tb.add("the_geom", BINDINGS[type]);
		List<Object[]> rows = new ArrayList<Object[]>();
		if (file("dbf").exists()) {
			// The .dbf is read here, and written in write(), as UTF-8, whereas GeoTools' shapefile
			// store defaults to ISO-8859-1 unless a charset is set.
			DBFReader r = new DBFReader(new FileInputStream(file("dbf")), StandardCharsets.UTF_8);
			try {
				for (int i = 0; i < r.getFieldCount(); i++)
					tb.add(r.getField(i).getName(), binding(r.getField(i)));
				for (Object[] row = r.nextRecord(); row != null; row = r.nextRecord())
					rows.add(row);
			} finally {
				r.close();
			}
		}
		schema = tb.buildFeatureType();
		features.clear();
		for (int i = 0; i < geometries.size(); i++) {
			SimpleFeatureBuilder fb = new SimpleFeatureBuilder(schema);
			fb.add(geometries.get(i));
			for (int k = 1; k < schema.getAttributeCount(); k++) {
				Object v = i < rows.size() ? rows.get(i)[k - 1] : null;
				if (v instanceof Number)
					v = schema.getDescriptor(k).getType().getBinding() == Long.class ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
				fb.add(v);
			}
			features.add(fb.buildFeature(typeName + "." + (i + 1)));
		}
		next = geometries.size() + 1;
	}

	private static Class<?> binding(DBFField f) {
		if (f.getType() == DBFDataType.NUMERIC || f.getType() == DBFDataType.FLOATING_POINT)
			return f.getDecimalCount() == 0 ? Long.class : Double.class;
		return f.getType() == DBFDataType.LOGICAL ? Boolean.class : f.getType() == DBFDataType.DATE ? Date.class : String.class;
	}

	/** One record's shape; null for a null shape. */
	private static Geometry readShape(ByteBuffer b, GeometryFactory gf) {
		int type = b.getInt() % 10;
		if (type == 1)
			return gf.createPoint(new Coordinate(b.getDouble(), b.getDouble()));
		if (type != 3 && type != 5 && type != 8)
			return null;
		b.position(b.position() + 32);
		int parts = type == 8 ? 1 : b.getInt(), points = b.getInt();
		int[] start = new int[parts + 1];
		for (int i = 0; i < parts; i++)
			start[i] = type == 8 ? 0 : b.getInt();
		start[parts] = points;
		Coordinate[] c = new Coordinate[points];
		for (int i = 0; i < points; i++)
			c[i] = new Coordinate(b.getDouble(), b.getDouble());
		if (type == 8)
			return gf.createMultiPoint(c);
		List<Coordinate[]> rings = new ArrayList<Coordinate[]>();
		for (int i = 0; i < parts; i++)
			rings.add(Arrays.copyOfRange(c, start[i], start[i + 1]));
		if (type == 3) {
			LineString[] lines = new LineString[parts];
			for (int i = 0; i < parts; i++)
				lines[i] = gf.createLineString(rings.get(i));
			return gf.createMultiLineString(lines);
		}
		// Clockwise rings are shells; the others are holes of the shell around them, or shells
		// when none is.
		List<Coordinate[]> shells = new ArrayList<Coordinate[]>();
		List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
		for (Coordinate[] r : rings)
			if (CGAlgorithms.signedArea(r) >= 0) {
				shells.add(r);
				holes.add(new ArrayList<LinearRing>());
			}
		for (Coordinate[] r : rings) {
			if (CGAlgorithms.signedArea(r) >= 0)
				continue;
			int k = 0;
			while (k < shells.size() && !CGAlgorithms.isPointInRing(r[0], shells.get(k)))
				k++;
			if (k == shells.size()) {
				shells.add(r);
				holes.add(new ArrayList<LinearRing>());
			} else
				holes.get(k).add(gf.createLinearRing(r));
		}
		Polygon[] polygons = new Polygon[shells.size()];
		for (int i = 0; i < polygons.length; i++)
			polygons[i] = gf.createPolygon(gf.createLinearRing(shells.get(i)), holes.get(i).toArray(new LinearRing[0]));
		return gf.createMultiPolygon(polygons);
	}

	/** Writes .shp, .shx and .dbf from the features in memory. */
	private void write() throws IOException {
		Class<?> g0 = schema.getGeometryDescriptor().getType().getBinding();
		int type = g0 == Point.class ? 1 : g0 == MultiPoint.class ? 8 : g0 == LineString.class || g0 == MultiLineString.class ? 3 : 5;
		List<byte[]> records = new ArrayList<byte[]>();
		Envelope bounds = new Envelope();
		int length = 100;
		for (SimpleFeature f : features) {
			Geometry g = (Geometry) f.getDefaultGeometry();
			records.add(shape(g, type));
			length += 8 + records.get(records.size() - 1).length;
			if (g != null)
				bounds.expandToInclude(g.getEnvelopeInternal());
		}
		ByteBuffer shp = header(length, type, bounds), shx = header(100 + 8 * records.size(), type, bounds);
		for (int i = 0; i < records.size(); i++) {
			byte[] r = records.get(i);
			shx.putInt(shp.position() / 2).putInt(r.length / 2);
			shp.putInt(i + 1).putInt(r.length / 2).put(r);
		}
		Files.write(file("shp").toPath(), shp.array());
		Files.write(file("shx").toPath(), shx.array());

		List<AttributeDescriptor> columns = new ArrayList<AttributeDescriptor>();
		for (AttributeDescriptor d : schema.getAttributeDescriptors())
			if (!(d instanceof GeometryDescriptor))
				columns.add(d);
		DBFField[] fields = new DBFField[columns.size()];
		for (int i = 0; i < fields.length; i++)
			fields[i] = field(columns.get(i));
		DBFWriter w = new DBFWriter(new FileOutputStream(file("dbf")), StandardCharsets.UTF_8);
		w.setFields(fields);
		for (SimpleFeature f : features) {
			Object[] row = new Object[fields.length];
			for (int i = 0; i < row.length; i++) {
				Object v = f.getAttribute(columns.get(i).getLocalName());
				row[i] = v != null && fields[i].getType() == DBFDataType.CHARACTER ? v.toString() : v;
			}
			w.addRecord(row);
		}
		w.close();
	}

	private static DBFField field(AttributeDescriptor d) {
		Class<?> c = d.getType().getBinding();
		String name = d.getLocalName().length() > 10 ? d.getLocalName().substring(0, 10) : d.getLocalName();
		if (c == Long.class || c == Integer.class || c == Short.class || c == Byte.class)
			return new DBFField(name, DBFDataType.NUMERIC, 19, 0);
		if (Number.class.isAssignableFrom(c))
			return new DBFField(name, DBFDataType.NUMERIC, 32, 15);
		if (c == Boolean.class)
			return new DBFField(name, DBFDataType.LOGICAL);
		return Date.class.isAssignableFrom(c) ? new DBFField(name, DBFDataType.DATE) : new DBFField(name, DBFDataType.CHARACTER, 254);
	}

	/** A file header; the buffer is sized for the whole file and left at the first record. */
	private static ByteBuffer header(int length, int type, Envelope e) {
		ByteBuffer b = ByteBuffer.allocate(length);
		b.putInt(0, 9994).putInt(24, length / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
		if (!e.isNull())
			b.putDouble(36, e.getMinX()).putDouble(44, e.getMinY()).putDouble(52, e.getMaxX()).putDouble(60, e.getMaxY());
		b.order(ByteOrder.BIG_ENDIAN).position(100);
		return b;
	}

	/** A record's content; shells are written clockwise, holes counter-clockwise. */
	private static byte[] shape(Geometry g, int type) {
		if (g == null || g.isEmpty())
			return new byte[4];
		if (type == 1)
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(g.getCoordinate().x).putDouble(g.getCoordinate().y).array();
		List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
		int n = 0;
		for (int i = 0; i < g.getNumGeometries(); i++) {
			Geometry p = g.getGeometryN(i);
			if (p instanceof Polygon) {
				Polygon q = (Polygon) p;
				parts.add(orient(q.getExteriorRing().getCoordinates(), false));
				for (int k = 0; k < q.getNumInteriorRing(); k++)
					parts.add(orient(q.getInteriorRingN(k).getCoordinates(), true));
			} else
				parts.add(p.getCoordinates());
		}
		for (Coordinate[] p : parts)
			n += p.length;
		Envelope e = g.getEnvelopeInternal();
		ByteBuffer b = ByteBuffer.allocate((type == 8 ? 40 : 44 + 4 * parts.size()) + 16 * n).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(type).putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
		if (type != 8)
			b.putInt(parts.size());
		b.putInt(n);
		for (int i = 0, s = 0; type != 8 && i < parts.size(); s += parts.get(i++).length)
			b.putInt(s);
		for (Coordinate[] p : parts)
			for (Coordinate c : p)
				b.putDouble(c.x).putDouble(c.y);
		return b.array();
	}

	private static Coordinate[] orient(Coordinate[] ring, boolean hole) {
		if ((CGAlgorithms.signedArea(ring) < 0) == hole)
			return ring;
		Coordinate[] r = ring.clone();
		Collections.reverse(Arrays.asList(r));
		return r;
	}

	/** The features of the file; copies go in and out, ids stay as given. */
	private class Store implements SimpleFeatureStore {

		@Override
		public SimpleFeatureType getSchema() {
			return schema;
		}

		@Override
		public ReferencedEnvelope getBounds() {
			ReferencedEnvelope e = new ReferencedEnvelope(schema.getCoordinateReferenceSystem());
			for (SimpleFeature f : features)
				e.expandToInclude((ReferencedEnvelope) f.getBounds());
			return e;
		}

		@Override
		public SimpleFeatureCollection getFeatures() {
			return getFeatures(f -> true);
		}

		@Override
		public SimpleFeatureCollection getFeatures(Filter filter) {
			List<SimpleFeature> list = new ArrayList<SimpleFeature>();
			for (SimpleFeature f : features)
				if (filter.evaluate(f))
					list.add(SimpleFeatureBuilder.copy(f));
			return new SimpleFeatureCollection(list);
		}

		/** Attributes are copied by name, the geometry fitted to the layer's geometry class. */
		@Override
		public List<FeatureId> addFeatures(SimpleFeatureCollection collection) throws IOException {
			Class<?> binding = schema.getGeometryDescriptor().getType().getBinding();
			List<SimpleFeature> added = new ArrayList<SimpleFeature>();
			List<FeatureId> ids = new ArrayList<FeatureId>();
			for (SimpleFeatureIterator it = collection.features(); it.hasNext();) {
				SimpleFeature f = it.next();
				SimpleFeatureBuilder b = new SimpleFeatureBuilder(schema);
				for (AttributeDescriptor d : schema.getAttributeDescriptors())
					b.add(d instanceof GeometryDescriptor ? f.getDefaultGeometry() : f.getAttribute(d.getLocalName()));
				SimpleFeature copy = b.buildFeature(typeName + "." + (next + added.size()));
				Object g = copy.getDefaultGeometry();
				if (g != null && !binding.isInstance(g))
					throw new IOException(((Geometry) g).getGeometryType() + " does not fit the " + binding.getSimpleName() + " layer " + typeName);
				added.add(copy);
				ids.add(copy.getIdentifier());
			}
			next += added.size();
			features.addAll(added);
			write();
			return ids;
		}

		@Override
		public void removeFeatures(Filter filter) throws IOException {
			for (int i = features.size() - 1; i >= 0; i--)
				if (filter.evaluate(features.get(i)))
					features.remove(i);
			write();
		}

		@Override
		public void modifyFeatures(String name, Object value, Filter filter) throws IOException {
			for (SimpleFeature f : features)
				if (filter.evaluate(f))
					f.setAttribute(name, value);
			write();
		}
	}
}
