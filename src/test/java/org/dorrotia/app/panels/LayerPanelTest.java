/*
 * Drives the running application through its Layer panel, menus and dialogs to check that layers
 * are created, opened, edited, reordered, removed, saved and reopened, and that the map redraws
 * after each change. Each test starts the application and a new project, then adds shapefile
 * layers in a temporary folder and draws features into them with the fixture helpers. The
 * assertions read back the project's layer list, its map content, the panel's table and pixels of
 * the rendered map. Swing state is read and changed inside TestApp.edt. Two private helpers run a
 * File action against a file chooser and count dark label pixels.
 */
package org.dorrotia.app.panels;

import static org.dorrotia.app.gis.MapFixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.dorrotia.app.FileActions;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.gis.actions.OpenLayerAction;
import org.dorrotia.app.gis.actions.RemoveLayerAction;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.Project.LayerType;
import org.dorrotia.components.general.ColorComboBoxDialog;
import org.dorrotia.components.general.ExtraComboBoxDialog;
import org.dorrotia.components.general.TableComboBoxDialog;
import org.dorrotia.model.best.ConcentrationLayerFacade;
import org.dorrotia.model.best.LocationLayerFacade;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jdesktop.application.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vividsolutions.jts.geom.Geometry;

public class LayerPanelTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the checks that a
	 * file exists never see another test's shapefiles or project.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Add Layer makes a point and a polygon layer file; each shows as a row of the Layer panel and a layer of the map. */
	@Test
	public void addLayerCreatesTheFileAndShowsTheLayer() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		// The first file name carries .shp and the second has no extension; the loop below expects
		// the same four shapefile parts for both, named from the base name.
		LayerFacade c = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		LayerFacade l = addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites"));
		assertTrue(c instanceof ConcentrationLayerFacade);
		assertTrue(l instanceof LocationLayerFacade);
		for (String ext : new String[] { "shp", "shx", "dbf", "prj" }) {
			assertTrue(new File(tmp.getRoot(), "samples." + ext).exists());
			assertTrue(new File(tmp.getRoot(), "sites." + ext).exists());
		}
		// Choosing "WGS 84" in the dialog must give the map the geographic WGS 84 system, and the
		// map pane must show this same map content object.
		assertEquals(DefaultGeographicCRS.WGS84, prj.getMapContent().getCoordinateReferenceSystem());
		assertSame(prj.getMapContent(), pane().getMapContent());
		// Layers enter the map in the order they were added, and the last one added becomes the
		// selected item.
		assertEquals(Arrays.asList(c.getLayer(), l.getLayer()), prj.getMapContent().layers());
		assertSame(l, prj.getSelectedItem());
		TestApp.edt(() -> {
			// Column 1 holds the title and column 3 the absolute path; the layer named without an
			// extension is expected with .shp added.
			JTable t = find(frame.layerPanel, JTable.class);
			assertEquals(2, t.getRowCount());
			assertEquals("Samples", t.getValueAt(0, 1));
			assertEquals("Sites", t.getValueAt(1, 1));
			assertEquals(new File(tmp.getRoot(), "sites.shp").getAbsolutePath(), t.getValueAt(1, 3));
		});
		// Sites is made the selected layer facade before drawing, and draw's eight numbers are
		// read as four corners of a square from 10 to 40; its centre, 25,25, must then show the
		// Sites fill colour.
		selectRow(1);
		assertSame(l, prj.getSelectedLayerFacade());
		draw(10, 10, 10, 40, 40, 40, 40, 10);
		assertEquals(l.getModel().getFillColor(), pixel(screen(25, 25)));
	}

	/** Open Layer opens a shapefile made elsewhere as a layer and draws its features. */
	@Test
	public void openLayerDrawsTheFeaturesOfAShapefile() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		// The file to open is made here as a location layer with a square from -50 to 50; a second
		// project is then started so that the file opens into a project without it.
		addLayer("Made", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "made.shp"));
		selectRow(0);
		draw(-50, -50, -50, 50, 50, 50, 50, -50);
		Project other = TestApp.newBestProject();
		assertNotSame(prj, other);
		// The answering thread is created before Open Layer is pressed and joined for at most 30 s
		// afterwards.
		Thread answer = choose(new File(tmp.getRoot(), "made.shp"));
		press(OpenLayerAction.class);
		answer.join(30000);
		assertEquals(1, other.getLayerFacades().size());
		LayerFacade lf = other.getLayerFacades().get(0);
		assertEquals(Arrays.asList(lf.getLayer()), other.getMapContent().layers());
		assertEquals(1, features(lf).size());
		// The square from -50 to 50 has area 100 * 100 = 10000; a tolerance of 300, 3 %, allows
		// the drawn corners to be slightly off.
		assertEquals(10000, ((Geometry) features(lf).get(0).getAttribute(0)).getArea(), 300);
		// Point 0,0 lies inside the square, so its pixel must show the opened layer's fill.
		assertEquals(lf.getModel().getFillColor(), pixel(screen(0, 0)));
		TestApp.edt(() -> assertEquals(1, find(frame.layerPanel, JTable.class).getRowCount()));
	}

	/**
	 * Each change in the Layer panel and in the layer's Properties repaints the map: visibility, order,
	 * title, label and colours, and Remove Layer; undo and redo take the edits back and forth.
	 */
	@Test
	public void layerChangesRepaintTheMapAndUndo() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		// Sites is a square from 0 to 60, and Samples is a point at 30,30 whose fill is set to
		// red. Screen point 30,30 therefore shows the red dot on top, and 15,45, inside the square
		// but away from the dot, shows the polygon fill.
		LayerFacade sites = addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites.shp"));
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		draw(0, 0, 0, 60, 60, 60, 60, 0);
		selectRow(1);
		draw(30, 30);
		// The Fill Color editor is opened on the event thread, and pick then chooses red in the
		// colour dialog it shows.
		TestApp.edt(() -> open(property("Fill Color")));
		pick(ColorComboBoxDialog.class, Color.RED);
		JTable table = find(frame.layerPanel, JTable.class);
		Point in = screen(30, 30), away = screen(15, 45);
		Color fill = sites.getModel().getFillColor(), dot = Color.RED;
		assertEquals(dot, pixel(in));
		assertEquals(fill, pixel(away));

		// visibility
		TestApp.edt(() -> table.setValueAt(false, 0, 0));
		assertFalse(sites.getLayer().isVisible());
		assertEquals(Color.WHITE, pixel(away));
		TestApp.edt(() -> table.setValueAt(true, 0, 0));
		assertEquals(fill, pixel(away));

		// order: the point layer moved under the polygons is hidden by them, and back on top
		AbstractButton up = all(find(frame.layerPanel, JToolBar.class), AbstractButton.class).get(0);
		AbstractButton down = all(find(frame.layerPanel, JToolBar.class), AbstractButton.class).get(1);
		assertTrue(up.isEnabled());
		assertFalse(down.isEnabled());
		// Moving up swaps both the facade list and the map layers and keeps Samples selected; the
		// dot now lies under the polygon, so 30,30 shows the polygon fill.
		TestApp.edt(up::doClick);
		assertEquals(Arrays.asList(samples, sites), prj.getLayerFacades());
		assertEquals(Arrays.asList(samples.getLayer(), sites.getLayer()), prj.getMapContent().layers());
		assertSame(samples, prj.getSelectedLayerFacade());
		assertEquals(fill, pixel(in));
		TestApp.edt(down::doClick);
		assertEquals(Arrays.asList(sites, samples), prj.getLayerFacades());
		assertEquals(dot, pixel(in));

		// title, label and colours from the Properties panel of the polygon layer
		selectRow(0);
		assertSame(sites, prj.getSelectedItem());
		// A new Title typed in the properties view must reach the layer and column 1, and undo and
		// redo must carry it back and forth.
		type("Title", "Lakes");
		assertEquals("Lakes", sites.getLayer().getTitle());
		TestApp.edt(() -> assertEquals("Lakes", table.getValueAt(0, 1)));
		menu("Undo");
		assertEquals("Sites", sites.getLayer().getTitle());
		TestApp.edt(() -> assertEquals("Sites", table.getValueAt(0, 1)));
		menu("Redo");
		assertEquals("Lakes", sites.getLayer().getTitle());

		selectRow(0);
		TestApp.edt(() -> open(property("Fill Color")));
		pick(ColorComboBoxDialog.class, Color.BLUE);
		assertEquals(Color.BLUE, sites.getModel().getFillColor());
		assertEquals(Color.BLUE, pixel(away));
		// Column 2 shows the layer's fill colour.
		TestApp.edt(() -> assertEquals(Color.BLUE, table.getValueAt(0, 2)));
		menu("Undo");
		assertEquals(fill, pixel(away));
		menu("Redo");
		assertEquals(Color.BLUE, pixel(away));

		selectRow(0);
		// plain counts the dark pixels near the point before any label is drawn, and serves as the
		// baseline for the label check.
		int plain = dark(screen(30, 30));
		TestApp.edt(() -> open(property("Visible Attributes")));
		TableComboBoxDialog d = waitFor(TableComboBoxDialog.class);
		// A row is inserted in the Visible Attributes table and its first cell's editor is opened,
		// so that the attribute list shows and "name" can be picked from it.
		TestApp.edt(() -> {
			button(d, "Insert Row").doClick();
			JTable t = find(d, JTable.class);
			t.editCellAt(0, 0);
			open((JComponent) t.getEditorComponent());
		});
		pick(ExtraComboBoxDialog.class, "name");
		TestApp.edt(() -> d.setVisible(false));
		// The attribute list is checked only after the table dialog is hidden.
		assertEquals(Arrays.asList("name"), sites.getModel().getVisibleAttributeNames());
		// More than 10 extra dark pixels near 30,30 count as the label being drawn; undo must give
		// back exactly the baseline count.
		assertTrue("the name is drawn", dark(screen(30, 30)) > plain + 10);
		menu("Undo");
		assertEquals(plain, dark(screen(30, 30)));

		// Remove Layer, undone and redone
		selectRow(0);
		// Removing Sites leaves only Samples in the project, the map and the table, and turns the
		// square's area white.
		press(RemoveLayerAction.class);
		assertEquals(Arrays.asList(samples), prj.getLayerFacades());
		assertEquals(Arrays.asList(samples.getLayer()), prj.getMapContent().layers());
		TestApp.edt(() -> assertEquals(1, table.getRowCount()));
		assertEquals(Color.WHITE, pixel(away));
		menu("Undo");
		// Undo puts Sites back after Samples rather than at its old first place, still titled
		// Lakes and filled blue.
		assertEquals(Arrays.asList(samples, sites), prj.getLayerFacades());
		TestApp.edt(() -> assertEquals("Lakes", table.getValueAt(1, 1)));
		assertEquals(Color.BLUE, pixel(away));
		menu("Redo");
		assertEquals(Color.WHITE, pixel(away));
	}

	/** The arrow keys select the next layer; with no row selected neither move button is enabled. */
	@Test
	public void arrowKeysSelectTheLayerAndNoRowMovesNone() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites.shp"));
		LayerFacade samples = addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		JTable table = find(frame.layerPanel, JTable.class);
		selectRow(0);
		// A Down key press sent straight to the table moves the selection from Sites to Samples,
		// and the change must reach both the selected layer facade and the selected item.
		TestApp.edt(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
		assertSame(samples, prj.getSelectedLayerFacade());
		assertSame(samples, prj.getSelectedItem());

		// the project picked in the Explorer clears the row
		TestApp.edt(() -> find(frame.navigatorPanel, JTree.class).setSelectionPath(new TreePath(prj)));
		TestApp.edt(() -> assertEquals(-1, table.getSelectedRow()));
		for (AbstractButton b : all(find(frame.layerPanel, JToolBar.class), AbstractButton.class))
			assertFalse(b.isEnabled());
	}

	/** A saved project opens again with its layers, their features and their looks. */
	@Test
	public void savedProjectOpensWithItsLayers() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		LayerFacade sites = addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", new File(tmp.getRoot(), "sites.shp"));
		addLayer("Samples", LayerType.CONCENTRATION_LAYER, "WGS 84", new File(tmp.getRoot(), "samples.shp"));
		selectRow(0);
		// Sites gets a square from 0 to 60, and Samples gets two points, at 30,30 and 50,10, that
		// are then coloured blue.
		draw(0, 0, 0, 60, 60, 60, 60, 0);
		selectRow(1);
		draw(30, 30);
		draw(50, 10);
		TestApp.edt(() -> open(property("Fill Color")));
		pick(ColorComboBoxDialog.class, Color.BLUE);
		File saved = new File(tmp.getRoot(), "study.best");
		// Save As writes the project file; Open Project then reads it back as a new active
		// project.
		fileAction("saveProjectAs", saved);
		assertTrue(saved.exists());

		fileAction("openProject", saved);
		Project reopened = Project.getActiveProject();
		assertNotSame(prj, reopened);
		// The reopened project must keep the layers' order, classes, titles, feature counts and
		// colours.
		assertEquals(2, reopened.getLayerFacades().size());
		LayerFacade s = reopened.getLayerFacades().get(0), c = reopened.getLayerFacades().get(1);
		assertTrue(s instanceof LocationLayerFacade);
		assertTrue(c instanceof ConcentrationLayerFacade);
		assertEquals("Sites", s.getLayer().getTitle());
		assertEquals(1, features(s).size());
		assertEquals(2, features(c).size());
		assertEquals(Color.BLUE, c.getModel().getFillColor());
		assertEquals(Arrays.asList(s.getLayer(), c.getLayer()), reopened.getMapContent().layers());
		// 15,45 lies inside the square and away from the dots, and is expected to show the fill
		// the first project's Sites layer had.
		assertEquals(sites.getModel().getFillColor(), pixel(screen(15, 45)));
		assertEquals(Color.BLUE, pixel(screen(30, 30)));
		TestApp.edt(() -> {
			assertEquals("Samples", find(frame.layerPanel, JTable.class).getValueAt(1, 1));
			assertEquals(new File(tmp.getRoot(), "samples.shp").getAbsolutePath(), find(frame.layerPanel, JTable.class).getValueAt(1, 3));
		});

		// saved under a bare file name (no folder), the project keeps its layers
		File bare = new File("study-bare.best");
		try {
			TestApp.edt(() -> Project.saveProject(reopened, bare));
			assertTrue(new String(Files.readAllBytes(bare.toPath()), "UTF-8").contains(new File(tmp.getRoot(), "sites.shp").getAbsolutePath()));
		} finally {
			bare.delete();
		}
	}

	/**
	 * The layer dialog asks again for a missing file and for a reference system other than the map's; Add
	 * Layer refuses a file that exists; a dialog cancelled or closed adds nothing.
	 */
	@Test
	public void layerDialogRefusesIncompleteOrConflictingAnswers() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		File sites = new File(tmp.getRoot(), "sites.shp");
		addLayer("Sites", LayerType.LOCATION_LAYER, "WGS 84", sites);

		// The first answer leaves out the file, and the second gives the Pseudo-Mercator system,
		// which differs from the map's WGS 84; each brings a message and leaves the dialog open.
		LayerDialog d = openLayerDialog();
		fill(d, "Other", LayerType.LOCATION_LAYER, "WGS 84 / Pseudo-Mercator", null);
		later(d, "OK");
		assertEquals("Provide all required parameters!", message());
		assertTrue(d.isShowing());
		fill(d, "Other", LayerType.LOCATION_LAYER, "WGS 84 / Pseudo-Mercator", new File(tmp.getRoot(), "other.shp"));
		later(d, "OK");
		assertEquals("Project contains different reference system!", message());
		assertTrue(d.isShowing());
		later(d, "Cancel");
		assertFalse(d.isShowing());

		// Giving the existing sites.shp again must be refused with the file's name in the message.
		d = openLayerDialog();
		fill(d, "Again", LayerType.LOCATION_LAYER, "WGS 84", sites);
		later(d, "OK");
		assertEquals("File already exists: sites.shp", message());

		d = openLayerDialog();
		LayerDialog shown = d;
		// The close is queued with invokeLater from the event thread, so edt returns before the
		// close is handled, and idle then waits for it.
		TestApp.edt(() -> EventQueue.invokeLater(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING))));
		TestApp.idle();
		// After the close, no window but the main frame shows, the project still has only Sites,
		// and other.shp from the refused answers was never written.
		for (Window w : Window.getWindows())
			assertFalse(w != frame && w.isShowing());
		assertEquals(1, prj.getLayerFacades().size());
		assertFalse(new File(tmp.getRoot(), "other.shp").exists());
	}

	/** Runs the File action and answers its file chooser with this file. */
	private static void fileAction(String action, File file) throws Exception {
		// The answering thread is made before the action runs. The action is queued with
		// invokeLater so that edt does not wait for it; the join then waits up to 30 s, and idle
		// lets the action finish.
		Thread answer = choose(file);
		// The action is looked up by name, such as "saveProjectAs" or "openProject", in
		// FileActions' action map, with the main frame as the event's source.
		TestApp.edt(() -> EventQueue.invokeLater(() -> Application.getInstance().getContext().getActionMap(FileActions.getInstance())
				.get(action).actionPerformed(new ActionEvent(MainFrame.getInstance(), 0, ""))));
		answer.join(30000);
		TestApp.idle();
	}

	/** How many dark (label) pixels the map shows in an 80 x 20 box around the point. */
	private static int dark(Point p) throws Exception {
		// The box runs from p.x - 40 to p.x + 39 and from p.y - 15 to p.y + 4. A pixel counts as
		// dark when its blue, green and red bytes sum to under 200: black, at 0, counts, and
		// white, at 3 * 255 = 765, does not.
		BufferedImage img = image();
		int n = 0;
		for (int x = p.x - 40; x < p.x + 40; x++)
			for (int y = p.y - 15; y < p.y + 5; y++)
				if ((img.getRGB(x, y) & 0xff) + (img.getRGB(x, y) >> 8 & 0xff) + (img.getRGB(x, y) >> 16 & 0xff) < 200)
					n++;
		return n;
	}
}
