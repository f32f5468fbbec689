/*
 * Checks that Colorz turns a colour into text and back in both of its forms, that OptionModel
 * writes its colours to XML through the Simple serializer as six hex digits and reads them back,
 * that unreadable text either throws or becomes white, and that pushToArray keeps a fixed-size
 * recent list with the newest colour first.
 */
package org.dorrotia.etc;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.StringWriter;

import org.dorrotia.app.dialogs.OptionModel;
import org.junit.Test;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class ColorzTest {

	private final Serializer serializer = new Persister(new AnnotationStrategy());

	@Test
	public void textAndSettingsFormsReadBackAsTheSameColour() throws Exception {
		for (Color c : new Color[] { Color.BLACK, Color.WHITE, new Color(200, 100, 5) }) {
			assertEquals(c, Colorz.getAsColor(Colorz.getAsString(c)));
			assertEquals(c, Colorz.decodeColor(Colorz.encodeColor(c)));
			// decodeColor reads the encoded text with or without its first character.
			assertEquals(c, Colorz.decodeColor(Colorz.encodeColor(c).substring(1)));
		}
		// Spaces around the bracketed "[r, g, b]" form are ignored.
		assertEquals(new Color(1, 2, 3), Colorz.getAsColor(" [1, 2, 3] "));

		OptionModel m = new OptionModel();
		m.setPreyColor(new Color(10, 11, 12));
		StringWriter xml = new StringWriter();
		serializer.write(m, xml);
		assertTrue(xml.toString().contains(">0a0b0c</preyColor>"));
		assertEquals(new Color(10, 11, 12), serializer.read(OptionModel.class, xml.toString()).getPreyColor());
	}

	@Test
	public void unreadableColoursFailOrFallBackToWhite() throws Exception {
		try {
			Colorz.getAsColor("red");
			fail();
		} catch (Exception e) {
		}
		// The final false reads non-strictly, so elements OptionModel doesn't map are skipped; the
		// unreadable "zz" and the empty colour both come back white.
		OptionModel m = serializer.read(OptionModel.class,
				"<optionModel><reportGraphShown>true</reportGraphShown><sortElements>false</sortElements>"
						+ "<humanColor>zz</humanColor><preyColor></preyColor></optionModel>", false);
		assertEquals(Color.WHITE, m.getHumanColor());
		assertEquals(Color.WHITE, m.getPreyColor());
	}

	@Test
	public void pushToArrayPutsTheColourFirstWithoutDuplicates() {
		Color[] recent = { Color.WHITE, Color.BLACK, Color.RED };
		// BLUE is new, so every entry shifts one place right and RED, the last, falls off.
		Colorz.pushToArray(recent, Color.BLUE);
		assertArrayEquals(new Color[] { Color.BLUE, Color.WHITE, Color.BLACK }, recent);
		// BLACK is already present, so it moves to the front and only the entries before it shift
		// down; nothing else is dropped.
		Colorz.pushToArray(recent, Color.BLACK);
		assertArrayEquals(new Color[] { Color.BLACK, Color.BLUE, Color.WHITE }, recent);
	}
}
