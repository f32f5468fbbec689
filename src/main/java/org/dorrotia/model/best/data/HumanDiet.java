/*
 * Diet of a Human on any prey species, carrying four fuzzy exposure terms: fraction ingested,
 * frequency, ingestion rate and exposure duration. The constructor takes a Human predator.
 * Equality and hash build on Diet's predator and prey and then add the four terms.
 */
package org.dorrotia.model.best.data;

import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Default;

@Default
public class HumanDiet extends Diet
{
    protected FuzzyNumber fractionIngested;
    protected FuzzyNumber frequency;
    protected FuzzyNumber ingestionRate;
    protected FuzzyNumber exposureDuration;

    public HumanDiet()
    {
        // Both ends stay null, but the four terms are still created, so the getters return
        // non-null terms on a blank diet.
        this(null, null);
    }

    public HumanDiet(Human predator, Species prey)
    {
        super(predator, prey);
        // Each term gets its own FuzzyNumber, so two diets never share a term object after
        // construction.
        fractionIngested = new FuzzyNumber();
        frequency = new FuzzyNumber();
        ingestionRate = new FuzzyNumber();
        exposureDuration = new FuzzyNumber();
    }

    public FuzzyNumber getFractionIngested()
    {
        return fractionIngested;
    }

    public void setFractionIngested(FuzzyNumber fractionIngested)
    {
        this.fractionIngested = fractionIngested;
    }

    public FuzzyNumber getFrequency()
    {
        return frequency;
    }

    public void setFrequency(FuzzyNumber frequency)
    {
        this.frequency = frequency;
    }
    
    public FuzzyNumber getIngestionRate()
    {
        return ingestionRate;
    }

    public void setIngestionRate(FuzzyNumber ingestionRate)
    {
        this.ingestionRate = ingestionRate;
    }

    public FuzzyNumber getExposureDuration()
    {
        return exposureDuration;
    }

    public void setExposureDuration(FuzzyNumber exposureDuration)
    {
        this.exposureDuration = exposureDuration;
    }

    @Override
    public Human getPredator()
    {
        // The cast is checked on each call, so a non-Human predator stored through Diet's
        // setPredator(Species) throws ClassCastException here.
        return (Human) predator;
    }

    /**
     * Overloads rather than overrides Diet.setPredator(Species), so the inherited setter stays
     * callable with any species.
     */
    public void setPredator(Human predator)
    {
        this.predator = predator;
    }

    @Override
    public Species getPrey()
    {
        return prey;
    }

    @Override
    public void setPrey(Species prey)
    {
        this.prey = prey;
    }

    /**
     * Compares predator and prey as Diet does, then the four exposure terms, so two diets for
     * different prey are never equal. Each term uses a null-safe comparison.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // The class test guards the cast below against other Diet subclasses before the four terms
        // are compared.
        if (getClass() != obj.getClass() || !super.equals(obj))
        {
            return false;
        }
        final HumanDiet other = (HumanDiet) obj;
        if (this.fractionIngested != other.fractionIngested && (this.fractionIngested == null || !this.fractionIngested.equals(other.fractionIngested)))
        {
            return false;
        }
        if (this.frequency != other.frequency && (this.frequency == null || !this.frequency.equals(other.frequency)))
        {
            return false;
        }
        if (this.ingestionRate != other.ingestionRate && (this.ingestionRate == null || !this.ingestionRate.equals(other.ingestionRate)))
        {
            return false;
        }
        if (this.exposureDuration != other.exposureDuration && (this.exposureDuration == null || !this.exposureDuration.equals(other.exposureDuration)))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Starts from Diet's hash and folds in each term with multiplier 17. For example, with all
        // four terms null the result is Diet's hash times 17^4, which is 83521, in int arithmetic.
        int hash = super.hashCode();
        // Hashes the same fields that equals compares, so equal diets get equal hashes.
        hash = 17 * hash + (this.fractionIngested != null ? this.fractionIngested.hashCode() : 0);
        hash = 17 * hash + (this.frequency != null ? this.frequency.hashCode() : 0);
        hash = 17 * hash + (this.ingestionRate != null ? this.ingestionRate.hashCode() : 0);
        hash = 17 * hash + (this.exposureDuration != null ? this.exposureDuration.hashCode() : 0);
        return hash;
    }

}
