/*
 * Checks what a user sees at start: the main window's bounds, menus, toolbar and docked panels,
 * then the user-name prompt. noStoredSession deletes any window state kept from an earlier run, so
 * the frame comes up with its own bounds. The second test points OptionDialog at a temporary
 * settings file and registers an exit listener that records every exit request and vetoes it. A
 * Cancel that would quit the program can then be counted while the JVM keeps running.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.dorrotia.app.dialogs.IdentificationDialog;
import org.dorrotia.app.dialogs.OptionDialog;
import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.util.DockUtilities;

public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A first start: no window state stored by an earlier run (BSAF keeps it under user.home). */
	@BeforeClass
	public static void noStoredSession() {
		// File.delete simply returns false when no such file exists, and the result is ignored.
		new File(System.getProperty("user.home"), ".BEST/mainFrame.session.xml").delete();
	}

	@Test
	public void mainFrameShowsToolBarMenusAndSevenPanels() throws Exception {
		MainFrame frame = TestApp.start();
		assertNotNull(frame);
		assertEquals("mainFrame", frame.getName());
		assertTrue(frame.isShowing());
		// The bounds 50, 50, 800 by 600 would differ if the frame had been packed or a stored
		// session restored.
		assertEquals("the bounds MainFrame sets, not packed", new Rectangle(50, 50, 800, 600), frame.getBounds());
		String[] menus = { "File", "Edit", "View", "Run", "Tools", "Help" };
		assertEquals(menus.length, frame.getJMenuBar().getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], frame.getJMenuBar().getMenu(i).getText());
		}
		// The toolbar is found as the PAGE_START child of the content pane's BorderLayout.
		JToolBar bar = (JToolBar) ((BorderLayout) frame.getContentPane().getLayout())
				.getLayoutComponent(BorderLayout.PAGE_START);
		assertTrue(bar.isShowing());
		assertEquals("New BEST project", ((JButton) bar.getComponent(0)).getToolTipText());
		DockFrontend front = frame.getDockFrontend();
		// Each of the seven dockables must be both shown and placed inside the frame's own
		// dockStation.
		for (String key : new String[] { "Explorer", "Layer", "Table", "Map", "Properties", "Notes", "Graph" }) {
			assertTrue(key, front.isShown(front.getDockable(key)));
			assertTrue(key, DockUtilities.isAncestor(frame.dockStation, front.getDockable(key)));
		}
	}

	@Test
	public void firstStartAsksForTheUserNameAndFileChangeUserChangesIt() throws Exception {
		MainFrame frame = TestApp.start();
		OptionDialog od = OptionDialog.getInstance();
		// With the file redirected here, loadOptions below reads back what Continue wrote.
		od.file = tmp.newFile("settings.xml");
		List<EventObject> exits = new ArrayList<>();
		Application.getInstance().addExitListener(new Application.ExitListener() {
			public boolean canExit(EventObject e) {
				exits.add(e);
				// Returning false vetoes the exit, so the test JVM and the shared frame survive.
				return false;
			}

			public void willExit(EventObject e) {
			}
		});

		// a first start: no user name yet, the prompt comes when the window opens
		od.getModel().setUserName("");
		// The opened event is posted for later, so this thread can wait for the prompt with
		// showing instead of blocking inside the dispatch.
		EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_OPENED)));
		IdentificationDialog d = TestApp.showing(IdentificationDialog.class);
		TestApp.edt(() -> TestApp.find(d, JTextField.class).setText("alice"));
		TestApp.press(d, "Continue");
		TestApp.idle();
		assertFalse(d.isShowing());
		// Continue has written the name to the settings file.
		assertEquals("alice", od.loadOptions(od.file).getUserName());

		TestApp.press(frame, "Change User");
		TestApp.showing(IdentificationDialog.class);
		// The dialog object d from the first prompt is read again, so this relies on Change User
		// reusing the same IdentificationDialog, prefilled with the saved name.
		assertEquals("alice", TestApp.find(d, JTextField.class).getText());
		// A name of only spaces counts as blank.
		TestApp.edt(() -> TestApp.find(d, JTextField.class).setText("   "));
		TestApp.press(d, "Continue");
		// Continue with a blank name brings up a message box, and OK closes it.
		TestApp.press(TestApp.showing(JOptionPane.class), "OK");
		TestApp.idle();
		assertTrue("a blank name is refused", d.isShowing());
		TestApp.edt(() -> TestApp.find(d, JTextField.class).setText("bob"));
		TestApp.press(d, "Continue");
		TestApp.idle();
		assertEquals("bob", od.loadOptions(od.file).getUserName());
		// Neither prompt so far has asked the program to exit.
		assertTrue(exits.isEmpty());

		// declining the prompt at a first start quits
		od.getModel().setUserName("");
		EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_OPENED)));
		TestApp.showing(IdentificationDialog.class);
		TestApp.press(d, "Cancel");
		TestApp.idle();
		// The one recorded exit request comes from Cancel at the first-start prompt, and the
		// listener vetoed it.
		assertEquals(1, exits.size());
	}
}
