/*
 * Collects one location's per-chemical risks for a summary report. Risks are appended through
 * addRisk in arrival order and looked up by chemical and species.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class SummaryLocationRiskSubreport {
    protected String locationName;
    protected ArrayList<RiskPerChemical> risks = new ArrayList<RiskPerChemical>();
    
    public SummaryLocationRiskSubreport(String locationName){
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public ArrayList<RiskPerChemical> getRisks() {
        return risks;
    }
    
    public void addRisk(RiskPerChemical risk){
        this.risks.add(risk);
    }
    
    /**
     * The first risk whose chemical name equals chemicalName and whose species name ends with
     * speciesName wins, so "Fish" matches "Reef Fish". Returns null when nothing matches.
     */
    public RiskPerChemical getRiskPerChemical(String chemicalName, String speciesName){
        for (RiskPerChemical rc : risks){
            if (rc.getChemicalName().equals(chemicalName) && rc.getSpeciesName().endsWith(speciesName))
                return rc;
        }
        return null;
    }
    
}
