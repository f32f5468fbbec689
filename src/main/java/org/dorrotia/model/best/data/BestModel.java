/*
 * Holds the root data of a project, which Simple XML serializes as the "BESTModel" element. It
 * keeps the chemical, species and location lists together with the thresholds, the calculation
 * mode flags and the paths of the source data files. The constructor fills in defaults, so a new
 * model starts with empty lists and fresh thresholds instead of nulls. The list getters hand out
 * the live lists, while the filtered getters build a new list on each call.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.dorrotia.app.project.ProjectModel;
import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BESTModel")
public class BestModel extends ProjectModel {

    /**
     * name is a required attribute, and chemicalList and speciesList are element lists with no
     * required=false. A document that lacks any of these fails to deserialize.
     */
    @Attribute
    protected String name;
    @Attribute(required = false)
    protected boolean permanent;
    /**
     * projectNumber and location start as "" rather than null.
     */
    @Element(required = false)
    private String projectNumber = "";
    @Element(required = false)
    private String location = "";
    @Attribute(required = false)
    protected String description = "";
    /**
     * These thresholds are optional in the XML and start as new FuzzyNumber instances from the
     * constructor.
     */
    @Element(required = false)
    protected FuzzyNumber carcinogenicThreshold;
    @Element(required = false)
    protected FuzzyNumber noncarcinogenicThreshold;
    @ElementList
    protected ArrayList<Chemical> chemicalList;
    @ElementList
    protected ArrayList<Species> speciesList;
    /**
     * locationList is optional in the XML, unlike the chemical and species lists.
     */
    @ElementList(required = false)
    protected ArrayList<Location> locationList;
    @Element(required = false)
    protected String note;
    @Element(required = false)
    protected Location referenceLocation;
    @Attribute(required = false)
    protected int numberOfMeasurements;
    @Element(required = false)
    protected char[] password;
    /**
     * organicMaxMode and metalMaxMode are separate flags; the constructor sets organic to true and
     * metal to false.
     */
    @Element(required = false)
    protected boolean organicMaxMode;
    @Element(required = false)
    protected boolean metalMaxMode;
    /**
     * summaryUseAverageDailyDose defaults to true and epaUseAverageDailyDose to false, so the two
     * settings start out different.
     */
    @Element(required = false)
    private boolean summaryUseAverageDailyDose;
    @Element(required = false)
    private boolean epaUseAverageDailyDose;

    // source data
    @Element(required = false)
    private String projectFile;
    @Element(required = false)
    private String chemicalFile;
    @Element(required = false)
    private String bioaccumulationFile;

    public BestModel() {
        // by default use model name
        this.name = "BEST";
        carcinogenicThreshold = new FuzzyNumber();
        noncarcinogenicThreshold = new FuzzyNumber();
        chemicalList = new ArrayList<Chemical>();
        speciesList = new ArrayList<Species>();
        locationList = new ArrayList<Location>();
        note = "";
        // The default number of measurements is 3.
        numberOfMeasurements = 3;
        organicMaxMode = true;
        metalMaxMode = false;
        this.summaryUseAverageDailyDose = true;
        this.epaUseAverageDailyDose = false;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FuzzyNumber getCarcinogenicThreshold() {
        return carcinogenicThreshold;
    }

    public void setCarcinogenicThreshold(FuzzyNumber carcinogenicThreshold) {
        this.carcinogenicThreshold = carcinogenicThreshold;
    }

    public FuzzyNumber getNoncarcinogenicThreshold() {
        return noncarcinogenicThreshold;
    }

    public void setNoncarcinogenicThreshold(FuzzyNumber noncarcinogenicThreshold) {
        this.noncarcinogenicThreshold = noncarcinogenicThreshold;
    }

    /**
     * This returns the live list, so callers who add to or remove from it change the model and
     * what gets serialized.
     */
    public ArrayList<Chemical> getChemicalList() {
        return chemicalList;
    }

    /**
     * This builds a new list on each call, in chemicalList order, keeping only chemicals that are
     * not total chemicals. Together with getTotalChemicalList it splits chemicalList into two
     * disjoint lists that cover every chemical.
     */
    public ArrayList<Chemical> getDetailChemicalList() {
        ArrayList<Chemical> chemicals = new ArrayList<Chemical>();
        for (Chemical c : chemicalList) {
            if (!c.isTotalChemical()) {
                chemicals.add(c);
            }
        }

        return chemicals;
    }

    /**
     * This is the complement of getDetailChemicalList: it returns a new list of only the chemicals
     * flagged as total.
     */
    public ArrayList<Chemical> getTotalChemicalList() {
        ArrayList<Chemical> chemicals = new ArrayList<Chemical>();
        for (Chemical c : chemicalList) {
            if (c.isTotalChemical()) {
                chemicals.add(c);
            }
        }

        return chemicals;
    }

    public void addChemical(Chemical chemical) {
        chemicalList.add(chemical);
    }

    /**
     * This returns the live species list, so changes to it modify the model directly.
     */
    public ArrayList<Species> getSpeciesList() {
        return speciesList;
    }

    public void addSpecies(Species species) {
        speciesList.add(species);
    }

    public ArrayList<Location> getLocationList() {
        return locationList;
    }

    /**
     * The list is replaced by reference, so the caller's list becomes the model's list.
     */
    public void setLocationList(ArrayList<Location> locationList) {
        this.locationList = locationList;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    /**
     * This builds a new list each time, holding the chemicals whose reference flag is set, in
     * chemicalList order.
     */
    public ArrayList<Chemical> getReferenceChemicals() {
        ArrayList<Chemical> chemicals = new ArrayList<Chemical>();

        for (Chemical c : chemicalList) {
            if (c.isReference()) {
                chemicals.add(c);
            }
        }

        return chemicals;
    }

    public Location getReferenceLocation() {
        return referenceLocation;
    }

    public void setReferenceLocation(Location referenceLocation) {
        this.referenceLocation = referenceLocation;
    }

    public int getNumberOfMeasurements() {
        return numberOfMeasurements;
    }

    public void setNumberOfMeasurements(int numberOfMeasurements) {
        this.numberOfMeasurements = numberOfMeasurements;
    }

    /**
     * This is a linear scan with an exact, case-sensitive name match. If several locations share a
     * name, the earliest one in the list is returned. It returns null when no location matches.
     */
    public Location getLocationByName(String locationName) {
        for (Location l : locationList) {
            if (l.getName().equals(locationName)) {
                return l;
            }
        }

        return null;
    }

    public boolean isOrganicMaxMode() {
        return organicMaxMode;
    }

    public void setOrganicMaxMode(boolean organicMaxMode) {
        this.organicMaxMode = organicMaxMode;
    }

    public boolean isMetalMaxMode() {
        return metalMaxMode;
    }

    public void setMetalMaxMode(boolean metalMaxMode) {
        this.metalMaxMode = metalMaxMode;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(String projectFile) {
        this.projectFile = projectFile;
    }

    public String getChemicalFile() {
        return chemicalFile;
    }

    public void setChemicalFile(String chemicalFile) {
        this.chemicalFile = chemicalFile;
    }

    public String getBioaccumulationFile() {
        return bioaccumulationFile;
    }

    public void setBioaccumulationFile(String bioaccumulationFile) {
        this.bioaccumulationFile = bioaccumulationFile;
    }

    public boolean isSummaryUseAverageDailyDose() {
        return summaryUseAverageDailyDose;
    }

    public void setSummaryUseAverageDailyDose(boolean summaryUseAverageDailyDose) {
        this.summaryUseAverageDailyDose = summaryUseAverageDailyDose;
    }

    public boolean isEpaUseAverageDailyDose() {
        return epaUseAverageDailyDose;
    }

    public void setEpaUseAverageDailyDose(boolean epaUseAverageDailyDose) {
        this.epaUseAverageDailyDose = epaUseAverageDailyDose;
    }
}
