/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map.event;

import java.util.EventObject;

import org.geotools.map.Layer;
import org.geotools.map.MapContent;

/** A layer added to, removed from, moved in or changed in a map content. */
public class MapLayerListEvent extends EventObject {

	private final Layer layer;
	private final int index;
	private final MapLayerEvent mapLayerEvent;

	public MapLayerListEvent(MapContent source, Layer layer, int index, MapLayerEvent mapLayerEvent) {
		super(source);
		this.layer = layer;
		this.index = index;
		this.mapLayerEvent = mapLayerEvent;
	}

	public Layer getLayer() {
		return layer;
	}

	public int getIndex() {
		return index;
	}

	public MapLayerEvent getMapLayerEvent() {
		return mapLayerEvent;
	}
}
