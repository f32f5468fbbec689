/*
 * Report section pairing one invertebrate name with one human name, holding a list of
 * LocationActionLimit rows and a first flag.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class EpaActionLimitSubreport
{

    protected String humanName;
    protected String invertebrateName;
    /**
     * No constructor sets it, so it starts false until setFirst is called.
     */
    protected boolean first;
    protected ArrayList<LocationActionLimit> actionLimits;

    /**
     * Takes the invertebrate name before the human name, the reverse of the field order; both are
     * strings, so swapped arguments still compile. The list starts empty.
     */
    public EpaActionLimitSubreport(String invertebrateName, String humanName)
    {
        actionLimits = new ArrayList();
        this.humanName = humanName;
        this.invertebrateName = invertebrateName;
    }

    public String getHumanName()
    {
        return humanName;
    }

    public void setHumanName(String humanName)
    {
        this.humanName = humanName;
    }

    public String getInvertebrateName()
    {
        return invertebrateName;
    }

    public void setInvertebrateName(String invertebrateName)
    {
        this.invertebrateName = invertebrateName;
    }

    public ArrayList<LocationActionLimit> getActionLimits()
    {
        return actionLimits;
    }

    public void setActionLimits(ArrayList<LocationActionLimit> actionLimits)
    {
        this.actionLimits = actionLimits;
    }

    public boolean isFirst()
    {
        return first;
    }

    public void setFirst(boolean first)
    {
        this.first = first;
    }
}
