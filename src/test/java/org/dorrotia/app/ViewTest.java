/*
 * Hides and shows each of the seven panels through View > Panels, then checks that BSAF session
 * storage saves and restores which panels are hidden. Local storage is pointed at the test's
 * temporary folder, so the session file is written there and not in the user's storage directory.
 * The menu is reopened before every press and every check, because its items are bound to the
 * dockables only while it shows.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bibliothek.gui.DockFrontend;

public class ViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void viewMenuHidesAndShowsEachPanelAndTheLayoutIsKeptForTheNextStart() throws Exception {
		MainFrame frame = TestApp.start();
		DockFrontend front = frame.getDockFrontend();
		JMenu view = frame.getJMenuBar().getMenu(2);
		// The View menu holds only the Panels submenu, which open and checked reach as item 0.
		assertEquals(1, view.getItemCount());
		String[] keys = { "Explorer", "Layer", "Table", "Map", "Properties", "Notes", "Graph" };
		for (String key : keys) {
			// The first press hides the panel, and its check box becomes unselected.
			TestApp.press(open(view), key);
			TestApp.idle();
			assertTrue(key, front.isHidden(front.getDockable(key)));
			assertFalse(key, checked(open(view), key));
			// The second press shows the panel again, so every panel is back before the next key.
			TestApp.press(open(view), key);
			TestApp.idle();
			assertTrue(key, front.isShown(front.getDockable(key)));
			assertTrue(key, checked(open(view), key));
		}

		// the session the program saves at exit and restores at start (BSAF, into a folder of the test)
		ApplicationContext ctx = Application.getInstance().getContext();
		ctx.getLocalStorage().setDirectory(tmp.getRoot());
		// Notes is hidden before the save, so the stored layout differs from the default one.
		TestApp.press(open(view), "Notes");
		TestApp.idle();
		TestApp.edt(() -> ctx.getSessionStorage().save(frame, "mainFrame.session.xml"));
		// Notes is shown again after saving, so only the restore can hide it once more.
		TestApp.press(open(view), "Notes");
		TestApp.idle();
		assertTrue(front.isShown(front.getDockable("Notes")));
		TestApp.edt(() -> ctx.getSessionStorage().restore(frame, "mainFrame.session.xml"));
		TestApp.idle();
		assertTrue(front.isHidden(front.getDockable("Notes")));
		assertFalse(checked(open(view), "Notes"));
		// Graph, which was shown at the save, stays shown after the restore.
		assertTrue(front.isShown(front.getDockable("Graph")));
	}

	/** Opens View > Panels as a user does; its items are bound to the dockables while it shows. */
	private static JMenu open(JMenu view) throws Exception {
		// Clicks View, then Panels, on the event thread as a user would, so the submenu's items
		// exist and are bound when they are read.
		TestApp.edt(() -> {
			view.doClick();
			((JMenu) view.getItem(0)).doClick();
		});
		TestApp.idle();
		return view;
	}

	private static boolean checked(JMenu view, String key) {
		for (Component c : ((JMenu) view.getItem(0)).getMenuComponents()) {
			if (c instanceof JCheckBoxMenuItem && key.equals(((JCheckBoxMenuItem) c).getText())) {
				return ((JCheckBoxMenuItem) c).isSelected();
			}
		}
		// A panel with no check box item fails the test.
		throw new AssertionError("no item " + key);
	}
}
