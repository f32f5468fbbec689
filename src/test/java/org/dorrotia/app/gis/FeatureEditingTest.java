/*
 * Exercises adding, finding, renaming and deleting features on a new layer in a fresh BEST
 * project. newLayer creates a shapefile layer in the temporary folder through the same edits as
 * the Add Layer action and makes a SelectFeatureTool on the project's map pane. add puts an
 * outline into the layer through an undoable FeatureEdit, and found runs the tool with a filter
 * and reads back the names of the selected feature items. prj, lf and tool are set by newLayer and
 * read by every helper, so newLayer must run first; the first test calls it once per layer type,
 * replacing all three.
 */
package org.dorrotia.app.gis;

import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.Action;

import org.dorrotia.app.EditActions;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.actions.SelectFeatureAction;
import org.dorrotia.app.project.Project.LayerType;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.FeatureEdit;
import org.dorrotia.app.undo.LayerEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.ConcentrationLayerFacade;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jdesktop.application.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.MultiValuedFilter;
import org.opengis.filter.identity.FeatureId;

public class FeatureEditingTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Builds the id, bbox and within filters the tests pass to the selection tool.
	 */
	private final FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);
	private BestProject prj;
	private LayerFacade lf;
	private SelectFeatureAction.SelectFeatureTool tool;

	/**
	 * On a new concentration and a new location layer a feature is added, found by id, box and
	 * within, renamed and deleted; undo restores each step.
	 */
	@Test
	public void featureIsAddedFoundRenamedAndRemovedWithUndo() throws Exception {
		// The same steps run first on a concentration layer, then on a location layer, each in its
		// own new project.
		for (LayerType type : new LayerType[] { LayerType.CONCENTRATION_LAYER, LayerType.LOCATION_LAYER }) {
			newLayer(type);
			// The default name a new feature gets depends on the layer type.
			String name = type == LayerType.LOCATION_LAYER ? "New location" : "New concentration";
			// A null name keeps that default. The eight numbers are four x,y corners of a 10 by 10
			// square at the origin.
			TestApp.edt(() -> add(null, 0, 0, 0, 10, 10, 10, 10, 0));
			assertEquals(Arrays.asList(name), names());
			FeatureId id = features().get(0).getIdentifier();

			// The id filter, a box touching the corner (0,0), and a box from -1 to 11 that holds
			// the whole square each find the one feature.
			assertEquals(Arrays.asList(name), found(ff.id(Collections.singleton(id))));
			assertEquals(Arrays.asList(name), found(bbox(-1, -1, 1, 1)));
			assertEquals(Arrays.asList(name), found(within(-1, -1, 11, 11)));

			// After found, the selected item is that feature. Setting its name through the
			// property model goes through the project's undo history, as the undo and redo checks
			// show.
			TestApp.edt(() -> {
				FeatureFacade f = (FeatureFacade) prj.getSelectedItems()[0];
				f.getPropertyModel().getGroup("Attributes").getProperty("name").setValue("Harbour");
			});
			assertEquals(Arrays.asList("Harbour"), names());
			TestApp.edt(() -> prj.getUndoAction().actionPerformed(null));
			assertEquals(Arrays.asList(name), names());
			TestApp.edt(() -> prj.getRedoAction().actionPerformed(null));
			assertEquals(Arrays.asList("Harbour"), names());

			// Keeps the feature as it is before the delete, to compare with the one undo brings
			// back.
			SimpleFeature before = features().get(0);
			// Selects the feature again so the delete action acts on it.
			found(ff.id(Collections.singleton(id)));
			TestApp.edt(() -> {
				// The action is looked up from EditActions, as the Edit menu's delete runs it, and
				// must be enabled with a feature selected.
				Action delete = Application.getInstance().getContext().getActionMap(EditActions.getInstance()).get("deleteEdit");
				assertTrue(delete.isEnabled());
				delete.actionPerformed(null);
			});
			assertEquals(Collections.emptyList(), names());
			// With its only feature gone, the selection falls back to the layer.
			assertSame(lf, prj.getSelectedItem());
			TestApp.edt(() -> prj.getUndoAction().actionPerformed(null));
			SimpleFeature after = features().get(0);
			// Undo brings back the first three attribute values unchanged.
			for (int i = 0; i < 3; i++)
				assertEquals(before.getAttribute(i), after.getAttribute(i));
			// On a concentration layer, undo also brings back the concentration entry keyed by the
			// feature's uuid.
			if (lf instanceof ConcentrationLayerFacade)
				assertTrue(((ConcentrationLayerFacade) lf).getModel().getConcentrations().containsKey(after.getAttribute("uuid")));
		}
	}

	/** Id, bbox (touching is enough) and within (wholly inside) filters, as the selection tool makes them. */
	@Test
	public void filtersFindByIdTouchingBoxAndWithinBox() throws Exception {
		// Square A spans x 0 to 10 and square B spans x 20 to 30, both from y 0 to 10, leaving a
		// gap between x 10 and x 20.
		newLayer(LayerType.LOCATION_LAYER);
		TestApp.edt(() -> {
			add("A", 0, 0, 0, 10, 10, 10, 10, 0);
			add("B", 20, 0, 20, 10, 30, 10, 30, 0);
		});
		FeatureId a = features().get(0).getIdentifier(), b = features().get(1).getIdentifier();
		assertEquals(Arrays.asList("B"), found(ff.id(Collections.singleton(b))));
		assertEquals(Arrays.asList("A", "B"), found(ff.id(new HashSet<FeatureId>(Arrays.asList(a, b)))));
		// An id that no feature has finds nothing.
		assertEquals(Collections.emptyList(), found(ff.id(Collections.singleton(new FeatureId("LOCATION_LAYER.99")))));
		// nothing found selects the layer itself
		assertSame(lf, prj.getSelectedItem());

		// Box x 10 to 20, y 4 to 6 only touches A's right edge and B's left edge, and bbox still
		// finds both.
		assertEquals(Arrays.asList("A", "B"), found(bbox(10, 4, 20, 6)));
		assertEquals(Arrays.asList("A"), found(bbox(-5, -5, 1, 1)));
		// This box lies wholly in the gap between the squares, so it finds nothing.
		assertEquals(Collections.emptyList(), found(bbox(12, 2, 18, 8)));

		assertEquals(Arrays.asList("A"), found(within(-1, -1, 11, 11)));
		// x 5 to 25 covers only part of A, which starts at 0, and part of B, which ends at 30, so
		// within finds neither.
		assertEquals(Collections.emptyList(), found(within(5, -1, 25, 11)));
		// x -1 to 31 holds both squares wholly.
		assertEquals(Arrays.asList("A", "B"), found(within(-1, -1, 31, 11)));
	}

	/** A new BEST project with a new layer added as the Add Layer action does, then selected. */
	private void newLayer(LayerType type) throws Exception {
		TestApp.start();
		prj = (BestProject) TestApp.newBestProject();
		TestApp.edt(() -> {
			// Sets the layer dialog's reference system to WGS84 before the layer is created.
			LayerDialog.getInstance().setReferenceSystem(DefaultGeographicCRS.WGS84);
			// The shapefile is named after the layer type, for example LOCATION_LAYER.shp, inside
			// the temporary folder.
			lf = prj.createNewLayer("Layer", type, new File(dir.getRoot(), type.name() + ".shp"));
			// Adding the layer and selecting it are executed as one ComplexEdit.
			ComplexEdit ce = new ComplexEdit();
			ce.addEdit(new LayerEdit(prj, lf));
			// The old selection is cloned before the edit is built.
			ce.addEdit(new SelectionEdit(prj, prj.getSelectedItems().clone(), new ProjectItem[] { lf }));
			prj.execute(ce);
			// as a click on its row in the layer list
			MainFrame.getInstance().layerPanel.selectLayer(lf, false);
			// SelectFeatureTool is an inner class, so it is created through a SelectFeatureAction
			// on the same map pane.
			tool = new SelectFeatureAction(prj.getPane()).new SelectFeatureTool(prj.getPane());
		});
		// Fails at once if the layer is not the selected one, which every later helper relies on.
		assertSame(lf, prj.getSelectedLayerFacade());
	}

	/** Adds an outline as the Add Feature tool does; a non-null name replaces the default one. */
	private void add(String name, double... xy) {
		// The numbers are read as x,y pairs, so eight numbers give four coordinates.
		Coordinate[] c = new Coordinate[xy.length / 2];
		for (int i = 0; i < c.length; i++)
			c[i] = new Coordinate(xy[2 * i], xy[2 * i + 1]);
		// The feature is built against the layer's own schema.
		SimpleFeature f = lf.createFeature(JTSFactoryFinder.getGeometryFactory(),
				new SimpleFeatureBuilder((SimpleFeatureType) lf.getFeatureSource().getSchema()), c);
		// The name is set after createFeature, so it replaces the default name.
		if (name != null)
			f.setAttribute("name", name);
		ComplexEdit ce = new ComplexEdit();
		ce.addEdit(new FeatureEdit(prj.getPane(), lf, f, true));
		// The add goes through prj.execute, the same path that undo later reverses.
		prj.execute(ce);
	}

	private Filter bbox(double x1, double y1, double x2, double y2) {
		// the_geom is the geometry attribute the filters test.
		return ff.bbox(ff.property("the_geom"), envelope(x1, y1, x2, y2));
	}

	private Filter within(double x1, double y1, double x2, double y2) {
		// The literal is the envelope itself, and MatchAction.ALL is passed with it.
		return ff.within(ff.property("the_geom"), ff.literal(envelope(x1, y1, x2, y2)), MultiValuedFilter.MatchAction.ALL);
	}

	private ReferencedEnvelope envelope(double x1, double y1, double x2, double y2) {
		// The corners become an origin plus width and height: bbox(10, 4, 20, 6) gives x 10, y 4,
		// width 10, height 2, in the map's reference system.
		return new ReferencedEnvelope(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1), prj.getMapContent().getCoordinateReferenceSystem());
	}

	/** Names of the features the selection tool selects with the filter. */
	private List<String> found(Filter filter) throws Exception {
		List<String> names = new ArrayList<String>();
		TestApp.edt(() -> {
			// Names are collected only when selectFeatures returns true. Otherwise the list stays
			// empty, as in the case where the layer is selected instead.
			if (tool.selectFeatures(lf, filter))
				for (ProjectItem item : prj.getSelectedItems())
					names.add((String) ((FeatureFacade) item).getFeature().getAttribute("name"));
		});
		// Sorting makes the result independent of the order in which features are selected.
		Collections.sort(names);
		return names;
	}

	private List<SimpleFeature> features() throws Exception {
		List<SimpleFeature> list = new ArrayList<SimpleFeature>();
		// Reads the features straight from the layer's feature source, in store order.
		SimpleFeatureIterator it = lf.getLayer().getSimpleFeatureSource().getFeatures().features();
		while (it.hasNext())
			list.add(it.next());
		return list;
	}

	/**
	 * One name per feature, in store order.
	 */
	private List<String> names() throws Exception {
		List<String> names = new ArrayList<String>();
		for (SimpleFeature f : features())
			names.add((String) f.getAttribute("name"));
		return names;
	}
}
