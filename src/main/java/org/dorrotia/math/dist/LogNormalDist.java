package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import net.sourceforge.jdistlib.LogNormal;
import net.sourceforge.jdistlib.Normal;
import net.sourceforge.jdistlib.rng.MersenneTwister;

/**
 * Log-normal distribution with bounds MIN and MAX.
 */
public class LogNormalDist extends DistNumber {

    //VALUES
    public static String MU = "Mu";
    public static String SIGMA = "Sigma";
    public static String MIN = "Min";
    public static String MAX = "Max";
    private MersenneTwister generator = new MersenneTwister(); 
            
    public LogNormalDist() {
    }
    
    public LogNormalDist(double mu, double sigma, double min, double max) {
        //add PARAMS
        params.add(new DistParam(MU, "Mu - Mean", mu));
        params.add(new DistParam(SIGMA, "Sigma - Standard Deviation", sigma));                
        params.add(new DistParam(MIN, "Minimum value", min));        
        params.add(new DistParam(MAX, "Maximum value", max));        
    }
    
    public Object clone(){        
        double mu = this.getParamValue(MU);
        double sigma = this.getParamValue(SIGMA);
        double min = this.getParamValue(MIN);
        double max = this.getParamValue(MAX);
        LogNormalDist c = new LogNormalDist(mu, sigma, min, max);
        return c;
    }
    
    public Object clone(String param, Double value){     
        double mu = this.getParamValue(MU);
        double sigma = this.getParamValue(SIGMA);
        double min = this.getParamValue(MIN);
        double max = this.getParamValue(MAX);
        if(param.equals(MU)) mu = (value!=null)?value:0; 
        else if(param.equals(SIGMA)) sigma = (value!=null)?value:0;
        else if(param.equals(MIN)) min = value;
        else if(param.equals(MAX)) max = value;        
        LogNormalDist c = new LogNormalDist(mu, sigma, min, max);

        return c;
    }
    
    public boolean equals(Object obj){
        if(obj instanceof LogNormalDist){
            LogNormalDist d = (LogNormalDist)obj;
            double mu = d.getParamValue(MU);
            double sigma = d.getParamValue(SIGMA);
            double min = d.getParamValue(MIN);
            double max = d.getParamValue(MAX);            
            return this.getParamValue(MU) == mu &&
                    this.getParamValue(SIGMA) == sigma &&
                    this.getParamValue(MIN) == min &&
                    this.getParamValue(MAX) == max;                    
        }
        return false;
    }

    public void applyParamValue(DistParam param, Double value){                
    }
    
    
    public boolean isParamValueAcceptable(String name, Double value){
        if(name.equals(MU)) return true;
        else if(name.equals(SIGMA)) return (value>0);
        else if(name.equals(MIN)) return (value >= 0);
        else if(name.equals(MAX)) return (value >= 0);
                        
        return false;
    }
    
    @Override
    public ArrayList<Point2D.Double> getPdfPreview(){
        ArrayList<Point2D.Double> pts = new ArrayList();
        
        double pmin = this.getParamValue(MIN);
        double pmax = this.getParamValue(MAX);        
        // There are 1800 steps between MIN and MAX, e.g. 0 and 5 give a step of about 0.00278.
        // Equal bounds give a zero step, and then no points, as MIN above MAX does.
        double step = (pmax-pmin) / (180D*10D);
        
        for(double x = pmin; x<=pmax && step>0; x+=step){
            pts.add(new Point2D.Double(x, pdf(x)));
        }
        
        return pts;
    }
    
    @Override
    public double pdf(double x){
        double mu = this.getParamValue(MU);
        double sigma = this.getParamValue(SIGMA);
        double min = getParamValue(MIN);
        double max = getParamValue(MAX);
        // Here x is compared with MIN and MAX directly, and those bounds apply only when min <
        // max.
        if(x<=0 ||
            (min<max && x<min) || (min<max && x>max) ||
            sigma<=0) return 0;
        double pdf = LogNormal.density(x, mu, sigma, false);
        // Between the bounds the density is divided by the probability they hold, so it integrates
        // to 1 as cdf and random assume.
        if(min<max) pdf /= LogNormal.cumulative(max, mu, sigma, true, false) - LogNormal.cumulative(min, mu, sigma, true, false);
        return pdf;
    }

    @Override
    public double cdf(double x){        
        double mu = this.getParamValue(MU);
        double sigma = this.getParamValue(SIGMA);
        double min = Math.log(getParamValue(MIN));
        double max = Math.log(getParamValue(MAX));
        if(sigma<=0) return 0;
        if(x<=0) return 0;
        // From here on ln(x) is compared with the logs of MIN and MAX.
        x = Math.log(x);
        // The quantiles at 0 and 1 are the extreme ends of the normal, so these guards only catch
        // values beyond them.
        if(x<Normal.quantile(0, mu, sigma, true, false)) return 0;        
        if(x<min) return 0;
        if(x>=max) return 1;
        if(x>Normal.quantile(1, mu, sigma, true, false)) return 1;        
        // Scaled to the probability between the bounds, so it rises from 0 at MIN to 1 at MAX.
        return (Normal.cumulative(x, mu, sigma) - Normal.cumulative(min, mu, sigma)) / (Normal.cumulative(max, mu, sigma) - Normal.cumulative(min, mu, sigma));
    }
        
    @Override
    public double random(){
        double mu = this.getParamValue(MU);
        double sigma = this.getParamValue(SIGMA);
        double min = Math.log(getParamValue(MIN));
        double max = Math.log(getParamValue(MAX));
        double r = sample;    
        // Inverse transform in log space: sample r is mapped into [Phi(ln MIN), Phi(ln MAX)],
        // inverted, then exponentiated. With the defaults and r = 0.5, p is about 0.473, the
        // quantile about -0.0674, and the result about 0.935.
        double pmin = Normal.cumulative(min, mu, sigma, true, false);
        double pmax = Normal.cumulative(max, mu, sigma, true, false);        
        return Math.exp(Normal.quantile(pmin + r*(pmax-pmin), mu, sigma, true, false));                
    }

	@Override
	public double min(){
		// MIN and MAX bound x itself, so the defaults give moment() the range [0, 5].
		return getParamValue(MIN);
	}
    @Override
	public double max(){
		return getParamValue(MAX);
	}        
    
    @Override
    public String toString(){
        String type = getType();
        String mu = DOUBLE_FORMATTER.format(this.getParamValue(MU));
        String sigma = DOUBLE_FORMATTER.format(this.getParamValue(SIGMA));
        // MIN and MAX are not shown.
        return type + "(" + mu + ", " + sigma + ")";        
    }
                                    
    @Override
    public DistFactory getFactory() {       
       return FrDistFactory.INSTANCE;
    }
               
    @Override
	public String getType(){
		return FrDistFactory.LOG_NORMAL;
	}
   

}
