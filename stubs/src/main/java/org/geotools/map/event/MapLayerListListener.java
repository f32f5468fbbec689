/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map.event;

/** Listens to the layer list of a map content. */
public interface MapLayerListListener {

	void layerAdded(MapLayerListEvent event);

	void layerRemoved(MapLayerListEvent event);

	void layerChanged(MapLayerListEvent event);

	void layerMoved(MapLayerListEvent event);
}
