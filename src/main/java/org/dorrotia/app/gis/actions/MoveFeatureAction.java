package org.dorrotia.app.gis.actions;

import com.vividsolutions.jts.geom.Geometry;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.geometry.jts.JTS;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.operation.MathTransform;

/**
 * A map pane tool for moving map features.
 *
 */
public class MoveFeatureAction extends MapAction {

    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/move-feature.png";
    public static final Point CURSOR_HOTSPOT = new Point(15, 15);
    /**
     * Application logger.
     */
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());

    public MoveFeatureAction(CustomMapPane pane) {
        super.init(pane, "", "Move Feature", ICON_IMAGE);
        // Disabled until something calls setEnabled(true).
        setEnabled(false); // disabled by default
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each activation installs a fresh tool with no pending press.
        getMapPane().setCursorTool(new MoveFeatureTool(getMapPane()));
    }

    /**
     * Handle mouse events in the map pane when the moving
     * feature tool is active.
     */
    public class MoveFeatureTool extends CursorTool {

        private Point startPosition;
        /**
         * Built on press and used on release. If no layer is selected or building fails, the
         * filter from an earlier press remains.
         */
        private Filter filter;
        /**
         * Used by moveFeatures for the id filter; onMousePressed declares its own local factory
         * under the same name.
         */
        FilterFactory ff = CommonFactoryFinder.getFilterFactory(GeoTools.getDefaultHints());

        /**
         * Constructor to perform tool initialisation.
         *
         * @param pane the map pane to which the tool ties its actions
         */
        public MoveFeatureTool(MapPane pane) {
            setMapPane(pane);
        }

        /**
         * Set start position.
         */
        @Override
        public void onMousePressed(MapMouseEvent ev) {
            try {
                startPosition = ev.getPoint();

                // A 4×4 pixel pick box around the press. For example, a press at (100,50) covers
                // 98..102 by 48..52.
                Rectangle screenRect = new Rectangle(
                        startPosition.x - 2,
                        startPosition.y - 2, 4, 4);

                // Transform the screen rectangle into bounding box in the coordinate
                // reference system of our map context. Note: we are using a naive method
                // here but GeoTools also offers other, more accurate methods.

                AffineTransform screenToWorld = getMapPane().getScreenToWorldTransform();
                // The bounds of the transformed shape keep the box axis-aligned in world units.
                Rectangle2D worldRect = screenToWorld.createTransformedShape(screenRect).getBounds2D();
                ReferencedEnvelope bbox = new ReferencedEnvelope(
                        worldRect, getMapPane().getMapContent().getCoordinateReferenceSystem());

                FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);

                // Use the GeometryFilter as the place where the named geometry attribute goes
                LayerFacade lf = Project.getActiveProject().getSelectedLayerFacade();
                if (lf != null) {
                    SimpleFeatureSource store = lf.getLayer().getSimpleFeatureSource();
                    GeometryDescriptor geomDesc = store.getSchema().getGeometryDescriptor();

                    // Selects features whose geometry attribute, found by name, intersects the
                    // pick box's bounds.
                    filter = ff.bbox(ff.property(geomDesc.getLocalName()), bbox);

                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.toString(), ex);
            }

        }

        @Override
        public void onMouseReleased(MapMouseEvent ev) {
            Project prj = Project.getActiveProject();

            AffineTransform screenToWorld = getMapPane().getScreenToWorldTransform();

            // A release without a prior press or a selected layer only clears startPosition.
            if (startPosition != null && prj.getSelectedLayerFacade() != null) {
                // Equal 1×1 pixel boxes at the release and press points; the difference of their
                // world origins is the translation. For example, a 10-pixel drag right at 2 units
                // per pixel gives dx = 20.
                Rectangle screenRect2 = new Rectangle(
                        ev.getPoint().x,
                        ev.getPoint().y, 1, 1);

                Rectangle2D worldRect2 = screenToWorld.createTransformedShape(screenRect2).getBounds2D();

                Rectangle screenRect1 = new Rectangle(
                        startPosition.x,
                        startPosition.y, 1, 1);

                Rectangle2D worldRect1 = screenToWorld.createTransformedShape(screenRect1).getBounds2D();
                try {
                    moveFeatures(prj.getSelectedLayerFacade().getLayer(), filter, worldRect2.getX() - worldRect1.getX(), worldRect2.getY() - worldRect1.getY());
                } catch (IOException ex) {
                    // The map is redrawn from what the store now holds, and the failure is shown.
                    ((CustomMapPane) getMapPane()).repaint();
                    JOptionPane.showMessageDialog((CustomMapPane) getMapPane(), ex.getMessage(), "Move Feature", JOptionPane.ERROR_MESSAGE);
                }
            }
            startPosition = null;

        }

        /**
         * Move the last feature of this layer which matches the provided filter.
         *
         * @param layer to update - this layer should be part of the map displayed in the provided mapPane
         * @param filter used to select the feature to be moved
         * @param dx the units to move in the X direction
         * @param dy the units to move in the Y direction
         * @throws java.io.IOException
         */
        public void moveFeatures(FeatureLayer layer, Filter filter, double dx, double dy) throws IOException {
            // The layer's source must be a SimpleFeatureStore, or this cast throws.
            SimpleFeatureStore store = (SimpleFeatureStore) layer.getSimpleFeatureSource();

            ArrayList<SimpleFeature> newFeatures = new ArrayList<SimpleFeature>();
            Set<FeatureId> set = new HashSet<FeatureId>();

            AffineTransform affineTransform = AffineTransform.getTranslateInstance(dx, dy);
            MathTransform transform = new AffineTransform2D(affineTransform);

            SimpleFeatureCollection fc = store.getFeatures(filter);
            SimpleFeatureIterator iterator = fc.features();
            try {
                while (iterator.hasNext()) {
                    SimpleFeature feature = iterator.next();
                    // Only the last matching feature in iteration order is moved; earlier matches
                    // are left in place.
                    if (!iterator.hasNext()) {
                        Geometry g = (Geometry) feature.getAttribute(0);
                        g = JTS.transform(g, transform);
                        feature.setAttribute(0, g);
                        newFeatures.add(feature);
                        set.add(feature.getIdentifier());
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(MoveFeatureAction.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                iterator.close();
            }

            // Replace the old feature with the moved one
            store.removeFeatures(ff.id(set));
            // The moved copy is removed by its identifier and added back with the new geometry.
            store.addFeatures(DataUtilities.collection(newFeatures));

            // Ask the map pane to repaint itself to reflect the new positions
            // of the features
            CustomMapPane pane = (CustomMapPane) getMapPane();
            MapLayerEvent event = new MapLayerEvent(layer, MapLayerEvent.DATA_CHANGED);
            // A DATA_CHANGED event for the layer makes the pane redraw it in its new position.
            pane.layerChanged(new MapLayerListEvent(pane.getMapContent(), layer, 0, event));
        }
    }
}
