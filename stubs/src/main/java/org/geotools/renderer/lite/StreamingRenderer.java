/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.renderer.lite;

import java.awt.RenderingHints;

/** Holds the Java2D hints the map pane paints with. */
public class StreamingRenderer {

	private RenderingHints java2DHints;

	public RenderingHints getJava2DHints() {
		return java2DHints;
	}

	public void setJava2DHints(RenderingHints hints) {
		this.java2DHints = hints;
	}
}
