/*
 * Drives the map panel of a freshly started application with simulated mouse clicks, drags and
 * menu commands, then checks both the features stored in each shapefile layer and the colours of
 * the rendered pixels. Every test starts the application, opens a new project and adds layers
 * backed by files in a temporary folder. Each test then picks a layer row with selectRow before
 * drawing, because new features go to the selected layer. Positions are given in map units and
 * turned into screen points by screen, so stored coordinates are compared within one pixel's worth
 * by assertNear. The last test links the map to the project model: polygons become Locations, and
 * concentrations of points inside them become bioaccumulation tests.
 */
package org.dorrotia.app.gis;

import static org.dorrotia.app.gis.MapFixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.gis.actions.ApplyAction;
import org.dorrotia.app.gis.actions.MoveFeatureAction;
import org.dorrotia.app.gis.actions.PanAction;
import org.dorrotia.app.gis.actions.SelectFeatureAction;
import org.dorrotia.app.gis.actions.ZoomInAction;
import org.dorrotia.app.gis.actions.ZoomOutAction;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.Project.LayerType;
import org.dorrotia.app.panels.ItemActions;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.components.general.ExtraComboBoxDialog;
import org.dorrotia.components.general.TableComboBoxDialog;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.ChemicalFacade;
import org.dorrotia.model.best.InvertebrateFacade;
import org.dorrotia.model.best.LocationFacade;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.jdesktop.application.Application;
import org.geotools.swing.control.JMapStatusBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;

public class MapToolsTest {

	/**
	 * Each test gets its own empty directory for the shapefiles, so layers written by one test
	 * never meet another's.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A click adds a point; clicks and a double-click draw a polygon, its outline following the mouse. */
	@Test
	public void addFeatureDrawsPointsAndPolygons() throws Exception {
		TestApp.start();
		TestApp.newBestProject();
		// Layer rows follow the order the layers are added: row 0 is Sites and row 1 is Samples,
		// which the selectRow calls below rely on.
		LayerFacade sites = addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites.shp"));
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(1);
		// With a single coordinate pair, draw adds one point feature to the selected layer, here
		// Samples.
		draw(20, 30);
		assertEquals(1, features(samples).size());
		assertNear(new Coordinate(20, 30), geometry(samples, 0).getCoordinate());
		assertEquals(samples.getModel().getFillColor(), pixel(screen(20, 30)));
		menu("Undo");
		assertEquals(0, features(samples).size());
		// White is the empty map background, so this proves Undo also repaints the map, not only
		// that the store lost the feature.
		assertEquals(Color.WHITE, pixel(screen(20, 30)));
		menu("Redo");
		assertEquals(1, features(samples).size());

		selectRow(0);
		// Vertices at (-60,-20), (0,-20) and (-60,20) make a right triangle with legs 60 and 40,
		// so its area is 60*40/2 = 1200; the tolerance of 100 allows for vertices snapped to
		// pixels.
		draw(-60, -20);
		click(screen(0, -20), 1);
		// With the last vertex at (0,-20) and the mouse at (0,20), the rubber-band segment passes
		// through (0,0), which is why that pixel is black before the polygon is closed.
		mouse(MouseEvent.MOUSE_MOVED, screen(0, 20), 0);
		assertEquals("outline follows the mouse", Color.BLACK, pixel(screen(0, 0)));
		click(screen(-60, 20), 1);
		// The second click at the same spot has a click count of 2, which finishes the polygon
		// without adding another vertex.
		click(screen(-60, 20), 2);
		assertEquals(1, features(sites).size());
		Geometry g = geometry(sites, 0);
		assertTrue(g instanceof MultiPolygon);
		assertEquals(60 * 40 / 2, g.getArea(), 100);
		// Once the polygon is closed the rubber band is gone, and (0,0) lies outside the triangle:
		// its hypotenuse crosses y = 0 at x = -30. At y = 10 the inside runs from x = -60 to -45,
		// so (-50,10) shows the fill.
		assertEquals(Color.WHITE, pixel(screen(0, 0)));
		assertEquals(sites.getModel().getFillColor(), pixel(screen(-50, 10)));
	}

