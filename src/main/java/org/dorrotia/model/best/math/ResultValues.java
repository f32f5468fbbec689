/*
 * Bundles five FuzzyNumber sums, lEtcSum, lDoseSum, lcRiskSum, lncRiskSum and lmncRiskSum, into
 * one mutable holder with a getter and setter for each.
 */
package org.dorrotia.model.best.math;

import org.dorrotia.math.FuzzyNumber;

public class ResultValues
{
    private FuzzyNumber lEtcSum;
    private FuzzyNumber lDoseSum;
    private FuzzyNumber lcRiskSum;
    private FuzzyNumber lncRiskSum;
    private FuzzyNumber lmncRiskSum;

    public ResultValues()
    {
        // Each sum gets a fresh FuzzyNumber, so no two holders share one.
        lEtcSum = new FuzzyNumber();
        lDoseSum = new FuzzyNumber();
        lcRiskSum = new FuzzyNumber();
        lncRiskSum = new FuzzyNumber();
        lmncRiskSum = new FuzzyNumber();
    }

    public ResultValues(FuzzyNumber lEtcSum, FuzzyNumber lDoseSum, FuzzyNumber lcRiskSum, FuzzyNumber lncRiskSum, FuzzyNumber lmncRiskSum)
    {
        // Keeps the caller's objects, so one instance passed for two sums is shared by both.
        this.lEtcSum = lEtcSum;
        this.lDoseSum = lDoseSum;
        this.lcRiskSum = lcRiskSum;
        this.lncRiskSum = lncRiskSum;
        this.lmncRiskSum = lmncRiskSum;
    }

    /**
     * Accessor names keep the lower-case l for the first two sums (getlEtcSum) but capitalize it
     * for the other three (getLcRiskSum); callers and bean tools must use these exact names.
     */
    public FuzzyNumber getlEtcSum()
    {
        return lEtcSum;
    }

    public void setlEtcSum(FuzzyNumber lEtcSum)
    {
        this.lEtcSum = lEtcSum;
    }

    public FuzzyNumber getlDoseSum()
    {
        return lDoseSum;
    }

    public void setlDoseSum(FuzzyNumber lDoseSum)
    {
        this.lDoseSum = lDoseSum;
    }

    public FuzzyNumber getLcRiskSum()
    {
        return lcRiskSum;
    }

    public void setLcRiskSum(FuzzyNumber lcRiskSum)
    {
        this.lcRiskSum = lcRiskSum;
    }

    public FuzzyNumber getLncRiskSum()
    {
        return lncRiskSum;
    }

    public void setLncRiskSum(FuzzyNumber lncRiskSum)
    {
        this.lncRiskSum = lncRiskSum;
    }

    public FuzzyNumber getLmncRiskSum()
    {
        return lmncRiskSum;
    }

    public void setLmncRiskSum(FuzzyNumber lmncRiskSum)
    {
        this.lmncRiskSum = lmncRiskSum;
    }
}
