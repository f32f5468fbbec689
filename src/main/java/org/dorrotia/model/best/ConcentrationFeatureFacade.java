/*
 * Lets one point feature's chemical concentrations be viewed and edited in the properties panel,
 * and records edits to them. getPropertyModel builds a two-column table of chemical and value from
 * the FeatureConcentration given at construction, shows the values as text, and makes the
 * feature's name attribute editable. valueChanged takes the edited table back and parses each row
 * into a ChemicalConcentration. When the result differs from the stored list, it passes a
 * FieldEdit to the active project; name changes go through an AttributeEdit instead. Both methods
 * cast the active project to BestProject.
 */
package org.dorrotia.model.best;

import java.util.ArrayList;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.AttributeEdit;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.ChemicalConcentration;
import org.dorrotia.model.best.data.FeatureConcentration;
import org.opengis.feature.simple.SimpleFeature;

public class ConcentrationFeatureFacade extends FeatureFacade {

	/**
	 * Holds the concentration data that the layer found for this feature's uuid, or a new empty
	 * one; the table is read from it and FieldEdit replaces its concentrations list.
	 */
	private FeatureConcentration concentration;

	public ConcentrationFeatureFacade(SimpleFeature feature, FeatureConcentration concentration) {
		super(feature);
		this.concentration = concentration;
	}

	@Override
	public SimpleFeature getFeature() {
		return feature;
	}

	@Override
	public void drawNote() {
	}

	@Override
	public PropertiesModel getPropertyModel() {

		PropertiesModel pm = super.getPropertyModel();

		BestProject bp = (BestProject) Project.getActiveProject();

		// Properties

		GroupModel gm = new GroupModel("Concentration");
		TableComboBoxModel tcm = new TableComboBoxModel();
		tcm.setName("Concentration");
		tcm.setTitles(new String[] { "Chemical", "Concentration (Organics – ng/g; Metals – µg/g)" });
		tcm.setOptions(new Object[][] { bp.getModel().getDetailChemicalList().toArray(), new Object[] {} });
		Object[][] values = new Object[concentration.getConcentrations().size()][2];
		for (int i = 0; i < concentration.getConcentrations().size(); i++) {
			ChemicalConcentration cc = concentration.getConcentrations().get(i);
			values[i][0] = cc.getChemical();
			// Values are shown as text so that valueChanged can parse them back with
			// Double.valueOf.
			values[i][1] = String.valueOf(cc.getValue());
		}
		tcm.setValue(values);
		// A new row starts with no chemical and a value of "0.0".
		tcm.setDefaults(new Object[] { null, "0.0" });
		tcm.setEditable(false);
		// A chemical can be picked only when the project's detail chemical list has entries.
		tcm.setEditables(new boolean[] { bp.getModel().getDetailChemicalList().size() > 0, true });
		// The value column's filter takes digits, minus, comma, point and E, so entries such as
		// 1,5 or 2.0E-3 can be typed.
		tcm.setFilter(new String[] { "", "0123456789-,.E" });
		gm.addProperty(tcm);
		pm.addGroup(gm);

		// Attribute name

		gm = pm.getGroup("Attributes");

		if (gm != null) {

			ExtraModel m = gm.getProperty("name");

			if (m != null) {
				m.setEditable(true);
			}

		}

		return pm;
	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {

		/**
		 * PASS EVENT TO PARENT
		 */
		super.valueChanged(evt);

		BestProject prj = (BestProject) Project.getActiveProject();

		/**
		 * concentrations
		 */
		if (evt.getItem().getName().equals("Concentration")) {
			Object[][] values = (Object[][]) evt.getNewValue();
			ArrayList<ChemicalConcentration> list = new ArrayList<ChemicalConcentration>();
			for (int i = 0; i < values.length; i++) {
				ChemicalConcentration cc = new ChemicalConcentration();
				// Rows with no Chemical chosen, such as a new row still holding the null default,
				// are skipped and drop out of the stored list.
				if (values[i][0] instanceof Chemical) {

					// A blank value is stored as 0, because Double.valueOf would throw on an empty
					// string. A decimal comma reads as a point; text that is no number, such as a
					// lone "-", is refused and the view shows the stored values again.
					if (values[i][1].equals("")) {
						values[i][1] = "0";
					}

					cc.setChemical((Chemical) values[i][0]);
					try {
						cc.setValue(Double.valueOf(((String) values[i][1]).replace(',', '.')));
					} catch (NumberFormatException ex) {
						// Returning here drops every row, including those already parsed, so one
						// bad value discards the whole table edit.
						prj.fireItemChanged(this);
						return;
					}
					list.add(cc);
				}
			}

			// An unchanged table records no edit.
			if (!concentration.getConcentrations().equals(list)) {
				prj.execute(new FieldEdit<>(this, concentration, "concentrations", list));
			}
		}

		else if (evt.getItem().getName().equals("name") && evt.getNewValue() instanceof String) {
			// Without a pane or a selected layer, the name change is not recorded.
			if (prj.getPane() != null && prj.getSelectedLayerFacade() != null) {
				prj.execute(new AttributeEdit(prj.getPane(), prj.getSelectedLayerFacade(), feature, "name", evt.getNewValue()));
			}
		}
	}
}
