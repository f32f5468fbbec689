/*
 * Shows a Human species in the properties panel and turns panel edits into changes on it.
 * getPropertyModel adds a calculating flag, a fuzzy body weight and lifetime, and a five-column
 * diet table whose prey choices are the project's Predator and Invertebrate species. Whether the
 * fields can be edited follows whether the project is locked. valueChanged matches the edited item
 * by its display name and passes changes to the active project as a FieldEdit on the named Human
 * field. getColumnNames and getDataFields list display names and field names in matching order,
 * and isDietAvailable keeps a prey from appearing twice in one diet.
 */
package org.dorrotia.model.best;

import java.util.ArrayList;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraCheckBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.Species;

/**
 * Defines the way in which the editor of a human species will be shown and its
 * behavior.
 */
@SuppressWarnings("serial")
public class HumanFacade extends SpeciesFacade {

	/**
	 * Starts from a new Human when no species is given.
	 */
	public HumanFacade() {
		this(new Human());
	}

	public HumanFacade(Human species) {
		super(species);
		template = "Human";
	}

	public void setSpecies(Human species) {
		this.species = species;
	}

	public Human getSpecies() {
		return (Human) species;
	}

	public void drawNote() {
	}

	/**
	 * This method (from ExtraModelListener) connects the model (properties
	 * field data) with the graphical representation.
	 * 
	 * @return the properties list.
	 */
	@Override
	public PropertiesModel getPropertyModel() {

		PropertiesModel pm = super.getPropertyModel();

		BestProject bp = (BestProject) Project.getActiveProject();

		Human human = (Human) species;

		/**
		 * Properties
		 */
		GroupModel gm = new GroupModel("Calculation");
		ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
		cbm.setName("Calculating");
		cbm.setValue(human.isCalculating());
		// The flag can be changed only while the project is not locked; the fields below follow
		// the same rule.
		cbm.setEditable(!bp.isLocked());
		gm.addProperty(cbm);
		pm.addGroup(gm);

		gm = new GroupModel("Specific");
		FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
		fm.setName("Body Weight (kg)");
		fm.setEditable(!bp.isLocked());
		fm.setTableEditable(!bp.isLocked());
		fm.setValue(human.getBodyWeight());
		gm.addProperty(fm);

		fm = new FuzzyTextFieldModel();
		fm.setName("Lifetime (years)");
		fm.setEditable(!bp.isLocked());
		fm.setTableEditable(!bp.isLocked());
		fm.setValue(human.getLifetime());
		gm.addProperty(fm);
		pm.addGroup(gm);

		/**
		 * Diet
		 */

		gm = new GroupModel("Diet");
		TableComboBoxModel tcm = new TableComboBoxModel();
		tcm.setName("Human Diet");
		tcm.setTitles(new String[] { "Prey", "Fraction Ingested", "Frequency (days/year)", "Ingestion Rate (kg/day)", "Exposure Duration (years)" });
		ArrayList<Species> options = new ArrayList<Species>();
		for (Species s : bp.getModel().getSpeciesList()) {
			// Only Predator and Invertebrate species can be prey; if there are none, the Prey
			// column is made read-only below.
			if ((s instanceof Predator) || (s instanceof Invertebrate)) {
				options.add(s);
			}
		}
		tcm.setOptions(new Object[][] { options.toArray(), new Object[] {}, new Object[] {}, new Object[] {}, new Object[] {} });
		// There is one row per HumanDiet, with columns in the order of the titles: prey, fraction
		// ingested, frequency, ingestion rate, exposure duration.
		Object[][] value = new Object[human.getDietList().size()][5];
		for (int i = 0; i < human.getDietList().size(); i++) {
			HumanDiet hd = human.getDietList().get(i);
			value[i][0] = hd.getPrey();
			value[i][1] = hd.getFractionIngested();
			value[i][2] = hd.getFrequency();
			value[i][3] = hd.getIngestionRate();
			value[i][4] = hd.getExposureDuration();
		}
		tcm.setValue(value);
		// A new row starts with an empty-string prey and default FuzzyNumbers; until a species
		// replaces the "", the row fails the checks in valueChanged and is dropped.
		tcm.setDefaults(new Object[] { "", new FuzzyNumber(), new FuzzyNumber(), new FuzzyNumber(), new FuzzyNumber() });
		tcm.setEditable(false);
		tcm.setTableEditable(!bp.isLocked());
		tcm.setEditables(new boolean[] { options.size() > 0, true, true, true, true });
		gm.addProperty(tcm);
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

		/**
		 * PASS EVENT TO PARENT
		 */
		super.valueChanged(evt);

		Project prj = Project.getActiveProject();

		/**
		 * calculating
		 */
		if (evt.getItem().getName().equals("Calculating")) {
			if (evt.getNewValue() instanceof Boolean) {
				// Values of any other type are ignored, here and for the fuzzy fields below, so no
				// edit is recorded.
				prj.execute(new FieldEdit<>(this, species, "calculating", evt.getNewValue()));
			}
		}

		/**
		 * body weight
		 */
		else if (evt.getItem().getName().equals("Body Weight (kg)")) {
			if (evt.getNewValue() instanceof FuzzyNumber) {
				prj.execute(new FieldEdit<>(this, species, "bodyWeight", evt.getNewValue()));
			}
		}

		/**
		 * lifetime
		 */
		else if (evt.getItem().getName().equals("Lifetime (years)")) {
			if (evt.getNewValue() instanceof FuzzyNumber) {
				prj.execute(new FieldEdit<>(this, species, "lifetime", evt.getNewValue()));
			}
		}

		/**
		 * Diet
		 */
		else if (evt.getItem().getName().equals("Human Diet")) {
			// The table is rebuilt into a new list rather than patched, so the edit replaces
			// dietList as a whole.
			Object[][] values = (Object[][]) evt.getNewValue();
			ArrayList<HumanDiet> dietList = new ArrayList<HumanDiet>();
			for (int i = 0; i < values.length; i++) {
				HumanDiet hd = new HumanDiet();
				// A row is kept only when its prey is a Species and all four other cells hold
				// FuzzyNumbers.
				if (values[i][0] instanceof Species && values[i][1] instanceof FuzzyNumber && values[i][2] instanceof FuzzyNumber && values[i][3] instanceof FuzzyNumber && values[i][4] instanceof FuzzyNumber) {
					// Only the first row for a given prey is kept: rows A, B, A give a diet of A
					// then B.
					if(isDietAvailable(dietList,(Species)values[i][0])){
					// Each entry records this facade's species as the predator.
					hd.setPredator(species);
					if (values[i][0] instanceof Invertebrate) {
						hd.setPrey((Invertebrate) values[i][0]);
					} else if (values[i][0] instanceof Predator) {
						hd.setPrey((Predator) values[i][0]);
					}
					hd.setFractionIngested((FuzzyNumber) values[i][1]);
					hd.setFrequency((FuzzyNumber) values[i][2]);
					hd.setIngestionRate((FuzzyNumber) values[i][3]);
					hd.setExposureDuration((FuzzyNumber) values[i][4]);
					dietList.add(hd);
					}
				}
			}
			// If rows were dropped but the rest matches the stored list, no edit is made; firing
			// itemChanged instead signals the item so the view can show the stored diet again.
			if (!dietList.equals(((Human) species).getDietList())) {
				prj.execute(new FieldEdit<>(this, species, "dietList", dietList));
			} else {
				prj.fireItemChanged(this);
			}
		}
	}

