/*
 * Checks that Cancel in the busy dialog stops a long full-report run in under half the time a run
 * left to finish takes. One full run is timed first as the yardstick. A second run is then
 * cancelled, and the test polls the JVM's thread stacks until no frame of a BestProject method
 * starting with generate remains.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.junit.Test;

public class RunCancelTest {

	@Test
	public void cancelInTheBusyDialogStopsTheRun() throws Exception {
		MainFrame frame = TestApp.start();
		BestProject prj = RunFixture.project();
		// the first fill in a JVM loads JasperReports' fonts, which swallows an interrupt
		RunReportTest.report(frame, "Calculate Summary");
		// 1000 more chemicals measured in Clam at both sites: a full report of some 60 pages
		TestApp.edt(() -> {
			Invertebrate clam = (Invertebrate) prj.getModel().getSpeciesList().get(0);
			for (int i = 0; i < 1000; i++) {
				Chemical c = new Chemical("C" + i);
				RunFixture.set(c, 1, 2, 2, 2e-5);
				prj.getModel().getChemicalList().add(c);
				for (Location l : prj.getModel().getLocationList())
					RunFixture.entry(clam, l, c, 10.0 + i);
			}
		});
		long t = System.currentTimeMillis();
		RunReportTest.report(frame, "Calculate Full Report");
		// The timed run is the reference: the cancelled run must end within full/2, so under 3000
		// ms if the whole run took 6000 ms.
		long full = System.currentTimeMillis() - t;

		TestApp.press(frame, "Calculate Full Report");
		RunDialog busy = TestApp.showing(RunDialog.class);
		t = System.currentTimeMillis();
		TestApp.press(busy, "Cancel");
		// Waiting stops after full ms, so a run that ignores Cancel fails the assertion instead of
		// hanging the test.
		while (running() && System.currentTimeMillis() - t < full)
			Thread.sleep(10);
		long stopped = System.currentTimeMillis() - t;
		assertTrue(stopped + " ms of " + full, stopped < full / 2);
		TestApp.idle();
		assertFalse(busy.isShowing());
		assertFalse(frame.reportFrame.isShowing());
	}

	/** Whether a thread is making a report. */
	private static boolean running() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement s : stack)
				if (s.getClassName().equals(BestProject.class.getName()) && s.getMethodName().startsWith("generate"))
					return true;
		return false;
	}
}
