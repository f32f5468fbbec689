/*
 * Puts a zoom-in tool on the map pane when the action fires; the action starts out disabled. The
 * tool records the press point and whether the mouse was dragged. On release, a drag zooms to the
 * screen box between press and release, mapped to world coordinates. A click, or a drag that ends
 * where it began, instead centres an area of half the width and half the height on the released
 * world point. The tool asks the pane to draw the drag box while dragging.
 */
package org.dorrotia.app.gis.actions;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import org.dorrotia.app.gis.CustomMapPane;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

/**
 * A map pane tool for zooming in.
 */
public class ZoomInAction extends MapAction {

    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/zoom-in.png";

    public ZoomInAction(CustomMapPane pane) {
        super.init(pane, "", "Zoom In", ICON_IMAGE);
        setEnabled(false); // disabled by default
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getMapPane().setCursorTool(new ZoomInTool(getMapPane()));
    }

    /**
     * A click halves the display area around the clicked point; a drag zooms to the dragged box.
     */
    public class ZoomInTool extends CursorTool {

        private Point startPoint;
        /**
         * This is cleared on every press and after every release, so a click after an earlier drag
         * is not read as a box.
         */
        private boolean dragged = false;

        public ZoomInTool(MapPane pane) {
            setMapPane(pane);
        }

        @Override
        public void onMousePressed(MapMouseEvent ev) {
            startPoint = ev.getPoint();
            dragged = false;
        }

        @Override
        public void onMouseDragged(MapMouseEvent ev) {
            dragged = true;
        }

        @Override
        public void onMouseReleased(MapMouseEvent ev) {
            MapPane pane = getMapPane();
            ReferencedEnvelope area = pane.getDisplayArea();
            // A drag back to the start point would give a zero-size box, so that case falls
            // through to the click zoom.
            if (dragged && startPoint != null && !ev.getPoint().equals(startPoint)) {
                Rectangle2D box = new Rectangle2D.Double();
                box.setFrameFromDiagonal(startPoint, ev.getPoint());
                // The box goes through the screen-to-world transform, and its bounds give an
                // axis-aligned world rectangle with the same corners.
                Rectangle2D worldRect = pane.getScreenToWorldTransform().createTransformedShape(box).getBounds2D();
                pane.setDisplayArea(new ReferencedEnvelope(worldRect, pane.getMapContent().getCoordinateReferenceSystem()));
            } else {
                DirectPosition2D p = ev.getWorldPos();
                // A quarter of the size goes on each side: an area 100 wide becomes p.x-25 to
                // p.x+25, which is 50 wide, so the scale doubles.
                double w = area.getWidth() / 4, h = area.getHeight() / 4;
                pane.setDisplayArea(new ReferencedEnvelope(p.x - w, p.x + w, p.y - h, p.y + h, pane.getMapContent().getCoordinateReferenceSystem()));
            }
            dragged = false;
        }

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }

        @Override
        public boolean drawDragBox() {
            return true;
        }
    }
}
