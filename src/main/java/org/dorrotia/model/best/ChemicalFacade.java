/*
 * Adapts a Chemical record to the project's item interface, passing name and note through to it
 * and holding a group and a fixed name template. getPropertyModel builds a fresh properties model
 * from the chemical's current values, with most entries read-only while the active BestProject is
 * locked, and registers this facade as that model's listener. valueChanged then receives panel
 * changes keyed by each property's display name and turns them into FieldEdit objects, alone or
 * bundled in a ComplexEdit, run through the active project, which write the chemical's fields by
 * name. Column names and data field names give a matching table view.
 */
package org.dorrotia.model.best;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ExtraCheckBoxModel;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.Chemical;

public class ChemicalFacade implements ItemFacade, ExtraModelListener{
	
	/** Chemical */
	protected Chemical chemical;
	
	/** Name template */
	protected String template;
	
	/** Group */
	protected ItemGroup group;
	
	public ChemicalFacade() {
		this(new Chemical());
	}

	public ChemicalFacade(Chemical chemical) {
		this.chemical = chemical;
		// Every facade, clones included, reports this same name template.
		this.template = "Chemical";
	}

	public Chemical getChemical() {
		return chemical;
	}

	/**
	 * Later edits from valueChanged target whichever chemical is set here, since each FieldEdit is
	 * built on this.chemical at the time of the event.
	 */
	public void setChemical(Chemical chemical) {
		this.chemical = chemical;
	}
	
	@Override
	public void setNote(String note) {
		this.chemical.setNote(note);
	}

	@Override
	public String getNote() {
		return this.chemical.getNote();
	}

	@Override
	public String toString() {
		return chemical.getName();
	}

	@Override
	public String getNameTemplate() {
		return template;
	}

	@Override
	public void setName(String name) {
		this.chemical.setName(name);
	}

	@Override
	public String getName() {
		return this.chemical.getName();
	}

	@Override
	public ItemGroup getGroup() {
		return group;
	}

	@Override
	public void setGroup(ItemGroup group) {
		this.group = group;
	}

	@Override
	public void drawNote() {
	}

