/*
 * Report row for one chemical in one prey within one diet. It carries fuzzy tissue concentration,
 * daily and lifetime doses, and cancer and non-cancer risks, plus a group name. It only stores
 * what it is given and no method computes one value from another, so callers must keep the doses
 * and risks consistent.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class ChemicalSubReport
{
    protected String chemicalName;
    protected String preyName;
    protected String dietName;
    protected FuzzyNumber edibleTissueConcentration;
    protected FuzzyNumber averageDailyDose;
    protected FuzzyNumber lifetimeAverageDailyDose;
    protected FuzzyNumber cancerRisk;
    protected FuzzyNumber nonCancerRisk;
    protected String groupName;

    public ChemicalSubReport()
    {
        // Defaults to empty strings and fresh FuzzyNumbers, so every getter returns non-null on a
        // blank row.
        this("", "", "", new FuzzyNumber(), new FuzzyNumber(),new FuzzyNumber(), new FuzzyNumber(),new FuzzyNumber(), "");
    }

    /**
     * Nine arguments in a fixed order: three names, then five fuzzy values from concentration
     * through non-cancer risk, then the group name. Swapping two FuzzyNumber arguments still
     * compiles but stores them in the wrong fields.
     */
    public ChemicalSubReport(String chemicalName, String preyName, String dietName, FuzzyNumber edibleTissueConcentration, FuzzyNumber averageDailyDose, FuzzyNumber lifetimeAverageDailyDose, FuzzyNumber cancerRisk, FuzzyNumber nonCancerRisk, String groupName)
    {
        // Keeps the given objects, not copies, so later changes by the caller show in this row.
        this.chemicalName = chemicalName;
        this.preyName = preyName;
        this.dietName = dietName;
        this.edibleTissueConcentration = edibleTissueConcentration;
        this.averageDailyDose = averageDailyDose;
        this.lifetimeAverageDailyDose = lifetimeAverageDailyDose;
        this.cancerRisk = cancerRisk;
        this.nonCancerRisk = nonCancerRisk;
        this.groupName = groupName;
    }

    /**
     * Names are plain strings, not links to Species or Diet objects, so renaming a species later
     * does not update existing rows.
     */
    public String getChemicalName()
    {
        return chemicalName;
    }

    public void setChemicalName(String chemicalName)
    {
        this.chemicalName = chemicalName;
    }

    public String getPreyName()
    {
        return preyName;
    }

    public void setPreyName(String preyName)
    {
        this.preyName = preyName;
    }

    public String getDietName()
    {
        return dietName;
    }

    public void setDietName(String dietName)
    {
        this.dietName = dietName;
    }

    public FuzzyNumber getEdibleTissueConcentration()
    {
        return edibleTissueConcentration;
    }

    public void setEdibleTissueConcentration(FuzzyNumber edibleTissueConcentration)
    {
        this.edibleTissueConcentration = edibleTissueConcentration;
    }

    public FuzzyNumber getAverageDailyDose()
    {
        return averageDailyDose;
    }

    public void setAverageDailyDose(FuzzyNumber averageDailyDose)
    {
        this.averageDailyDose = averageDailyDose;
    }

    public FuzzyNumber getLifetimeAverageDailyDose()
    {
        return lifetimeAverageDailyDose;
    }

    public void setLifetimeAverageDailyDose(FuzzyNumber lifetimeAverageDailyDose)
    {
        this.lifetimeAverageDailyDose = lifetimeAverageDailyDose;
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
