/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map.event;

import java.util.EventObject;

/** A change of one layer; the reason tells what changed. */
public class MapLayerEvent extends EventObject {

	public static final int VISIBILITY_CHANGED = 1;
	public static final int DATA_CHANGED = 2;
	public static final int FILTER_CHANGED = 3;
	public static final int STYLE_CHANGED = 4;
	public static final int METADATA_CHANGED = 5;
	public static final int SELECTION_CHANGED = 6;

	private final int reason;

	public MapLayerEvent(Object layer, int reason) {
		super(layer);
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
