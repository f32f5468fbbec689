/*
 * Opens the Options dialog from the menu and checks two of its colour properties. One colour is
 * picked from the recent list in a dropdown, and another is set through the colour chooser reached
 * by "Other...". Both must be written to the settings file on OK, read back by loadOptions, and
 * shown again when the dialog reopens.
 */
package org.dorrotia.components.general;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.OptionDialog;
import org.junit.Test;

public class ColorComboBoxTest {

	@Test
	public void optionColoursShowAndAreSavedToSettingsAndReadBack() throws Exception {
		TestApp.start();
		Color chosen = new Color(200, 100, 50);
		// The menu is clicked with invokeLater so that this thread stays free to wait for the
		// dialog.
		EventQueue.invokeLater(() -> menu(4, "Options..."));
		OptionDialog d = waitFor(OptionDialog.class);
		TestApp.edt(() -> {
			// Colours are shown as "[red,green,blue]".
			assertEquals("[115,20,25]", text(d, "Human Color"));
			assertEquals("[255,0,0]", text(d, "Select Stroke Color"));
			press(arrow(editor(d.view, "Prey Color")));
		});
		// a recent colour picked from the dropdown
		ColorComboBoxDialog prey = waitFor(ColorComboBoxDialog.class);
		TestApp.edt(() -> pick(find(prey, JList.class), Color.BLUE));
		// the closed dropdown's focus events settle before the next one opens (it hides on focus loss)
		Thread.sleep(300);
		TestApp.idle();
		// "Other..." opens the colour chooser
		TestApp.edt(() -> press(arrow(editor(d.view, "Human Color"))));
		ColorComboBoxDialog human = waitFor(ColorComboBoxDialog.class, w -> w != prey);
		// Picking "Other..." opens the colour chooser, so it is queued rather than run inside edt,
		// and the chooser is then awaited from this thread.
		EventQueue.invokeLater(() -> pick(find(human, JList.class), "Other..."));
		JDialog cc = waitFor(JDialog.class, w -> !all(w, JColorChooser.class).isEmpty());
		TestApp.edt(() -> {
			find(cc, JColorChooser.class).setColor(chosen);
			button(cc, "OK").doClick();
		});
		TestApp.edt(() -> {
			assertEquals("[200,100,50]", text(d, "Human Color"));
			// A colour set through the chooser becomes the first recent item.
			assertEquals(chosen, ColorComboBox.getRecentItems()[0]);
			button(d, "OK").doClick();
		});
		String xml = new String(Files.readAllBytes(d.file.toPath()), "UTF-8");
		// The colour is stored as hex: c8 = 200, 64 = 100, 32 = 50.
		assertTrue(xml, xml.matches("(?s).*<humanColor[^>]*>c86432</humanColor>.*"));
		assertEquals(chosen, d.loadOptions(d.file).getHumanColor());
		assertEquals(Color.BLUE, d.loadOptions(d.file).getPreyColor());
		// shown again as saved when the dialog opens next
		EventQueue.invokeLater(() -> menu(4, "Options..."));
		waitFor(OptionDialog.class);
		TestApp.edt(() -> {
			assertEquals("[200,100,50]", text(d, "Human Color"));
			assertEquals("[0,0,255]", text(d, "Prey Color"));
			button(d, "Cancel").doClick();
		});
	}

	/**
	 * Reads the text field inside a property's editor; it is called on the event thread.
	 */
	static String text(OptionDialog d, String property) {
		return find((Container) editor(d.view, property), JTextField.class).getText();
	}
}