	@Override
	public PropertiesModel getPropertyModel() {
		// Built anew on each call; the cast needs the active project to be a BestProject, and
		// every lock-dependent flag below reads its state during this build only.
		PropertiesModel pm = new PropertiesModel();
		BestProject bp = (BestProject)Project.getActiveProject();
		
		GroupModel gm = new GroupModel("General");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();
		tm.setName("Type");
		tm.setValue("Chemical");
		tm.setEditable(false);
		gm.addProperty(tm);
		tm = new ExtraTextFieldModel();
		tm.setName("Name");
		tm.setValue(chemical.getName());
		tm.setEditable(!bp.isLocked());
		gm.addProperty(tm);
		pm.addGroup(gm);
		
		// Total chemicals get neither this Calculation group nor, further down, the Group Chemical
		// combo and the Specific group; only General, Grouping and Levels remain for them.
		if (!chemical.isTotalChemical()){
			
			gm = new GroupModel("Calculation");
			ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
			cbm.setName("TEF Reference Chemical");
			cbm.setValue(chemical.isReference());
			cbm.setEditable(!bp.isLocked());
			gm.addProperty(cbm);			
			ExtraComboBoxModel cm = new ExtraComboBoxModel();
			cm.setName("TEF Relation");
			// The list starts with the placeholder N/A followed by the model's reference
			// chemicals; valueChanged treats any chosen value that is not a Chemical, such as N/A,
			// as removing the relation.
			ArrayList options = new ArrayList();
			options.add("N/A");
			options.addAll(bp.getModel().getReferenceChemicals());
			cm.setOptions(options.toArray());
			if (chemical.getTEF()!=null){
				cm.setValue(chemical.getTEF());
			} else {
				cm.setValue("N/A");
			}
			cm.setEditable(false);
			// A chemical that is itself a reference cannot pick a relation, and nothing can be
			// picked while the project is locked.
			cm.setSelectable(!bp.isLocked()&&!chemical.isReference());
			gm.addProperty(cm);
			cbm = new ExtraCheckBoxModel();
			cbm.setName("Calculating");
			cbm.setValue(chemical.isCalculating());
			cbm.setEditable(!bp.isLocked());
			gm.addProperty(cbm);
			pm.addGroup(gm);
			
		}
		
		gm = new GroupModel("Grouping");
		ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
		cbm.setName("Total Chemical");
		cbm.setValue(chemical.isTotalChemical());
		gm.addProperty(cbm);
		
		if (!chemical.isTotalChemical()){
			ExtraComboBoxModel cm = new ExtraComboBoxModel();
			cm.setName("Group Chemical");
			cm.setEditable(false);
			
			ArrayList chems = new ArrayList();
			// A single space stands for no group chemical; choosing it reaches the else branch in
			// valueChanged, which sets groupChemical to null.
			chems.add(" ");
			for (Chemical c: bp.getModel().getTotalChemicalList()){
				chems.add(c);
			}
			cm.setOptions(chems.toArray());
			if (chemical.getGroupChemical()!=null){
				cm.setValue(chemical.getGroupChemical());
			} else {
				cm.setValue(" ");
			}			
			gm.addProperty(cm);			
		}
		
		pm.addGroup(gm);
		if (!chemical.isTotalChemical()){
			gm = new GroupModel("Specific");
			ExtraComboBoxModel cm = new ExtraComboBoxModel();
			cm.setName("Chemical Type");
			// Only these two types are offered, with the chemical's current type preselected.
			cm.setOptions(new Object[]{Chemical.ChemicalType.ORGANIC,Chemical.ChemicalType.METAL});
			cm.setValue(chemical.getType());
			cm.setEditable(false);
			cm.setSelectable(!bp.isLocked());
			gm.addProperty(cm);
			
			FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
			fm.setName("Cancer Slope Factor 1/(mg/kg-day)");
			fm.setValue(chemical.getCancerSlope());
			// Slope and dose can be typed only while no TEF relation exists, the reverse of the
			// equivalence factor below; this matches the undefined flags valueChanged sets when a
			// relation is added or removed.
			fm.setEditable(!bp.isLocked()&&chemical.getTEF()==null);
			fm.setShowUndefinedCheckbox(true);
			fm.setTableEditable(!bp.isLocked()&&chemical.getTEF()==null);
			gm.addProperty(fm);
			fm = new FuzzyTextFieldModel();
			fm.setName("Reference Dose (mg/kg-day)");
			fm.setValue(chemical.getReferenceDose());
			fm.setEditable(!bp.isLocked()&&chemical.getTEF()==null);
			fm.setShowUndefinedCheckbox(true);
			fm.setTableEditable(!bp.isLocked()&&chemical.getTEF()==null);
			gm.addProperty(fm);
			fm = new FuzzyTextFieldModel();
			fm.setName("Biomagnification Factor");
			fm.setValue(chemical.getBiomagnification());
			fm.setEditable(!bp.isLocked());
			fm.setShowUndefinedCheckbox(true);
			fm.setTableEditable(!bp.isLocked());
			gm.addProperty(fm);
			fm = new FuzzyTextFieldModel();
			fm.setName("Human Toxicity Equivalence Factor");
			fm.setValue(chemical.getHumanToxicityEquivalence());
			fm.setEditable(!bp.isLocked()&&chemical.getTEF()!=null);
			fm.setShowUndefinedCheckbox(true);
			fm.setTableEditable(!bp.isLocked()&&chemical.getTEF()!=null);
			gm.addProperty(fm);
			fm = new FuzzyTextFieldModel();
			fm.setName("Steady State Correction Factor");
			fm.setValue(chemical.getSteadyStateCorrection());
			fm.setEditable(!bp.isLocked());
			fm.setShowUndefinedCheckbox(true);
			fm.setTableEditable(!bp.isLocked());
			gm.addProperty(fm);
			pm.addGroup(gm);			
		}
		
		// Levels are shown for total and non-total chemicals alike.
		gm = new GroupModel("Levels");
		FuzzyTextFieldModel fm = new FuzzyTextFieldModel();
		fm.setName("FDA Action Level (ppm)");
		fm.setValue(chemical.getFdaActionLevel());
		fm.setEditable(!bp.isLocked());
		fm.setShowUndefinedCheckbox(true);
		fm.setTableEditable(!bp.isLocked());
		gm.addProperty(fm);
		fm = new FuzzyTextFieldModel();
		fm.setName("Ecological Effect Level (ppm)");
		fm.setValue(chemical.getEcologicalEffectLevel());
		fm.setEditable(!bp.isLocked());
		fm.setShowUndefinedCheckbox(true);
		fm.setTableEditable(!bp.isLocked());
		gm.addProperty(fm);
		fm = new FuzzyTextFieldModel();
		fm.setName("FDA Level of Concern(ppm)");
		fm.setValue(chemical.getFdaActionLevelOfConcern());
		fm.setEditable(!bp.isLocked());
		fm.setShowUndefinedCheckbox(true);
		fm.setTableEditable(!bp.isLocked());
		gm.addProperty(fm);
		pm.addGroup(gm);
		
		// Registering here routes this model's changes into valueChanged; each call adds the
		// facade to a new model.
		pm.addListener(this);
		return pm;
	}

