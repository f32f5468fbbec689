/*
 * Drives the running program through its Run menu and checks the reports it makes from the
 * RunFixture project. Each test takes the main frame TestApp starts, builds the fixture project,
 * presses a menu item and waits for the report window. The JasperPrint its viewer holds is
 * flattened to text, one printed text element a line, so a single contains check can match a run
 * of adjacent cells. Each open is paired with a close, because open stops waiting as soon as the
 * shared report frame shows and would return at once if it were still showing from an earlier
 * call.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.dorrotia.app.dialogs.ReportFrame;
import org.dorrotia.app.dialogs.ReportViewer;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.HumanFacade;
import org.junit.Test;

public class RunReportTest {

	@Test
	public void calculateFullReportShowsItsNumbersContentsAndWorkingLinks() throws Exception {
		MainFrame frame = TestApp.start();
		RunFixture.project();
		ReportFrame rf = open(frame, "Calculate Full Report");
		try {
			ReportViewer viewer = TestApp.find(rf, ReportViewer.class);
			String text = text(viewer.getJasperPrint());
			// The full report for this project fills exactly two pages, which the contents page
			// numbers below depend on.
			assertEquals(2, viewer.getPageCount());
			// Site A totals and the Mercury row through Flounder (by hand in RunFixture)
			assertTrue(text, text.contains("Cancer Risk:\n8.42E-5\nNon-Cancer Risk:\n8.87E0\n"));
			// The NA stands in the cancer-risk column because the fixture leaves Mercury without a
			// cancer slope; 1.35E0, 3.24E-4 and 1.39E-4 are the ETC, ADD and LADD worked out in
			// RunFixture.
			assertTrue(text, text.contains("Mercury\nWorm\nFlounder\n1.35E0\n3.24E-4\n1.39E-4\nNA\n3.24E0\n"));
			// contents: each heading with the page it is on
			assertTrue(text, text.contains("Contents\nAngler\n1\n    Site A\n1\n"));
			// Each level of the contents is indented four more spaces, and Site B with its General
			// heading falls on page 2.
			assertTrue(text, text.contains("    Site B\n2\n        General\n2\n"));
			// No printed text element may consist of just a #.
			assertFalse(text, text.contains("\n#\n"));

			// a contents link jumps to its page and the page field follows
			JComponent siteB = link(viewer, "#LocationGroupAnglerSite B");
			// A single click event is dispatched on the event thread, with no press or release
			// first, at point (1, 1) with a click count of 1 and button 1.
			TestApp.edt(() -> siteB.dispatchEvent(new MouseEvent(siteB, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
			TestApp.idle();
			// The viewer's page index counts from zero, so 1 is the second page, while the page
			// field below shows the one-based number "2".
			assertEquals(1, viewer.getPageIndex());
			assertEquals("2", TestApp.find(rf, JTextField.class).getText());
		} finally {
			// The report frame is hidden even when an assertion fails, so the next open in this
			// JVM waits for it to show again.
			close(rf);
		}
	}

	@Test
	public void calculateSummaryAndCalculateEpaShowThoseReports() throws Exception {
		MainFrame frame = TestApp.start();
		RunFixture.project();
		// report opens the window, takes its JasperPrint and closes the window again, so the two
		// calculations run one after the other.
		String summary = text(report(frame, "Calculate Summary"));
		assertTrue(summary, summary.startsWith("Summary Report\n"));
		assertTrue(summary, summary.contains("Contents\nAngler\n1\n        Total Carcinogenic and Non-carcinogenic Risks\n1\n"));
		// Clam at Site A, summed over PCB and Mercury with the average daily dose
		assertTrue(summary, summary.contains("Total\nClam\n4.11E-5\n0\nYes\n3.12E0\n0\nYes\n"));
		String epa = text(report(frame, "Calculate EPA"));
		assertTrue(epa, epa.startsWith("EPA Report\n"));
		// organics only, non-cancer risk with the lifetime dose: 2.05E-5 / 2E-5
		assertTrue(epa, epa.contains("\nClam\n4.11E-5\n0\n1E-5\n1.03E0\n0\n1E0\n"));
		// The seafood non-cancer table still lists Mercury, using the lifetime dose: its ADD-based
		// 0.719 times 30/70 gives 3.08E-1.
		assertTrue(epa, epa.contains("Seafood Non-Cancer Risk\nClam\nLocation\nChemical\nNon-Cancer Risk\nNon-Cancer Risk Reference\nNon-Cancer Risk Threshold\nSite A\nMercury\n3.08E-1\n"));
	}

	@Test
	public void showReportsAreDisabledBeforeACalculationAndShowTheReportAfterIt() throws Exception {
		MainFrame frame = TestApp.start();
		RunFixture.project();
		String[] items = { "Show Full Report", "Show Summary Report", "Show EPA Report" };
		for (String item : items)
			assertFalse(item, item(frame, item).isEnabled());
		// A single calculation, here the EPA one, is enough: the loop then expects each Show item
		// to open a report headed with its own title.
		report(frame, "Calculate EPA");
		String[] titles = { "Full Report", "Summary Report", "EPA Report" };
		for (int i = 0; i < items.length; i++)
			assertTrue(items[i], text(report(frame, items[i])).startsWith(titles[i] + "\n"));
	}

	@Test
	public void anIncompleteModelGivesTheCompletenessMessageAndNoReport() throws Exception {
		MainFrame frame = TestApp.start();
		BestProject prj = RunFixture.project();
		// The Child human is added with an empty diet list, which is the fault the message below
		// names.
		TestApp.edt(() -> RunFixture.add(prj, HumanFacade.class, "Child"));
		// press posts the click for later, so this thread stays free to wait for the message box.
		TestApp.press(frame, "Calculate Full Report");
		JOptionPane message = TestApp.showing(JOptionPane.class);
		assertTrue(String.valueOf(message.getMessage()), String.valueOf(message.getMessage()).contains("Child: Diet list is empty for the human"));
		TestApp.press(message, "OK");
		TestApp.idle();
		// After OK the report window stays hidden and the Run actions remain marked as not
		// calculated.
		assertFalse(frame.reportFrame.isShowing());
		assertFalse(RunActions.getInstance().isCalculated());
	}

	/**
	 * Menu index 3 is Run, following the File, Edit, View, Run order that StartTest checks. A
	 * missing item fails the test with its text as the message.
	 */
	static AbstractButton item(MainFrame frame, String text) {
		for (Component c : frame.getJMenuBar().getMenu(3).getMenuComponents())
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		throw new AssertionError(text);
	}

	/** Runs the Run menu item and waits for the report window. */
	static ReportFrame open(MainFrame frame, String item) throws Exception {
		TestApp.press(frame, item);
		ReportFrame rf = frame.reportFrame;
		long end = System.currentTimeMillis() + 30000;
		while (!rf.isShowing() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertTrue(item, rf.isShowing());
		// Lets the events queued while the window opened run before the viewer is read.
		TestApp.idle();
		return rf;
	}

	static void close(ReportFrame rf) throws Exception {
		// The frame is hidden on the event thread, then the queue is drained so the hide has taken
		// effect before the next open.
		TestApp.edt(() -> rf.setVisible(false));
		TestApp.idle();
	}

	/** Runs the Run menu item and returns the report the report window shows, then closes it. */
	static JasperPrint report(MainFrame frame, String item) throws Exception {
		ReportFrame rf = open(frame, item);
		JasperPrint jp = TestApp.find(rf, ReportViewer.class).getJasperPrint();
		close(rf);
		return jp;
	}

	/** The texts of all pages, one element a line. */
	static String text(JasperPrint jp) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage p : jp.getPages())
			text(p.getElements(), sb);
		return sb.toString();
	}

	/**
	 * Descends into frames depth first, and other element kinds add nothing. Every text element
	 * adds a line, even an empty one, so a blank cell shows up as an empty line.
	 */
	private static void text(List<JRPrintElement> elements, StringBuilder sb) {
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText)
				sb.append(((JRPrintText) e).getFullText()).append('\n');
			else if (e instanceof JRPrintFrame)
				text(((JRPrintFrame) e).getElements(), sb);
		}
	}

	/** The viewer's hyperlink area (a component with a hand cursor) with this tool tip. */
	private static JComponent link(Container c, String tip) {
		// Depth-first search over the component tree that returns the first match. The hand cursor
		// picks out the hyperlink areas among the viewer's components.
		for (Component child : c.getComponents()) {
			if (child instanceof JComponent && child.getCursor().getType() == Cursor.HAND_CURSOR && tip.equals(((JComponent) child).getToolTipText()))
				return (JComponent) child;
			JComponent l = child instanceof Container ? link((Container) child, tip) : null;
			if (l != null)
				return l;
		}
		// null when no component matches.
		return null;
	}
}