	/**
	 * Get column names
	 * 
	 * @return fields.
	 */
	public static String[] getColumnNames() {
		// Entries follow the order of getDataFields, pairing each display name with a field name.
		return new String[] { "Name", "Body Weight (kg)", "Lifetime (years)", "Human Diet", "Calculating" };
	}

	@Override
	public ArrayList<String> getDataFields() {
		ArrayList<String> dataFields = new ArrayList<String>();
		dataFields.add("name");
		dataFields.add("bodyWeight");
		dataFields.add("lifetime");
		dataFields.add("dietList");
		dataFields.add("calculating");
		return dataFields;
	}

	@Override
	public HumanFacade clone() {
		// A null clone of the species gives a null facade.
		Human h = (Human) species.clone();
		if (h != null) {
			return new HumanFacade(h);
		}
		return null;
	}
	
	/**
	 * verify if it´s possible to add this prey which don´t exists to the diet.
	 * @param dl diet list
	 * @param species the prey
	 * @return available dt (true) or not (false)
	 */
	
	public boolean isDietAvailable(ArrayList<HumanDiet> dl, Species species){
		for(HumanDiet d : dl){
			// Prey are compared by identity, not equals, so only the same Species object counts as
			// already present.
			if(d.getPrey() == species){
				return false;
			}
		}
		return true;
	}

}
