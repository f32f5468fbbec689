/*
 * Installs a map cursor tool that selects features of the project's selected layer by click or
 * drag. A press records the start point, and a drag sets a flag. On release the tool builds a
 * spatial filter: either features lying wholly inside the dragged rectangle, or features whose
 * bounds meet an 8-pixel square around the click. The matching features are then queried and the
 * layer is restyled to highlight them. The project selection is replaced with those features, or,
 * when nothing matches, the plain style returns and the layer itself becomes selected.
 */
package org.dorrotia.app.gis.actions;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.Envelope2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.swing.MapPane;
import org.geotools.swing.action.MapAction;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.MultiValuedFilter;
import org.opengis.filter.identity.FeatureId;

/**
 * Action to select a feature
 */
public class SelectFeatureAction extends MapAction
{
    public static final Point CURSOR_HOTSPOT = new Point(15, 15);
    /**
     * Log entries go to the logger named after MainApplication, not after this class.
     */
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());

	public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/select-features.png";
	
	public SelectFeatureAction(CustomMapPane pane)
	{
		super.init(pane, "", "Select Feature", ICON_IMAGE);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A fresh tool is created on each activation, so no drag state carries over from an
		// earlier tool.
		getMapPane().setCursorTool(new SelectFeatureTool(getMapPane()));
	}
	
    /**
     * A tool for receiving mouse clicks or drags when in selection mode.
     * Each click / drag sets or modifies the feature selection.
     */
    public class SelectFeatureTool extends CursorTool 
    {
		private Cursor cursor;
        /**
         * Press position in screen pixels; the release compares against it to tell a real drag
         * from a click.
         */
        private final Point startPosDevice = new Point();
        private final Point2D startPosWorld = new DirectPosition2D();
        /**
         * Set by any drag event and reset once a rectangle selection has been built.
         */
        private boolean dragged = false;

        public SelectFeatureTool(MapPane pane) 
        {
    		cursor = new Cursor(Cursor.HAND_CURSOR);
            setMapPane(pane);
        }

        /**
         * Mouse pressed: store the cursor position
         */
        @Override
        public void onMousePressed(MapMouseEvent ev) 
        {
            startPosDevice.setLocation(ev.getPoint());
            startPosWorld.setLocation(ev.getWorldPos());
        }

        /**
         * Mouse dragged: set dragged flag
         */
        @Override
        public void onMouseDragged(MapMouseEvent ev) 
        {
            dragged = true;
        }

        /**
         * Mouse released: build a filter to select the features that either
         * fall within or fall on a supplied search area
         */
        @Override
        public void onMouseReleased(MapMouseEvent ev) 
        {
        	// With no active project, the next call throws inside the try block, and the exception
        	// is only logged.
        	Project prj = Project.getActiveProject();
            AffineTransform screenToWorld = getMapPane().getScreenToWorldTransform();

            try 
            {
                FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);
                LayerFacade lf = prj.getSelectedLayerFacade();
                if (lf != null)
                {
                	SimpleFeatureSource store = lf.getLayer().getSimpleFeatureSource();
                	GeometryDescriptor geomDesc = store.getSchema().getGeometryDescriptor();
                	Filter filter;
                	// A drag that ends on its exact starting pixel falls through to the click
                	// branch.
                	if (dragged && !ev.getPoint().equals(startPosDevice))
                	{
                		Envelope2D env = new Envelope2D();
                		// Corners are normalised, so a drag from (50,40) to (10,10) gives x=10,
                		// y=10, width 40, height 30.
                		env.setFrameFromDiagonal(startPosDevice, ev.getPoint());
                		dragged = false;
                		// Transforming the rectangle and taking its bounds gives the axis-aligned
                		// world extent; the map's coordinate reference system is attached to it.
                		Rectangle2D worldRect = screenToWorld.createTransformedShape(env).getBounds2D();
                		ReferencedEnvelope bbox = new ReferencedEnvelope(worldRect, getMapPane().getMapContent().getCoordinateReferenceSystem());
                		// With ALL matching, only features lying entirely inside the box are
                		// selected; a feature that crosses its edge is left out.
                		filter = ff.within(ff.property(geomDesc.getLocalName()), ff.literal(bbox), MultiValuedFilter.MatchAction.ALL);
                	}
                	else
                	{
                		Point screenPos = ev.getPoint();
                		// Click tolerance is an 8x8 pixel square centred on the pointer. A click
                		// at (100,60) covers x 96 to 104 and y 56 to 64, so the world-size
                		// tolerance shrinks as the map zooms in.
                		Rectangle screenRect = new Rectangle(screenPos.x - 4, screenPos.y - 4, 8, 8);
                		Rectangle2D worldRect = screenToWorld.createTransformedShape(screenRect).getBounds2D();
                		ReferencedEnvelope bbox = new ReferencedEnvelope(worldRect, getMapPane().getMapContent().getCoordinateReferenceSystem());
                		// A bbox filter keeps features whose geometry meets the square, so a point
                		// or thin line near the click is hit without exact aim.
                		filter = ff.bbox(ff.property(geomDesc.getLocalName()), bbox);
                	}
                	selectFeatures(lf, filter);
                }
            } catch (Exception ex) 
            {
            	logger.log(Level.SEVERE, ex.toString(), ex);
            }
        }

		@Override
		public Cursor getCursor()
		{
			return cursor;
		}
		
		@Override
		public boolean drawDragBox()
		{
			// Tells the map pane to draw a rubber-band box while the mouse is dragged.
			return true;
		}
		
		/**
		 * Queries the layer with the filter and builds two results: identifiers for the highlight
		 * style and facades for the project selection. Returns whether anything matched. The
		 * feature source must be a SimpleFeatureStore, or the cast throws, and onMouseReleased
		 * then logs the exception.
		 */
		public boolean selectFeatures(LayerFacade lf, Filter filter) throws IOException
		{
			Project prj = Project.getActiveProject();
			Set<FeatureId> ids = new HashSet<FeatureId>();
			List<ProjectItem> items = new ArrayList<ProjectItem>(); 

			//retrieve the features you want to be selected
			SimpleFeatureStore store = (SimpleFeatureStore) lf.getLayer().getSimpleFeatureSource();
			SimpleFeatureCollection fc = store.getFeatures(filter);
			//set the features as selected
			SimpleFeatureIterator iterator = fc.features();
			try 
			{
				while( iterator.hasNext())
				{
    				SimpleFeature feature = iterator.next();
    				// Identifiers go into a set, so duplicates collapse, while the facade list
    				// keeps one entry for each returned feature.
    				ids.add(feature.getIdentifier());
    				items.add(lf.getFeatureFacade(feature, store));
				}
			} finally
			{
				iterator.close();
			}
			// An empty result restores the normal style and selects the layer itself, so a click
			// on empty map clears the feature selection.
			if (ids.isEmpty())
			{
				lf.getLayer().setStyle(lf.getCurrentStyle());
				prj.selectItem(lf);
				return false;
			}
			else
			{
				lf.getLayer().setStyle(lf.getCurrentSelectedStyle(ids));
				prj.selectItems(items.toArray(new ProjectItem[0]));
				return true;
			}
		}
    }
}
