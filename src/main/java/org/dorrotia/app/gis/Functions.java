/*
 * Spatial aggregates over two feature sources. getInnerCollection gathers the point features that
 * fall inside the bounding box of any polygon, and the value methods run a GeoTools aggregate
 * function over one attribute of that set. Both value methods query the stores again on each call.
 * They report 0 when there is no collection, when the aggregate throws, or when it yields anything
 * other than a Double.
 */
package org.dorrotia.app.gis;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.DefaultFeatureCollection;
import org.opengis.feature.Feature;
import org.opengis.feature.FeatureVisitor;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;
import org.opengis.geometry.BoundingBox;

public class Functions{
    
    /**
     * Each polygon is matched by its bounding box on the point store's "the_geom" property, not by
     * its outline, so a point outside a concave polygon but inside its box is included. A point
     * inside several boxes is added once because of the contains check. A failed query for one
     * polygon is skipped, while a failure reading the polygons returns null.
     */
    public static DefaultFeatureCollection getInnerCollection(SimpleFeatureSource polygonStore, SimpleFeatureSource pointStore){
        try {
            SimpleFeatureCollection polygonCollection = polygonStore.getFeatures();
            
            final DefaultFeatureCollection found=new DefaultFeatureCollection();
            FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2();
            
            SimpleFeatureIterator it = polygonCollection.features();
            try {
                while (it.hasNext()) {
                    SimpleFeature feature = it.next();
                    BoundingBox bounds = feature.getBounds();
                    // Create filter
                    Filter boundsCheck = ff.bbox(ff.property("the_geom"), bounds);
                    try {
                        // Retrieve only those features within the bounds
                        SimpleFeatureCollection fcResult = pointStore.getFeatures(boundsCheck);

                        // collect each feature once
                        fcResult.accepts(new FeatureVisitor() {
                            public void visit(Feature feature) {
                                if(!found.contains(feature))
                                    found.add((SimpleFeature) feature);

                            }
                        }, null);
                    } catch (IOException ex1) {
                    }
                }
                // Returning inside the try still lets the finally close the iterator.
                return found;
            } finally {
                it.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(Functions.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static double getMaxValue(SimpleFeatureSource polygonStore, SimpleFeatureSource pointStore,String attribute){
        DefaultFeatureCollection collection =getInnerCollection(polygonStore, pointStore);
        FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2();
        if(collection!=null){
            try{
                // Any result that is not a Double, null included, returns 0.
                Object max = ff.function("Collection_Max", new Expression[]{ff.property(attribute)}).evaluate(collection);
                if(!(max instanceof Double))
                    return 0;
                return (Double) max;
            }catch(Exception e){
                return 0;
            }
        } else
            return 0;
    }

    public static double getMeanValue(SimpleFeatureSource polygonStore, SimpleFeatureSource pointStore, String attribute){
        DefaultFeatureCollection collection =getInnerCollection(polygonStore, pointStore);
        FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2();
        if(collection!=null){
            try{
                // Evaluates the Collection_Median aggregate of the attribute over the inner
                // points, with the same 0 fallbacks as getMaxValue.
                Object mean = ff.function("Collection_Median", new Expression[]{ff.property(attribute)}).evaluate(collection);
                if(!(mean instanceof Double))
                    return 0;
                return (Double)mean;
            }catch(Exception e){
                return 0;
            }
        } else
            return 0;
    }
}
