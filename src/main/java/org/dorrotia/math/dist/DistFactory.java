/*
 * Lists distribution type names and builds a DistNumber per name.
 */
package org.dorrotia.math.dist;

abstract public class DistFactory {
    
    abstract public String[] getSupportedTypes();

    abstract public DistNumber createDistNumber(String type);
    
}
