package org.dorrotia.app.gis;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.panels.UiDriver;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.actions.AddFeatureAction;
import org.dorrotia.app.gis.actions.AddLayerAction;
import org.dorrotia.app.project.Project;
import org.dorrotia.components.propertiespanel.NameField;
import org.dorrotia.app.project.Project.LayerType;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.opengis.feature.simple.SimpleFeature;

/** What the map and layer tests do as a user would: toolbar buttons, the layer dialog, mouse events on the map pane. */
public class MapFixture {

	public static CustomMapPane pane() {
		return MainFrame.getInstance().mapPanel.getMapPane();
	}

	/** Presses the Map or Layer panel button whose action is of this type, or that shows this text. */
	public static void press(Object actionOrText) throws Exception {
		TestApp.edt(() -> {
			ArrayList<AbstractButton> buttons = all(MainFrame.getInstance().mapPanel, AbstractButton.class);
			for (AbstractButton b : buttons)
				if (actionOrText instanceof Class ? ((Class<?>) actionOrText).isInstance(b.getAction()) : actionOrText.equals(b.getText())) {
					assertTrue(actionOrText + " enabled", b.isEnabled());
					b.doClick();
					return;
				}
			fail("no button " + actionOrText);
		});
		TestApp.idle();
	}

	/** Add Layer, the dialog answered with this title, type, reference system and file. */
	public static LayerFacade addLayer(String title, LayerType type, String crs, File shp) throws Exception {
		Project prj = Project.getActiveProject();
		int n = prj.getLayerFacades().size();
		LayerDialog d = openLayerDialog();
		fill(d, title, type, crs, shp);
		later(d, "OK");
		assertFalse(d.isShowing());
		assertEquals(n + 1, prj.getLayerFacades().size());
		return prj.getLayerFacades().get(n);
	}

	/** Presses Add Layer and returns its dialog. */
	public static LayerDialog openLayerDialog() throws Exception {
		TestApp.edt(() -> EventQueue.invokeLater(() -> {
			for (AbstractButton b : all(MainFrame.getInstance().mapPanel, AbstractButton.class))
				if (b.getAction() instanceof AddLayerAction)
					b.doClick();
		}));
		return waitFor(LayerDialog.class);
	}

	/** Fills in the layer dialog: the reference system is picked from the button's menu, the file with "...". */
	public static void fill(LayerDialog d, String title, LayerType type, String crs, File shp) throws Exception {
		TestApp.edt(() -> {
			d.setLayerTitle(title);
			find(d, JComboBox.class).setSelectedItem(type);
			for (AbstractButton b : all(d, AbstractButton.class))
				if ("d".equals(b.getName()) && crs != null)
					b.doClick();
		});
		if (crs != null)
			TestApp.edt(() -> {
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (JMenuItem item : all(menu, JMenuItem.class))
					if (item.getText().equals(crs))
						item.doClick();
				MenuSelectionManager.defaultManager().clearSelectedPath();
			});
		if (shp != null) {
			Thread t = choose(shp);
			later(d, "...");
			t.join(30000);
		}
	}