	/** A click or a drag box selects features, shown selected and in Properties; Edit deletes, cuts, copies and pastes them. */
	@Test
	public void selectedFeaturesAreShownAndEdited() throws Exception {
		TestApp.start();
		Project prj = TestApp.newBestProject();
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		draw(10, 10);
		draw(20, 20);
		draw(60, 40);
		// Unselected features use the layer's fill colour and selected ones the colour from the
		// options, so pixels tell which features are selected.
		Color plain = samples.getModel().getFillColor(), selected = OptionModel.getInstance().getSelectFillColor();

		press(SelectFeatureAction.class);
		click(screen(20, 20), 1);
		assertEquals(1, prj.getSelectedItems().length);
		// Attribute 0 of each feature holds its geometry, as the geometry helper also assumes.
		assertNear(new Coordinate(20, 20), ((Geometry) feature(prj.getSelectedItems()[0]).getAttribute(0)).getCoordinate());
		// Properties-panel components are read on the event dispatch thread, like all Swing access
		// in these tests.
		TestApp.edt(() -> assertEquals("New concentration", ((JTextField) property("name")).getText()));
		assertEquals(selected, pixel(screen(20, 20)));
		assertEquals(plain, pixel(screen(10, 10)));
		// A click on empty map selects no feature and leaves the layer itself as the selected
		// item.
		click(screen(-100, -60), 1);
		assertSame(samples, prj.getSelectedItem());
		assertEquals(plain, pixel(screen(20, 20)));

		// The box from (0,30) to (30,0) contains the points at (10,10) and (20,20) but not the one
		// at (60,40).
		drag(screen(0, 30), screen(30, 0));
		assertEquals(2, prj.getSelectedItems().length);
		assertEquals(selected, pixel(screen(10, 10)));
		assertEquals(plain, pixel(screen(60, 40)));
		menu("Delete");
		assertEquals(1, features(samples).size());
		assertEquals(Color.WHITE, pixel(screen(10, 10)));
		menu("Undo");
		assertEquals(3, features(samples).size());
		assertEquals(plain, pixel(screen(10, 10)));

		// Copy followed by Paste puts the duplicate on the same spot, so the next click at (60,40)
		// hits both features and selects 2.
		click(screen(60, 40), 1);
		menu("Copy");
		menu("Paste");
		assertEquals(4, features(samples).size());
		click(screen(60, 40), 1);
		assertEquals(2, prj.getSelectedItems().length);
		// Cut removes both selected features, and Paste brings them back, taking the count from 2
		// to 4.
		menu("Cut");
		assertEquals(2, features(samples).size());
		menu("Paste");
		assertEquals(4, features(samples).size());
	}

