/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.opengis.filter.expression;

/** A value computed from a feature: a literal, or an attribute read by name. */
public interface Expression {

	Object evaluate(Object object);
}
