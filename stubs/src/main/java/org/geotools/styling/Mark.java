/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.styling;

/** A well-known shape ("circle", "square") with its stroke and fill. */
public class Mark {

	private final String wellKnownName;
	private Stroke stroke;
	private Fill fill;

	public Mark(String wellKnownName) {
		this.wellKnownName = wellKnownName;
	}

	public String getWellKnownName() {
		return wellKnownName;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public Fill getFill() {
		return fill;
	}

	public void setFill(Fill fill) {
		this.fill = fill;
	}
}
