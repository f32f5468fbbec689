/*
 * Drives the Table panel of a new project: it adds two chemical items with the Add button, then
 * checks the rows and the selection. It toggles the last, Boolean "Calculating" column one cell at
 * a time and with the deselect all and select all buttons. Each change is undone from the Edit
 * menu.
 */
package org.dorrotia.app.panels;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.project.Project;
import org.dorrotia.model.best.ChemicalFacade;
import org.dorrotia.model.best.data.Chemical;
import org.junit.Test;

public class TablePanelTest {

	@Test
	public void listsTheGroupsItemsAndSelectAllDeselectAllAndBooleanCellsEditUndoably() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		JTable table = find(frame.tablePanel, JTable.class);
		// Before any item is added, the table lists one row per group of the project.
		TestApp.edt(() -> assertEquals(prj.getGroupCount(), table.getRowCount()));
		ChemicalFacade a = (ChemicalFacade) add(prj, ChemicalFacade.class);
		ChemicalFacade b = (ChemicalFacade) add(prj, ChemicalFacade.class);
		Chemical ca = a.getChemical(), cb = b.getChemical();
		int col = ChemicalFacade.getColumnNames().length - 1;
		TestApp.edt(() -> {
			assertEquals(2, table.getRowCount());
			assertEquals(ca.getName(), table.getValueAt(0, 0));
			assertEquals(cb.getName(), table.getValueAt(1, 0));
			assertEquals("Calculating", table.getColumnName(col));
			// The newest item is selected after the add, so row 1 is.
			assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
			// a row picked in the table selects its item
			table.setRowSelectionInterval(0, 0);
			assertSame(a, prj.getSelectedItem());
		});

		// a Boolean cell toggled with its check box
		TestApp.edt(() -> {
			table.editCellAt(1, col);
			((JCheckBox) table.getEditorComponent()).doClick();
		});
		// A new chemical starts with calculating on, so one click turns it off.
		assertFalse(cb.isCalculating());
		TestApp.edt(() -> assertEquals(Boolean.FALSE, table.getValueAt(1, col)));
		undo();
		assertTrue(cb.isCalculating());
		TestApp.edt(() -> assertEquals(Boolean.TRUE, table.getValueAt(1, col)));

		TestApp.edt(() -> tableButton("deselectAllItem"));
		assertFalse(ca.isCalculating() || cb.isCalculating());
		TestApp.edt(() -> {
			table.editCellAt(0, col);
			((JCheckBox) table.getEditorComponent()).doClick();
		});
		assertTrue(ca.isCalculating() && !cb.isCalculating());
		TestApp.edt(() -> tableButton("selectAllItem"));
		assertTrue(ca.isCalculating() && cb.isCalculating());
		// Undo steps back one action at a time: select all first, then the single cell click, then
		// deselect all, which leaves both on as before.
		undo();
		assertTrue(ca.isCalculating() && !cb.isCalculating());
		undo();
		undo();
		assertTrue(ca.isCalculating() && cb.isCalculating());
		TestApp.edt(() -> assertEquals(2, table.getRowCount()));
	}
}
