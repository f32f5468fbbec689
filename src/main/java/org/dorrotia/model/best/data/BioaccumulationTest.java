/*
 * Holds one chemical's maximum and mean tissue values as a value object. Under @Default, Simple
 * XML serializes all three fields. equals and hashCode compare the same three fields, so instances
 * can be used as keys in hash maps and hash sets.
 */
package org.dorrotia.model.best.data;

import org.simpleframework.xml.Default;

@Default
public class BioaccumulationTest {

    protected Chemical chemical;
    protected double maxTissue;
    protected double meanTissue;

    public BioaccumulationTest(Chemical chemical, double maxTissue, double meanTissue) {
        this.chemical = chemical;
        this.maxTissue = maxTissue;
        this.meanTissue = meanTissue;
    }

    /**
     * This constructor leaves the chemical null and both tissue values at 0.
     */
    public BioaccumulationTest() {
        this.chemical = null;
        this.maxTissue = 0;
        this.meanTissue = 0;
    }

    public Chemical getChemical() {
        return chemical;
    }

    public void setChemical(Chemical chemical) {
        this.chemical = chemical;
    }

    public double getMaxTissue() {
        return maxTissue;
    }

    public void setMaxTissue(double maxTissue) {
        this.maxTissue = maxTissue;
    }

    public double getMeanTissue() {
        return meanTissue;
    }

    public void setMeanTissue(double meanTissue) {
        this.meanTissue = meanTissue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BioaccumulationTest other = (BioaccumulationTest)obj;
        // The chemicals count as equal if they are the same reference, which includes both being
        // null, or if this chemical is non-null and equals the other.
        if (this.chemical != other.chemical
                && (this.chemical == null || !this.chemical.equals(other.chemical))) {
            return false;
        }
        // Comparing the bit patterns with doubleToLongBits means NaN equals NaN and 0.0 differs
        // from -0.0, which differs from comparing with ==.
        if (Double.doubleToLongBits(this.maxTissue) != Double.doubleToLongBits(other.maxTissue)) {
            return false;
        }
        if (Double.doubleToLongBits(this.meanTissue) != Double.doubleToLongBits(other.meanTissue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals, so equal tests always give equal hashes. Each
        // double's 64 bits are folded into an int by XOR-ing the high half into the low half.
        int hash = 7;
        hash = 79 * hash + (this.chemical != null ? this.chemical.hashCode() : 0);
        hash = 79 * hash + (int)(Double.doubleToLongBits(this.maxTissue) ^ (Double.
                doubleToLongBits(this.maxTissue) >>> 32));
        hash = 79 * hash + (int)(Double.doubleToLongBits(this.meanTissue) ^ (Double.
                doubleToLongBits(this.meanTissue) >>> 32));
        return hash;
    }
}
