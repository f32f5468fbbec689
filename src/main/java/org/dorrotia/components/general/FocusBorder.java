/*
 * Draws a rectangular line border of a set thickness. The line uses a highlight colour while the
 * permanent focus owner is the bordered component or lies inside it, and Constantz.GRID_COLOR
 * otherwise. The colour is chosen at paint time, so a static listener on the keyboard focus
 * manager repaints every FocusBorder ancestor of both the old and the new focus owner when focus
 * moves. The listener is registered once, when the class loads.
 */
package org.dorrotia.components.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
/**
 * Line around an editor, highlighted while the component or one of its descendants owns the focus.
 */
public class FocusBorder extends AbstractBorder {

	/**
	 * Shared and not final; a change shows on every border the next time it paints.
	 */
	public static Color FOCUS_COLOR = new Color(0x33, 0x99, 0xFF);
	private int thickness;

	static {
		// Repaints the bordered ancestors of the components losing and gaining the focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
			// Either value is null when focus leaves or enters from nothing, and repaintBorders
			// then does nothing.
			repaintBorders((Component) e.getOldValue());
			repaintBorders((Component) e.getNewValue());
		});
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public FocusBorder(int thickness) {
		this.thickness = thickness;
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private static void repaintBorders(Component c) {
		// The walk starts at the component itself, because the focused component may be the one
		// carrying the border.
		for (; c != null; c = c.getParent()) {
			if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof FocusBorder) {
				c.repaint();
			}
		}
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// isDescendingFrom is also true when owner is c itself.
		boolean focused = owner != null && SwingUtilities.isDescendingFrom(owner, c);
		g.setColor(focused ? FOCUS_COLOR : Constantz.GRID_COLOR);
		for (int i = 0; i < thickness; i++) {
			// Each pass draws one ring a pixel further in: thickness 2 on a 20 by 10 area gives
			// rings of 20 by 10 and 18 by 8.
			g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
		}
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The insets match the rings on every side, so content starts inside the frame.
		insets.set(thickness, thickness, thickness, thickness);
		return insets;
	}
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
