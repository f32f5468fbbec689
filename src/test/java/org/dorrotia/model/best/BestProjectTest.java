/*
 * Drives one shared main window the way a user would, through the Explorer tree, the Table panel's
 * buttons, the Properties panel, the Notes area and the Edit menu, then checks the BEST project's
 * items, model lists and undo history. Each test opens a new project in the same frame. The
 * helpers depend on each other in a fixed order: add selects a group and presses Add, the new item
 * becomes the selection, and property and rename then act on that selection. Group indexes follow
 * the casts below: 0 holds invertebrates, 2 humans, 3 chemicals and 4 locations.
 */
package org.dorrotia.model.best;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.components.general.model.ExtraCheckBoxModel;
import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.Species;
import org.junit.BeforeClass;
import org.junit.Test;

/** Items of a BEST project edited as a user does: Explorer, Table buttons, Properties, Notes and the Edit menu. */
public class BestProjectTest {

	/**
	 * Started once for the whole class and shared by every test, so a test must not rely on an
	 * empty window.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		frame = TestApp.start();
	}

	private static void menu(String item) throws Exception {
		TestApp.press(frame.getJMenuBar(), item);
		// Waits until the events caused by the menu action have been handled, so the assertions
		// that follow see their result.
		TestApp.idle();
	}

	/** Selects the group or item in the Explorer tree. */
	private static void select(Object... path) throws Exception {
		JTree tree = TestApp.find(frame.navigatorPanel, JTree.class);
		// The path must hold the project, the group and then optionally an item, in that order,
		// matching the tree's own nodes.
		TestApp.edt(() -> tree.setSelectionPath(new TreePath(path)));
	}

	/** Presses the Table panel's toolbar button with this name. */
	private static void table(String name) throws Exception {
		TestApp.edt(() -> button(frame.tablePanel, name).doClick());
	}

	/**
	 * Searches depth-first by component name; whatever component carries the name is cast to a
	 * button, and null comes back when nothing matches.
	 */
	private static AbstractButton button(Container c, String name) {
		for (Component k : c.getComponents()) {
			AbstractButton b = name.equals(k.getName()) ? (AbstractButton) k
					: k instanceof Container ? button((Container) k, name) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Selects the group in the Explorer and adds an item with the Table's Add button. */
	private static ItemFacade add(BestProject bp, int group) throws Exception {
		select(bp, bp.getGroup(group));
		table("addItemButton");
		// The Add button leaves the new item selected, which is how its facade is found.
		return (ItemFacade) bp.getSelectedItem();
	}

	/** The selected item's editor in the Properties panel, where a user's change arrives. */
	private static ExtraModel property(String group, String name) {
		// Looked up on each call, because the Properties panel shows whichever item is selected at
		// that moment.
		return frame.propertiesPanel.getPropertiesModel().getGroup(group).getProperty(name);
	}

	/** Names the selected item through the Properties panel. */
	private static void rename(String name) throws Exception {
		TestApp.edt(() -> property("General", "Name").setValue(name));
	}

	@Test
	public void sortingAGroupComparesNumbersOnlyUnderTheSamePrefix() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		for (String name : new String[] { "Beta", "Chemical #2", "Alpha #5" }) {
			add(bp, 3);
			rename(name);
		}
		// The expected order shows that the number after '#' only counts between names with the
		// same prefix, so "Chemical #2" still sorts after "Beta".
		TestApp.edt(bp::sortGroups);
		assertEquals("[Alpha #5, Beta, Chemical #2]", bp.getGroup(3).getItems().toString());
	}

	@Test
	public void undoAfterTheEditsForAnItemAreRemovedTakesBackTheLastEditOfAnother() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		ItemFacade a = add(bp, 3);
		rename("A");
		ItemFacade b = add(bp, 3);
		String name = b.getName();
		rename("B");
		// Drops every recorded edit of a, so the next Undo reaches b's rename and a keeps "A".
		TestApp.edt(() -> bp.getUndoManager().removeEditsFor(a));
		menu("Undo");
		assertEquals(name, b.getName());
		assertEquals("A", a.getName());
	}

