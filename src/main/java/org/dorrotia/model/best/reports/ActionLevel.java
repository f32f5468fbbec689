/*
 * Report row for one chemical that sets fuzzy tissue concentrations beside fuzzy reference levels
 * and keeps each comparison result as a text flag. It only stores values, and nothing here
 * computes a flag from the numbers, so callers must set each flag to match its level.
 */
package org.dorrotia.model.best.reports;

import org.dorrotia.math.FuzzyNumber;

public class ActionLevel
{
    protected String chemicalName;
    protected FuzzyNumber meanTissueConcentration;
    protected FuzzyNumber steadyStateCorrection;
    /**
     * Second tissue concentration kept beside the first and the steady-state correction; this
     * class never derives it from them, so callers must set it.
     */
    protected FuzzyNumber meanTissueConcentration2;
    protected FuzzyNumber fdaActionLevel;
    /**
     * Stored as text rather than boolean; the constructor starts it at No.
     */
    protected String exceedsFdaActionLevel;
    protected FuzzyNumber ecologicalEffectLevel;
    protected String exceedsEcologicalEffectLevel;
    /**
     * Unlike the other two levels, the constructor gives it no FuzzyNumber, so it stays null on a
     * new row.
     */
    protected FuzzyNumber fdaLevelOfConcern;
    /**
     * Also gets no default, unlike the other two flags, so it is null until set.
     */
    protected String exceedsFdaLevelOfConcern;

    public ActionLevel()
    {
        // Chemical name starts empty, not null.
        this("");
    }

    public ActionLevel(String chemicalName)
    {
        this.chemicalName = chemicalName;
        // Each value gets its own FuzzyNumber, so rows never share one after construction.
        this.meanTissueConcentration = new FuzzyNumber();
        this.steadyStateCorrection = new FuzzyNumber();
        this.meanTissueConcentration2 = new FuzzyNumber();
        this.fdaActionLevel = new FuzzyNumber();
        this.ecologicalEffectLevel = new FuzzyNumber();
        this.exceedsEcologicalEffectLevel = "No";
        this.exceedsFdaActionLevel = "No";
    }

    public String getChemicalName()
    {
        return chemicalName;
    }

    public void setChemicalName(String chemicalName)
    {
        this.chemicalName = chemicalName;
    }

    public FuzzyNumber getMeanTissueConcentration()
    {
        return meanTissueConcentration;
    }

    public void setMeanTissueConcentration(FuzzyNumber meanTissueConcentration)
    {
        this.meanTissueConcentration = meanTissueConcentration;
    }

    public FuzzyNumber getSteadyStateCorrection()
    {
        return steadyStateCorrection;
    }

    public void setSteadyStateCorrection(FuzzyNumber steadyStateCorrection)
    {
        this.steadyStateCorrection = steadyStateCorrection;
    }

    public FuzzyNumber getMeanTissueConcentration2()
    {
        return meanTissueConcentration2;
    }

    public void setMeanTissueConcentration2(FuzzyNumber meanTissueConcentration2)
    {
        this.meanTissueConcentration2 = meanTissueConcentration2;
    }

    public FuzzyNumber getFdaActionLevel()
    {
        return fdaActionLevel;
    }

    public void setFdaActionLevel(FuzzyNumber fdaActionLevel)
    {
        this.fdaActionLevel = fdaActionLevel;
    }

    public String getExceedsFdaActionLevel()
    {
        return exceedsFdaActionLevel;
    }

    public void setExceedsFdaActionLevel(String exceedsFdaActionLevel)
    {
        this.exceedsFdaActionLevel = exceedsFdaActionLevel;
    }

    public FuzzyNumber getEcologicalEffectLevel()
    {
        return ecologicalEffectLevel;
    }

    public void setEcologicalEffectLevel(FuzzyNumber ecologicalEffectLevel)
    {
        this.ecologicalEffectLevel = ecologicalEffectLevel;
    }

    public String getExceedsEcologicalEffectLevel()
    {
        return exceedsEcologicalEffectLevel;
    }

    public void setExceedsEcologicalEffectLevel(String exceedsEcologicalEffectLevel)
    {
        this.exceedsEcologicalEffectLevel = exceedsEcologicalEffectLevel;
    }

    public FuzzyNumber getFdaLevelOfConcern()
    {
        return fdaLevelOfConcern;
    }

    public void setFdaLevelOfConcern(FuzzyNumber fdaLevelOfConcern)
    {
        this.fdaLevelOfConcern = fdaLevelOfConcern;
    }

    public String getExceedsFdaLevelOfConcern()
    {
        return exceedsFdaLevelOfConcern;
    }

    public void setExceedsFdaLevelOfConcern(String exceedsFdaLevelOfConcern)
    {
        this.exceedsFdaLevelOfConcern = exceedsFdaLevelOfConcern;
    }

}
