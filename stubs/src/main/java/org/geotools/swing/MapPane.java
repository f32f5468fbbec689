/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing;

import java.awt.geom.AffineTransform;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.swing.tool.CursorTool;

import com.vividsolutions.jts.geom.Envelope;

/** A component showing a map content within a world display area. */
public interface MapPane {

	MapContent getMapContent();

	void setMapContent(MapContent content);

	ReferencedEnvelope getDisplayArea();

	void setDisplayArea(Envelope envelope);

	/** Shows the full extent of all layers. */
	void reset();

	AffineTransform getScreenToWorldTransform();

	AffineTransform getWorldToScreenTransform();

	CursorTool getCursorTool();

	void setCursorTool(CursorTool tool);
}
