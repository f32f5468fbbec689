/*
 * Models a distribution with all probability at one value, stored as the single parameter VALUE;
 * pdf, cdf, random, min, max, average and toString all read it by name. The no-argument
 * constructor leaves the parameter list empty, so these calls need the one-argument constructor or
 * an already filled list first.
 */
package org.dorrotia.math.dist;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class DegenerateDist extends DistNumber {

    //VALUES
    public static String VALUE = "Value";

            
    public DegenerateDist() {
    }
    
    public DegenerateDist(double value) {
        //add PARAMS
        params.add(new DistParam(VALUE, "Value", value));
    }
    
    public Object clone(){        
        double value = this.getParamValue(VALUE);
        DegenerateDist c = new DegenerateDist(value);
        return c;
    }
    
    public Object clone(String param, Double value){        
        // Whatever param names, value becomes the new point, and a null value becomes 0.
        DegenerateDist c = new DegenerateDist((value!=null)?value:0);

        return c;
    }
    
    public boolean equals(Object obj){
        if(obj instanceof DegenerateDist){
            DegenerateDist d = (DegenerateDist)obj;
            double value = d.getParamValue(VALUE);
            return this.getParamValue(VALUE) == value;                    
        }
        return false;
    }

    public void applyParamValue(DistParam param, Double value){                
    }
        
    public boolean isParamValueAcceptable(String name, Double value){
        return true;
    }
    
    @Override
    public ArrayList<Point2D.Double> getPdfPreview(){
        ArrayList<Point2D.Double> pts = new ArrayList();
        
        // The preview is a single spike point at (VALUE, 1).
        Point2D.Double pt = new Point2D.Double(this.getParamValue(VALUE), 1);
        
        pts.add(pt);
        
        return pts;
    }
    
    @Override
    public double pdf(double x){
        // Exact equality, so only x equal to VALUE gets 1; because min() equals max(), the
        // inherited var() takes the moment() shortcut, e.g. VALUE 3 gives 9 - 9 = 0.
        if(x == this.getParamValue(VALUE)){
            return 1;
        }        
        return 0;
    }
                        
    @Override
    public double random(){
        return this.getParamValue(VALUE);
    }

    @Override
    public double cdf(double x){
        // Step at VALUE: with VALUE 3, cdf(2.9) is 0 and cdf(3) is 1.
        if(x >= this.getParamValue(VALUE)) return 1;
        return 0;        
    }

    @Override
	public double min(){
		return getParamValue(VALUE);
	}
    @Override
	public double max(){
		return getParamValue(VALUE);
	}    
    @Override
	public double average(){
		return getParamValue(VALUE);
	}
    
    @Override
    public String toString(){
        String type = getType();
        String value = DOUBLE_FORMATTER.format(this.getParamValue(VALUE));
        return type + "(" + value + ")";        
    }
                                    
    @Override
    public DistFactory getFactory() {       
       return FrDistFactory.INSTANCE;
    }
               
    @Override
	public String getType(){
		return FrDistFactory.DEGENERATE;
	}

    @Override
    public int hashCode() {
        // Same for every instance, so it never contradicts equals.
        int hash = 7;
        return hash;
    }
   

}
