package org.dorrotia.app;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void mainFrameShowsItsMenus() throws Exception {
		MainFrame frame = TestApp.start();
		assertNotNull(frame);
		assertEquals("mainFrame", frame.getName());
		assertTrue(frame.isShowing());
		String[] menus = { "File", "Edit", "View", "Run", "Tools", "Help" };
		assertEquals(menus.length, frame.getJMenuBar().getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], frame.getJMenuBar().getMenu(i).getText());
		}
	}
}
