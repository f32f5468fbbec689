/*
 * Abstract pairing of a predator species with a prey species. One diet equals another only when
 * both have the exact same runtime class and equal predator and prey, so diets of different
 * subclasses never match; subclasses add their own terms on top.
 */
package org.dorrotia.model.best.data;

import org.simpleframework.xml.Default;

@Default
public abstract class Diet
{
    protected Species predator;
    protected Species prey;

    /**
     * Leaves both ends null; equals and hashCode treat two null ends as equal.
     */
    public Diet()
    {
        this(null, null);
    }

    public Diet(Species predator, Species prey)
    {
        this.predator = predator;
        this.prey = prey;
    }

    public Species getPredator()
    {
        return predator;
    }

    public void setPredator(Species predator)
    {
        this.predator = predator;
    }

    public Species getPrey()
    {
        return prey;
    }

    public void setPrey(Species prey)
    {
        this.prey = prey;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final Diet other = (Diet) obj;
        if (predator != other.predator && (predator == null || !predator.equals(other.predator)))
        {
            return false;
        }
        if (prey != other.prey && (prey == null || !prey.equals(other.prey)))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        hash = 59 * hash + (this.predator != null ? this.predator.hashCode() : 0);
        hash = 59 * hash + (this.prey != null ? this.prey.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString()
    {
        // Shows only the prey, so it throws NullPointerException while prey is unset.
        return prey.toString();
    }
}
