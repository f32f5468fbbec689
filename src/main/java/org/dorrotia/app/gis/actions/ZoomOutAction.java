/*
 * Puts a zoom-out tool on the map pane when the action fires; the action starts out disabled. Each
 * click centres the display area on the clicked world point and doubles its width and height.
 */
package org.dorrotia.app.gis.actions;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import org.dorrotia.app.gis.CustomMapPane;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

/**
 * A map pane tool for zooming out.
 */
public class ZoomOutAction extends MapAction {

    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/zoom-out.png";

    public ZoomOutAction(CustomMapPane pane) {
        super.init(pane, "", "Zoom Out", ICON_IMAGE);
        setEnabled(false); // disabled by default
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getMapPane().setCursorTool(new ZoomOutTool(getMapPane()));
    }

    /**
     * A click doubles the display area around the clicked point.
     */
    public class ZoomOutTool extends CursorTool {

        public ZoomOutTool(MapPane pane) {
            setMapPane(pane);
        }

        @Override
        public void onMouseClicked(MapMouseEvent ev) {
            MapPane pane = getMapPane();
            ReferencedEnvelope area = pane.getDisplayArea();
            DirectPosition2D p = ev.getWorldPos();
            // The full size goes on each side: an area 100 wide with a click at x=30 becomes -70
            // to 130, which is 200 wide. The height works the same way. Only clicks are handled,
            // so a drag does not zoom.
            pane.setDisplayArea(new ReferencedEnvelope(p.x - area.getWidth(), p.x + area.getWidth(), p.y - area.getHeight(), p.y + area.getHeight(), pane.getMapContent().getCoordinateReferenceSystem()));
        }

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }
    }
}
