/*
 * Shared look settings for these components: a text column count, a font, and background colours
 * for editable and read-only fields, plus two more colours. All are public, static and not final,
 * so changing one affects every component that reads it afterwards.
 */
package org.dorrotia.components.general;

import java.awt.Color;
import java.awt.Font;

public class Constantz {

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public static int TEXT_FIELD_COLUMNS = 8;
	public static Font FONT = new Font("Courier", Font.PLAIN, 12);
	public static Color ENABLED_COLOR = new Color(0xFF, 0xFF, 0xFF);
	public static Color DISABLED_COLOR = new Color(0xEC, 0xEC, 0xEC);
	public static Color BACKGROUND_COLOR = new Color (0xD6, 0xD9, 0xDF);
	public static Color GRID_COLOR = new Color(0xEC, 0xEC, 0xEC);
}
