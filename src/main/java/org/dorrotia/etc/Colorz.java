package org.dorrotia.etc;

import java.awt.Color;

public class Colorz {
	/**
	 * Shows a color as [r,g,b], as Stringz does.
	 */
	public static String getAsString(Color c) {
		return "[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]";
	}

	/**
	 * Reads "[r,g,b]" (brackets and spaces optional). Other text throws.
	 */
	public static Color getAsColor(String s) {
		String[] v = s.replaceAll("[\\[\\]\\s]", "").split(",");
		return new Color(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
	}

	/**
	 * Encodes a color as #rrggbb.
	 */
	public static String encodeColor(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/**
	 * Decodes rrggbb, with or without the leading #.
	 */
	public static Color decodeColor(String s) {
		return new Color(Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16));
	}

	/**
	 * Puts c first in the array, moving the others one place down. A color already held moves
	 * to the front, else the last one drops out.
	 */
	public static void pushToArray(Color[] array, Color c) {
		int i = array.length - 1;
		for( int j = 0; j < array.length; j++ ) {
			if( c.equals(array[j]) ) {
				i = j;
				break;
			}
		}
		System.arraycopy(array, 0, array, 1, i);
		array[0] = c;
	}
}
