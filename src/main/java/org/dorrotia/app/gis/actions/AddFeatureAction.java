/*
 * Provides a toolbar action that installs a cursor tool for drawing new features into the active
 * project's selected layer. Presses collect screen points into the tool's shared state: the first
 * press starts a new shape, and later presses append vertices. While a polygon is in progress,
 * mouse moves send the pane a closed preview ring. A release then builds the geometry, at once for
 * point layers and on a double click for multipolygon layers, converting screen pixels to world
 * coordinates through the pane's screen-to-world transform. The new feature is submitted to the
 * project as one combined edit, together with a matching concentration record keyed by its uuid
 * for concentration layers.
 */
package org.dorrotia.app.gis.actions;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.FeatureEdit;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.model.best.data.ConcentrationLayerModel;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.map.FeatureLayer;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * A map pane tool for adding new map features.
 *
 */
public class AddFeatureAction extends MapAction {

    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/add-features.png";
    public static final Point CURSOR_HOTSPOT = new Point(15, 15);
    /**
     * Application logger.
     */
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());

    /**
     * Initialises the action with an empty name, the tooltip text and the toolbar icon path, bound
     * to the given pane.
     */
    public AddFeatureAction(CustomMapPane pane) {
        super.init(pane, "", "Add Feature", ICON_IMAGE);
        setEnabled(false); // disabled by default
    }



    /**
     * {@inheritDoc }
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each activation installs a fresh tool, so any half-drawn polygon from a previous tool is
        // discarded and drawing starts with no points.
        getMapPane().setCursorTool(new CreateFeatureTool(getMapPane()));
    }

    /**
     * Handle mouse events in the map pane when the adding
     * feature tool is active.
     */
    public class CreateFeatureTool extends CursorTool {

        /**
         * Null means no shape is in progress, so the next press starts a new one; it is set back
         * to null when a feature is finished.
         */
        private Point startPoint;
        /**
         * The last pressed screen point, which point layers use as the feature's location on
         * release.
         */
        private Point endPoint;
        /**
         * Screen-pixel vertices of the shape being drawn, in click order; the list is cleared only
         * when a new shape starts.
         */
        private List<Point> points = new ArrayList<Point>();
        /**
         * Constructor to perform tool initialisation.
         *
         * @param pane the map pane to which the tool ties its actions
         */
        public CreateFeatureTool(MapPane pane) {
            setMapPane(pane);
        }

        /**
         * Set start position.
         */
        @Override
        public void onMousePressed(MapMouseEvent ev) {
            Project prj = Project.getActiveProject();
            if (prj.getSelectedLayerFacade() != null) {

                FeatureLayer selectedLayer = prj.getSelectedLayerFacade().getLayer();
                if (selectedLayer != null) {
                    if (startPoint == null) {
                        startPoint = ev.getPoint();
                        // Clearing here rather than on completion keeps the finished vertices
                        // available until the next shape begins.
                        points.clear();
                        points.add(startPoint);

                        endPoint = startPoint;


                    } else {
                        // During a double click the second press also lands here, so the final
                        // vertex is usually a repeat of the one before it.
                        endPoint = ev.getPoint();
                        points.add(endPoint);
                    }
                }

            }

        }

        @Override
        public void onMouseMoved(MapMouseEvent ev) {
            CustomMapPane pane = (CustomMapPane) getMapPane();
            Project prj = Project.getActiveProject();
            if (prj.getSelectedLayerFacade() != null) {
                FeatureLayer selectedLayer = prj.getSelectedLayerFacade().getLayer();
                SimpleFeatureSource store = selectedLayer.getSimpleFeatureSource();
                SimpleFeatureType featureType = store.getSchema();
                Class geometryClass = featureType.getGeometryDescriptor().getType().getBinding();
                // Only multipolygon layers get a preview; with vertices A and B and the cursor at
                // C, the pane is given A, B, C, A, closing the ring back to the first vertex.
                if (geometryClass == MultiPolygon.class && startPoint != null) {
                    ArrayList<Point> list = new ArrayList<Point>(points);
                    list.add(ev.getPoint());
                    list.add(list.get(0));

                    pane.setPoints(list);

                    pane.repaint();
                }
            }

        }

        /**
         * Creates the feature: a point on each release for point layers, a
         * polygon from the collected points on a double click for polygon layers.
         */
        @Override
        public void onMouseReleased(MapMouseEvent ev) {
            CustomMapPane pane = (CustomMapPane) getMapPane();
            Project prj = Project.getActiveProject();
            if (prj.getSelectedLayerFacade() == null) {
                return;
            }
            FeatureLayer selectedLayer = prj.getSelectedLayerFacade().getLayer();
            SimpleFeatureStore store = (SimpleFeatureStore) selectedLayer.getSimpleFeatureSource();
            SimpleFeatureType featureType = store.getSchema();
            Coordinate[] coordinates = null;
            Class geometryClass = featureType.getGeometryDescriptor().getType().getBinding();
            
            if (geometryClass == MultiPolygon.class) {
                // Single-click releases only add vertices, and the release of a double click
                // finishes the shape; with a single collected point no geometry is built, but the
                // shape is still reset.
                if (ev.getClickCount() >= 2) {
                    if (points.size() > 1) {
                        coordinates = pointsToCoordinates(pane.getScreenToWorldTransform(), points);
                    }
                    startPoint = null;

                }

            } else if (geometryClass == com.vividsolutions.jts.geom.Point.class) {
                // A point layer gets one feature per click at the last pressed position, and the
                // in-progress state is reset right away.
                coordinates = new Coordinate[1];
                coordinates[0] = pointToCoordinate(pane.getScreenToWorldTransform(), endPoint);
                startPoint = null;

            }
            // Layers whose geometry is neither type, and unfinished polygons, leave coordinates
            // null, so nothing is created.
            if (coordinates != null) {
                ComplexEdit cm = new ComplexEdit();
                SimpleFeatureBuilder builder = new SimpleFeatureBuilder(featureType);

                GeometryFactory factory = JTSFactoryFinder.getGeometryFactory();
                SimpleFeature feature = prj.getSelectedLayerFacade().createFeature(factory, builder, coordinates);
                
                // The concentrations map is copied, extended with a new record keyed by the
                // feature's uuid attribute, and set as a whole through a FieldEdit, so this code
                // never mutates the model's existing map.
                if (prj.getSelectedLayerFacade().getModel() instanceof ConcentrationLayerModel) {
                    ConcentrationLayerModel clm = (ConcentrationLayerModel) prj.getSelectedLayerFacade().getModel();
                    LinkedHashMap<String, FeatureConcentration> map = new LinkedHashMap<String, FeatureConcentration>(clm.getConcentrations());
                    FeatureConcentration fc = (FeatureConcentration) prj.getSelectedLayerFacade().createFeatureDataModel(feature.getAttribute("uuid").toString());
                    map.put(feature.getAttribute("uuid").toString(), fc);
                    cm.addEdit(new FieldEdit(prj, clm, "concentrations", map));
                }
                cm.addEdit(new FeatureEdit(pane, prj.getSelectedLayerFacade(), feature, true));
                
                // Both edits go into one ComplexEdit and are handed to the project together, with
                // the concentration edit first.
                prj.execute(cm);
            }



        }

        private Coordinate[] pointsToCoordinates(AffineTransform t, List<Point> points) {
            Coordinate[] coordinates = new Coordinate[points.size()];
            for (int i = 0; i < points.size(); i++) {
                coordinates[i] = pointToCoordinate(t, points.get(i));
            }
            return coordinates;

        }

        /**
         * Transforms the pixel in place through the screen-to-world affine transform; for example,
         * with a scale of 2 and no offset, pixel (10, 5) maps to (20, 10).
         */
        private Coordinate pointToCoordinate(AffineTransform t, Point point) {
            DirectPosition2D dp = new DirectPosition2D(point.getX(), point.getY());
            t.transform(dp, dp);
            return new Coordinate(dp.x, dp.y);
        }
    }
}
