/*
 * Draws the map itself; the renderer is used here only for its rendering hints. Each visible
 * feature layer is painted in the map content's order, so later layers cover earlier ones, with
 * every feature drawn from the layer's style as filled and outlined polygons, square or round
 * point marks, and text labels. The open polyline of points and the drag box are drawn over that.
 * The points list is set from outside and dropped whenever the tool changes or a layer event
 * arrives.
 */
package org.dorrotia.app.gis;

import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.MainApplication;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;
import org.geotools.swing.AbstractMapPane;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.expression.Expression;

/**
 * The map pane of the main window. Paints each visible feature layer of the map content in order
 * from its style, then the polygon being drawn (setPoints) and the drag box of the current tool.
 */
public class CustomMapPane extends AbstractMapPane {

    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());

    private StreamingRenderer renderer;
    /**
     * Screen points of the polygon being drawn; cleared when the tool or a layer changes.
     */
    private List<Point> points;

    public CustomMapPane() {
        setBackground(Color.WHITE);
    }

    public StreamingRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(StreamingRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    public void setPoints(List<Point> points) {
        // No repaint here, so a caller has to repaint to show the new points.
        this.points = points;
    }

    @Override
    public void setCursorTool(CursorTool tool) {
        // Dropped before the tool changes so a half-drawn outline of the old tool is not painted
        // again.
        points = null;
        super.setCursorTool(tool);
        repaint();
    }

    /**
     * Repaints whatever the reason of the event.
     */
    @Override
    public void layerChanged(MapLayerListEvent event) {
        // The points are dropped before the event is handled, so the next paint no longer shows
        // them.
        points = null;
        super.layerChanged(event);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy, so hints, colours, strokes and fonts set while painting stay off the passed
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        if (renderer != null && renderer.getJava2DHints() != null) {
            g2.addRenderingHints(renderer.getJava2DHints());
        }
        AffineTransform t = getWorldToScreenTransform();
        if (mapContent != null) {
            for (Layer layer : mapContent.layers()) {
                // Layers that are hidden or not feature layers are skipped entirely.
                if (layer.isVisible() && layer instanceof FeatureLayer) {
                    paintLayer(g2, (FeatureLayer) layer, t);
                }
            }
        }
        g2.setColor(Color.BLACK);
        g2.setStroke(new BasicStroke(1));
        if (points != null) {
            // An open polyline with no closing edge: three points draw two lines, a single point
            // draws nothing.
            for (int i = 1; i < points.size(); i++) {
                g2.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y);
            }
        }
        if (dragBox != null) {
            g2.draw(dragBox);
        }
        g2.dispose();
    }

    /**
     * Rules with a filter paint the features it accepts, rules without one paint every feature;
     * else rules paint the features no other rule of their feature type style matched.
     */
    private void paintLayer(Graphics2D g, FeatureLayer layer, AffineTransform t) {
        Style style = layer.getStyle();
        if (style == null) {
            return;
        }
        ShapeWriter writer = new ShapeWriter();
        SimpleFeatureIterator it = null;
        try {
            // The whole feature collection is read, not just the part in view.
            it = layer.getSimpleFeatureSource().getFeatures().features();
            while (it.hasNext()) {
                SimpleFeature feature = it.next();
                for (FeatureTypeStyle fts : style.featureTypeStyles()) {
                    // Reset per feature and per feature type style: with a rule on x > 5 and an
                    // else rule, x = 7 is painted by the first only, x = 3 by the else rule only.
                    boolean matched = false;
                    for (Rule rule : fts.rules()) {
                        // Several matching rules all paint the same feature, in rule order.
                        if (!rule.isElseFilter() && (rule.getFilter() == null || rule.getFilter().evaluate(feature))) {
                            paintRule(g, rule, feature, t, writer);
                            matched = true;
                        }
                    }
                    for (Rule rule : fts.rules()) {
                        if (rule.isElseFilter() && !matched) {
                            paintRule(g, rule, feature, t, writer);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure stops the rest of this layer only; the other layers still paint.
            logger.log(Level.SEVERE, ex.toString(), ex);
        } finally {
            if (it != null) {
                it.close();
            }
        }
    }

    private void paintRule(Graphics2D g, Rule rule, SimpleFeature feature, AffineTransform t, ShapeWriter writer) {
        for (Symbolizer s : rule.symbolizers()) {
            // The geometry is the named attribute when it holds a Geometry, else the first
            // attribute; if that is no Geometry the cast throws and paintLayer's catch ends the
            // layer.
            Object o = s.getGeometryPropertyName() == null ? null : feature.getAttribute(s.getGeometryPropertyName());
            Geometry geom = (Geometry) (o instanceof Geometry ? o : feature.getAttribute(0));
            if (geom == null || geom.isEmpty()) {
                continue;
            }
            if (s instanceof PolygonSymbolizer) {
                PolygonSymbolizer ps = (PolygonSymbolizer) s;
                // The shape is built in world units and then mapped to pixels, so stroke widths
                // stay in pixels at any zoom.
                Shape shape = t.createTransformedShape(writer.toShape(geom));
                // Fill goes first so the outline lies on top; each helper sets the colour as it
                // decides.
                if (fill(g, ps.getFill())) {
                    g.fill(shape);
                }
                if (stroke(g, ps.getStroke())) {
                    g.draw(shape);
                }
            } else if (s instanceof PointSymbolizer) {
                Graphic graphic = ((PointSymbolizer) s).getGraphic();
                Object size = value(graphic.getSize());
                // Size falls back to 6 pixels; size 10 at point (100, 50) gives the frame (95, 45)
                // with side 10.
                double d = size instanceof Number ? ((Number) size).doubleValue() : 6;
                // A line or polygon gets its mark at its centroid, which may lie outside it.
                Point2D p = toScreen(t, geom.getCentroid().getCoordinate());
                for (Mark mark : graphic.graphicalSymbols()) {
                    Rectangle2D frame = new Rectangle2D.Double(p.getX() - d / 2, p.getY() - d / 2, d, d);
                    // Only circle gives an ellipse; any other name, null included, draws the
                    // square frame.
                    Shape shape = "circle".equals(mark.getWellKnownName()) ? new Ellipse2D.Double(frame.getX(), frame.getY(), d, d) : frame;
                    if (fill(g, mark.getFill())) {
                        g.fill(shape);
                    }
                    if (stroke(g, mark.getStroke())) {
                        g.draw(shape);
                    }
                }
            } else if (s instanceof TextSymbolizer) {
                TextSymbolizer ts = (TextSymbolizer) s;
                Object label = feature.getAttribute(ts.getLabel());
                // Nothing is drawn when the label value or the colour is missing.
                if (label != null && ts.getColor() != null) {
                    String text = label.toString();
                    Point2D p = toScreen(t, geom.getInteriorPoint().getCoordinate());
                    g.setColor(ts.getColor());
                    if (ts.getFont() != null) {
                        // Only family and size are taken; style is forced plain and the size is
                        // truncated to whole points.
                        g.setFont(new java.awt.Font(ts.getFont().getFamily(), java.awt.Font.PLAIN, (int) ts.getFont().getSize()));
                    }
                    g.drawString(text, (float) (p.getX() - g.getFontMetrics().stringWidth(text) / 2.0), (float) p.getY());
                }
            }
        }
    }

    /**
     * Sets the fill colour; false when there is none.
     */
    private boolean fill(Graphics2D g, Fill fill) {
        // Expressions are evaluated without a feature, so only values that need no attribute can
        // yield a colour.
        Object color = fill == null ? null : value(fill.getColor());
        if (color instanceof Color) {
            g.setColor((Color) color);
        }
        // The colour is set only when true; otherwise the previous colour stays and the caller
        // skips the fill.
        return color instanceof Color;
    }

    /**
     * Sets the stroke colour and width (1 pixel if none); false when there is no colour.
     */
    private boolean stroke(Graphics2D g, Stroke stroke) {
        Object color = stroke == null ? null : value(stroke.getColor());
        if (!(color instanceof Color)) {
            return false;
        }
        // Width is read only after a colour is found.
        Object width = value(stroke.getWidth());
        g.setColor((Color) color);
        g.setStroke(new BasicStroke(width instanceof Number ? ((Number) width).floatValue() : 1));
        return true;
    }

    private static Object value(Expression e) {
        return e == null ? null : e.evaluate(null);
    }

    private static Point2D toScreen(AffineTransform t, Coordinate c) {
        return t.transform(new Point2D.Double(c.x, c.y), null);
    }
}
