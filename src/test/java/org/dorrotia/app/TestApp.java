package org.dorrotia.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.project.Project;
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

	/**
	 * Clicks the button with this text in the first dialog that shows within 30 s (a JOptionPane
	 * or one of the program's dialogs opened by what the test does next).
	 */
	public static void clickLater(String text) {
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 30000;
			AbstractButton[] b = new AbstractButton[1];
			while (b[0] == null && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(100);
					EventQueue.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (b[0] == null && w instanceof Dialog && w.isShowing()) b[0] = button(w, text);
						if (b[0] != null) b[0].doClick();
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing())
				return (AbstractButton) child;
			AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** A new BEST project through File > New, answered Yes; returns the project the frame shows. */
	public static Project newBestProject() throws Exception {
		clickLater("Yes");
		edt(() -> Application.getInstance().getContext().getActionMap(FileActions.getInstance())
				.get("newBestProject").actionPerformed(new ActionEvent(MainFrame.getInstance(), 0, "")));
		idle();
		return Project.getActiveProject();
	}

	/** Waits until a showing window holds a component of the type (e.g. a modal dialog the program opened). */
	public static <T extends Component> T showing(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Object[] found = new Object[1];
			EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (found[0] == null && w.isShowing()) {
						found[0] = find(w, type);
					}
				}
			});
			if (found[0] != null) {
				return type.cast(found[0]);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** The first component of the type in the tree of c (menus included), or null. */
	public static <T> T find(Component c, Class<T> type) {
		return find(c, type, null);
	}

	private static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
			return type.cast(c);
		}
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			T t = find(child, type, text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Clicks the button or menu item with this text in the tree of c, later on the event thread (it may open a modal dialog). */
	public static void press(Component c, String text) {
		AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		EventQueue.invokeLater(b::doClick);
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
