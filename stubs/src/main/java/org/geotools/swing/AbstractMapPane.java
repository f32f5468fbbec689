/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.map.event.MapLayerListListener;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

import com.vividsolutions.jts.geom.Envelope;

/**
 * Map pane base: keeps the display area (fitted into the pane, y up), passes mouse events as
 * MapMouseEvents to the cursor tool and keeps the tool's drag box, repaints on layer list events.
 * Subclasses paint.
 */
public abstract class AbstractMapPane extends JPanel implements MapPane, MapLayerListListener {

	protected MapContent mapContent;
	protected Envelope displayArea = new Envelope(-180, 180, -90, 90);
	protected CursorTool cursorTool;
	/** Screen rectangle of the current drag while the tool wants a drag box, else null. */
	protected Rectangle dragBox;
	private Point dragStart;

	public AbstractMapPane() {
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				dispatch(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private void dispatch(MouseEvent e) {
		if (cursorTool == null)
			return;
		MapMouseEvent ev = new MapMouseEvent(this, e);
		switch (e.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			cursorTool.onMouseClicked(ev);
			break;
		case MouseEvent.MOUSE_PRESSED:
			dragStart = e.getPoint();
			cursorTool.onMousePressed(ev);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			if (cursorTool.drawDragBox() && dragStart != null) {
				dragBox = new Rectangle(dragStart);
				dragBox.add(e.getPoint());
				repaint();
			}
			cursorTool.onMouseDragged(ev);
			break;
		case MouseEvent.MOUSE_RELEASED:
			dragStart = null;
			if (dragBox != null) {
				dragBox = null;
				repaint();
			}
			cursorTool.onMouseReleased(ev);
			break;
		default:
			cursorTool.onMouseMoved(ev);
		}
	}

	@Override
	public MapContent getMapContent() {
		return mapContent;
	}

	/** Listens to the new content and shows its full extent. */
	@Override
	public void setMapContent(MapContent content) {
		if (mapContent != null)
			mapContent.removeMapLayerListListener(this);
		mapContent = content;
		if (content != null)
			content.addMapLayerListListener(this);
		reset();
	}

	@Override
	public ReferencedEnvelope getDisplayArea() {
		return new ReferencedEnvelope(displayArea, mapContent == null ? null : mapContent.getCoordinateReferenceSystem());
	}

	/** An area of no width and no height is ignored. */
	@Override
	public void setDisplayArea(Envelope envelope) {
		if (envelope != null && (envelope.getWidth() > 0 || envelope.getHeight() > 0)) {
			displayArea = new Envelope(envelope);
			repaint();
		}
	}

	/** The union of all layers' bounds; a lone point gets a margin, no data keeps a whole-world area. */
	@Override
	public void reset() {
		Envelope full = new Envelope();
		if (mapContent != null) {
			for (Layer layer : mapContent.layers()) {
				Envelope bounds = layer.getBounds();
				if (bounds != null)
					full.expandToInclude(bounds);
			}
		}
		if (full.isNull())
			full = new Envelope(-180, 180, -90, 90);
		else if (full.getWidth() == 0 && full.getHeight() == 0)
			full.expandBy(1);
		setDisplayArea(full);
	}

	/** Fits the display area into the pane, centred, keeping its aspect ratio. */
	@Override
	public AffineTransform getWorldToScreenTransform() {
		double w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		double scale = Math.min(w / displayArea.getWidth(), h / displayArea.getHeight());
		AffineTransform t = AffineTransform.getTranslateInstance(w / 2, h / 2);
		t.scale(scale, -scale);
		t.translate(-displayArea.centre().x, -displayArea.centre().y);
		return t;
	}

	@Override
	public AffineTransform getScreenToWorldTransform() {
		try {
			return getWorldToScreenTransform().createInverse();
		} catch (NoninvertibleTransformException ex) {
			return new AffineTransform();
		}
	}

	@Override
	public CursorTool getCursorTool() {
		return cursorTool;
	}

	@Override
	public void setCursorTool(CursorTool tool) {
		cursorTool = tool;
		dragBox = null;
		if (tool != null)
			tool.setMapPane(this);
		setCursor(tool == null ? Cursor.getDefaultCursor() : tool.getCursor());
	}

	/** The first layer added sets the display area to the full extent. */
	@Override
	public void layerAdded(MapLayerListEvent event) {
		if (mapContent.layers().size() == 1)
			reset();
		repaint();
	}

	@Override
	public void layerRemoved(MapLayerListEvent event) {
		repaint();
	}

	@Override
	public void layerChanged(MapLayerListEvent event) {
		repaint();
	}

	@Override
	public void layerMoved(MapLayerListEvent event) {
		repaint();
	}
}
