/*
 * Drives the File menu end to end. One main frame is started for the whole class, and each test
 * starts a new BEST project, invokes menu items by their labels, and answers the file chooser,
 * message boxes and password dialog that follow. Helpers build .xls and .xlsx workbooks with
 * Apache POI in a temporary folder for the imports. Items are added through the same addItem
 * action a user triggers, so the project state matches what a user would produce. Results are
 * checked by reading saved files back as UTF-8 text, or by reopening them and comparing the model.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.dorrotia.app.panels.ItemActions;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The File menu's project jobs, run from the menu bar with the program's dialogs answered. */
public class FileActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Shared by every test because startProgram runs once per class. Isolation between tests
	 * therefore rests on each test starting a new project, not on a fresh frame.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		frame = TestApp.start();
	}

	private static void menu(String item) throws Exception {
		// Presses the labelled menu-bar item, then calls idle before returning so the caller's
		// next check follows the item's work or finds the dialog it opened.
		TestApp.press(frame.getJMenuBar(), item);
		TestApp.idle();
	}

	private static void choose(File file) throws Exception {
		// Sets the file and approves it on the event thread, as a user's Approve would, so the
		// waiting action continues with that file.
		JFileChooser chooser = TestApp.showing(JFileChooser.class);
		TestApp.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		TestApp.idle();
	}

	/** Answers the message or question the program shows and returns its text. */
	private static String answer(String button) throws Exception {
		JOptionPane pane = TestApp.showing(JOptionPane.class);
		TestApp.press(pane, button);
		TestApp.idle();
		return String.valueOf(pane.getMessage());
	}

	/** Types the password into every field of the password dialog and presses the button. */
	private static Window password(String text, String button) throws Exception {
		// The dialog is reached through its password field, and every password field in it gets
		// the same text. A dialog with more than one such field therefore sees them match.
		Window w = SwingUtilities.getWindowAncestor(TestApp.showing(JPasswordField.class));
		TestApp.edt(() -> {
			for (Component c : ((JDialog) w).getContentPane().getComponents())
				if (c instanceof JPasswordField) ((JPasswordField) c).setText(text);
		});
		TestApp.press(w, button);
		TestApp.idle();
		return w;
	}

	/** Adds an item to the group as the Table panel's Add button does, and names it. */
	private static Object add(BestProject bp, int group, String name) {
		// The action adds to the selected group and leaves the new item selected, so the group is
		// selected first and the new item is read back from the selection. Group indexes follow
		// the explorer order: 0 Invertebrates, 1 Predators, 2 Humans, 3 Chemicals, 4 Locations.
		// For example, add(bp, 3, "PCB") returns a Chemical.
		bp.selectItem(bp.getGroup(group));
		Application.getInstance().getContext().getActionMap(ItemActions.getInstance()).get("addItem")
				.actionPerformed(new ActionEvent(frame, 0, ""));
		ItemFacade f = (ItemFacade) bp.getSelectedItem();
		f.setName(name);
		return f.getItemModel();
	}

	private static BestProject project() {
		return (BestProject) Project.getActiveProject();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private File workbook(Workbook wb, String name, Object[]... sheets) throws Exception {
		// In each sheet array, index 0 is the sheet name and each later element is one row, so
		// rows[1] becomes sheet row 0. String cells are written as text and Double cells as
		// numbers. A null leaves the cell absent, which lets a row skip columns.
		for (Object[] rows : sheets) {
			Sheet s = wb.createSheet((String) rows[0]);
			for (int r = 1; r < rows.length; r++) {
				Row row = s.createRow(r - 1);
				Object[] cells = (Object[]) rows[r];
				for (int i = 0; i < cells.length; i++)
					if (cells[i] instanceof String) row.createCell(i).setCellValue((String) cells[i]);
					else if (cells[i] != null) row.createCell(i).setCellValue((Double) cells[i]);
			}
		}
		File file = tmp.newFile(name);
		try (OutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		return file;
	}

	private static Object[] row(Object... cells) {
		return cells;
	}

	private File chemicals() throws Exception {
		// Writes one Chemicals sheet: a title row, a header row, a units row, then PCB and
		// Mercury. "N/A" is text where a number would go; the import test expects Mercury's cancer
		// slope to come back undefined from it. PCB's last value, 4.0, is the FDA Level of Concern
		// the test checks.
		return workbook(new XSSFWorkbook(), "chemicals.xlsx", new Object[] { "Chemicals", row("Chemical list"),
				row("Name", "Chemical Type", "Cancer Slope Factor", "Reference Dose", "Biomagnification Factor",
						"Human Toxicity Equivalence Factor", "TEF Reference Chemical", "TEF Relation",
						"Steady State Correction Factor", "FDA Action Level", "Ecological Effects Level",
						"FDA Level of Concern"),
				row("(units)"),
				row("PCB", "Organic", 2.0, 2e-5, 2.0, "N/A", "N", "N/A", 1.0, 2.0, 3.0, 4.0),
				row("Mercury", "Metal", "N/A", 1e-4, 3.0, "N/A", "N", "N/A", 1.0, 1.0, 1.0, 1.0) });
	}

	/** Sheet 0 names the project and marks (S) what is calculated; one sheet per invertebrate. */
	private File bioaccumulation() throws Exception {
		// In the Rules sheet, an S under a site marks a chemical as calculated there: PCB at Site
		// A and Mercury at Site B. The Clam sheet has three replicates at each site. The Worm
		// sheet covers only Site B, with two PCB values and one Mercury value, so its rows differ
		// in length.
		return workbook(new HSSFWorkbook(), "bioaccumulation.xls",
				new Object[] { "Rules", row("BEST"), row("Project Name", "Harbor"), row(""),
						row("CONTAMINANT", "Site A", "", "", "Site B"), row("INVERTEBRATE", "Clam"),
						row("PCB", "S", "", "", ""), row("Mercury", "", "", "", "S") },
				new Object[] { "Clam", row("CONCENTRATIONS OF CONTAMINANTS (Clam)"),
						row("", "Site A", "", "", "Site B"),
						row("CONTAMINANT", "REP1", "REP2", "REP3", "REP1", "REP2", "REP3"),
						row("PCB", 100.0, 150.0, 200.0, 50.0, 60.0, 70.0),
						row("Mercury", 0.2, 0.3, 0.4, 0.1, 0.1, 0.1) },
				new Object[] { "Worm", row("CONCENTRATIONS OF CONTAMINANTS (Worm)"), row("", "Site B"),
						row("CONTAMINANT", "REP1", "REP2"), row("PCB", 10.0, 20.0), row("Mercury", 0.5) });
	}

	@Test
	public void newProjectShowsItsGroupsInTheExplorer() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		JTree tree = TestApp.find(frame.navigatorPanel, JTree.class);
		String[] rows = { "BEST", "Invertebrates", "Predators", "Humans", "Chemicals", "Locations" };
		// Six rows means the root and its five groups are visible, with nothing below them.
		assertEquals(rows.length, tree.getRowCount());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], tree.getPathForRow(i).getLastPathComponent().toString());
		assertSame(bp, tree.getModel().getRoot());
		assertEquals("Untitled - BEST", frame.getTitle());
	}

	@Test
	public void saveAsWritesAFileThatOpenReadsBackAndSaveRewrites() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		// Builds items in four groups and links them: a measured PCB entry in Clam at Site A, Bass
		// feeding on Clam, and Site A as the reference location. Reopening the file can then show
		// whether these references resolve.
		TestApp.edt(() -> {
			Location site = (Location) add(bp, 4, "Site A");
			Chemical pcb = (Chemical) add(bp, 3, "PCB");
			Invertebrate clam = (Invertebrate) add(bp, 0, "Clam");
			Predator bass = (Predator) add(bp, 1, "Bass");
			pcb.setCancerSlope(FuzzyNumber.scalar(2));
			clam.getBioaccumulationTest(site).getEntries()
					.add(new DayBioaccumulationEntry(pcb, new ArrayList<Double>(Arrays.asList(1.0, 2.0, 3.0))));
			bass.getDietList().add(new PredatorDiet(bass, clam));
			bp.getModel().setReferenceLocation(site);
		});
		menu("Save Project As...");
		// The chooser gets a name without an extension; the saved file gains .best, as the next
		// lines check.
		choose(new File(tmp.getRoot(), "harbor"));
		File file = new File(tmp.getRoot(), "harbor.best");
		assertTrue(file.exists());
		assertEquals("harbor.best - BEST", frame.getTitle());
		assertFalse(FileActions.getInstance().isChanged());

		menu("Open Project...");
		choose(file);
		BestProject opened = project();
		assertNotSame(bp, opened);
		BestModel m = opened.getModel();
		Location site = m.getLocationByName("Site A");
		Chemical pcb = opened.getChemical("PCB");
		Invertebrate clam = opened.getInvertebrate("Clam");
		assertEquals(FuzzyNumber.scalar(2), pcb.getCancerSlope());
		DayBioaccumulationEntry e = clam.getBioaccumulationTest(site).getEntry(pcb);
		assertEquals(Arrays.asList(1.0, 2.0, 3.0), e.getConcentrations());
		// assertSame, not assertEquals: the entry's chemical, the diet's prey and the reference
		// location must be the very objects the reopened model holds.
		assertSame(pcb, e.getChemical());
		assertSame(clam, ((Predator) opened.getGroup(1).getItem(0).getItemModel()).getDietList().get(0).getPrey());
		assertSame(site, m.getReferenceLocation());
		assertEquals("Bass", opened.getGroup(1).getItem(0).getName());

		// Renaming the project through the properties panel marks it changed. Plain Save then
		// writes to the file it was opened from, with no chooser shown.
		TestApp.edt(() -> frame.propertiesPanel.getPropertiesModel().getGroup("General").getProperty("Project Name")
				.setValue("Lagoon"));
		assertTrue(FileActions.getInstance().isChanged());
		menu("Save Project");
		assertTrue(read(file).contains("name=\"Lagoon\""));
		assertFalse(FileActions.getInstance().isChanged());
	}

	@Test
	public void saveAsRefusesToOverwriteAPermanentModelsOwnFile() throws Exception {
		TestApp.newBestProject();
		File file = new File(tmp.getRoot(), "base.best");
		// Save Permanently marks the file permanent. Its text is kept so the test can show that
		// each later refusal leaves it unchanged.
		menu("Save Permanently");
		choose(file);
		assertTrue(read(file).contains("permanent=\"true\""));
		String saved = read(file);

		menu("Save Project As...");
		choose(file);
		assertEquals("Permanent BEST model cannot be overwritten", answer("OK"));
		assertEquals(saved, read(file));
		assertTrue(project().getModel().isPermanent());

		// Save, once an import has changed it, asks for another file as Save As does
		menu("Import Chemicals");
		choose(chemicals());
		assertEquals("Import Completed", answer("OK"));
		menu("Save Project");
		choose(file);
		assertEquals("Permanent BEST model cannot be overwritten", answer("OK"));
		assertEquals(saved, read(file));

		// Save As to a different file is allowed, and it writes the copy as not permanent while
		// the original stays as saved.
		File copy = new File(tmp.getRoot(), "copy.best");
		menu("Save Project As...");
		choose(copy);
		assertTrue(read(copy).contains("permanent=\"false\""));
		assertEquals(saved, read(file));
	}

	@Test
	public void saveWritesTheOpenProjectToItsOwnFileAfterAFailedOpenOrACancelledSaveAs() throws Exception {
		TestApp.newBestProject();
		File own = new File(tmp.getRoot(), "own.best");
		menu("Save Project As...");
		choose(own);
		// A file that is not a project makes Open fail. The test then shows that neither this
		// failure nor a cancelled Save As moves the next Save away from own.best.
		File broken = tmp.newFile("broken.best");
		Files.write(broken.toPath(), "not a project".getBytes("UTF-8"));
		menu("Open Project...");
		choose(broken);
		assertEquals("Project cannot be opened", answer("OK"));
		menu("Save Project As...");
		JFileChooser chooser = TestApp.showing(JFileChooser.class);
		TestApp.edt(() -> chooser.cancelSelection());
		TestApp.idle();

		TestApp.edt(() -> frame.propertiesPanel.getPropertiesModel().getGroup("General").getProperty("Project Name")
				.setValue("Lagoon"));
		menu("Save Project");
		assertEquals("not a project", read(broken));
		assertTrue(read(own).contains("name=\"Lagoon\""));
		assertFalse(FileActions.getInstance().isChanged());
	}

	@Test
	public void importsReadChemicalsAndBioaccumulationResultsFromWorkbooks() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		menu("Import Chemicals");
		choose(chemicals());
		assertEquals("Import Completed", answer("OK"));
		Chemical pcb = bp.getChemical("PCB");
		Chemical hg = bp.getChemical("Mercury");
		assertEquals(FuzzyNumber.scalar(2), pcb.getCancerSlope());
		assertEquals(FuzzyNumber.scalar(4), pcb.getFdaActionLevelOfConcern());
		assertEquals(Chemical.ChemicalType.METAL, hg.getType());
		assertTrue(hg.getCancerSlope().isUndefined());
		assertEquals(FuzzyNumber.scalar(1e-4), hg.getReferenceDose());

		// Collects the items announced through itemAdded, to count what the bioaccumulation import
		// adds.
		ArrayList<ProjectItem> added = new ArrayList<ProjectItem>();
		bp.addListener(new ProjectListener() {
			public void itemAdded(ProjectEvent evt) {
				added.addAll(Arrays.asList(evt.getItems()));
			}
			public void itemsSelected(ProjectEvent evt) {}
			public void itemEdited(ProjectEvent evt) {}
			public void itemRemoved(ProjectEvent evt) {}
		});
		menu("Import Bioaccumulation Results");
		choose(bioaccumulation());
		// The import asks three things in this order: whether to create the missing items, whether
		// to apply the S marks of the Rules sheet, and then reports completion.
		assertEquals("Create missing chemicals and invertebrates", answer("Yes"));
		assertEquals("Select chemicals based on rules?", answer("Yes"));
		assertEquals("Import Completed", answer("OK"));
		assertEquals("Harbor", bp.getModel().getName());
		// Still two chemicals: the workbook's PCB and Mercury go to the chemicals already imported
		// instead of being added again.
		assertEquals(2, bp.getModel().getChemicalList().size());
		Location a = bp.getModel().getLocationByName("Site A");
		Location b = bp.getModel().getLocationByName("Site B");
		DayBioaccumulationTest clamA = bp.getInvertebrate("Clam").getBioaccumulationTest(a);
		assertEquals(Arrays.asList(100.0, 150.0, 200.0), clamA.getEntry(pcb).getConcentrations());
		// isCalculating follows the S marks: true for PCB at Site A and Mercury at Site B, false
		// for Mercury at Site A.
		assertTrue(clamA.getEntry(pcb).isCalculating());
		assertFalse(clamA.getEntry(hg).isCalculating());
		assertTrue(bp.getInvertebrate("Clam").getBioaccumulationTest(b).getEntry(hg).isCalculating());
		assertEquals(Arrays.asList(0.5), bp.getInvertebrate("Worm").getBioaccumulationTest(b).getEntry(hg).getConcentrations());
		// Three matches the REP1 to REP3 columns of the Clam sheet.
		assertEquals(3, bp.getModel().getNumberOfMeasurements());
		// the two locations and two invertebrates the sheets brought, each announced once
		assertEquals(4, added.size());
	}

	@Test
	public void aWorkbookInAnotherLayoutShowsWrongFormat() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		menu("Import Chemicals");
		// The chemical import is given the bioaccumulation workbook and rejects it as a whole: the
		// message appears and no chemical is added.
		choose(bioaccumulation());
		assertEquals("Wrong format! File cannot be imported!", answer("OK"));
		assertTrue(bp.getModel().getChemicalList().isEmpty());
	}

	@Test
	public void aLockedProjectReopensLockedAndUnlocksOnlyWithItsPassword() throws Exception {
		BestProject bp = (BestProject) TestApp.newBestProject();
		menu("Lock Project");
		password("secret", "OK");
		assertTrue(bp.isLocked());
		File file = new File(tmp.getRoot(), "locked.best");
		menu("Save Project As...");
		choose(file);
		// A new project in between shows that the lock state FileActions reports follows the
		// active project.
		TestApp.newBestProject();
		assertFalse(FileActions.getInstance().isLocked());

		menu("Open Project...");
		choose(file);
		// Opening the locked file shows this notice first. In the opened project, selecting a
		// group is not reported as a group selection by ItemActions.
		assertEquals("Project locked with a password", answer("OK"));
		BestProject opened = project();
		assertTrue(opened.isLocked());
		TestApp.edt(() -> opened.selectItem(opened.getGroup(0)));
		assertFalse(ItemActions.getInstance().isGroupSelected());

		menu("Unlock Project");
		// A wrong password shows a message but keeps the dialog open, so Cancel is pressed on that
		// same window. The project stays locked.
		Window dialog = password("wrong", "Continue");
		assertEquals("Incorrect Password", answer("OK"));
		TestApp.press(dialog, "Cancel");
		TestApp.idle();
		assertTrue(opened.isLocked());
		assertTrue(FileActions.getInstance().isLocked());

		menu("Unlock Project");
		password("secret", "Continue");
		// The right password unlocks the project and clears the stored password from its model.
		assertFalse(opened.isLocked());
		assertNull(opened.getModel().getPassword());
		assertTrue(FileActions.getInstance().isUnlocked());
	}
}
