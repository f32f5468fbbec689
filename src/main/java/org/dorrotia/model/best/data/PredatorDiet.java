/*
 * Narrows Diet to a Predator that eats an Invertebrate: the constructor and setters take only
 * those types, and the getters cast the inherited fields back.
 */
package org.dorrotia.model.best.data;

import org.simpleframework.xml.Default;

/**
 * A Diet whose predator is a Predator and whose prey is an Invertebrate.
 */
@Default
public class PredatorDiet extends Diet
{
    public PredatorDiet()
    {
        // Both sides start as null until they are set.
        this(null, null);
    }

    public PredatorDiet(Predator predator, Invertebrate prey)
    {
        super(predator, prey);
    }

    @Override
    public Predator getPredator()
    {
        // The constructor and setters only ever store a Predator here, and a null field casts
        // without error.
        return (Predator) predator;
    }

    public void setPredator(Predator predator)
    {
        this.predator = predator;
    }

    @Override
    public Invertebrate getPrey()
    {
        return (Invertebrate) prey;
    }

    public void setPrey(Invertebrate prey)
    {
        this.prey = prey;
    }
}
