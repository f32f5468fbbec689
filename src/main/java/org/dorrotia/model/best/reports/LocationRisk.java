/*
 * Holds one risk row for a species at a location: cancer and non-cancer risk, their reference
 * values and thresholds. It keeps a display name and a separate location key;
 * EpaRiskSubreport.getLocationRisk matches rows on the key and species, not the name. The
 * constructor starts the four risk and reference values as new FuzzyNumber instances and takes
 * both thresholds from the caller, so those are the only FuzzyNumbers that can be null after
 * construction.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class LocationRisk {

    /**
     * Only field declared protected; the rest are private.
     */
    protected String locationName;
    private String speciesName;
    private FuzzyNumber cancerRisk;
    private FuzzyNumber nonCancerRisk;
    private FuzzyNumber cancerRiskReference;
    private FuzzyNumber nonCancerRiskReference;
    /**
     * Lookup key used by EpaRiskSubreport.getLocationRisk; changing it after the row is listed
     * changes which searches find it.
     */
    private String locationKey;
    private FuzzyNumber nonCancerRiskThreshold;
    private FuzzyNumber cancerRiskThreshold;

    /**
     * Argument order is name, key, species, cancer threshold, non-cancer threshold; swapping the
     * two thresholds compiles silently since both are FuzzyNumber.
     */
    public LocationRisk(String locationName,String locationKey, String speciesName,
                         FuzzyNumber cancerRiskThreshold,
                         FuzzyNumber nonCancerRiskThreshold) {
        this.locationName = locationName;
        this.locationKey = locationKey;
        this.speciesName = speciesName;
        this.cancerRisk = new FuzzyNumber();
        this.nonCancerRisk = new FuzzyNumber();
        this.cancerRiskReference = new FuzzyNumber();
        this.nonCancerRiskReference = new FuzzyNumber();
        this.nonCancerRiskThreshold = nonCancerRiskThreshold;
        this.cancerRiskThreshold = cancerRiskThreshold;
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public void setSpeciesName(String speciesName) {
        this.speciesName = speciesName;
    }

    public FuzzyNumber getCancerRisk() {
        return cancerRisk;
    }

    /**
     * Replaces the starting FuzzyNumber with the caller's object; no copy is made.
     */
    public void setCancerRisk(FuzzyNumber cancerRisk) {
        this.cancerRisk = cancerRisk;
    }

    public FuzzyNumber getNonCancerRisk() {
        return nonCancerRisk;
    }

    public void setNonCancerRisk(FuzzyNumber nonCancerRisk) {
        this.nonCancerRisk = nonCancerRisk;
    }

    public FuzzyNumber getCancerRiskReference() {
        return cancerRiskReference;
    }

    public void setCancerRiskReference(FuzzyNumber cancerRiskReference) {
        this.cancerRiskReference = cancerRiskReference;
    }

    public FuzzyNumber getNonCancerRiskReference() {
        return nonCancerRiskReference;
    }

    public void setNonCancerRiskReference(FuzzyNumber nonCancerRiskReference) {
        this.nonCancerRiskReference = nonCancerRiskReference;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationKey() {
        return locationKey;
    }

    /**
     * Changes which lookups find this row; for example a row keyed "K1" stops matching a search
     * for "K1" once set to "K2".
     */
    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public FuzzyNumber getNonCancerRiskThreshold() {
        return nonCancerRiskThreshold;
    }

    public void setNonCancerRiskThreshold(FuzzyNumber nonCancerRiskThreshold) {
        this.nonCancerRiskThreshold = nonCancerRiskThreshold;
    }

    public FuzzyNumber getCancerRiskThreshold() {
        return cancerRiskThreshold;
    }

    public void setCancerRiskThreshold(FuzzyNumber cancerRiskThreshold) {
        this.cancerRiskThreshold = cancerRiskThreshold;
    }
}