	/**
	 * Dispatches on the changed property's display name, which must equal a name set in
	 * getPropertyModel; a name with no branch, or a value of an unexpected type, changes nothing.
	 * The field name strings given to FieldEdit must equal the Chemical field names found by
	 * reflection. The active project is used without a null check.
	 */
	@Override
	public void valueChanged(ExtraModelEvent evt) {
		Project prj = Project.getActiveProject();
		
		if (evt.getItem().getName().equals("Name")){
			if (evt.getNewValue() instanceof String){
				// The name is trimmed before the uniqueness check, so " Abc " is checked and
				// stored as "Abc"; a rejected name fires an item change with no edit, then shows
				// an error dialog.
				String s = ((String)evt.getNewValue()).trim();
				if (prj.isValidName(s)){ 
					prj.execute(new FieldEdit(this, this.chemical, "name", s));
				} else {
					prj.fireItemChanged(this);
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Chemical with the same name already exists!", "name check", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if (evt.getItem().getName().equals("TEF Relation")){
			//if setting a TEF relation to a reference chemical
			if (evt.getNewValue() instanceof Chemical){
				// All four edits go into one ComplexEdit that the project executes in a single
				// call.
				Chemical tef = (Chemical)evt.getNewValue();
				ComplexEdit ce = new ComplexEdit();
				// The edits write flagged copies of the FuzzyNumbers, so the chemical keeps the
				// old objects, and undo writes them back unchanged.
				// Linking to a reference makes the equivalence factor defined and slope and dose
				// undefined.
				ce.addEdit(new FieldEdit(this, this.chemical, "humanToxicityEquivalence", flagged(this.chemical.getHumanToxicityEquivalence(), false)));
				ce.addEdit(new FieldEdit(this, this.chemical, "referenceDose", flagged(this.chemical.getReferenceDose(), true)));
				ce.addEdit(new FieldEdit(this, this.chemical, "cancerSlope", flagged(this.chemical.getCancerSlope(), true)));
				ce.addEdit(new FieldEdit(this, this.chemical, "tef", tef));
				prj.execute(ce);
			} else {
				// Any non-Chemical choice, such as N/A, drops the relation: the equivalence factor
				// becomes undefined, slope and dose defined again, and tef null.
				ComplexEdit ce = new ComplexEdit();
				ce.addEdit(new FieldEdit(this, this.chemical, "humanToxicityEquivalence", flagged(this.chemical.getHumanToxicityEquivalence(), true)));
				ce.addEdit(new FieldEdit(this, this.chemical, "referenceDose", flagged(this.chemical.getReferenceDose(), false)));
				ce.addEdit(new FieldEdit(this, this.chemical, "cancerSlope", flagged(this.chemical.getCancerSlope(), false)));
				ce.addEdit(new FieldEdit(this, this.chemical, "tef", null));
				prj.execute(ce);
			}
		} else if (evt.getItem().getName().equals("Chemical Type")){
			if (evt.getNewValue() instanceof Chemical.ChemicalType){
				prj.execute(new FieldEdit(this, this.chemical, "type", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("TEF Reference Chemical")){
			if (evt.getNewValue() instanceof Boolean){
				Boolean reference = (Boolean)evt.getNewValue();
				ComplexEdit ce = new ComplexEdit();
				//if making this chemical a reference chemical
				if (reference){
					// A chemical made into a reference drops its own TEF relation, and its flags go
					// back as when the relation is set to "N/A".
					if (this.chemical.getTEF()!=null){
						ce.addEdit(new FieldEdit(this, this.chemical, "humanToxicityEquivalence", flagged(this.chemical.getHumanToxicityEquivalence(), true)));
						ce.addEdit(new FieldEdit(this, this.chemical, "referenceDose", flagged(this.chemical.getReferenceDose(), false)));
						ce.addEdit(new FieldEdit(this, this.chemical, "cancerSlope", flagged(this.chemical.getCancerSlope(), false)));
					}
					// Added whether or not a relation exists; when none does, it writes null over
					// null.
					ce.addEdit(new FieldEdit(this, this.chemical, "tef", null));
				} else {
					//find all chemicals related to this one by TEF and clear their TEF
					ItemGroup ig = prj.getGroup(ChemicalFacade.class);
					// Without a chemical group there are no dependents to clear, so only the
					// reference flag edit is added.
					if (ig!=null){
						for (ProjectItem item: ig.getItems()){
							if (item instanceof ChemicalFacade){
								ChemicalFacade cf = (ChemicalFacade)item;
								// Compared by identity: only chemicals whose tef is this exact
								// object lose their relation, each through the same four edits as
								// choosing N/A, built on that facade and its chemical.
								if (cf.getChemical().getTEF()==this.chemical){
									ce.addEdit(new FieldEdit(cf, cf.getChemical(), "humanToxicityEquivalence", flagged(cf.getChemical().getHumanToxicityEquivalence(), true)));
									ce.addEdit(new FieldEdit(cf, cf.getChemical(), "referenceDose", flagged(cf.getChemical().getReferenceDose(), false)));
									ce.addEdit(new FieldEdit(cf, cf.getChemical(), "cancerSlope", flagged(cf.getChemical().getCancerSlope(), false)));
									ce.addEdit(new FieldEdit(cf, cf.getChemical(), "tef", null));
								}
							}
						}
					}
					
				}
				// The reference flag edit comes last, after any dependents' edits, and the
				// combined edit runs even when it holds only this one.
				ce.addEdit(new FieldEdit(this, this.chemical, "reference", reference));
				prj.execute(ce);
			}
		} else if (evt.getItem().getName().equals("Cancer Slope Factor 1/(mg/kg-day)")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "cancerSlope", evt.getNewValue()));					
			}
		} else if (evt.getItem().getName().equals("Reference Dose (mg/kg-day)")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "referenceDose", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Steady State Correction Factor")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "steadyStateCorrection", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Biomagnification Factor")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "biomagnification", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Human Toxicity Equivalence Factor")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "humanToxicityEquivalence", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Calculating")){
			if (evt.getNewValue() instanceof Boolean){
				prj.execute(new FieldEdit(this, this.chemical, "calculating", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("FDA Action Level (ppm)")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "fdaActionLevel", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Ecological Effect Level (ppm)")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "ecologicalEffectLevel", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("FDA Level of Concern(ppm)")){
			if (evt.getNewValue() instanceof FuzzyNumber){
				prj.execute(new FieldEdit(this, this.chemical, "fdaActionLevelOfConcern", evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Group Chemical")){
			if (evt.getNewValue() instanceof Chemical){
				prj.execute(new FieldEdit(this, this.chemical, "groupChemical", evt.getNewValue()));
			} else {
				// Anything that is not a Chemical, such as the blank placeholder, clears the group
				// chemical.
				prj.execute(new FieldEdit(this, this.chemical, "groupChemical", null));
			}
		} else if (evt.getItem().getName().equals("Total Chemical")){
			if (evt.getNewValue() instanceof Boolean){
				// Toggling this changes which groups and combos the next getPropertyModel call
				// builds.
				prj.execute(new FieldEdit(this, this.chemical, "totalChemical", evt.getNewValue()));
			}
		}
	}	

	/**
	 * A copy of the number with the given undefined flag, for an edit to write in place of the
	 * chemical's own number, which stays as it was for undo.
	 */
	static FuzzyNumber flagged(FuzzyNumber number, boolean undefined) {
		// Copies the four bounds in order, min possible, min probable, max probable, max possible;
		// bounds 1, 2, 3, 4 give a new number with those bounds and the given flag. The argument
		// must not be null.
		FuzzyNumber f = new FuzzyNumber(number.getMinPossible(), number.getMinProbable(), number.getMaxProbable(), number.getMaxPossible());
		f.setUndefined(undefined);
		return f;
	}

	/**
	 * Gets column names
	 * @return array of column names
	 */
	public static String[] getColumnNames() {
		// The eleven names line up by position with the eleven entries of getDataFields, so a
		// change to one list needs the same change in the other.
		return new String[]{"Name", "Type", "Cancer Slope Factor", "Reference Dose", "Steady State Correction Factor", 
		"Bio Magnification Factor", "Human Toxicity Equivalence Factor", "FDA Action Level", "Ecological Effect Level", "FDA Level of Concern",
		 "Calculating", };
	}

	/**
	 * Gets data fields
	 * @return list of data fields
	 */
	@Override
	public ArrayList<String> getDataFields() {
		// Chemical field names in column order, one per column name; a new list is returned on
		// each call.
		ArrayList<String> dataFields = new ArrayList();
		dataFields.add("name");		
		dataFields.add("type");		
		dataFields.add("cancerSlope");		
		dataFields.add("referenceDose");		
		dataFields.add("steadyStateCorrection");		
		dataFields.add("biomagnification");		
		dataFields.add("humanToxicityEquivalence");		
		dataFields.add("fdaActionLevel");		
		dataFields.add("ecologicalEffectLevel");		
		dataFields.add("fdaActionLevelOfConcern");
		dataFields.add("calculating");
		
		return dataFields;
	}

	@Override
	public Object getItemModel() {
		// Returns the wrapped chemical itself, so changes made to it act on this facade's data.
		return chemical;
	}

	@Override
	public ChemicalFacade clone() {
		// Returns null when the chemical's clone is null; otherwise the new facade wraps the copy
		// with the default template and no group.
		Chemical c = this.chemical.clone();
		if (c!=null){
			return new ChemicalFacade(c);			
		}
		return null;
	}
	
}
