/*
 * Holds one action-limit row for a chemical at a location: an FDA action level and a steady-state
 * correction, both FuzzyNumber values. The constructor stores all four arguments as given with no
 * defaults or checks, so either FuzzyNumber may be null if the caller passes null, and the stored
 * references are the caller's objects.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class LocationActionLimit {

    protected String locationName;
    protected String chemicalName;
    protected FuzzyNumber fdaActionLevel;
    protected FuzzyNumber steadyStateCorrection;

    public LocationActionLimit(String locationName, String chemicalName, FuzzyNumber fdaActionLevel, FuzzyNumber steadyStateCorrection) {
        this.locationName = locationName;
        this.chemicalName = chemicalName;
        this.fdaActionLevel = fdaActionLevel;
        this.steadyStateCorrection = steadyStateCorrection;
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

    public FuzzyNumber getFdaActionLevel() {
        return fdaActionLevel;
    }

    /**
     * Replaces the stored reference; no copy is taken.
     */
    public void setFdaActionLevel(FuzzyNumber fdaActionLevel) {
        this.fdaActionLevel = fdaActionLevel;
    }

    public FuzzyNumber getSteadyStateCorrection() {
        return steadyStateCorrection;
    }

    public void setSteadyStateCorrection(FuzzyNumber steadyStateCorrection) {
        this.steadyStateCorrection = steadyStateCorrection;
    }   
}
