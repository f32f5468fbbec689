/*
 * Holds one chemical's series of concentration readings, which may contain null gaps, along with a
 * calculating flag. It provides the mean and maximum of the readings, skipping any nulls. Under
 * @Default, Simple XML serializes all three fields. equals and hashCode cover all three fields as
 * well.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

@Default
public class DayBioaccumulationEntry {

    protected Chemical chemical;
    @Element(required = false)
    protected boolean calculating;
    protected ArrayList<Double> concentrations;

    public DayBioaccumulationEntry(Chemical chemical, ArrayList<Double> concentrations) {
        this.chemical = chemical;
        this.concentrations = concentrations;
        calculating = true;

    }

    public DayBioaccumulationEntry() {
        // The no-argument constructor leaves chemical and concentrations null, so
        // setConcentrations must be called before getMeanConcentration or getMaxConcentration.
        this(null, null);
        calculating = true;
    }

    public Chemical getChemical() {
        return chemical;
    }

    public void setChemical(Chemical chemical) {
        this.chemical = chemical;
    }

    public boolean isCalculating() {
        return calculating;
    }

    public void setCalculating(boolean calculating) {
        this.calculating = calculating;
    }

    public ArrayList<Double> getConcentrations() {
        return concentrations;
    }

    public void setConcentrations(ArrayList<Double> concentrations) {
        this.concentrations = concentrations;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The hash uses the same three fields as equals, with the calculating flag counted as 1 or
        // 0.
        hash = 61 * hash + (chemical != null ? chemical.hashCode() : 0);
        hash = 61 * hash + (calculating ? 1 : 0);
        hash = 61 * hash + (concentrations != null ? concentrations.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DayBioaccumulationEntry other = (DayBioaccumulationEntry)obj;
        if (this.chemical != other.chemical
                && (this.chemical == null || !this.chemical.equals(other.chemical))) {
            return false;
        }
        if (this.calculating != other.calculating) {
            return false;
        }
        // The lists are compared element by element through ArrayList.equals, so both order and
        // nulls matter.
        if (this.concentrations != other.concentrations
                && (this.concentrations == null || !this.concentrations.equals(other.concentrations))) {
            return false;
        }
        return true;
    }

    /**
     * The mean is taken over the non-null readings only. For example, [2.0, null, 4.0] gives 6.0 /
     * 2 = 3.0. An empty list, or one that holds only nulls, gives 0.
     */
    public double getMeanConcentration() {
        Double d;
        double mean = 0;
        double count = 0;
        // compute mean concentration across days in this location
        for (int j = 0; j < concentrations.size(); j++) {
            d = concentrations.get(j);
            if (d != null) {
                mean += d;
                count++;
            }
        }
        return (count > 0) ? (mean / count) : 0;
    }

    /**
     * The maximum starts at 0, so the result is never below 0. For example, [-1.0, null] gives 0,
     * and [1.5, 3.0] gives 3.0.
     */
    public double getMaxConcentration() {
        Double d;
        double max = 0;
        // compute max concentration across days in this location
        for (int j = 0; j < concentrations.size(); j++) {
            d = concentrations.get(j);
            if (d != null && d > max) {
                max = d;
            }
        }

        return max;
    }
}
