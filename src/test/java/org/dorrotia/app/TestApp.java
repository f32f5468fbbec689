package org.dorrotia.app;

import java.awt.EventQueue;
import java.io.File;

import org.dorrotia.app.dialogs.OptionModel;
import org.jdesktop.application.Application;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * Starts the real program once per test JVM (surefire forks one JVM per test class), the way a user
 * who has already given a user name starts it: settings.xml with a user name lies beside the code.
 */
public class TestApp {

	public static MainFrame start() throws Exception {
		if (MainFrame.getInstance() == null) {
			File settings = new File(MainApplication.getAppDir(), "settings.xml");
			OptionModel options = new OptionModel();
			options.setUserName("tester");
			new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref"))).write(options, settings);
			Application.launch(MainApplication.class, new String[0]);
		}
		long end = System.currentTimeMillis() + 60000;
		while ((MainFrame.getInstance() == null || !MainFrame.getInstance().isShowing())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		idle();
		return MainFrame.getInstance();
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		EventQueue.invokeAndWait(() -> { });
		Thread.sleep(50);
		EventQueue.invokeAndWait(() -> { });
	}

	/** Runs the code on the event thread and passes on what it throws. */
	public static void edt(ThrowingRunnable r) throws Exception {
		Exception[] thrown = new Exception[1];
		EventQueue.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
