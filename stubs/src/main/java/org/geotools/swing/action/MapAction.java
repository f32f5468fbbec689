/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing.action;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.geotools.swing.MapPane;

/** An action working on a map pane. */
public abstract class MapAction extends AbstractAction {

	private MapPane mapPane;

	/** Without an icon resource an empty name shows the tool tip as the text. */
	protected void init(MapPane mapPane, String toolName, String toolTip, String iconImagePath) {
		this.mapPane = mapPane;
		URL url = iconImagePath == null ? null : MapAction.class.getResource(iconImagePath);
		if (url != null)
			putValue(SMALL_ICON, new ImageIcon(url));
		putValue(NAME, url == null && (toolName == null || toolName.isEmpty()) ? toolTip : toolName);
		putValue(SHORT_DESCRIPTION, toolTip);
	}

	public MapPane getMapPane() {
		return mapPane;
	}
}
