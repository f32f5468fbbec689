/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.event.MapLayerEvent;

/** A map layer: title, visibility and selection; each change is passed to the map contents holding it. */
public abstract class Layer {

	final List<MapContent> contents = new CopyOnWriteArrayList<MapContent>();
	private String title;
	private boolean visible = true;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		fireMapLayerEvent(MapLayerEvent.METADATA_CHANGED);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		fireMapLayerEvent(MapLayerEvent.VISIBILITY_CHANGED);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		fireMapLayerEvent(MapLayerEvent.SELECTION_CHANGED);
	}

	/** The extent of the layer's data, or null if unknown. */
	public abstract ReferencedEnvelope getBounds();

	protected void fireMapLayerEvent(int reason) {
		MapLayerEvent event = new MapLayerEvent(this, reason);
		for (MapContent content : contents)
			content.layerChanged(this, event);
	}
}
