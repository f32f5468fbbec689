/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing.action;

import java.awt.event.ActionEvent;

import org.geotools.swing.MapPane;

/** Shows the full extent of the map. */
public class ResetAction extends MapAction {

	public ResetAction(MapPane mapPane) {
		init(mapPane, "Reset", "Reset the map to its full extent", null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getMapPane().reset();
	}
}
