/*
 * Holds a list of chemical concentrations that Simple XML stores as an element list. Equality and
 * hash go over that list, and clone gives the copy its own list object.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

public class FeatureConcentration
{
    @ElementList
    protected ArrayList<ChemicalConcentration> concentrations;

    public FeatureConcentration()
    {
        // Starts with an empty list so entries can be added at once.
        concentrations = new ArrayList();
    }

    public FeatureConcentration(ArrayList<ChemicalConcentration> concentrations)
    {
        // Keeps the given list itself, not a copy, so later changes by the caller show here.
        this.concentrations = concentrations;
    }

    public ArrayList<ChemicalConcentration> getConcentrations()
    {
        return concentrations;
    }

    public void setConcentrations(ArrayList<ChemicalConcentration> concentrations)
    {
        this.concentrations = concentrations;
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // Objects.hashCode gives 0 for a null list, matching the null-safe Objects.equals below.
        hash = 67 * hash + Objects.hashCode(this.concentrations);
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final FeatureConcentration other = (FeatureConcentration) obj;
        if (!Objects.equals(this.concentrations, other.concentrations))
        {
            return false;
        }
        return true;
    }

    @Override
    public FeatureConcentration clone()
    {
        // ArrayList.clone copies only the list, so both objects share the same
        // ChemicalConcentration elements; a null list throws NullPointerException here.
        return new FeatureConcentration((ArrayList<ChemicalConcentration>) concentrations.clone());
    }
}
