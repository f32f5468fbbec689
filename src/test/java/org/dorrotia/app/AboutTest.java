/*
 * Opens the About box through the About command and checks its tabbed pane. It must have exactly
 * four tabs, titled in a fixed order, each showing one non-empty text file of the application
 * folder.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class AboutTest {

	@Test
	public void helpAboutShowsTheFourTextsOfTheAppFolder() throws Exception {
		MainFrame frame = TestApp.start();
		TestApp.press(frame, "About");
		AboutBox box = TestApp.showing(AboutBox.class);
		JTabbedPane tabs = TestApp.find(box, JTabbedPane.class);
		String[] titles = { "About", "Readme", "Changes", "Acknowledgments" };
		String[] files = { "about.txt", "readme.txt", "changes.txt", "acknowledgments.txt" };
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], tabs.getTitleAt(i));
			// The file's lines are rejoined with \n and a final \n is added. This way CRLF
			// endings, or a missing last newline in the file, do not affect the comparison with
			// the text area.
			String text = String.join("\n", Files.readAllLines(
					Paths.get(MainApplication.getAppDir(), files[i]), StandardCharsets.UTF_8)) + "\n";
			assertTrue(files[i], text.trim().length() > 0);
			assertEquals(files[i], text, TestApp.find(tabs.getComponentAt(i), JTextArea.class).getText());
		}
		TestApp.edt(box::dispose);
	}
}
