/*
 * Drives the report window's tool bar on a two-page full report. It covers page navigation and the
 * enabled state of the navigation buttons, zoom steps and fit modes, saving as PDF and XLSX
 * through the file chooser, and Print. Buttons are found by their tooltip text and clicked on the
 * event thread. The report window is closed in finally even if an assertion fails.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.print.PrintServiceLookup;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.dorrotia.app.dialogs.ReportFrame;
import org.dorrotia.app.dialogs.ReportViewer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void toolBarPagesZoomsFitsSavesAndPrints() throws Exception {
		MainFrame frame = TestApp.start();
		RunFixture.project();
		ReportFrame rf = RunReportTest.open(frame, "Calculate Full Report");
		try {
			ReportViewer viewer = TestApp.find(rf, ReportViewer.class);
			JTextField page = TestApp.find(rf, JTextField.class);
			AbstractButton first = button(rf, "First page"), previous = button(rf, "Previous page"),
					next = button(rf, "Next page"), last = button(rf, "Last page");
			// The page field is one-based while the viewer's page index is zero-based, so index 1
			// shows "2".
			assertEquals("1", page.getText());
			assertFalse(first.isEnabled() || previous.isEnabled());
			click(next);
			assertEquals(1, viewer.getPageIndex());
			assertEquals("2", page.getText());
			// On page 2, Next and Last are disabled, which shows that the report has exactly two
			// pages.
			assertFalse(next.isEnabled() || last.isEnabled());
			assertTrue(first.isEnabled() && previous.isEnabled());
			click(previous);
			assertEquals("1", page.getText());
			click(last);
			assertEquals("2", page.getText());
			click(first);
			assertEquals(0, viewer.getPageIndex());

			JTextField zoom = (JTextField) TestApp.find(rf, JComboBox.class).getEditor().getEditorComponent();
			// Zoom starts at 0.75. Zoom in steps to 1.0, shown as "100%" in the combo's editor,
			// and Zoom out returns to 0.75.
			assertEquals(0.75f, viewer.getZoomRatio(), 1e-6);
			click(button(rf, "Zoom in"));
			assertEquals(1f, viewer.getZoomRatio(), 1e-6);
			assertEquals("100%", zoom.getText());
			click(button(rf, "Zoom out"));
			assertEquals(0.75f, viewer.getZoomRatio(), 1e-6);
			AbstractButton actual = button(rf, "Actual size"), fitPage = button(rf, "Fit page"), fitWidth = button(rf, "Fit width");
			click(fitPage);
			float pageRatio = viewer.getZoomRatio();
			assertTrue(fitPage.isSelected() && !actual.isSelected() && !fitWidth.isSelected());
			// The percentage is truncated, not rounded: a ratio of 0.873 reads "87%".
			assertEquals((int) (pageRatio * 100) + "%", zoom.getText());
			click(fitWidth);
			// a portrait page in this window: its width fits at a larger zoom than the whole page
			assertTrue(viewer.getZoomRatio() + " " + pageRatio, viewer.getZoomRatio() > pageRatio);
			assertTrue(fitWidth.isSelected() && !fitPage.isSelected());
			click(actual);
			assertEquals(1f, viewer.getZoomRatio(), 1e-6);
			assertTrue(actual.isSelected() && !fitWidth.isSelected());

			// Each file is checked by its first bytes: a PDF starts with %PDF, and an XLSX, being
			// a zip package, starts with PK. ISO-8859-1 maps each byte to one char.
			File pdf = save(rf, "PDF", "report");
			assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
			File xlsx = save(rf, "XLSX", "table");
			assertEquals("PK", new String(Files.readAllBytes(xlsx.toPath()), "ISO-8859-1").substring(0, 2));

			// Print goes to the system's print dialog, answered Cancel; with no printer (as here) JasperReports
			// refuses before that dialog and the viewer says so
			EventQueue.invokeLater(button(rf, "Print")::doClick);
			Dialog print = null;
			// Polls for up to 20 s, every 100 ms, for any showing dialog other than the report
			// window. Print was started with invokeLater, so this thread stays free to look while
			// that dialog is open.
			for (long end = System.currentTimeMillis() + 20000; print == null && System.currentTimeMillis() < end; Thread.sleep(100))
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w != rf && w.isShowing())
						print = (Dialog) w;
			// Which dialog appears depends on whether the machine has any print service installed.
			if (PrintServiceLookup.lookupPrintServices(null, null).length > 0) {
				TestApp.press(print, "Cancel");
			} else {
				assertEquals("Error printing report. See the console for details.", TestApp.find(print, JOptionPane.class).getMessage());
				TestApp.press(print, "OK");
			}
			TestApp.idle();
			assertFalse(print.isShowing());
			assertTrue(rf.isShowing());
		} finally {
			RunReportTest.close(rf);
		}
	}

	/** Saves through the Save button and the file chooser, in the format whose name starts so. */
	private File save(ReportFrame rf, String format, String name) throws Exception {
		// invokeLater lets the test thread go on to find the chooser while the click is still
		// inside the chooser's modal loop.
		EventQueue.invokeLater(button(rf, "Save")::doClick);
		JFileChooser fc = TestApp.showing(JFileChooser.class);
		File file = new File(tmp.getRoot(), name);
		TestApp.edt(() -> {
			// Selects the filter whose description starts with the format name. If none matches,
			// the current filter stays.
			for (FileFilter f : fc.getChoosableFileFilters())
				if (f.getDescription().startsWith(format))
					fc.setFileFilter(f);
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		TestApp.idle();
		// The name was given without an extension; the saved file takes the lower-cased format
		// name as one, so "report" becomes report.pdf.
		File saved = new File(tmp.getRoot(), name + "." + format.toLowerCase());
		assertTrue(saved.getPath(), saved.isFile());
		return saved;
	}

	private static void click(AbstractButton b) throws Exception {
		TestApp.edt(b::doClick);
		TestApp.idle();
	}

	/**
	 * Searches depth-first in child order and returns the first button whose tooltip equals tip,
	 * or null when there is none.
	 */
	private static AbstractButton button(Container c, String tip) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && tip.equals(((AbstractButton) child).getToolTipText()))
				return (AbstractButton) child;
			AbstractButton b = child instanceof Container ? button((Container) child, tip) : null;
			if (b != null)
				return b;
		}
		return null;
	}
}
