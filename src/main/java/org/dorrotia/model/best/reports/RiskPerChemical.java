/*
 * Holds one chemical's risk result for a species: cancer and non-cancer risk, their reference
 * values, and a flag for each saying whether it was exceeded. Both constructors start all four
 * FuzzyNumber fields as new instances and both flags false. The flags are independent: nothing
 * here compares risk with reference, so they change only through their setters and can disagree
 * with the stored values.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class RiskPerChemical {

    private String chemicalName;
    private String speciesName;
    private FuzzyNumber cancerRisk;
    private FuzzyNumber nonCancerRisk;
    private FuzzyNumber cancerRiskReference;
    private FuzzyNumber nonCancerRiskReference;
    private boolean exceedCancerRisk;
    private boolean exceedNonCancerRisk;

    /**
     * Delegates with empty-string names, so names are never null by default.
     */
    public RiskPerChemical() {
        this("", "");
    }

    public RiskPerChemical(String chemicalName, String speciesName) {
        this.chemicalName = chemicalName;
        this.speciesName = speciesName;
        this.cancerRisk = new FuzzyNumber();
        this.nonCancerRisk = new FuzzyNumber();
        this.cancerRiskReference = new FuzzyNumber();
        this.nonCancerRiskReference = new FuzzyNumber();
        // Explicit false; a row reports no exceedance until a setter says otherwise.
        this.exceedCancerRisk = false;
        this.exceedNonCancerRisk = false;
    }

    public String getChemicalName() {
        return chemicalName;
    }

    public void setChemicalName(String chemicalName) {
        this.chemicalName = chemicalName;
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
     * Setting a new risk does not update exceedCancerRisk; set the flag separately.
     */
    public void setCancerRisk(FuzzyNumber cancerRisk) {
        this.cancerRisk = cancerRisk;
    }

    public FuzzyNumber getNonCancerRisk() {
        return nonCancerRisk;
    }

    /**
     * Setting a new risk does not update exceedNonCancerRisk; set the flag separately.
     */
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

    public boolean isExceedCancerRisk() {
        return exceedCancerRisk;
    }

    /**
     * Stores the flag as given; no check against cancerRisk or cancerRiskReference.
     */
    public void setExceedCancerRisk(boolean exceedCancerRisk) {
        this.exceedCancerRisk = exceedCancerRisk;
    }

    public boolean isExceedNonCancerRisk() {
        return exceedNonCancerRisk;
    }

    public void setExceedNonCancerRisk(boolean exceedNonCancerRisk) {
        this.exceedNonCancerRisk = exceedNonCancerRisk;
    }

}
