/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing.tool;

import java.awt.Cursor;

import org.geotools.swing.MapPane;
import org.geotools.swing.event.MapMouseEvent;

/** Receives the mouse events of a map pane; every handler does nothing by default. */
public abstract class CursorTool {

	private MapPane mapPane;

	public MapPane getMapPane() {
		return mapPane;
	}

	public void setMapPane(MapPane mapPane) {
		this.mapPane = mapPane;
	}

	public void onMouseClicked(MapMouseEvent ev) {
	}

	public void onMousePressed(MapMouseEvent ev) {
	}

	public void onMouseReleased(MapMouseEvent ev) {
	}

	public void onMouseMoved(MapMouseEvent ev) {
	}

	public void onMouseDragged(MapMouseEvent ev) {
	}

	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}

	/** Whether the pane draws a box while the mouse is dragged. */
	public boolean drawDragBox() {
		return false;
	}
}
