/*
 * Models a continuous uniform distribution on [Min, Max]. pdf and cdf delegate to the jdistlib
 * Uniform functions, random scales the sample field linearly, and getPdfPreview draws the
 * rectangle from six points. All methods read the two bounds from the parameter list the
 * constructor fills, and isParamValueAcceptable keeps Min strictly below Max.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import net.sourceforge.jdistlib.Uniform;
import net.sourceforge.jdistlib.rng.MersenneTwister;

public class UniformDist extends DistNumber {

    public static String MIN = "Min";
    public static String MAX = "Max";
    private MersenneTwister generator = new MersenneTwister();

    public UniformDist() {
        super();
    }

    public UniformDist(double min, double max) {
        super();
        params.add(new DistParam(MIN, "Min Parameter", min));
        params.add(new DistParam(MAX, "Max Parameter", max));
    }

    @Override
    public ArrayList<Point2D.Double> getPdfPreview() {
        ArrayList<Point2D.Double> pts = new ArrayList<Point2D.Double>();

        double min = getParamValue(MIN);
        double max = getParamValue(MAX);

        // The outer points sit a quarter of the width outside each bound, and the pair 0.000001
        // outside each edge drops to 0 so the chart draws near-vertical sides; with Min=2 and
        // Max=6 the x values are 1, 2-1e-6, 2, 6, 6+1e-6 and 7.
        double dx = (max - min) / 4;

        pts.add(new Point2D.Double(min - dx, pdf(min - dx)));
        pts.add(new Point2D.Double(min - 0.000001, pdf(min - 0.000001)));
        pts.add(new Point2D.Double(min, pdf(min)));
        pts.add(new Point2D.Double(max, pdf(max)));
        pts.add(new Point2D.Double(max + 0.000001, pdf(max + 0.000001)));
        pts.add(new Point2D.Double(max + dx, pdf(max + dx)));

        return pts;
    }

    @Override
    public double pdf(double x) {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);

        // With Min=2 and Max=6 the density is 1/4 inside the bounds; the false flag asks for the
        // plain, not log, value.
        return Uniform.density(x, min, max, false);
    }

    @Override
    public double cdf(double x) {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);

        // Lower-tail, non-log probability: with Min=2 and Max=6, x=3 gives 0.25.
        return Uniform.cumulative(x, min, max, true, false);
    }

    @Override
    public double random() {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);

        double r = sample;
        // Linear map of the sample: with Min=2 and Max=6, a sample of 0.5 gives 4.
        return min + (max - min) * r;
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
        UniformDist c = new UniformDist(min, max);
        return c;
    }

    @Override
    public Object clone(String param, Double value) {
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);
        // A null value sets the chosen bound to 0; an unknown name copies both unchanged.
        if (param.equals(MIN)) {
            min = value != null ? value : 0;
        } else if (param.equals(MAX)) {
            max = value != null ? value : 0;
        }

        UniformDist c = new UniformDist(min, max);
        return c;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UniformDist) {
            UniformDist d = (UniformDist) obj;
            // Min and Max are compared numerically after unboxing.
            double min = d.getParamValue(MIN);
            double max = d.getParamValue(MAX);

            return (
                    (this.getParamValue(MIN) == min)
                    && (this.getParamValue(MAX) == max));
        }
        return false;
    }

    @Override
    public void applyParamValue(DistParam param, Double value) {
    }

    @Override
    public boolean isParamValueAcceptable(String name, Double value) {
        // Strict ordering: with Max=5, a Min of 5 is rejected and 4.9 accepted.
        if (name.equals(MIN)) {
            double max = getParamValue(MAX);
            return max > value;
        } else if (name.equals(MAX)) {
            double min = getParamValue(MIN);
            return value > min;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String type = getType();
        String min = DOUBLE_FORMATTER.format(getParamValue(MIN));
        String max = DOUBLE_FORMATTER.format(getParamValue(MAX));
        return type + "(" + min + ", " + max + ")";
    }

    @Override
    public DistFactory getFactory() {
        return FrDistFactory.INSTANCE;
    }

    @Override
    public String getType() {
        return "Uniform";
    }
}