	/** The move tool drags a feature to where the mouse is released. */
	@Test
	public void moveFeatureDragsAFeature() throws Exception {
		TestApp.start();
		TestApp.newBestProject();
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		draw(10, 10);
		draw(50, 50);
		press(MoveFeatureAction.class);
		Point from = screen(10, 10), to = screen(-40, 30);
		drag(from, to);
		assertEquals(2, features(samples).size());
		// After the move the dragged feature is second in the list and the untouched one first, so
		// these indices depend on the move changing the feature order.
		assertNear(new Coordinate(-40, 30), geometry(samples, 1).getCoordinate());
		assertNear(new Coordinate(50, 50), geometry(samples, 0).getCoordinate());
		assertEquals(Color.WHITE, pixel(from));
		assertEquals(samples.getModel().getFillColor(), pixel(to));

		// a layer file that cannot be written: the failed move is shown
		File dbf = new File(tmp.getRoot(), "samples.dbf");
		// Replacing the layer's .dbf file with a directory of the same name makes the next write
		// fail. Both calls must succeed, or there is no failure to show.
		assertTrue(dbf.delete() && dbf.mkdir());
		// The drag runs on its own thread so that this thread stays free to wait for and read the
		// error message; the join timeout keeps a drag that never returns from hanging the test.
		Thread move = new Thread(() -> {
			try {
				drag(screen(50, 50), screen(0, 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		move.start();
		assertTrue(message().contains("samples.dbf"));
		move.join(30000);
	}

	/** Zoom in and out by clicks and a box, pan by a drag, reset to the layers' extent; the status bar shows the cursor's position. */
	@Test
	public void zoomPanAndResetChangeTheView() throws Exception {
		MainFrame frame = TestApp.start();
		TestApp.newBestProject();
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		draw(10, 10);
		draw(50, 30);
		// Extent of the view before any zoom, used to check that one zoom-in click halves the
		// width.
		Envelope world = pane().getDisplayArea();

		mouse(MouseEvent.MOUSE_MOVED, screen(20, -40), 0);
		TestApp.edt(() -> {
			// The first label in the status bar holds the cursor's x and y separated by
			// whitespace, so the text is trimmed and split on runs of spaces.
			String[] xy = find(find(frame.mapPanel, JMapStatusBar.class), JLabel.class).getText().trim().split("\\s+");
			assertEquals(20, Double.parseDouble(xy[0]), 1);
			assertEquals(-40, Double.parseDouble(xy[1]), 1);
		});

		press(ZoomInAction.class);
		click(screen(30, 20), 1);
		Envelope in = pane().getDisplayArea();
		// A zoom-in click halves the visible width and centres the view on the clicked point, here
		// (30,20).
		assertEquals(world.getWidth() / 2, in.getWidth(), 1e-6);
		assertEquals(30, in.centre().x, 0.5);
		assertEquals(20, in.centre().y, 0.5);
		// A box from (0,40) to (60,0) sets the view to that 60 by 40 area.
		drag(screen(0, 40), screen(60, 0));
		assertEquals(60, pane().getDisplayArea().getWidth(), 1);
		assertEquals(40, pane().getDisplayArea().getHeight(), 1);

		press(ZoomOutAction.class);
		click(screen(30, 20), 1);
		// A zoom-out click doubles both sides, 60 by 40 becoming 120 by 80.
		assertEquals(120, pane().getDisplayArea().getWidth(), 2);
		assertEquals(80, pane().getDisplayArea().getHeight(), 2);

		press(PanAction.class);
		Envelope before = pane().getDisplayArea();
		// Dragging 10 map units to the right moves the map content with the mouse, so the view's
		// left edge drops by 10 while its y range stays the same.
		drag(screen(30, 20), screen(40, 20));
		assertEquals(before.getMinX() - 10, pane().getDisplayArea().getMinX(), 0.5);
		assertEquals(before.getMinY(), pane().getDisplayArea().getMinY(), 0.5);

		press("Reset");
		// Reset fits the view to the layer's bounds; with points at (10,10) and (50,30) that is 40
		// units wide. Both sides are copied into plain Envelopes so only the four bounds are
		// compared.
		assertEquals(new Envelope(samples.getLayer().getBounds()), new Envelope(pane().getDisplayArea()));
		assertEquals(40, pane().getDisplayArea().getWidth(), 1);
	}

	/**
	 * "Get Bioaccumulation Data From Layers" turns the location polygons into Locations and the
	 * concentrations of the points inside them into tests of the layer's invertebrate.
	 */
	@Test
	public void applyMakesLocationsAndTestsFromTheLayers() throws Exception {
		TestApp.start();
		BestProject prj = (BestProject) TestApp.newBestProject();
		Chemical chem = ((ChemicalFacade) addItem(prj, ChemicalFacade.class)).getChemical();
		Invertebrate worm = ((InvertebrateFacade) addItem(prj, InvertebrateFacade.class)).getSpecies();
		addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites.shp"));
		addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		// Several coordinate pairs draw a polygon, here the square from (0,0) to (40,40) on the
		// Sites layer.
		draw(0, 0, 0, 40, 40, 40, 40, 0);
		selectRow(1);
		// With the Samples row selected, Properties shows the layer's settings, where its
		// invertebrate is picked from a combo dialog.
		TestApp.edt(() -> open(property("Invertebrate")));
		pick(ExtraComboBoxDialog.class, worm);
		draw(20, 20);
		// The point at (20,20) lies inside the square and the one at (80,20) outside it, so only
		// the first should produce a test entry.
		draw(80, 20);
		press(SelectFeatureAction.class);
		concentration(screen(20, 20), chem, "2,5"); // typed with a decimal comma
		concentration(screen(80, 20), chem, "7");

		// The click on OK is armed before the apply action runs, so the dialog the action shows is
		// answered while press waits.
		TestApp.clickLater("OK");
		press(ApplyAction.class);
		List<ItemFacade> locations = prj.getGroup(LocationFacade.class).getItems();
		assertEquals(1, locations.size());
		Location site = ((LocationFacade) locations.get(0)).getLocation();
		assertEquals("New location", site.getName());
		assertEquals(1, worm.getBioaccumulationTests().size());
		DayBioaccumulationTest test = worm.getBioaccumulationTests().get(0);
		assertSame(site, test.getLocation());
		assertEquals(1, test.getEntries().size());
		assertSame(chem, test.getEntries().get(0).getChemical());
		// The "2,5" typed with a decimal comma is read as 2.5, and the 7 outside every polygon is
		// left out.
		assertEquals(Arrays.asList(2.5), test.getEntries().get(0).getConcentrations());
		// A single Undo removes both the new Location and the new test, so the action is recorded
		// as one undo step.
		menu("Undo");
		assertEquals(0, prj.getGroup(LocationFacade.class).getItems().size());
		assertEquals(0, worm.getBioaccumulationTests().size());
	}

	/** Selects the point and gives it one concentration of the chemical in Properties. */
	static void concentration(Point p, Chemical chem, String value) throws Exception {
		// The point is selected first so that Properties shows that feature's Concentration
		// editor.
		click(p, 1);
		TestApp.edt(() -> open(property("Concentration")));
		TableComboBoxDialog d = waitFor(TableComboBoxDialog.class);
		JTable t = find(d, JTable.class);
		TestApp.edt(() -> {
			// The row must be inserted before editCellAt(0, ...), since the table starts empty;
			// column 0 takes the chemical and column 1 the value.
			button(d, "Insert Row").doClick();
			t.editCellAt(0, 0);
			open((JComponent) t.getEditorComponent());
		});
		// pick runs outside the event thread because it has to wait for the chemical dialog that
		// open brings up.
		pick(ExtraComboBoxDialog.class, chem);
		TestApp.edt(() -> {
			t.editCellAt(0, 1);
			((JTextField) t.getEditorComponent()).setText(value);
			// stopCellEditing commits the typed text to the table model; without it the value
			// would stay in the editor.
			t.getCellEditor().stopCellEditing();
			d.setVisible(false);
		});
		// Waits for queued events to finish, so callers see the concentration already stored.
		TestApp.idle();
	}

	/**
	 * Adds an item of the given group with the same addItem action the UI uses, then returns the
	 * group's last item, which is the one just added.
	 */
	static ItemFacade addItem(Project prj, Class<?> itemClass) throws Exception {
		TestApp.edt(() -> {
			// Selecting the group first makes the action add to that group.
			prj.selectItem(prj.getGroup(itemClass));
			Application.getInstance().getContext().getActionMap(ItemActions.getInstance()).get("addItem")
					.actionPerformed(new ActionEvent(MainFrame.getInstance(), 0, ""));
		});
		TestApp.idle();
		List<ItemFacade> items = prj.getGroup(itemClass).getItems();
		return items.get(items.size() - 1);
	}

	/**
	 * Geometry of the i-th feature of the layer, in the order features returns them.
	 */
	static Geometry geometry(LayerFacade lf, int i) throws Exception {
		return (Geometry) features(lf).get(i).getAttribute(0);
	}

	/**
	 * Throws ClassCastException unless the item is a selected map feature.
	 */
	static SimpleFeature feature(ProjectItem item) {
		return ((FeatureFacade) item).getFeature();
	}

	/** Equal within what one pixel of the map is worth. */
	static void assertNear(Coordinate expected, Coordinate actual) {
		// The scale of the screen-to-world transform is the width of one pixel in map units; for
		// example 400 pixels showing 120 units give a tolerance of 0.3.
		double pixel = pane().getScreenToWorldTransform().getScaleX();
		assertEquals(expected.x, actual.x, pixel);
		assertEquals(expected.y, actual.y, pixel);
	}
}