	/** Answers the next file chooser that shows with this file, from another thread. */
	public static Thread choose(File file) {
		Thread t = new Thread(() -> {
			try {
				JFileChooser chooser = find(waitFor(Window.class, JFileChooser.class), JFileChooser.class);
				TestApp.edt(() -> {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.start();
		return t;
	}

	/** Clicks the button of the window in a later event, as a modal dialog it opens would block this one. */
	public static void later(Window w, String text) throws Exception {
		TestApp.edt(() -> EventQueue.invokeLater(() -> button(w, text).doClick()));
		TestApp.idle();
	}

	/** Answers the message box that shows with OK; returns its message. */
	public static String message() throws Exception {
		Window w = waitFor(JDialog.class, JOptionPane.class);
		String text = String.valueOf(find(w, JOptionPane.class).getMessage());
		later(w, "OK");
		return text;
	}

	/** Selects the layer by a mouse press on its row in the Layer panel. */
	public static void selectRow(int row) throws Exception {
		TestApp.edt(() -> {
			JTable t = find(MainFrame.getInstance().layerPanel, JTable.class);
			Point p = t.getCellRect(row, 1, true).getLocation();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				t.dispatchEvent(new MouseEvent(t, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x + 2, p.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		TestApp.idle();
	}

	/** With the Add Feature tool: a click for one world point, clicks and a double-click for a polygon. */
	public static void draw(double... xy) throws Exception {
		press(AddFeatureAction.class);
		for (int i = 0; i < xy.length; i += 2)
			click(screen(xy[i], xy[i + 1]), 1);
		if (xy.length > 2)
			click(screen(xy[xy.length - 2], xy[xy.length - 1]), 2);
	}

	/** The features of the layer, in store order. */
	public static List<SimpleFeature> features(LayerFacade lf) throws Exception {
		List<SimpleFeature> list = new ArrayList<>();
		SimpleFeatureIterator it = lf.getLayer().getSimpleFeatureSource().getFeatures().features();
		while (it.hasNext())
			list.add(it.next());
		it.close();
		return list;
	}

	/** The screen point of a world position on the map pane. */
	public static Point screen(double x, double y) {
		Point2D p = pane().getWorldToScreenTransform().transform(new Point2D.Double(x, y), null);
		return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	public static void mouse(int id, Point p, int clicks) throws Exception {
		TestApp.edt(() -> pane().dispatchEvent(new MouseEvent(pane(), id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1)));
	}

	/** Press, release and click, the n-th of a series of clicks. */
	public static void click(Point p, int n) throws Exception {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			mouse(id, p, n);
		TestApp.idle();
	}

	public static void drag(Point from, Point to) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, from, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), 0);
		mouse(MouseEvent.MOUSE_DRAGGED, to, 0);
		mouse(MouseEvent.MOUSE_RELEASED, to, 1);
		TestApp.idle();
	}

	/** What the map pane paints. */
	public static BufferedImage image() throws Exception {
		BufferedImage[] img = new BufferedImage[1];
		TestApp.edt(() -> {
			img[0] = new BufferedImage(pane().getWidth(), pane().getHeight(), BufferedImage.TYPE_INT_RGB);
			pane().paint(img[0].getGraphics());
		});
		return img[0];
	}

	/** The colour the map pane paints at this point. */
	public static Color pixel(Point p) throws Exception {
		return new Color(image().getRGB(p.x, p.y));
	}

	/** Edit > Undo or Edit > Redo, as the menu item does it. */
	public static void menu(String text) throws Exception {
		TestApp.edt(() -> {
			for (JMenuItem m : all(MainFrame.getInstance().getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class))
				if (text.equals(m.getText())) {
					assertTrue(text + " enabled", m.isEnabled());
					m.doClick();
					return;
				}
			fail("no menu item " + text);
		});
		TestApp.idle();
	}

	/** The value editor beside this property name in the Properties panel. */
	public static JComponent property(String name) {
		for (NameField f : all(MainFrame.getInstance().propertiesPanel, NameField.class))
			if (f.getText().equals(name) && f.isShowing())
				return f.getValueField();
		throw new AssertionError("no property " + name);
	}

	/** Types the text into the property's field and commits it with Enter. */
	public static void type(String name, String text) throws Exception {
		TestApp.edt(() -> {
			JTextField f = property(name) instanceof JTextField ? (JTextField) property(name) : find(property(name), JTextField.class);
			f.setText(text);
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		TestApp.idle();
	}

	/** Opens the dropdown of the property (or of a table cell editor) by pressing its arrow. */
	public static void open(JComponent c) {
		ArrayList<JLabel> labels = all(c, JLabel.class);
		JLabel arrow = labels.get(labels.size() - 1);
		arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses the row of the shown dropdown list of this type that holds the value. */
	public static void pick(Class<? extends Window> dropdown, Object value) throws Exception {
		Window w = waitFor(dropdown);
		TestApp.edt(() -> {
			JList<?> list = find(w, JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (value.equals(list.getModel().getElementAt(i))) {
					Point p = list.indexToLocation(i);
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x + 2, p.y + 2, 1, false, MouseEvent.BUTTON1));
					return;
				}
			fail("no " + value + " in the list");
		});
		TestApp.idle();
	}

	/** The first window of this type holding a component of that type that shows within 30 s. */
	public static <T extends Window> T waitFor(Class<T> type, Class<?>... holding) throws Exception {
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && w != MainFrame.getInstance() && (holding.length == 0 || !all(w, holding[0]).isEmpty()))
					return type.cast(w);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	public static AbstractButton button(Container c, String text) {
		return UiDriver.button(c, text);
	}

	public static <T> T find(Container c, Class<T> type) {
		return UiDriver.find(c, type);
	}

	public static <T> ArrayList<T> all(Container c, Class<T> type) {
		return UiDriver.all(c, type);
	}
}
