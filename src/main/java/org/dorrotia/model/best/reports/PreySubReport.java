/*
 * Holds one prey row in a location's full report: prey and diet names, cancer and non-cancer risk,
 * and a group name. FullLocationSubreport.getPreySubReport finds rows by prey and diet name
 * together, so both should be set before lookup; the group name plays no part in matching.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class PreySubReport {

    protected String preyName;
    protected String dietName;
    protected FuzzyNumber cancerRisk;
    protected FuzzyNumber nonCancerRisk;
    protected String groupName;

    /**
     * Delegates with empty strings and new FuzzyNumber instances, so nothing is null.
     */
    public PreySubReport() {
        this("", "", new FuzzyNumber(), new FuzzyNumber(), "");
    }

    /**
     * Stores the given risk objects by reference; nulls are kept as passed.
     */
    public PreySubReport(String preyName, String dietName,
                         FuzzyNumber cancerRisk, FuzzyNumber nonCancerRisk, 
                         String groupName) {
        this.preyName = preyName;
        this.dietName = dietName;
        this.cancerRisk = cancerRisk;
        this.nonCancerRisk = nonCancerRisk;
        this.groupName = groupName;
    }

    public String getPreyName() {
        return preyName;
    }

    public void setPreyName(String preyName) {
        this.preyName = preyName;
    }

    public String getDietName() {
        return dietName;
    }

    /**
     * Changes which getPreySubReport searches find this row.
     */
    public void setDietName(String dietName) {
        this.dietName = dietName;
    }

    public FuzzyNumber getCancerRisk() {
        return cancerRisk;
    }

    public void setCancerRisk(FuzzyNumber cancerRisk) {
        this.cancerRisk = cancerRisk;
    }

    public FuzzyNumber getNonCancerRisk() {
        return nonCancerRisk;
    }

    public void setNonCancerRisk(FuzzyNumber nonCancerRisk) {
        this.nonCancerRisk = nonCancerRisk;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
