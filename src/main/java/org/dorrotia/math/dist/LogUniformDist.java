/*
 * Models a log-uniform distribution whose two parameters are the natural logs of its bounds, so
 * its support is [exp(Ln(Min)), exp(Ln(Max))]. pdf, cdf and random read both parameters on every
 * call and work in log space, while min, max and the preview convert back to real values with
 * Math.exp. The parameter list filled by the constructor is the only state read, and both clone
 * methods build fresh instances from it.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import net.sourceforge.jdistlib.rng.MersenneTwister;

public class LogUniformDist extends DistNumber
{
	
	public static String LN_MIN="Ln(Min)";
	public static String LN_MAX="Ln(Max)";

	private MersenneTwister generator=new MersenneTwister();

	public LogUniformDist()
	{
		super();
	}

	public LogUniformDist(double min ,double max)
	{
		super();
		params.add(new DistParam(LN_MIN, "Ln(Min) Parameter",min));
		params.add(new DistParam(LN_MAX, "Ln(Max) Parameter",max));
	}

	@Override
	public ArrayList<Point2D.Double> getPdfPreview()
	{
		ArrayList<Point2D.Double> pts=new ArrayList<Point2D.Double>();

		// Preview bounds are real values: with Ln(Min)=0 and Ln(Max)=2 they are 1 and about 7.389,
		// giving 1000 steps of about 0.0064.
		double min=Math.exp(getParamValue(LN_MIN));
		double max=Math.exp(getParamValue(LN_MAX));
		double inc=(max-min)/1000;

		// Equal log bounds leave the list empty; the density is then zero everywhere.
		if(getParamValue(LN_MIN).doubleValue()!=getParamValue(LN_MAX).doubleValue())
		{
			// Points just below the lower bound have zero density, so the chart drops vertically
			// at min; the mirrored pair after the loop does the same at max.
			pts.add(new Point2D.Double(min-1.000001, pdf(min-1.000001)));
			pts.add(new Point2D.Double(min-0.000001, pdf(min-0.000001)));
			for(double x=min; x<=max;x+=inc)
			{
				Point2D.Double pt=new Point2D.Double(x, pdf(x));
				pts.add(pt);
			}
			pts.add(new Point2D.Double(max+0.000001, pdf(max+0.000001)));
			pts.add(new Point2D.Double(max+1.000001, pdf(max+1.000001)));
		}
		return pts;
	}

	@Override
	public double pdf(double x)
	{
		double min=getParamValue(LN_MIN);
		double max=getParamValue(LN_MAX);
		// Non-positive x always has zero density, and so has x below exp(Ln(Min)), even for
		// Ln(Min)=0. The upper-bound test applies only when Ln(Max) is below Double.MAX_VALUE.
		if (x<=0 || x<Math.exp(min) || (max<Double.MAX_VALUE && x>Math.exp(max))) return 0;
		// Density is 1/((Ln(Max)-Ln(Min))·x): with log bounds 0 and 2, x=2 gives 1/(2·2)=0.25.
		return ( max>min ? 1/((max-min)*x) : 0);
	}
	
	@Override
	public double cdf(double x)
	{
		double min=getParamValue(LN_MIN);
		double max=getParamValue(LN_MAX);
		
		if (x<=0)                       return 0;
        if (Math.log(x)<min)                 return 0;
        if (Math.log(x)>max)                 return 1;
		// Linear in log x: with log bounds 0 and 2, x=e gives (1-0)/2=0.5.
		return ( max > min ? (Math.log(x)-min)/(max-min) : 0 );
	}

	@Override
	public double random()
	{
		double min=getParamValue(LN_MIN);
		double max=getParamValue(LN_MAX);
     	double r=sample;
		// Draws uniformly in log space and exponentiates: with log bounds 0 and 2, a sample of 0.5
		// returns e.
		return Math.exp(min+(max-min)*r);
	}

	@Override
	public double min()
	{
		return Math.exp(getParamValue(LN_MIN));
	}

	@Override
	public double max()
	{
		return Math.exp(getParamValue(LN_MAX));
	}

	@Override
	public Object clone()
	{
		double min=getParamValue(LN_MIN);
		double max=getParamValue(LN_MAX);
		LogUniformDist c=new LogUniformDist(min,max);
		return c;
	}

	@Override
	public Object clone(String param, Double value)
	{
		double min=getParamValue(LN_MIN);
		double max=getParamValue(LN_MAX);
		// A null value replaces the chosen log bound with 0; an unknown name copies both
		// unchanged.
		if(param.equals(LN_MIN))
			min = value!=null?value:0;
		else if(param.equals(LN_MAX))
			max = value!=null?value:0;

		LogUniformDist c=new LogUniformDist(min,max);
		return c;
	}

	@Override
	public void applyParamValue(DistParam param, Double value)
	{
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof LogUniformDist)
		{
			LogUniformDist d=(LogUniformDist)obj;
			double min=d.getParamValue(LN_MIN);
			double max=d.getParamValue(LN_MAX);

			return (
					(this.getParamValue(LN_MIN)==min) &&
					(this.getParamValue(LN_MAX)==max)
					);
		}
		return false;
	}

	@Override
	public boolean isParamValueAcceptable(String name,Double value)
	{
		// A log bound must be non-negative, differ from the other bound, and have exp(value) below
		// Double.MAX_VALUE, so the real bound does not overflow to infinity.
		if(value>=0.0)
		{
			if (name.equals(LN_MIN)) 
				if( !value.equals(getParamValue(LN_MAX)) && Math.exp(value)<Double.MAX_VALUE)return true;

			if (name.equals(LN_MAX)) 
				if( !value.equals(getParamValue(LN_MIN)) && Math.exp(value)<Double.MAX_VALUE)return true;		}

		return false;
	}

	@Override
	public String toString()
	{
		String type=getType();
		String min=DOUBLE_FORMATTER.format(getParamValue(LN_MIN));
		String max=DOUBLE_FORMATTER.format(getParamValue(LN_MAX));
		return type+"("+min+", "+max+")";
	}

	@Override
	public DistFactory getFactory()
	{
		return FrDistFactory.INSTANCE;
	}

    @Override
    public String getType() {
        return "LogUniform";
    }
}
