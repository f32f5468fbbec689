/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing.event;

import java.awt.event.MouseEvent;

import org.geotools.geometry.DirectPosition2D;
import org.geotools.swing.MapPane;

/** A mouse event on a map pane, with the world position under the cursor. */
public class MapMouseEvent extends MouseEvent {

	private final DirectPosition2D worldPos = new DirectPosition2D();

	public MapMouseEvent(MapPane pane, MouseEvent e) {
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		pane.getScreenToWorldTransform().transform(new DirectPosition2D(e.getX(), e.getY()), worldPos);
	}

	public DirectPosition2D getWorldPos() {
		return new DirectPosition2D(worldPos.x, worldPos.y);
	}
}
