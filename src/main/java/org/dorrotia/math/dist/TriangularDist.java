/*
 * Models a triangular distribution on [Min, Max] peaking at Mode. pdf and cdf are piecewise
 * formulas split at Mode, random inverts cdf, and getPdfPreview draws the triangle from five
 * points. Every method reads Min, Mode and Max from the parameter list the constructor fills, and
 * isParamValueAcceptable checks that an edit keeps Min ≤ Mode ≤ Max.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import net.sourceforge.jdistlib.rng.MersenneTwister;

public class TriangularDist extends DistNumber {

    public static String MIN = "Min";
    public static String MAX = "Max";
    public static String MODE = "Mode";
    private MersenneTwister generator = new MersenneTwister();

    public TriangularDist() {
        super();
    }

    public TriangularDist(double min, double mode, double max) {
        super();
        params.add(new DistParam(MIN, "Min Parameter", min));
        params.add(new DistParam(MODE, "Mode Parameter", mode));
        params.add(new DistParam(MAX, "Max Parameter", max));
    }

    @Override
    public ArrayList<Point2D.Double> getPdfPreview() {
        ArrayList<Point2D.Double> pts = new ArrayList<Point2D.Double>();

        double min = getParamValue(MIN);
        double mode = getParamValue(MODE);
        double max = getParamValue(MAX);

        // Five points suffice because the density is linear between Min, Mode and Max; the outer
        // two sit a quarter of the width past each bound, where the density is 0.
        double dx = (max - min) / 4;

        pts.add(new Point2D.Double(min - dx, pdf(min - dx)));
        pts.add(new Point2D.Double(min, pdf(min)));
        pts.add(new Point2D.Double(mode, pdf(mode)));
        pts.add(new Point2D.Double(max, pdf(max)));
        pts.add(new Point2D.Double(max + dx, pdf(max + dx)));

        return pts;
    }

    @Override
    public double pdf(double x) {
        double min = getParamValue(MIN);
        double mode = getParamValue(MODE);
        double max = getParamValue(MAX);

        // With Min=0, Mode=1 and Max=4, x=1 gives 2·1/(4·1)=0.5, the peak. A Mode equal to Min
        // takes the right side, so x=Min gives the peak 2/(Max-Min) instead of 0/0.
        if (min <= x && x <= mode && min < mode) {
            return 2 * (x - min) / ((max - min) * (mode - min));
        } else if (mode <= x && x <= max) {
            return 2 * (max - x) / ((max - min) * (max - mode));
        } else {
            return 0;
        }
    }

    @Override
    public double cdf(double x) {
        double min = getParamValue(MIN);
        double mode = getParamValue(MODE);
        double max = getParamValue(MAX);

        if (x <= min) {
            return 0;
        } else if (min <= x && x <= mode) {
            // Left of Mode the area grows quadratically: with Min=0, Mode=1 and Max=4, x=1 gives
            // 1/(4·1)=0.25, the mass left of the peak.
            return (Math.pow(x - min, 2)) / ((max - min) * (mode - min));
        } else if (mode < x && x <= max) {
            // Right of Mode it is 1 minus the remaining tail: with the same values, x=2 gives
            // 1-4/12≈0.667.
            return 1 - (Math.pow(max - x, 2)) / ((max - min) * (max - mode));
        } else {
            return 1;
        }
    }

    @Override
    public double random() {
        double min = getParamValue(MIN);
        double mode = getParamValue(MODE);
        double max = getParamValue(MAX);

        /* inversion method */
        double r = sample;
        // p is the cdf at Mode and splits the inversion into its two branches; with Min=0, Mode=1
        // and Max=4 it is 0.25.
        double p = (mode - min) / (max - min);

        // Samples at or beyond 0 and 1 are clamped to the bounds before any square root is taken.
        if (r <= 0) {
            return min;
        }
        if (r >= 1) {
            return max;
        }
        if (r <= p) {
            return min + Math.sqrt(r * (max - min) * (mode - min));
        } else {
            // With Min=0, Mode=1 and Max=4, a sample of 0.5 gives 4-√6≈1.551, and cdf(1.551)=0.5
            // confirms the inversion.
            return max - Math.sqrt((1 - r) * (max - min) * (max - mode));
        }
    }

    @Override
    public double min() {
        return getParamValue(MIN).doubleValue();
    }

    @Override
    public double max() {
        return getParamValue(MAX).doubleValue();
    }

    @Override
    public Object clone() {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);
        double mode = getParamValue(MODE);
        TriangularDist c = new TriangularDist(min, mode, max);
        return c;
    }

    @Override
    public Object clone(String param, Double value) {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);
        double mode = getParamValue(MODE);
        // A null value sets the chosen parameter to 0; an unknown name copies all three unchanged.
        if (param.equals(MIN)) {
            min = value != null ? value : 0;
        } else if (param.equals(MAX)) {
            max = value != null ? value : 0;
        } else if (param.equals(MODE)) {
            mode = value != null ? value : 0;
        }

        TriangularDist c = new TriangularDist(min, mode, max);
        return c;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TriangularDist) {
            TriangularDist d = (TriangularDist) obj;
            double min = d.getParamValue(MIN);
            double mode = d.getParamValue(MODE);
            double max = d.getParamValue(MAX);

            // Values are unboxed, so the comparison is numeric.
            return (this.getParamValue(MIN) == min) && (this.getParamValue(MAX) == max) && (this.getParamValue(MODE) == mode);
        }
        return false;
    }

    @Override
    public void applyParamValue(DistParam param, Double value) {
    }

    @Override
    public boolean isParamValueAcceptable(String name, Double value) {
        double min = getParamValue(MIN);
        double mode = getParamValue(MODE);
        double max = getParamValue(MAX);

        // Each branch substitutes the proposed value and checks Min ≤ Mode ≤ Max against the other
        // two current values; equality is allowed, so a triangle with Mode at a bound passes.
        if (name.equals(MIN)) {
            return value <= mode && mode <= max;
        } else if (name.equals(MODE)) {
            return min <= value && value <= max;
        } else if (name.equals(MAX)) {
            return min <= mode && mode <= value;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String type = getType();
        String min = DOUBLE_FORMATTER.format(getParamValue(MIN));
        String mode = DOUBLE_FORMATTER.format(getParamValue(MODE));
        String max = DOUBLE_FORMATTER.format(getParamValue(MAX));
        return type + "(" + min + ", " + mode + ", " + max + ")";
    }

    @Override
    public DistFactory getFactory() {
        return FrDistFactory.INSTANCE;
    }

    @Override
    public int hashCode() {
        // A constant hash gives equal instances equal hashes whatever their parameters, at the
        // cost of every instance sharing one bucket.
        int hash = 5;
        return hash;
    }

    @Override
    public String getType() {
        return "Triangular";
    }
}
