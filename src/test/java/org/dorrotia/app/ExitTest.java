/*
 * Checks that closing the main window and the Exit command both ask whether to save unsaved
 * changes, and that the answer decides what reaches the project file. An exit listener records
 * each exit request and refuses it, so the JVM running the tests stays alive. A non-empty record
 * shows that the exit was reached after the question was answered. A saved empty project is opened
 * through the file chooser first, so that the later Yes has a file of its own to write to.
 */
package org.dorrotia.app;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.model.best.BestProject;
import org.jdesktop.application.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExitTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exitAndClosingTheWindowAskToSaveChanges() throws Exception {
		MainFrame frame = TestApp.start();
		List<EventObject> exits = new ArrayList<>();
		Application.getInstance().addExitListener(new Application.ExitListener() {
			public boolean canExit(EventObject e) {
				exits.add(e);
				return false; // the test's JVM must not exit
			}

			public void willExit(EventObject e) {
			}
		});
		File file = new File(tmp.getRoot(), "a.best");
		// The project is saved on the event thread so Open has a real file to read. Its bytes are
		// kept so the test can prove that No writes nothing.
		TestApp.edt(() -> Project.saveProject(new BestProject(), file));
		TestApp.press(frame, "Open Project...");
		JFileChooser chooser = TestApp.showing(JFileChooser.class);
		TestApp.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		TestApp.idle();
		Project prj = Project.getActiveProject();
		assertEquals(file, ((BestProject) prj).getFile());
		byte[] saved = Files.readAllBytes(file.toPath());

		// closing the window with a change: No leaves the file as it was
		TestApp.edt(() -> prj.execute(new FieldEdit<>(prj, prj.getModel(), "note", "a new note")));
		assertTrue(FileActions.getInstance().isChanged());
		EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		JOptionPane question = TestApp.showing(JOptionPane.class);
		assertEquals("Do you want to save changes?", question.getMessage());
		TestApp.press(question, "No");
		TestApp.idle();
		assertFalse(exits.isEmpty());
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));

		// File > Exit with a change: Yes saves it
		exits.clear();
		// Makes the change again, so the Exit command has a change to ask about whatever state the
		// refused close left behind.
		TestApp.edt(() -> prj.execute(new FieldEdit<>(prj, prj.getModel(), "note", "a new note")));
		TestApp.press(frame, "Exit");
		TestApp.press(TestApp.showing(JOptionPane.class), "Yes");
		TestApp.idle();
		assertFalse(exits.isEmpty());
		assertFalse(FileActions.getInstance().isChanged());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("a new note"));
	}
}
