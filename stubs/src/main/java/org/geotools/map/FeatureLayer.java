/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.map;

import org.geotools.data.FeatureSource;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.styling.Style;

/** A layer drawing the features of a source with a style. */
public class FeatureLayer extends Layer {

	private final FeatureSource featureSource;
	private Style style;

	public FeatureLayer(FeatureSource featureSource, Style style) {
		this.featureSource = featureSource;
		this.style = style;
	}

	public FeatureLayer(FeatureSource featureSource, Style style, String title) {
		this(featureSource, style);
		setTitle(title);
	}

	public FeatureSource getFeatureSource() {
		return featureSource;
	}

	public SimpleFeatureSource getSimpleFeatureSource() {
		return (SimpleFeatureSource) featureSource;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
		fireMapLayerEvent(MapLayerEvent.STYLE_CHANGED);
	}

	@Override
	public ReferencedEnvelope getBounds() {
		try {
			return getSimpleFeatureSource().getBounds();
		} catch (Exception ex) {
			return null;
		}
	}
}
