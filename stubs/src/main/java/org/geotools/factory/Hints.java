/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.factory;

/** Hints for the factory finders; none are used. */
public class Hints {
}
