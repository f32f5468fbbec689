/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.referencing.operation;

/** Transforms coordinates given as x,y pairs. */
public interface MathTransform {

	void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts);
}