	@Test
	public void itemsOfEachGroupAreAddedEditedUndoneRedoneAndRemoved() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		JTextArea notes = TestApp.find(frame.notesPanel, JTextArea.class);
		// Runs the same add, edit, undo, redo and remove cycle for every group in the project.
		for (int i = 0; i < bp.getGroupCount(); i++) {
			ItemGroup g = bp.getGroup(i);
			ItemFacade f = add(bp, i);
			assertEquals(Arrays.asList(f), g.getItems());
			assertTrue(bp.getModel().getSpeciesList().contains(f.getItemModel())
					|| bp.getModel().getChemicalList().contains(f.getItemModel())
					|| bp.getModel().getLocationList().contains(f.getItemModel()));
			String name = f.getName();
			TestApp.edt(() -> frame.propertiesPanel.getPropertiesModel().getGroup("General").getProperty("Name")
					.setValue("Item " + g));
			TestApp.edt(() -> notes.append("seen"));
			assertEquals("Item " + g, f.getName());
			assertEquals("seen", f.getNote());

			// The rename and the note are separate edits, so two Undos are needed to restore both
			// the name and the empty note.
			menu("Undo");
			menu("Undo");
			assertEquals(name, f.getName());
			assertEquals("", f.getNote());
			menu("Redo");
			menu("Redo");
			assertEquals("Item " + g, f.getName());
			assertEquals("seen", f.getNote());

			// Removing leaves the group empty, and one Undo puts back the same facade object.
			table("removeItemButton");
			assertTrue(g.getItems().isEmpty());
			menu("Undo");
			assertEquals(Arrays.asList(f), g.getItems());
		}
	}

	/** An edit of another item in the Table leaves the Notes panel on the selected item's note. */
	@Test
	public void notesStayOnTheSelectedItemWhenAnotherIsEdited() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		JTextArea notes = TestApp.find(frame.notesPanel, JTextArea.class);
		JTable table = TestApp.find(frame.tablePanel, JTable.class);
		ItemFacade a = add(bp, 3), b = add(bp, 3);
		// b was added last and is still selected, so this note goes to b.
		TestApp.edt(() -> notes.append("of b"));
		select(bp, bp.getGroup(3), a);
		TestApp.edt(() -> {
			// Row 1 is b; the last column holds a check box, and clicking it edits b while a stays
			// selected.
			table.editCellAt(1, ChemicalFacade.getColumnNames().length - 1);
			((JCheckBox) table.getEditorComponent()).doClick();
			notes.append("of a");
		});
		assertEquals("of a", a.getNote());
		assertEquals("of b", b.getNote());
	}

	@Test
	public void aLocationBringsATestToEachInvertebrateAndTakesItAwayWhenRemoved() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		Invertebrate clam = (Invertebrate) add(bp, 0).getItemModel();
		ItemFacade site = add(bp, 4);
		// Adding the location gave the invertebrate a bioaccumulation test for it, and that test
		// is the only one it has.
		DayBioaccumulationTest test = clam.getBioaccumulationTest((Location) site.getItemModel());
		assertEquals(Arrays.asList(test), clam.getBioaccumulationTests());

		select(bp, bp.getGroup(4), site);
		menu("Delete");
		assertTrue(bp.getGroup(4).getItems().isEmpty());
		assertTrue(clam.getBioaccumulationTests().isEmpty());
		// The first Undo reverses the delete and brings back the same test object; the second
		// reverses the add, which takes the test away again.
		menu("Undo");
		assertEquals(Arrays.asList(site), bp.getGroup(4).getItems());
		assertEquals(Arrays.asList(test), clam.getBioaccumulationTests());
		menu("Undo");
		assertTrue(bp.getGroup(4).getItems().isEmpty());
		assertTrue(clam.getBioaccumulationTests().isEmpty());
	}

	@Test
	public void copyPasteCutAndDeleteItems() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		ItemFacade site = add(bp, 4);
		Chemical pcb = (Chemical) add(bp, 3).getItemModel();
		InvertebrateFacade clam = (InvertebrateFacade) add(bp, 0);
		DayBioaccumulationEntry entry = new DayBioaccumulationEntry(pcb, new ArrayList<Double>(Arrays.asList(1.0, 2.0)));
		clam.getSpecies().getBioaccumulationTests().get(0).getEntries().add(entry);
		ItemGroup g = bp.getGroup(0);

		// Copies the invertebrate added last, which is still selected.
		menu("Copy");
		menu("Paste");
		assertEquals(2, g.getItems().size());
		InvertebrateFacade copy = (InvertebrateFacade) bp.getSelectedItem();
		// The pasted copy gets the next free number in the group's naming.
		assertEquals("Invertebrate #2", copy.getName());
		DayBioaccumulationTest test = copy.getSpecies().getBioaccumulationTests().get(0);
		assertSame(site.getItemModel(), test.getLocation());
		// The copy refers to the same location but has its own entry with equal concentrations.
		assertNotSame(entry, test.getEntry(pcb));
		assertEquals(entry.getConcentrations(), test.getEntry(pcb).getConcentrations());

		// Cut removes the selected copy; Paste then adds it again, and Delete followed by Undo
		// restores it after clam.
		menu("Cut");
		assertEquals(Arrays.asList(clam), g.getItems());
		menu("Paste");
		assertEquals(2, g.getItems().size());
		ItemFacade pasted = (ItemFacade) bp.getSelectedItem();
		menu("Delete");
		assertEquals(Arrays.asList(clam), g.getItems());
		menu("Undo");
		assertEquals(Arrays.asList(clam, pasted), g.getItems());
	}

	@Test
	public void undoOfATefRelationGivesBackTheFactorsItMarked() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		Chemical ref = (Chemical) add(bp, 3).getItemModel();
		TestApp.edt(() -> ((ExtraCheckBoxModel) property("Calculation", "TEF Reference Chemical")).setValue(true));
		Chemical c = (Chemical) add(bp, 3).getItemModel();
		// A cancer slope is set first, so the test can see it become undefined once the relation
		// is made.
		TestApp.edt(() -> ((FuzzyTextFieldModel) property("Specific", "Cancer Slope Factor 1/(mg/kg-day)")).setValue(FuzzyNumber.scalar(2)));
		TestApp.edt(() -> property("Calculation", "TEF Relation").setValue(ref));
		assertTrue(c.getCancerSlope().isUndefined());
		assertFalse(c.getHumanToxicityEquivalence().isUndefined());
		// A single Undo reverses the whole relation, including the factors it changed, so it must
		// be recorded as one edit.
		menu("Undo");
		assertNull(c.getTEF());
		assertFalse(c.getCancerSlope().isUndefined());
		assertTrue(c.getHumanToxicityEquivalence().isUndefined());
	}

	@Test
	public void bioaccumulationTableTakesADecimalCommaAndItsEditsAreUndone() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		ItemFacade site = add(bp, 4);
		Chemical pcb = (Chemical) add(bp, 3).getItemModel();
		DayBioaccumulationTest test = ((Invertebrate) add(bp, 0).getItemModel()).getBioaccumulationTests().get(0);
		// "1,5" uses a decimal comma and the blank cell becomes 0, giving the concentrations 1.5,
		// 2.0 and 0.0 checked below.
		TestApp.edt(() -> ((TableComboBoxModel) property("Bioaccumulation Test", site.getName())).setValue(new Object[][] { { pcb, true, "0", "0", "1,5", "2", "" } }));
		assertEquals(Arrays.asList(1.5, 2.0, 0.0), test.getEntry(pcb).getConcentrations());
		TestApp.edt(() -> ((TableComboBoxModel) property("Bioaccumulation Test", site.getName())).getSelectionHelper()
				.getDeselectAllListener().actionPerformed(null));
		assertFalse(test.getEntry(pcb).isCalculating());
		menu("Undo");
		assertTrue(test.getEntry(pcb).isCalculating());
		menu("Undo");
		assertTrue(test.getEntries().isEmpty());
	}

	@Test
	public void aDietRowGivenAnotherPreyKeepsIt() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		Species clam = (Species) add(bp, 0).getItemModel(), worm = (Species) add(bp, 0).getItemModel();
		Human angler = (Human) add(bp, 2).getItemModel();
		FuzzyNumber f = FuzzyNumber.scalar(1);
		for (Species prey : new Species[] { clam, worm }) {
			// The same row is set once with clam and then with worm, and each time the diet must
			// keep the prey it was given.
			TestApp.edt(() -> ((TableComboBoxModel) property("Diet", "Human Diet")).setValue(new Object[][] { { prey, f, f, f, f } }));
			assertSame(prey, angler.getDietList().get(0).getPrey());
		}
	}
}
