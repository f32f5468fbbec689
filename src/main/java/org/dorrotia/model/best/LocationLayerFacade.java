/*
 * Defines the GIS layer that holds locations. This covers the feature schema, how a drawn
 * coordinate list becomes a new feature, the polygon styles, and the per-feature data kept in a
 * LocationLayerModel. Each new feature gets the placeholder name "New location" and a random UUID.
 * removeFeatureDataModel uses that UUID to remove the feature's entry from the model's locations.
 */
package org.dorrotia.model.best;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Set;
import java.util.UUID;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.dorrotia.model.best.data.LocationLayerModel;
import org.geotools.data.FeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class LocationLayerFacade extends LayerFacade {

    public LocationLayerFacade(final FeatureSource featureSource, final LocationLayerModel model) {
        super(featureSource, model);
    }

    /**
     * Schema with the geometry, name and uuid attributes in that order, in the given coordinate
     * reference system. createFeature adds its values in the same order.
     */
    public static SimpleFeatureType getFeatureType(final CoordinateReferenceSystem referenceSystem) {
        final SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();

        builder.setCRS(referenceSystem);
        builder.setName("LOCATION_TYPE");

        builder.add("the_geom", MultiPolygon.class);
        builder.add("name", String.class);
        builder.add("uuid", String.class);

        return builder.buildFeatureType();
    }

    //<editor-fold defaultstate="collapsed" desc="> Initialization Methods">
    @Override
    public SimpleFeature createFeature(final GeometryFactory factory, final SimpleFeatureBuilder builder, final Coordinate[] coordinates) {
        // SimpleFeatureBuilder.add fills attributes by position, so the geometry, the name and the
        // uuid must be added in schema order. buildFeature(null) lets the builder generate the
        // feature id.
        final LineString polyline = factory.createLineString(coordinates);
        builder.add(polyline);
        builder.add("New location");
        final UUID uuid = UUID.randomUUID();
        builder.add(uuid.toString());
        return builder.buildFeature(null);
    }

    @Override
    public Style getCurrentStyle() {
        return getPolygonStyle();
    }

    @Override
    public Style getCurrentSelectedStyle(final Set<FeatureId> ids) {
        return getPolygonSelectedStyle(ids);
    }
    
    /**
     * Narrows the stored model to LocationLayerModel, the type the constructor requires.
     */
    @Override
    public LocationLayerModel getModel() {
        return (LocationLayerModel) model;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="> Input/Output Methods">
    @Override
    public FeatureFacade getFeatureFacade(final SimpleFeature feature, final SimpleFeatureStore store) {
        return new LocationFeatureFacade(feature);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="> Memory Methods">
    @Override
    public FeatureConcentration createFeatureDataModel(final String uuid) {
        // Each call returns a new FeatureConcentration.
        return new FeatureConcentration();
    }

    @Override
    public void removeFeatureDataModel(final String uuid) {
        // Removes the data for the given uuid from the layer model's locations.
        getModel().getLocations().remove(uuid);
    }
    //</editor-fold>
}
