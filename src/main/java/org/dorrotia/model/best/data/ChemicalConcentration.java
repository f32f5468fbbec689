/*
 * Pairs a chemical with a concentration value. @Default serializes both fields. Equality needs the
 * same Chemical instance and the same bit pattern of the value.
 */
package org.dorrotia.model.best.data;

import org.simpleframework.xml.Default;

/**
 * The concentration of one chemical at a sample point.
 */
@Default
public class ChemicalConcentration {

    protected Chemical chemical;
    protected double value;

    public ChemicalConcentration() {
        this(null, 0);
    }

    public ChemicalConcentration(Chemical chemical, double value) {
        this.chemical = chemical;
        this.value = value;
    }

    public Chemical getChemical() {
        return chemical;
    }

    public void setChemical(Chemical chemical) {
        this.chemical = chemical;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ChemicalConcentration other = (ChemicalConcentration)obj;
        // Comparing bits makes NaN equal to NaN and makes 0.0 differ from -0.0.
        return chemical == other.chemical
                && Double.doubleToLongBits(value) == Double.doubleToLongBits(other.value);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + (chemical != null ? chemical.hashCode() : 0);
        // Folds the 64-bit pattern into 32 bits by XOR of its two halves, the same way
        // Double.hashCode does.
        hash = 79 * hash + (int)(Double.doubleToLongBits(value) ^ (Double.doubleToLongBits(value) >>> 32));
        return hash;
    }
}
