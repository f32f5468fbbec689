/*
 * Puts a drag-to-pan tool on the map pane when the toolbar action fires; the action starts out
 * disabled. Each time it fires, the pane gets a new PanTool. The tool remembers the screen point
 * of the press or the last drag. Each drag event turns that point and the current point into world
 * coordinates, shifts the display area by their difference, then stores the current point.
 * Releasing clears the point, so a drag with no press before it does nothing.
 */
package org.dorrotia.app.gis.actions;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import org.dorrotia.app.gis.CustomMapPane;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

/**
 * A map pane tool for panning.
 */
public class PanAction extends MapAction {

    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/pan.png";

    public PanAction(CustomMapPane pane) {
        // The empty name gives the action no text label, so the tooltip and the icon identify it.
        super.init(pane, "", "Pan", ICON_IMAGE);
        setEnabled(false); // disabled by default
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getMapPane().setCursorTool(new PanTool(getMapPane()));
    }

    /**
     * Dragging moves the display area with the mouse.
     */
    public class PanTool extends CursorTool {

        private Point lastPoint;

        public PanTool(MapPane pane) {
            setMapPane(pane);
        }

        @Override
        public void onMousePressed(MapMouseEvent ev) {
            lastPoint = ev.getPoint();
        }

        @Override
        public void onMouseDragged(MapMouseEvent ev) {
            if (lastPoint != null) {
                MapPane pane = getMapPane();
                // The world distance the mouse moved; the area moves the other way so the map
                // follows the mouse.
                Point2D from = pane.getScreenToWorldTransform().transform(lastPoint, null);
                Point2D to = pane.getScreenToWorldTransform().transform(ev.getPoint(), null);
                ReferencedEnvelope area = pane.getDisplayArea();
                // Example: a drag from world x 10 to x 12 moves the area by -2, so the point under
                // the cursor stays under it.
                area.translate(from.getX() - to.getX(), from.getY() - to.getY());
                pane.setDisplayArea(area);
                // The next drag measures from here, so each step moves only by the change since
                // the last event.
                lastPoint = ev.getPoint();
            }
        }

        @Override
        public void onMouseReleased(MapMouseEvent ev) {
            lastPoint = null;
        }

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        }
    }
}
