/*
 * Builds shapefile layers through a BEST project, writes features into them and opens the files
 * again, comparing feature ids and attributes. rows reads every feature of a layer into a list,
 * and this is the only comparison used. writePolygonShapefile writes a file by hand to stand for
 * one made by another program, without a .prj file. The test then checks that a layer whose
 * reference system differs from the map is refused, and that replacing one layer with another is
 * undone as a single edit.
 */
package org.dorrotia.model.best;

import static org.junit.Assert.*;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.LayerModel;
import org.dorrotia.app.project.Project.LayerType;
import org.dorrotia.app.undo.FeatureEdit;
import org.dorrotia.app.undo.LayerEdit;
import org.dorrotia.model.best.data.ConcentrationLayerModel;
import org.dorrotia.model.best.data.LocationLayerModel;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class LayerFileTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** New point and polygon layers are written as shapefiles and open again with their features. */
	@Test
	public void newLayersAreWrittenAndOpenAgain() throws Exception {
		TestApp.start();
		BestProject prj = (BestProject) TestApp.newBestProject();
		File points = new File(dir.getRoot(), "points.shp"), areas = new File(dir.getRoot(), "areas.shp");
		LayerFacade[] lf = new LayerFacade[2];
		TestApp.edt(() -> {
			// The dialog's reference system is set first because the layers created next take it,
			// and it is checked against the reopened file below.
			LayerDialog.getInstance().setReferenceSystem(DefaultGeographicCRS.WGS84);
			lf[0] = prj.createNewLayer("Points", LayerType.CONCENTRATION_LAYER, points);
			lf[1] = prj.createNewLayer("Areas", LayerType.LOCATION_LAYER, areas);
			add(prj, lf[0], new Coordinate(2, 3));
			add(prj, lf[0], new Coordinate(5, 1));
			// an open outline, as the Add Feature tool collects it
			add(prj, lf[1], new Coordinate(0, 0), new Coordinate(0, 4), new Coordinate(4, 4));
		});
		// The polygon layer must have its geometry, index, attribute table and projection files on
		// disk.
		for (String ext : new String[] { "shp", "shx", "dbf", "prj" })
			assertTrue(ext, new File(dir.getRoot(), "areas." + ext).exists());

		LayerFacade c = prj.openLayer(new ConcentrationLayerModel("Points", points.getPath()), points);
		LayerFacade l = prj.openLayer(new LocationLayerModel("Areas", areas.getPath()), areas);
		assertTrue(c instanceof ConcentrationLayerFacade);
		assertTrue(l instanceof LocationLayerFacade);
		assertEquals(DefaultGeographicCRS.WGS84, l.getFeatureSource().getSchema().getCoordinateReferenceSystem());
		assertEquals(rows(lf[0]), rows(c));
		assertEquals(rows(lf[1]), rows(l));
		List<List<Object>> r = rows(c);
		assertEquals(2, r.size());
		// In each row, index 0 is the feature id, 1 the geometry and 2 the first ordinary
		// attribute, which has its default text here.
		assertTrue(r.get(1).get(1) instanceof Point);
		assertEquals("New concentration", r.get(1).get(2));
		Geometry g = (Geometry) rows(l).get(0).get(1);
		assertTrue(g instanceof MultiPolygon);
		assertEquals(8.0, g.getArea(), 1e-9);

		// a shapefile made elsewhere (no .prj) opens as a plain layer
		File other = writePolygonShapefile(new File(dir.getRoot(), "fields.shp"));
		// With an empty name and a plain LayerModel, the file opens as the base facade type.
		LayerFacade o = prj.openLayer(new LayerModel("", other.getPath()), other);
		assertEquals(LayerFacade.class, o.getClass());
		r = rows(o);
		assertEquals(1, r.size());
		assertEquals(100.0, ((Geometry) r.get(0).get(1)).getArea(), 1e-9);
		// Entries 2 and 3 are the two attribute columns written to the .dbf file.
		assertEquals(Arrays.asList("North", 12.5), r.get(0).subList(2, 4));

		// once the map holds a layer, one in another reference system is refused with a message
		TestApp.edt(() -> prj.execute(new LayerEdit(prj, c)));
		// Queues a press on the message's OK button before the open call shows the message.
		TestApp.clickLater("OK");
		// The array lets the lambda assign a result; it starts out holding c, so the null check
		// proves the open call actually returned null.
		LayerFacade[] refused = { c };
		TestApp.edt(() -> refused[0] = prj.openLayer(new LayerModel("", other.getPath()), other));
		assertNull(refused[0]);

		// one layer replaced by another, and back on undo
		TestApp.edt(() -> prj.execute(new LayerEdit(prj, c, l)));
		assertEquals(Arrays.asList(l), prj.getLayerFacades());
		assertEquals(Arrays.asList(l.getLayer()), prj.getMapContent().layers());
		// A single undo restores both the layer facades and the model's layer list.
		TestApp.edt(() -> prj.getUndoManager().undo());
		assertEquals(Arrays.asList(c), prj.getLayerFacades());
		assertEquals(Arrays.asList(c.getModel()), prj.getModel().getLayerModels());
	}

	/** Adds a feature as the Add Feature tool does. */
	private static void add(BestProject prj, LayerFacade lf, Coordinate... c) {
		SimpleFeatureType type = (SimpleFeatureType) lf.getFeatureSource().getSchema();
		SimpleFeature f = lf.createFeature(JTSFactoryFinder.getGeometryFactory(), new SimpleFeatureBuilder(type), c);
		// The edit is run through the project, so the feature is recorded like a user's action.
		prj.execute(new FeatureEdit(prj.getPane(), lf, f, true));
	}

	/** Id and attribute values of each feature of the layer. */
	static List<List<Object>> rows(LayerFacade lf) throws Exception {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		// The iterator is read to the end and is not closed afterwards.
		SimpleFeatureIterator it = lf.getLayer().getSimpleFeatureSource().getFeatures().features();
		while (it.hasNext()) {
			SimpleFeature f = it.next();
			List<Object> row = new ArrayList<Object>();
			row.add(f.getID());
			for (int i = 0; i < f.getAttributeCount(); i++)
				row.add(f.getAttribute(i));
			rows.add(row);
		}
		return rows;
	}

	/** One clockwise 10 x 10 square with a name and a number, written byte by byte as the format says. */
	private static File writePolygonShapefile(File shp) throws Exception {
		double[] xy = { 0, 0, 0, 10, 10, 10, 10, 0, 0, 0 };
		// The record content is 44 bytes (shape type, bounding box, part count and point count),
		// plus 4 bytes for the single part index, plus 16 bytes for each of the 5 points: 128
		// bytes in total.
		int content = 44 + 4 + 16 * 5;
		// The main file holds a 100-byte header, an 8-byte record header and the content; the
		// index file holds the header and one 8-byte entry.
		ByteBuffer b = ByteBuffer.allocate(100 + 8 + content), x = ByteBuffer.allocate(108);
		for (ByteBuffer h : new ByteBuffer[] { b, x }) {
			// The absolute puts use the buffer's current byte order, so the first two integers are
			// big-endian and the rest little-endian. The file length is given in 16-bit words,
			// hence capacity / 2. Switching back to big-endian is needed because the puts that
			// follow begin in that order.
			h.putInt(0, 9994).putInt(24, h.capacity() / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5)
					.putDouble(36, 0).putDouble(44, 0).putDouble(52, 10).putDouble(60, 10).order(ByteOrder.BIG_ENDIAN);
		}
		// The index entry gives the record's offset as 50 words, which is byte 100, and its length
		// in words.
		x.putInt(100, 50).putInt(104, content / 2);
		b.position(100);
		// The record number and length are big-endian; the shape that follows is little-endian:
		// the bounding box, one part, five points and a part starting at point 0.
		b.putInt(1).putInt(content / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(5).putDouble(0).putDouble(0).putDouble(10).putDouble(10)
				.putInt(1).putInt(5).putInt(0);
		// The ring closes on its first point and runs through (0,10), giving a 10 × 10 square
		// whose area of 100 is checked above.
		for (double d : xy)
			b.putDouble(d);
		Files.write(shp.toPath(), b.array());
		Files.write(new File(shp.getPath().replace(".shp", ".shx")).toPath(), x.array());
		DBFWriter w = new DBFWriter(new FileOutputStream(shp.getPath().replace(".shp", ".dbf")));
		// The two fields match the values checked through rows above.
		w.setFields(new DBFField[] { new DBFField("NAME", DBFDataType.CHARACTER, 20), new DBFField("AREA", DBFDataType.NUMERIC, 10, 2) });
		w.addRecord(new Object[] { "North", 12.5 });
		w.close();
		return shp;
	}
}
