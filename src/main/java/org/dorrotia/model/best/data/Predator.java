/*
 * Predator species with a fuzzy lipid value and a list of PredatorDiet entries, all serialized
 * through Simple XML's @Default.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Default;

@Default
public class Predator extends Species
{
    protected FuzzyNumber lipid;
    protected ArrayList<PredatorDiet> dietList;

    public Predator()
    {
        // Name starts empty, and lipid and the list start as fresh objects, so the getters return
        // non-null values on a new predator.
        name = "";
        lipid = new FuzzyNumber();
        dietList = new ArrayList();
    }

    public FuzzyNumber getLipid()
    {
        return lipid;
    }

    public void setLipid(FuzzyNumber lipid)
    {
        this.lipid = lipid;
    }

    public ArrayList<PredatorDiet> getDietList()
    {
        return dietList;
    }

    public void setDietList(ArrayList<PredatorDiet> dietList)
    {
        this.dietList = dietList;
    }

}
