package org.dorrotia.etc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

public class Componentz {
	/**
	 * Returns the nearest ancestor of c that is an instance of type, or null.
	 */
	public static <T> T getParent(Component c, Class<T> type) {
		for( Component p = c.getParent(); p != null; p = p.getParent() ) {
			if( type.isInstance(p) ) {
				return type.cast(p);
			}
		}
		return null;
	}

	/**
	 * Sets the font of c and all its descendants.
	 */
	public static void setFont(Component c, Font font) {
		c.setFont(font);
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				setFont(child, font);
			}
		}
	}

	/**
	 * Gives the toolbar buttons one look: not focusable, rollover, icon only.
	 */
	public static void setDefaultButtons(JToolBar toolBar) {
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		for( Component c : toolBar.getComponents() ) {
			if( c instanceof AbstractButton ) {
				AbstractButton b = (AbstractButton) c;
				b.setFocusable(false);
				if( b.getIcon() != null ) {
					b.setText("");
				}
			}
		}
	}
}
