/*
 * Report row holding cancer and non-cancer fuzzy risks for one named diet, with a group name;
 * unlike ChemicalSubReport it has no per-chemical doses.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class DietSubReport
{
    protected String dietName;
    protected FuzzyNumber cancerRisk;
    protected FuzzyNumber nonCancerRisk;
    protected String groupName;

    public DietSubReport()
    {
        // Blank row with empty names and fresh FuzzyNumbers, so no getter returns null.
        this("", new FuzzyNumber(), new FuzzyNumber(), "");
    }

    /**
     * Argument order is name, cancer risk, non-cancer risk, group. The two risks share a type, so
     * swapping them compiles without warning.
     */
    public DietSubReport(String dietName,FuzzyNumber cancerRisk, FuzzyNumber nonCancerRisk, String groupName)
    {
        this.dietName = dietName;
        this.cancerRisk = cancerRisk;
        this.nonCancerRisk = nonCancerRisk;
        this.groupName = groupName;
    }


    public String getDietName()
    {
        return dietName;
    }

    public void setDietName(String dietName)
    {
        this.dietName = dietName;
    }

    public FuzzyNumber getCancerRisk()
    {
        return cancerRisk;
    }

    public void setCancerRisk(FuzzyNumber cancerRisk)
    {
        this.cancerRisk = cancerRisk;
    }

    public FuzzyNumber getNonCancerRisk()
    {
        return nonCancerRisk;
    }

    public void setNonCancerRisk(FuzzyNumber nonCancerRisk)
    {
        this.nonCancerRisk = nonCancerRisk;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
}
