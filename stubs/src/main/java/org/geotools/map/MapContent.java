/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.map.event.MapLayerListListener;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** The ordered layers of a map; tells its listeners of added, removed, moved and changed layers. */
public class MapContent {

	private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
	private final List<MapLayerListListener> listeners = new CopyOnWriteArrayList<MapLayerListListener>();

	/**
	 * Unlike GeoTools, whose layers() list notifies listeners when it is changed directly, this
	 * stub returns its plain list, so adding or removing through it fires no event and leaves the
	 * layer's contents unchanged.
	 */
	public List<Layer> layers() {
		return layers;
	}

	public boolean addLayer(Layer layer) {
		if (layers.contains(layer))
			return false;
		layers.add(layer);
		layer.contents.add(this);
		fire(0, new MapLayerListEvent(this, layer, layers.size() - 1, null));
		return true;
	}

	public boolean removeLayer(Layer layer) {
		int index = layers.indexOf(layer);
		if (index < 0)
			return false;
		layers.remove(index);
		layer.contents.remove(this);
		fire(1, new MapLayerListEvent(this, layer, index, null));
		return true;
	}

	public void moveLayer(int sourcePosition, int destPosition) {
		Layer layer = layers.remove(sourcePosition);
		layers.add(destPosition, layer);
		fire(2, new MapLayerListEvent(this, layer, destPosition, null));
	}

	/** Null while there are no layers, else the CRS of the first layer's schema. */
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		if (layers.isEmpty() || !(layers.get(0) instanceof FeatureLayer))
			return null;
		return ((FeatureLayer) layers.get(0)).getSimpleFeatureSource().getSchema().getCoordinateReferenceSystem();
	}

	public void addMapLayerListListener(MapLayerListListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeMapLayerListListener(MapLayerListListener listener) {
		listeners.remove(listener);
	}

	void layerChanged(Layer layer, MapLayerEvent event) {
		fire(3, new MapLayerListEvent(this, layer, layers.indexOf(layer), event));
	}

	private void fire(int kind, MapLayerListEvent event) {
		for (MapLayerListListener l : listeners) {
			switch (kind) {
			case 0: l.layerAdded(event); break;
			case 1: l.layerRemoved(event); break;
			case 2: l.layerMoved(event); break;
			default: l.layerChanged(event);
			}
		}
	}
}
