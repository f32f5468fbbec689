/*
 * Human consumer species with fuzzy lifetime and body weight, a list of HumanDiet entries, and a
 * calculating flag that starts true.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

@Default
public class Human extends Species
{
    /**
     * Marked optional for XML, so documents without a lifetime element still read.
     */
    @Element(required = false)
    protected FuzzyNumber lifetime;
    protected FuzzyNumber bodyWeight;
    protected ArrayList<HumanDiet> dietList;
    /**
     * Also optional for XML; the constructor starts it at true.
     */
    @Element(required = false)
    protected boolean calculating;

    public Human()
    {
        // Name starts empty rather than null, and each fuzzy field gets its own fresh FuzzyNumber,
        // so no two instances share one.
        name = "";
        lifetime = new FuzzyNumber();
        bodyWeight = new FuzzyNumber();
        dietList = new ArrayList();
        calculating = true;
    }

    public FuzzyNumber getLifetime()
    {
        return lifetime;
    }

    public void setLifetime(FuzzyNumber lifetime)
    {
        this.lifetime = lifetime;
    }

    public FuzzyNumber getBodyWeight()
    {
        return bodyWeight;
    }

    public void setBodyWeight(FuzzyNumber bodyWeight)
    {
        this.bodyWeight = bodyWeight;
    }

    public ArrayList<HumanDiet> getDietList()
    {
        return dietList;
    }

    public void setDietList(ArrayList<HumanDiet> dietList)
    {
        this.dietList = dietList;
    }

    public boolean isCalculating()
    {
        return calculating;
    }

    public void setCalculating(boolean calculating)
    {
        this.calculating = calculating;
    }

}
