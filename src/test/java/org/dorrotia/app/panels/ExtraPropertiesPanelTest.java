/*
 * Exercises each kind of Properties-panel editor (text, combo, check box, fuzzy number, table
 * combo and colour) by driving the real Swing components through the UiDriver helpers. After each
 * edit it checks that the value reached the model object and that Undo restores the old one.
 * Component access runs on the event dispatch thread through TestApp.edt. Dialogs that an editor's
 * arrow button opens are found with shown and closed by hiding them. The colour test first adds a
 * layer through the Add Layer button, answering its dialog and file chooser from a helper thread.
 */
package org.dorrotia.app.panels;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.gis.actions.AddLayerAction;
import org.dorrotia.app.project.Project;
import org.dorrotia.components.general.ColorComboBoxDialog;
import org.dorrotia.components.general.ExtraComboBoxDialog;
import org.dorrotia.components.general.ExtraTextField;
import org.dorrotia.components.general.FuzzyTextFieldDialog;
import org.dorrotia.components.general.TableComboBoxDialog;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.ChemicalFacade;
import org.dorrotia.model.best.HumanFacade;
import org.dorrotia.model.best.InvertebrateFacade;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.Human;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtraPropertiesPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachEditorEditsTheSelectedItemAndEditUndoRestoresIt() throws Exception {
		TestApp.start();
		Project prj = TestApp.newBestProject();
		Chemical c = ((ChemicalFacade) add(prj, ChemicalFacade.class)).getChemical();
		String name = c.getName();
		// The chemical just added is the selected item, so the panel shows its properties and the
		// Name editor starts with its current name.
		TestApp.edt(() -> assertEquals(name, ((ExtraTextField) editor("Name")).getText()));

		// text: typed and committed with Enter
		TestApp.edt(() -> enter((ExtraTextField) editor("Name"), "Mercury"));
		assertEquals("Mercury", c.getName());
		// Each committed edit is a single undo step, so one Undo must bring back the earlier value
		// in both the model and the editor.
		undo();
		assertEquals(name, c.getName());
		TestApp.edt(() -> assertEquals(name, ((ExtraTextField) editor("Name")).getText()));

		// combo: picked from its dropdown list
		TestApp.edt(() -> press(arrow(editor("Chemical Type"))));
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), Chemical.ChemicalType.METAL));
		assertEquals(Chemical.ChemicalType.METAL, c.getType());
		undo();
		// Undo is expected to bring back ORGANIC, so the test relies on a new chemical starting
		// with that type.
		assertEquals(Chemical.ChemicalType.ORGANIC, c.getType());

		// check box: clicked
		boolean calculating = c.isCalculating();
		TestApp.edt(() -> click(editor("Calculating")));
		assertEquals(!calculating, c.isCalculating());
		undo();
		assertEquals(calculating, c.isCalculating());

		// fuzzy number: typed as text, then one bound edited in its dropdown table
		FuzzyNumber bmf = c.getBiomagnification();
		// Four values separated by semicolons form the fuzzy number, here 1;2;3;4 becoming
		// FuzzyNumber(1,2,3,4).
		TestApp.edt(() -> enter(find((Container) editor("Biomagnification Factor"), JTextField.class), "1;2;3;4"));
		assertEquals(new FuzzyNumber(1, 2, 3, 4), c.getBiomagnification());
		TestApp.edt(() -> press(arrow(editor("Biomagnification Factor"))));
		FuzzyTextFieldDialog fd = shown(FuzzyTextFieldDialog.class);
		TestApp.edt(() -> {
			JTable t = find(fd, JTable.class);
			// Row 3 of the dropdown table holds the fourth value; setting it to 5 turns (1,2,3,4)
			// into (1,2,3,5).
			t.editCellAt(3, 0);
			((ExtraTextField) t.getEditorComponent()).setText("5");
			t.getCellEditor().stopCellEditing();
			fd.setVisible(false);
		});
		assertEquals(new FuzzyNumber(1, 2, 3, 5), c.getBiomagnification());
		// The typed text and the table edit are two undo steps, so two Undos are needed to get
		// back the original value.
		undo();
		undo();
		assertEquals(bmf, c.getBiomagnification());

		// table combo: a prey row inserted in the human's diet, its prey picked, then removed
		InvertebrateFacade prey = (InvertebrateFacade) add(prj, InvertebrateFacade.class);
		Human human = ((HumanFacade) add(prj, HumanFacade.class)).getSpecies();
		TestApp.edt(() -> press(arrow(editor("Human Diet"))));
		TableComboBoxDialog d = shown(TableComboBoxDialog.class);
		TestApp.edt(() -> {
			button(d, "Insert Row").doClick();
			JTable t = find(d, JTable.class);
			// The diet starts empty, so the inserted row is row 0.
			assertEquals(1, t.getRowCount());
			t.editCellAt(0, 0);
			press(arrow((JComponent) t.getEditorComponent()));
		});
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), prey.getSpecies()));
		assertEquals(1, human.getDietList().size());
		assertSame(prey.getSpecies(), human.getDietList().get(0).getPrey());
		TestApp.edt(() -> {
			// Removing the row empties the diet. The first Undo restores the entry, and the second
			// leaves the list empty again, so inserting the row and picking its prey revert
			// together.
			button(d, "Remove Row").doClick();
			d.setVisible(false);
		});
		assertTrue(human.getDietList().isEmpty());
		undo();
		assertEquals(1, human.getDietList().size());
		undo();
		assertTrue(human.getDietList().isEmpty());
	}

	@Test
	public void colourEditorEditsTheSelectedLayerAndEditUndoRestoresIt() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		File shp = new File(tmp.getRoot(), "sites.shp");
		// Map > Add Layer: title typed, file chosen with "...", then OK
		Thread answer = new Thread(() -> {
			try {
				LayerDialog d = waitFor(LayerDialog.class);
				TestApp.edt(() -> {
					find(d, JTextField.class).setText("Sites");
					// The "..." button is clicked later through the event queue so that this edt
					// call returns instead of waiting while the file chooser is open.
					EventQueue.invokeLater(() -> button(d, "...").doClick());
				});
				// The chooser is recognised as any dialog that contains a JFileChooser.
				JDialog fc = waitFor(JDialog.class, w -> !all(w, JFileChooser.class).isEmpty());
				TestApp.edt(() -> {
					find(fc, JFileChooser.class).setSelectedFile(shp);
					find(fc, JFileChooser.class).approveSelection();
				});
				TestApp.edt(() -> button(d, "OK").doClick());
			} catch (Exception e) {
			}
		});
		answer.start();
		TestApp.edt(() -> {
			// Clicks the map panel's Add Layer button on the event thread while the helper thread
			// answers the dialogs it opens.
			for (AbstractButton b : all(frame.mapPanel, AbstractButton.class))
				if (b.getAction() instanceof AddLayerAction)
					b.doClick();
		});
		// Waits at most 30 seconds for the helper thread, so a dialog that never appears cannot
		// hang the test.
		answer.join(30000);
		TestApp.idle();
		LayerFacade layer = prj.getLayerFacades().get(0);
		// A new layer becomes the selected item, so Properties shows its editors, including Stroke
		// Color.
		assertSame(layer, prj.getSelectedItem());
		Color stroke = layer.getModel().getStrokeColor();

		TestApp.edt(() -> press(arrow(editor("Stroke Color"))));
		TestApp.edt(() -> pick(find(shown(ColorComboBoxDialog.class), JList.class), Color.BLUE));
		assertEquals(Color.BLUE, layer.getModel().getStrokeColor());
		// The colour editor shows the RGB components in brackets, so blue reads "[0,0,255]".
		TestApp.edt(() -> assertEquals("[0,0,255]", find((Container) editor("Stroke Color"), JTextField.class).getText()));
		undo();
		assertEquals(stroke, layer.getModel().getStrokeColor());
	}

	/**
	 * Looks up the editor labelled with the given property name in the main frame's Properties
	 * panel.
	 */
	static JComponent editor(String property) {
		return UiDriver.editor(MainFrame.getInstance().propertiesPanel, property);
	}
}
