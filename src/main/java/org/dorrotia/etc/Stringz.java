/*
 * Flattens a two-dimensional array of values into one display string.
 */
package org.dorrotia.etc;

import java.awt.Color;

public class Stringz {
	/**
	 * Joins all values with "; ", writing colors as [r,g,b].
	 */
	public static String getString(Object[][] value) {
		String str = "";
		for( Object[] ss : value ) {
			for( Object s : ss ) {
				// The separator depends on text already written, not on position: {{null, "b"}}
				// gives "b", while {{"a", null, "b"}} gives "a; ; b".
				if( str.length() > 0 ) {
					str += "; ";
				}
				if( s != null ) {
					if( s instanceof Color ) {
						Color c = (Color) s;
						str += "[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]";
					} else {
						str += s.toString();
					}
				} else {
					str += "";
				}
			}
		}
		return str;
	}
}
