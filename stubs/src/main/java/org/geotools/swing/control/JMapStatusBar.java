/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.swing.control;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

import org.geotools.swing.MapPane;

/** A status bar showing the world position of the cursor over a map pane. */
public class JMapStatusBar extends JPanel {

	private final JLabel position = new JLabel(" ");

	public static JMapStatusBar createDefaultStatusBar(final MapPane pane) {
		final JMapStatusBar bar = new JMapStatusBar();
		bar.setLayout(new FlowLayout(FlowLayout.LEFT));
		bar.add(bar.position);
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Point2D p = pane.getScreenToWorldTransform().transform(e.getPoint(), null);
				bar.position.setText(String.format("%.5f  %.5f", p.getX(), p.getY()));
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				mouseMoved(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				bar.position.setText(" ");
			}
		};
		((Component) pane).addMouseListener(mouse);
		((Component) pane).addMouseMotionListener(mouse);
		return bar;
	}
}
