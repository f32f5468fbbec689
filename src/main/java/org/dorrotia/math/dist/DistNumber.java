/*
 * Base for parameterised probability distributions: holds a named parameter list, lets callers
 * read and write it by index or name, and derives moments from the subclass's pdf, min and max.
 * setParamValue stores the value first and then calls the subclass hook applyParamValue. The
 * random() methods of LogNormalDist and LogTriangularDist read the sample field as their uniform
 * input, so it is set before random() is called.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.simpleframework.xml.ElementList;

public abstract class DistNumber {    
        
    /**
     * Prints at most twelve fractional digits with a dot separator whatever the default locale,
     * and drops a zero fraction: 2.5 gives "2.5", 3.0 gives "3".
     */
    public static final DecimalFormat DOUBLE_FORMATTER = new DecimalFormat("###.############",  new DecimalFormatSymbols(Locale.ENGLISH));
        
    /**
     * Serialised as an XML element list by Simple XML; list order fixes the index used by the
     * int-based accessors.
     */
    @ElementList
	protected ArrayList<DistParam> params = new ArrayList<DistParam>();
    
    protected boolean uncertain;
	protected double sample;
        
    public int getParamCount(){
        return params.size();
    }
    
    public DistParam getParam(int index){
        // The int-based value accessors below dereference this result, so they need an index in
        // range.
        if(index>=0 && index<params.size()) return params.get(index);
        return null;
    }
    
    public void setParam(int index, DistParam param){
        if(index>=0 && index<params.size()) params.set(index, param);
    }
    
    public DistParam getParam(String name){
        for(DistParam p : params){
            if(p.getName().equals(name)) return p;
        }
        return null;
    }
    
    /**
     * Replaces only the first parameter with that name; an unknown name changes nothing.
     */
    public void setParam(String name, DistParam param){
        for (int i = 0; i < params.size(); i++) {
            DistParam p = params.get(i);
            if(p.getName().equals(name)){
                params.set(i, param);
                break;
            }
        }       
    }
    
    public double getParamValue(int index){
        
        return getParam(index).getValue();
    }
    
    public void setParamValue(int index, double value){
        DistParam p = getParam(index);
        p.setValue(value);
        applyParamValue(p, value);
    }
    
    public Double getParamValue(String name){
        return getParam(name).getValue();
    }
    
    public void setParamValue(String name, Double value){
        DistParam p = getParam(name);
        p.setValue(value);
        applyParamValue(p, value);
    }
   
    public abstract Object clone();

    public abstract Object clone(String param, Double value);    
        
    public abstract String getType();
        
    public abstract DistFactory getFactory();

    public abstract void applyParamValue(DistParam param, Double value);
    public abstract boolean isParamValueAcceptable(String name, Double value);
	public abstract ArrayList<Point2D.Double> getPdfPreview();
	public abstract double pdf(double x);        
    public abstract double cdf(double x);        
	public abstract double random();
    public abstract double min();
	public abstract double max();
                    
    /**
    * Calculation of the n-th moment around the origin
     * using a composite five-point Gauss-Legendre quadrature starting at min()
    */
	public double moment(int n){
            
        double min = min();
        double max = max();
        
        if(n==0) return 1;
        // A zero-width range such as DegenerateDist's skips the integration and returns the first
        // parameter to the n-th power, e.g. value 3 gives moment(2) = 9.
        if(min >= max) return Math.pow(getParam(0).getValue(),n);
        
        // Standard five-point Gauss-Legendre nodes on [-1, 1] with their weights; symmetric pairs
        // share a weight.
        final double x1 = -Math.sqrt(245 + 14*Math.sqrt(70))/21;
		final double x2 = -Math.sqrt(245 - 14*Math.sqrt(70))/21;
		final double x3 = 0;
		final double x4 = -x2;
		final double x5 = -x1;		
		final double w1 = (322-13*Math.sqrt(70))/900.0;
		final double w2 = (322+13*Math.sqrt(70))/900.0;
		final double w3 = (double)128/225;
		final double w4 = w2;
		final double w5 = w1;		
        
        double s = 0;
        double a = min;
        double b = max;
        double step = 50D;
        // The range is cut into panels of width h, e.g. min 1 and max 2 give h = 0.02.
        double h = (b - a) / step;
        
        double y1,y2,y3,y4,y5;
        double f1,f2,f3,f4,f5;
        for(int i=0; i<=step; i++){
            // Each node maps to the panel midpoint a+i*h+h/2 plus h/2 times the node, and the
            // weighted sum is scaled by h/2; for i = 0 with min 1 and h 0.02 the midpoint is 1.01.
            y1 = h*x1/2 + ((h+2*(a+i*h))/2);
            y2 = h*x2/2 + ((h+2*(a+i*h))/2);
            y3 = h*x3/2 + ((h+2*(a+i*h))/2);
            y4 = h*x4/2 + ((h+2*(a+i*h))/2);
            y5 = h*x5/2 + ((h+2*(a+i*h))/2);            
            
            f1 = pdf(y1)*Math.pow(y1,n);
			f2 = pdf(y2)*Math.pow(y2,n);
			f3 = pdf(y3)*Math.pow(y3,n);
			f4 = pdf(y4)*Math.pow(y4,n);
			f5 = pdf(y5)*Math.pow(y5,n);            
		  
            s += h*(w1*f1 + w2*f2 + w3*f3 + w4*f4 + w5*f5)/2;        
        }
        
        return s;
        
	}
	
	public double average(){
		return moment(1);
	}
		
	public double var(){
		// Variance as E[X^2] - E[X]^2; each moment call reruns the full quadrature.
		return moment(2) - Math.pow(moment(1),2);
	}

	public double stdev(){
		return Math.sqrt(this.var());
	}
	
    public boolean isUncertain(){
		return uncertain;
	}	
	
    public void setUncertain(boolean uncertain){
		this.uncertain = uncertain;
	}	

	public double getSample(){
		return sample;
	}
	
	public void setSample(double sample){
		this.sample = sample;
	}    		
}
