/*
 * Exercises the Options dialog's Apply, Cancel and OK buttons against a settings file, and how a
 * dialog built from unreadable settings behaves. The shared dialog is pointed at a temporary file
 * first, so the settings in the application folder are not touched by saving. The Sort Elements
 * option is toggled by a synthetic mouse click, and the file is reloaded to see what each button
 * wrote.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.dorrotia.app.dialogs.OptionDialog;
import org.dorrotia.components.general.ExtraCheckBox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void applyAndOkSaveTheSettingsAndCancelReloadsThem() throws Exception {
		MainFrame frame = TestApp.start();
		OptionDialog od = OptionDialog.getInstance();
		od.file = tmp.newFile("settings.xml");
		TestApp.edt(() -> od.saveOptions(od.file));
		// Saving the current model first gives a known starting file in which Sort Elements is
		// off.
		assertFalse(od.loadOptions(od.file).isSortElements());

		TestApp.press(frame, "Options...");
		TestApp.showing(OptionDialog.class);
		toggleSortElements(od);
		TestApp.press(od, "Apply");
		TestApp.idle();
		assertTrue(od.isShowing());
		assertTrue(od.loadOptions(od.file).isSortElements());

		// A toggle without Apply changes only the in-memory model, which Cancel then replaces by
		// reloading the file.
		toggleSortElements(od);
		assertFalse(od.getModel().isSortElements());
		TestApp.press(od, "Cancel");
		TestApp.idle();
		assertFalse(od.isShowing());
		assertTrue("Cancel reloads the saved settings", od.getModel().isSortElements());

		TestApp.press(frame, "Options...");
		TestApp.showing(OptionDialog.class);
		toggleSortElements(od);
		TestApp.press(od, "OK");
		TestApp.idle();
		assertFalse(od.isShowing());
		assertFalse(od.loadOptions(od.file).isSortElements());
		assertFalse(od.getModel().isSortElements());
	}

	/** Settings that cannot be read: a new dialog starts with the defaults, and closing it keeps its options. */
	@Test
	public void unreadableSettingsGiveTheDefaultsAndClosingKeepsTheOptions() throws Exception {
		MainFrame frame = TestApp.start();
		File settings = new File(MainApplication.getAppDir(), "settings.xml");
		byte[] kept = Files.readAllBytes(settings.toPath());
		// The real settings file is unreadable only while the dialog is built; the finally block
		// restores its bytes even if construction throws.
		Files.write(settings.toPath(), "not settings".getBytes("UTF-8"));
		OptionDialog[] od = new OptionDialog[1];
		try {
			TestApp.edt(() -> od[0] = new OptionDialog(frame));
		} finally {
			Files.write(settings.toPath(), kept);
		}
		// An empty user name shows that the defaults were used.
		assertEquals("", od[0].getModel().getUserName());

		// Points the dialog at an empty new file, so a reload on Cancel has nothing readable. The
		// model must still exist afterwards.
		od[0].file = tmp.newFile("never-written.xml");
		TestApp.press(frame, "Options...");
		TestApp.showing(OptionDialog.class);
		TestApp.press(od[0], "Cancel");
		TestApp.idle();
		assertFalse(od[0].isShowing());
		assertNotNull(od[0].getModel());
	}

	/** A click on the check box of the option, as a user makes it. */
	private static void toggleSortElements(OptionDialog od) throws Exception {
		TestApp.edt(() -> {
			ExtraCheckBox box = (ExtraCheckBox) od.view.getPropertyComponent("Sort Elements");
			// One click at (5,5) rather than a setSelected call, so the box's own mouse handling
			// changes the option as a user's click would.
			box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
	}
}
