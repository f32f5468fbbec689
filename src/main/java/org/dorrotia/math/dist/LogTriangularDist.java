/*
 * Models a variable whose natural log follows a triangular distribution, with the three parameters
 * given as log-space minimum, mode and maximum. pdf, cdf and random work on ln(x), while min(),
 * max() and the preview convert bounds back with exp, so moment() in the base class integrates
 * over the x range. random() inverts the cdf using the inherited sample field as its uniform
 * input.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import net.sourceforge.jdistlib.rng.MersenneTwister;

public class LogTriangularDist extends DistNumber {

    //VALUES
    public static String LOG_MIN = "Ln(Min)";
    public static String LOG_MAX = "Ln(Max)";
    public static String LOG_MODE = "Ln(Mode)";
    private MersenneTwister generator = new MersenneTwister();

    public LogTriangularDist() {
    }

    /**
     * Arguments are natural logs, stored as parameters 0, 1 and 2 in min, mode, max order, the
     * order the index accessors see.
     */
    public LogTriangularDist(double min, double mode, double max) {
        //add PARAMS
        params.add(new DistParam(LOG_MIN, "Ln(Min) Parameter", min));
        params.add(new DistParam(LOG_MODE, "Ln(Mode) Parameter", mode));
        params.add(new DistParam(LOG_MAX, "Ln(Max) Parameter", max));
    }

    @Override
    public ArrayList<Point2D.Double> getPdfPreview() {
        ArrayList<Point2D.Double> pts = new ArrayList();

        // Bounds come back out of log space, so defaults 1, 2, 3 give a range of about 2.718 to
        // 20.09 and inc of about 0.0174.
        double min = Math.exp(getParamValue(LOG_MIN));
        double mode = Math.exp(getParamValue(LOG_MODE));
        double max = Math.exp(getParamValue(LOG_MAX));

        double inc = (max - min) / 1000D;
        // Points just outside both ends make the plotted curve drop to zero at the edges. Equal
        // bounds make inc zero, so the loop is skipped and only those two points are left.
        pts.add(new Point2D.Double(min - 0.000001, pdf(min - 0.000001)));
        for (double x = min; x <= max && inc > 0; x += inc) {
            Point2D.Double pt = new Point2D.Double(x, pdf(x));

            pts.add(pt);
        }
        pts.add(new Point2D.Double(max + 0.000001, pdf(max + 0.000001)));

        return pts;
    }

    @Override
    public double pdf(double x) {
        double min = getParamValue(LOG_MIN);
        double mode = getParamValue(LOG_MODE);
        double max = getParamValue(LOG_MAX);
        // Triangular density of ln(x) times the 1/x Jacobian; with defaults at x = e^2 ≈ 7.389 it
        // is 2*1/(2*1*7.389) ≈ 0.135.
        if (Math.exp(min) <= x && x <= Math.exp(mode)) {
            return 2 * (Math.log(x) - min) / (((max - min) * (mode - min) * x));
        } else if (Math.exp(mode) < x && x <= Math.exp(max)) {
            return 2 * (max - Math.log(x)) / (((max - min) * (max - mode) * x));
        }
        return 0;
    }

    @Override
    public double cdf(double x) {
        double min = getParamValue(LOG_MIN);
        double mode = getParamValue(LOG_MODE);
        double max = getParamValue(LOG_MAX);

        // x = 0 passes this test, but its log is negative infinity, which falls below any finite
        // min.
        if (x < 0) {
            return 0;
        }
        if (Math.log(x) < min) {
            return 0;
        }
        if (Math.log(x) > max) {
            return 1;
        }
        if (Math.log(x) < mode) {
            // Rising branch (ln x - min)^2/((mode-min)(max-min)); defaults at ln x = 1.5 give
            // 0.25/2 = 0.125, and the guard returns 0 when the rising side has zero width.
            return (mode > min) ? (Math.log(x) - min) * (Math.log(x) - min) / (mode - min) / (max - min) : 0;
        } else if (max >= mode) {
            // ln x equal to the mode lands here and gives 1 - 1/2 = 0.5 with defaults, matching
            // the rising branch's limit; ln x = 2.5 gives 0.875.
            return 1 - (max - Math.log(x)) * (max - Math.log(x)) / (max - mode) / (max - min);
        }
        return 0;
    }

    @Override
    public double random() {
        double min = getParamValue(LOG_MIN);
        double mode = getParamValue(LOG_MODE);
        double max = getParamValue(LOG_MAX);

        double r = sample;

        // inverse of the triangular cdf in log space; p is the cdf value at the mode
        double p = (mode - min) / (max - min);
        // Samples at or beyond 0 and 1 are clamped to the ends, keeping the square roots below off
        // negative arguments.
        if (r <= 0) {
            return Math.exp(min);
        } else if (r >= 1) {
            return Math.exp(max);
        } else if (r <= p) {
            // Inverts the rising cdf branch: defaults and r = 0.125 give 1 + sqrt(0.125*2*1) =
            // 1.5, so e^1.5 ≈ 4.48, which cdf maps back to 0.125.
            return Math.exp(min + Math.sqrt(r * (max - min) * (mode - min)));
        } else {
            return Math.exp(max - Math.sqrt((1 - r) * (max - min) * (max - mode)));
        }
    }

    /**
     * Bounds are returned in x space, so moment() integrates from e^min to e^max.
     */
    @Override
    public double min() {
        return Math.exp(getParamValue(LOG_MIN));
    }

    @Override
    public double max() {
        return Math.exp(getParamValue(LOG_MAX));
    }

    @Override
    public Object clone() {
        double min = getParamValue(LOG_MIN);
        double max = getParamValue(LOG_MAX);
        double mode = getParamValue(LOG_MODE);
        LogTriangularDist c = new LogTriangularDist(min, mode, max);
        return c;
    }

    @Override
    public Object clone(String param, Double value) {
        double min = getParamValue(LOG_MIN);
        double max = getParamValue(LOG_MAX);
        double mode = getParamValue(LOG_MODE);
        if (param.equals(LOG_MIN)) {
            min = (value != null) ? value : 0;
        } else if (param.equals(LOG_MAX)) {
            max = (value != null) ? value : 0;
        } else if (param.equals(LOG_MODE)) {
            mode = (value != null) ? value : 0;
        }
        LogTriangularDist c = new LogTriangularDist(min, mode, max);

        return c;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LogTriangularDist) {
            LogTriangularDist d = (LogTriangularDist) obj;
            double min = d.getParamValue(LOG_MIN);
            double max = d.getParamValue(LOG_MAX);
            double mode = d.getParamValue(LOG_MODE);            
            return this.getParamValue(LOG_MIN) == min
                    && this.getParamValue(LOG_MAX) == max
                    && this.getParamValue(LOG_MODE) == mode;                    
        }
        return false;
    }

    public String getType() {
        return FrDistFactory.LOG_TRIANGULAR;
    }

    public void applyParamValue(DistParam param, Double value) {
    }

    /**
     * A proposed value is checked against the other two current parameters so that min ≤ mode ≤
     * max holds and the value is non-negative; with defaults, LOG_MODE 2.5 passes and 3.5 fails.
     */
    public boolean isParamValueAcceptable(String name, Double value) {
        double min = getParamValue(LOG_MIN);
        double mode = getParamValue(LOG_MODE);
        double max = getParamValue(LOG_MAX);

        if (name.equals(LOG_MIN)) {
            return value <= mode && mode <= max && value >= 0;
        } else if (name.equals(LOG_MODE)) {
            return min <= value && value <= max && value >= 0;
        } else if (name.equals(LOG_MAX)) {
            return min <= mode && mode <= value && value >= 0;
        }

        return false;
    }

    /**
     * Prints the log parameters, e.g. "LogTriangular(1, 2, 3)" for the defaults.
     */
    public String toString() {
        String type = getType();
        String min = DOUBLE_FORMATTER.format(this.getParamValue(LOG_MIN));
        String mode = DOUBLE_FORMATTER.format(this.getParamValue(LOG_MODE));
        String max = DOUBLE_FORMATTER.format(this.getParamValue(LOG_MAX));
        return type + "(" + min + ", " + mode + ", " + max + ")";
    }

    @Override
    public DistFactory getFactory() {
        return FrDistFactory.INSTANCE;
    }

    @Override
    public int hashCode() {
        // Constant for every instance, so equal objects always share a hash code.
        int hash = 5;
        return hash;
    }
}
