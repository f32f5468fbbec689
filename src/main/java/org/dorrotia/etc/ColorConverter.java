/*
 * Converts java.awt.Color values to and from XML node text for the Simple XML framework, using
 * Colorz for the text form.
 */
package org.dorrotia.etc;

import java.awt.Color;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class ColorConverter implements Converter<Color> {
	@Override
	public Color read(InputNode node) {
		// Any failure while reading or decoding the value gives white.
		try {
			String s = node.getValue();
			return Colorz.decodeColor(s);
		} catch( Exception e ) {
			return Color.WHITE;
		}
	}

	@Override
	public void write(OutputNode node, Color color) {
		// The first character of the encoded text is dropped before it is written.
		String s = Colorz.encodeColor(color).substring(1);
		node.setValue(s);
	}

}
