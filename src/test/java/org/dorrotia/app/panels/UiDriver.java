package org.dorrotia.app.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.components.propertiespanel.NameField;
import org.jdesktop.application.Application;

/** Finds and drives the program's own components the way a user's mouse and keys would. */
public class UiDriver {

	/** Clicks the menu item with this text in the main frame's menu at this index. */
	public static void menu(int index, String text) {
		JMenu m = MainFrame.getInstance().getJMenuBar().getMenu(index);
		for (Component c : m.getMenuComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				if (!c.isEnabled())
					throw new AssertionError(text + " is disabled");
				((JMenuItem) c).doClick();
				return;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Clicks the Table panel's tool bar button bound to this ItemActions action. */
	public static void tableButton(String action) {
		Action a = Application.getInstance().getContext().getActionMap(ItemActions.getInstance()).get(action);
		for (AbstractButton b : all(MainFrame.getInstance().tablePanel, AbstractButton.class))
			if (b.getAction() == a) {
				if (!b.isEnabled())
					throw new AssertionError(action + " is disabled");
				b.doClick();
				return;
			}
		throw new AssertionError("no button for " + action);
	}

	/** Selects the group, adds an item with the Table panel's Add button and returns it. */
	public static ItemFacade add(Project prj, Class<?> itemClass) throws Exception {
		TestApp.edt(() -> {
			prj.selectItem(prj.getGroup(itemClass));
			tableButton("addItem");
		});
		TestApp.idle();
		ArrayList<ItemFacade> items = prj.getGroup(itemClass).getItems();
		ItemFacade item = items.get(items.size() - 1);
		if (prj.getSelectedItem() != item)
			throw new AssertionError("the new item is not selected");
		return item;
	}

	/** Edit > Undo. */
	public static void undo() throws Exception {
		TestApp.edt(() -> menu(1, "Undo"));
		TestApp.idle();
	}

	/** The value editor shown beside this property name in a properties view. */
	public static JComponent editor(Container view, String property) {
		for (NameField f : all(view, NameField.class))
			if (f.getText().equals(property))
				return f.getValueField();
		throw new AssertionError("no property " + property);
	}

	public static <T extends Window> T shown(Class<T> type) {
		return shown(type, w -> true);
	}

	public static <T extends Window> T shown(Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && w != MainFrame.getInstance() && test.test(type.cast(w)))
				return type.cast(w);
		return null;
	}

	/** The first such window that shows within 30 s; called off the event thread. */
	public static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			Object[] w = new Object[1];
			TestApp.edt(() -> w[0] = shown(type, test));
			if (w[0] != null)
				return type.cast(w[0]);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	public static <T extends Window> T waitFor(Class<T> type) throws Exception {
		return waitFor(type, w -> true);
	}

	/** The label at the right of a dropdown editor, which opens its dialog. */
	public static JLabel arrow(JComponent c) {
		ArrayList<JLabel> labels = all(c, JLabel.class);
		return labels.get(labels.size() - 1);
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()) || (b.getAction() != null && text.equals(b.getAction().getValue("Name"))))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static void press(Component c) {
		press(c, new Point(2, 2));
	}

	public static void press(Component c, Point p) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	public static void click(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	/** Types the text and presses Enter (given to the field's key listeners, as AWT does to a focused field). */
	public static void enter(JTextField f, String text) {
		f.setText(text);
		KeyEvent e = new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		for (KeyListener l : f.getKeyListeners())
			l.keyPressed(e);
	}

	/** Presses the row showing this value in a dropdown list. */
	public static void pick(JList<?> list, Object value) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (value.equals(list.getModel().getElementAt(i))) {
				press(list, list.indexToLocation(i));
				return;
			}
		throw new AssertionError("no " + value + " in the list");
	}

	public static <T> T find(Container c, Class<T> type) {
		return all(c, type).get(0);
	}

	public static <T> ArrayList<T> all(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}
}
