/*
 * Declares an empty public class with no fields or methods.
 */
package org.dorrotia.etc;

public class Imagez {
}
