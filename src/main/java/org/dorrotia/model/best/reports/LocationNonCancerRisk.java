/*
 * Holds one non-cancer risk row for a chemical at a location, with a type name, computed risk,
 * reference and threshold. Only location, chemical and threshold are set at construction; the rest
 * are filled through setters.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class LocationNonCancerRisk {

    protected String locationName;
    /**
     * Read directly as a field by EpaNonCancerRiskSubreport.getNonCancerRisk, so a renamed or
     * relocated field breaks that lookup.
     */
    protected String chemicalName;
    protected String typeName;
    protected FuzzyNumber nonCancerRisk;
    protected FuzzyNumber nonCancerRiskReference;
    protected FuzzyNumber nonCancerRiskThreshold;

    
    /**
     * typeName, nonCancerRisk and nonCancerRiskReference stay null until their setters run, so
     * readers must handle null before those calls.
     */
    public LocationNonCancerRisk(String locationName, String chemicalName, FuzzyNumber nonCancerRiskThreshold) {
        this.locationName = locationName;
        this.chemicalName = chemicalName;
        this.nonCancerRiskThreshold = nonCancerRiskThreshold;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getChemicalName() {
        return chemicalName;
    }

    public void setChemicalName(String chemicalName) {
        this.chemicalName = chemicalName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public FuzzyNumber getNonCancerRisk() {
        return nonCancerRisk;
    }

    /**
     * Stores the given reference as is; no copy is made.
     */
    public void setNonCancerRisk(FuzzyNumber nonCancerRisk) {
        this.nonCancerRisk = nonCancerRisk;
    }

    public FuzzyNumber getNonCancerRiskReference() {
        return nonCancerRiskReference;
    }

    public void setNonCancerRiskReference(FuzzyNumber nonCancerRiskReference) {
        this.nonCancerRiskReference = nonCancerRiskReference;
    }

    public FuzzyNumber getNonCancerRiskThreshold() {
        return nonCancerRiskThreshold;
    }

    public void setNonCancerRiskThreshold(FuzzyNumber nonCancerRiskThreshold) {
        this.nonCancerRiskThreshold = nonCancerRiskThreshold;
    }
}
