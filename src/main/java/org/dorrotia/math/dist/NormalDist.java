/*
 * Models a normal distribution with mean Mu and deviation Sigma, optionally cut to [Min, Max],
 * where a cleared bound is stored as -Double.MAX_VALUE or Double.MAX_VALUE. pdf and cdf return the
 * untruncated normal values inside the bounds and 0 or 1 outside them, while random draws by
 * inversion within the probability span between the bounds. getPdfPreview samples pdf over the
 * central 99.9% of the normal, clipped to the bounds. All values come from the parameter list the
 * constructor fills, and both clone methods copy them into new instances.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Objects;

import net.sourceforge.jdistlib.Normal;
import net.sourceforge.jdistlib.rng.MersenneTwister;

public class NormalDist extends DistNumber
{

	public static String MU="Mu";
	public static String SIGMA="Sigma";
	public static String MIN="Min";
	public static String MAX="Max";

	private MersenneTwister generator=new MersenneTwister();

	public NormalDist()
	{
		super();
	}

	public NormalDist(double mu,double sigma,double min,double max)
	{
		super();
		params.add(new DistParam(MU, "Mu - Mean",mu));
		params.add(new DistParam(SIGMA, "Sigma - Standard Deviation",sigma));
		params.add(new DistParam(MIN, "Minimum value",min));
		params.add(new DistParam(MAX, "Maximum value",max));
	}

	@Override
	public Object clone()
	{
		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		double min=getParamValue(MIN);
		double max=getParamValue(MAX);
		NormalDist c=new NormalDist(mu, sigma,min,max);
		return c;
	}

	@Override
	public Object clone(String param, Double value)
	{
		// Mu and Sigma fall back to 0 when given a null value. A null bound clears it to
		// -Double.MAX_VALUE or Double.MAX_VALUE, which the dialog shows as an empty field.
		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		Double min=getParamValue(MIN);
		Double max=getParamValue(MAX);
		if(param.equals(MU))
			mu = value!=null?value:0;
		else if(param.equals(SIGMA))
			sigma = value!=null?value:0;
		else if(param.equals(MIN))
			min = value!=null?value:-Double.MAX_VALUE;
		else if(param.equals(MAX))
			max = value!=null?value:Double.MAX_VALUE;

		NormalDist c=new NormalDist(mu, sigma,min,max);
		return c;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Mu and Sigma are compared after unboxing; the bounds use Objects.equals, so a null bound
		// matches only another null.
		if (obj instanceof NormalDist)
		{
			NormalDist d=(NormalDist)obj;
			double mu=d.getParamValue(MU);
			double sigma=d.getParamValue(SIGMA);
			Double min=d.getParamValue(MIN);
			Double max=d.getParamValue(MAX);

			return (
					(this.getParamValue(MU)==mu) &&
					(this.getParamValue(SIGMA)==sigma) &&
					Objects.equals(this.getParamValue(MIN), min) &&
					Objects.equals(this.getParamValue(MAX), max)
					);
		}
		return false;
	}

	@Override
	public void applyParamValue(DistParam param, Double value)
	{
	}

	@Override
	public boolean isParamValueAcceptable(String name,Double value)
	{
		// Only Sigma is constrained, to be positive; Mu and both bounds take any value, and any
		// other name is rejected.
		if(name.equals(MU))
			return true;
		else if(name.equals(SIGMA))
			return value>0.0;
		else if(name.equals(MIN) || name.equals(MAX))
			return true;

		return false;
	}

	@Override
	public ArrayList<Point2D.Double> getPdfPreview()
	{
		ArrayList<Point2D.Double> pts=new ArrayList<Point2D.Double>();

		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		double min=min();
		double max=max();

		// The 0.05% and 99.95% quantiles span the drawn region; for Mu=0 and Sigma=1 that is about
		// ±3.29, so each of the 600 steps is about 0.011 wide.
		double pmin=Normal.quantile(0.0005, mu, sigma, true, false);
		double pmax=Normal.quantile(0.9995, mu, sigma, true, false);
		
		// The median equals Mu; it is inserted when a step straddles it so the peak is drawn
		// exactly.
		double center=Normal.quantile(0.5, mu, sigma, true, false);
		double step=(pmax-pmin)/600;

		// The bound points are added even when they lie outside the quantile span, but not for a
		// cleared bound, which would stretch the chart to Double.MAX_VALUE.
		if(min>-Double.MAX_VALUE) pts.add(new Point2D.Double(min, pdf(min)));

		double x=pmin;
		while(x<=pmax)
		{
			// Grid points outside [Min, Max] are dropped, leaving only the truncated part of the
			// curve.
			if(x>=min && x<=max)
			{
				if(x<center && x+step>center)
				{
					pts.add(new Point2D.Double(center, pdf(center)));
				}
				pts.add(new Point2D.Double(x, pdf(x)));
			}
			x+=step;
		}

		if(max<Double.MAX_VALUE) pts.add(new Point2D.Double(max, pdf(max)));

		return pts;
	}

	@Override
	public double pdf(double x)
	{
		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		double min=min();
		double max=max();
		// Bounds apply only when Min<Max; a non-positive Sigma gives zero density.
		if ((min<max && x<min) || (min<max && x>max) || sigma<=0) return 0;
		return Normal.density(x, mu, sigma, false);
	}
	
	@Override
	public double cdf(double x)
	{
		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		double min=min();
		double max=max();

        if (sigma<=0)                       return 0;
        if (x<Normal.quantile(0.0, mu, sigma, true, false))        return 0;
        // Below Min the result is 0 and at or above Max it is 1; in between it is the plain normal
        // cumulative value.
        if (x<min)                 return 0;
        if (x>=max)                 return 1;
        if (x>Normal.quantile(1.0, mu, sigma, true, false))        return 1;
        return Normal.cumulative(x, mu, sigma);
	}

	@Override
	public double random()
	{
		double mu=getParamValue(MU);
		double sigma=getParamValue(SIGMA);
		double min=getParamValue(MIN);
		double max=getParamValue(MAX);

		double r = sample;
		
		/* inversion method, restricted to [min, max] */
		double pmin=Normal.cumulative(min, mu, sigma, true, false);
		double pmax=Normal.cumulative(max, mu, sigma, true, false);
		// With Mu=0, Sigma=1, Min=0 and a cleared Max, pmin=0.5 and pmax=1, so a sample of 0.5
		// maps to the 0.75 quantile, about 0.674.
		return Normal.quantile(pmin+r*(pmax-pmin), mu, sigma, true, false);
	}

	@Override
	public double min()
	{
		return getParamValue(MIN).doubleValue();
	}

	@Override
	public double max()
	{
		return getParamValue(MAX).doubleValue();
	}

	@Override
	public String toString()
	{
		String type=getType();
		String mu=DOUBLE_FORMATTER.format(getParamValue(MU));
		String sigma=DOUBLE_FORMATTER.format(getParamValue(SIGMA));
		Double min=getParamValue(MIN);
		Double max=getParamValue(MAX);
		// Bounds are appended as raw Double text, not through DOUBLE_FORMATTER, so a cleared bound
		// shows as the full Double.MAX_VALUE digits.
		if(min==null && max==null)
		{
			return type+"("+mu+", "+sigma+")";
		}
		else if(min!=null && max==null)
		{
			return type+"("+mu+", "+sigma+", "+min+")";
		}
		else if(min==null && max!=null)
		{
			return type+"("+mu+", "+sigma+", "+max+")";
		}
		else
		{
			return type+"("+mu+", "+sigma+", "+min+", "+max+")";
		}
	}

	@Override
	public DistFactory getFactory()
	{
		return FrDistFactory.INSTANCE;
	}

    @Override
    public String getType() {
        return "Normal";
    }

    
}
