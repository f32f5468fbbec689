/*
 * Builds and manages a GeoTools point layer whose features each carry a name and a uuid, with the
 * uuid keying their concentration data in the ConcentrationLayerModel. getFeatureType defines the
 * schema, and createFeature fills a new feature in the same attribute order. getFeatureFacade
 * looks up a feature's uuid in the model's concentrations map to build its
 * ConcentrationFeatureFacade, and removeFeatureDataModel deletes that entry. The layer's
 * properties panel adds an invertebrate chooser, and valueChanged stores the choice on the model
 * through a FieldEdit run by the active project.
 */
package org.dorrotia.model.best;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.model.best.data.ConcentrationLayerModel;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Species;
import org.geotools.data.FeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ConcentrationLayerFacade extends LayerFacade {

	public ConcentrationLayerFacade(FeatureSource featureSource, ConcentrationLayerModel model) {
		super(featureSource, model);
	}

	/**
	 * The attribute order here must match the positional builder.add calls in createFeature:
	 * geometry, then name, then uuid.
	 */
	public static SimpleFeatureType getFeatureType(CoordinateReferenceSystem referenceSystem) {

		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setCRS(referenceSystem);
		builder.setName("CONCENTRATION_TYPE");
		builder.add("the_geom", Point.class);
		builder.add("name", String.class);

		// Add an id field
		builder.add("uuid", String.class);

		return builder.buildFeatureType();
	}

	@Override
	public SimpleFeature createFeature(GeometryFactory factory, SimpleFeatureBuilder builder, Coordinate[] coordinates) {

		// Only the first coordinate is used; any further ones are ignored.
		Point point = factory.createPoint(coordinates[0]);
		builder.add(point);
		builder.add("New concentration");

		// Add uuid to feature
		UUID uuid = UUID.randomUUID();
		// Each feature gets a random uuid, which is the key later used to find its entry in the
		// model's concentrations map; buildFeature(null) leaves the feature id for the builder to
		// generate.
		builder.add(uuid.toString());

		// Build the feature
		return builder.buildFeature(null);
	}

	@Override
	public Style getCurrentStyle() {
		return getPointStyle();
	}

	@Override
	public Style getCurrentSelectedStyle(Set<FeatureId> ids) {
		return getPointSelectedStyle(ids);
	}

	@Override
	public ConcentrationLayerModel getModel() {
		return (ConcentrationLayerModel) model;
	}

	@Override
	public FeatureFacade getFeatureFacade(SimpleFeature f, SimpleFeatureStore simpleFeatureStore) {

		String uuid = (String) f.getAttribute("uuid");

		// A feature whose uuid has no entry gets a new empty FeatureConcentration, which this call
		// does not put into the map.
		return new ConcentrationFeatureFacade(f, getModel().getConcentrations().containsKey(uuid) == true ? getModel().getConcentrations().get(uuid) : new FeatureConcentration());
	}

	@Override
	public FeatureConcentration createFeatureDataModel(String uuid) {
		// The uuid is not used; every call returns a new empty FeatureConcentration.
		return new FeatureConcentration();
	}

	@Override
	public void removeFeatureDataModel(String uuid) {
		// Removing by uuid does nothing when no entry exists.
		getModel().getConcentrations().remove(uuid);
	}

	@Override
	public PropertiesModel getPropertyModel() {

		PropertiesModel pm = super.getPropertyModel();

		BestProject prj = (BestProject) Project.getActiveProject();

		/**
		 * Invertebrate
		 */

		GroupModel gm = new GroupModel("Invertebrate");
		ExtraComboBoxModel cm = new ExtraComboBoxModel();
		cm.setName("Invertebrate");
		ArrayList<Object> options = new ArrayList<Object>();
		// A blank option lets an already chosen invertebrate be cleared
		if (((ConcentrationLayerModel) model).getInvertebrate() != null) {
			options.add(" ");
		}
		// Only species in the project list that are Invertebrate instances are offered.
		for (Species s : prj.getModel().getSpeciesList()) {
			if (s instanceof Invertebrate) {
				options.add(s);
			}
		}
		cm.setOptions(options.toArray());
		// With no invertebrate set, no value is given, so the chooser starts without a selection.
		if (((ConcentrationLayerModel) model).getInvertebrate() != null) {
			cm.setValue(((ConcentrationLayerModel) model).getInvertebrate());
		}
		cm.setEditable(false);
		gm.addProperty(cm);
		pm.addGroup(gm);

		return pm;
	}

	/**
	 * Called whenever part of the ExtraModel is changed.
	 * 
	 * @param evt
	 *            the event fired.
	 */
	@Override
	public void valueChanged(ExtraModelEvent evt) {

		super.valueChanged(evt);

		BestProject prj = (BestProject) Project.getActiveProject();

		/**
		 * Invertebrate
		 */
		if (evt.getItem().getName().equals("Invertebrate")) {
			// Any other value, including the blank " " option, clears the invertebrate to null.
			if (evt.getNewValue() instanceof Invertebrate) {
				prj.execute(new FieldEdit<>(this, getModel(), "invertebrate", evt.getNewValue()));
			} else {
				prj.execute(new FieldEdit<ConcentrationLayerModel>(this, getModel(), "invertebrate", null));
			}
		}
	}

}
