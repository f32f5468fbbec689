/*
 * Paints a fixed-size colour swatch: a filled rectangle with a one-pixel gray frame, or a
 * two-pixel black frame when selected.
 */
package org.dorrotia.components.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
/**
 * Colour swatch with a frame, drawn thicker when selected.
 */
public class ColorIcon implements Icon {

	/**
	 * Public, static and not final, so changing it resizes every ColorIcon painted afterwards and
	 * changes the size it reports.
	 */
	public static int WIDTH = 16;
	public static int HEIGHT = 12;
	private Color color;
	private boolean selected;

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public ColorIcon(Color color, boolean selected) {
		this.color = color;
		this.selected = selected;
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, WIDTH, HEIGHT);
		g.setColor(selected ? Color.BLACK : Color.GRAY);
		// The minus one keeps the outline inside the filled area, because drawRect covers width
		// plus one pixels: a width of 16 spans x to x+15.
		g.drawRect(x, y, WIDTH - 1, HEIGHT - 1);
		if (selected) {
			// A second ring sits one pixel further in: for 16 by 12 it spans x+1 to x+14, which
			// thickens the frame.
			g.drawRect(x + 1, y + 1, WIDTH - 3, HEIGHT - 3);
		}
	}

	@Override
	public int getIconWidth() {
		return WIDTH;
	}

	@Override
	public int getIconHeight() {
		return HEIGHT;
	}
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
