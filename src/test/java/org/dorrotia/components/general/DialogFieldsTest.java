/*
 * Builds one properties panel in its own frame, once for the whole class, with a field model for
 * each kind of editor. Each test presses an editor's dropdown arrow or types into it, then reads
 * the model value and the field text. The models are static and shared, so the value one test
 * leaves is where the next test starts. The set, peak and text helpers open the dist dialog,
 * measure its density curve and read a field's text.
 */
package org.dorrotia.components.general;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.dorrotia.app.TestApp;
import org.dorrotia.components.general.model.DateTextFieldModel;
import org.dorrotia.components.general.model.DistTextFieldModel;
import org.dorrotia.components.general.model.ExtraButtonFieldModel;
import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.general.model.FileTextFieldModel;
import org.dorrotia.components.general.model.FuzzyTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.etc.ExtraFileChooser;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.math.dist.NormalDist;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The fields and field settings no facade builds yet, shown in a properties panel as a facade
 * would show them. The dist tests share one model, so they run in name order: the first one
 * starts from its default.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogFieldsTest {

	static JFrame frame;
	static PropertiesPanel panel;
	/**
	 * Each model's name is the property label that editor looks up.
	 */
	static DistTextFieldModel dist = new DistTextFieldModel();
	static DateTextFieldModel date = new DateTextFieldModel();
	static FileTextFieldModel file = new FileTextFieldModel();
	static ExtraButtonFieldModel button = new ExtraButtonFieldModel();
	static ExtraComboBoxModel combo = new ExtraComboBoxModel();
	static ExtraComboBoxModel empty = new ExtraComboBoxModel();
	static TableComboBoxModel table = new TableComboBoxModel();
	static FuzzyTextFieldModel fuzzy = new FuzzyTextFieldModel();
	static FileTextFieldModel path = new FileTextFieldModel();
	static ExtraTextFieldModel text = new ExtraTextFieldModel();
	/**
	 * Counts calls of the Button model's listener; one click must give exactly 1.
	 */
	static int pressed;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void show() throws Exception {
		TestApp.edt(() -> {
			dist.setName("Dist");
			date.setName("Date");
			file.setName("File");
			button.setName("Button");
			button.setActionListener(e -> pressed++);
			combo.setName("Combo");
			combo.setOptions(new Object[] { "A", "B" });
			empty.setName("Empty");
			table.setName("Table");
			table.setTitles(new String[] { "On", "Amount" });
			table.setDefaults(new Object[] { false, 1.0 });
			// The single row's check cell is null, and the table test expects it drawn unticked.
			table.setValue(new Object[][] { { null, 2.0 } });
			// With the table not expandable, the table test expects the first two popup items to
			// be disabled.
			table.setTableExpandable(false);
			fuzzy.setName("Fuzzy");
			fuzzy.setEditable(false);
			path.setName("Path");
			path.setEditable(false);
			text.setName("Text");
			text.setEditable(false);
			// The field shows a $ prefix and takes only digits and minus; since negatives are
			// accepted, -5 can be typed after the prefix.
			text.setPrefix("$");
			text.setFilteredDocument("0123456789-");
			text.setNegativeAccepted(true);
			GroupModel g = new GroupModel("Fields");
			g.addProperty(dist);
			g.addProperty(date);
			g.addProperty(file);
			g.addProperty(button);
			g.addProperty(combo);
			g.addProperty(empty);
			g.addProperty(table);
			g.addProperty(fuzzy);
			g.addProperty(path);
			g.addProperty(text);
			PropertiesModel pm = new PropertiesModel();
			pm.addGroup(g);
			panel = new PropertiesPanel();
			panel.setPropertiesModel(pm);
			frame = new JFrame();
			frame.add(panel);
			frame.setBounds(100, 100, 500, 500);
			frame.setVisible(true);
		});
		TestApp.idle();
	}

	@AfterClass
	public static void hide() throws Exception {
		TestApp.edt(() -> frame.dispose());
	}

	@Test
	public void distDialogChangesTypeAndParameterAndRedrawsThePdf() throws Exception {
		TestApp.edt(() -> press(arrow(editor(panel, "Dist"))));
		DistTextFieldDialog d = shown(DistTextFieldDialog.class);
		XYDataset pdf = find(d, ChartPanel.class).getChart().getXYPlot().getDataset();
		// The shared model starts as Degenerate(0), so this test must run first.
		assertEquals("Degenerate(0)", text("Dist"));
		TestApp.edt(() -> press(arrow(editor(find(d, PropertiesPanel.class), "Type"))));
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), "Normal"));
		assertTrue(dist.getValue() instanceof NormalDist);
		// Switching to Normal must replace the degenerate preview with a curve of more than 100
		// points.
		assertTrue(pdf.getItemCount(0) > 100);
		double peak = peak(pdf);
		TestApp.edt(() -> enter((JTextField) editor(find(d, PropertiesPanel.class), "Sigma"), "2"));
		assertEquals(2.0, (Double) dist.getValue().getParam("Sigma").getValue(), 0);
		assertEquals(dist.getValue().toString(), text("Dist"));
		// A normal peak is 1/(sigma * sqrt(2 * pi)), so the expected half peak follows from sigma
		// doubling; the tolerance is peak/20, that is 5 %.
		assertEquals(peak / 2, peak(pdf), peak / 20);
		TestApp.edt(() -> d.setVisible(false));
	}

	@Test
	public void distDialogClearsANormalBound() throws Exception {
		// Clearing Min stores -Double.MAX_VALUE, an open lower end, yet the plotted curve still
		// starts above -100.
		XYDataset pdf = set("Normal", "Min", "");
		assertEquals(-Double.MAX_VALUE, (Double) dist.getValue().getParam("Min").getValue(), 0);
		assertTrue(pdf.getXValue(0, 0) > -100);
	}

	@Test(timeout = 60000)
	public void distDialogPreviewsBoundsWhereTheyAreAndEndsForEqualBounds() throws Exception {
		// A triangular peak is 2/(max - min), so a peak of 1.0 means a width of 2. With Ln(Min) =
		// 0, Min is e^0 = 1, and the second point, just below it at 0.999999, has zero density.
		assertEquals(1.0, peak(set("Triangular", "Mode", "1")), 1e-12);
		XYDataset pdf = set("LogUniform", "Ln(Min)", "0");
		assertEquals(0.999999, pdf.getXValue(0, 1), 1e-12);
		assertEquals(0.0, pdf.getYValue(0, 1), 0);
		set("LogTriangular", "Ln(Mode)", "3");
		// Once Ln(Min) equals Ln(Mode) at 3, the preview holds only two points; LogNormal with Max
		// 0 shows none.
		assertEquals(2, set("LogTriangular", "Ln(Min)", "3").getItemCount(0));
		assertEquals(0, set("LogNormal", "Max", "0").getItemCount(0));
	}

	/** Opens the dialog, picks the type, enters the value and closes it; gives the pdf shown. */
	static XYDataset set(String type, String param, String value) throws Exception {
		// The dialog is looked up with shown right after the press, so it must already be visible
		// when edt returns; the dataset is read after the dialog is hidden.
		TestApp.edt(() -> press(arrow(editor(panel, "Dist"))));
		DistTextFieldDialog d = shown(DistTextFieldDialog.class);
		TestApp.edt(() -> press(arrow(editor(find(d, PropertiesPanel.class), "Type"))));
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), type));
		TestApp.edt(() -> enter((JTextField) editor(find(d, PropertiesPanel.class), param), value));
		TestApp.edt(() -> d.setVisible(false));
		return find(d, ChartPanel.class).getChart().getXYPlot().getDataset();
	}

	@Test(timeout = 60000)
	public void distDialogRefusesAWrongSigmaAndKeepsTheDistributionAndItsPdf() throws Exception {
		TestApp.edt(() -> press(arrow(editor(panel, "Dist"))));
		DistTextFieldDialog d = shown(DistTextFieldDialog.class);
		XYDataset pdf = find(d, ChartPanel.class).getChart().getXYPlot().getDataset();
		TestApp.edt(() -> press(arrow(editor(find(d, PropertiesPanel.class), "Type"))));
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), "Normal"));
		Object sigma = dist.getValue().getParam("Sigma").getValue();
		double peak = peak(pdf);
		// The entry is queued because it brings up a message box, which TestApp.showing then waits
		// for from this thread.
		EventQueue.invokeLater(() -> enter((JTextField) editor(find(d, PropertiesPanel.class), "Sigma"), "0"));
		JOptionPane message = TestApp.showing(JOptionPane.class);
		assertEquals("The \"Sigma\" value is wrong!", message.getMessage());
		TestApp.press(message, "OK");
		TestApp.idle();
		// The refused sigma of 0 leaves the parameter, the curve and its peak unchanged.
		assertEquals(sigma, dist.getValue().getParam("Sigma").getValue());
		assertTrue(pdf.getItemCount(0) > 100);
		assertEquals(peak, peak(pdf), 0);
		TestApp.edt(() -> d.setVisible(false));
	}

	@Test
	public void datePickerSetsTheDateWhenItCloses() throws Exception {
		TestApp.edt(() -> press(arrow(editor(panel, "Date"))));
		DateTextFieldDialog d = shown(DateTextFieldDialog.class);
		TestApp.edt(() -> {
			// Calendar months count from zero, so MAY is used rather than 5.
			find(d, JDatePanelImpl.class).getModel().setDate(2020, Calendar.MAY, 17);
			// a click elsewhere takes the focus from the picker
			for (WindowFocusListener l : d.getWindowFocusListeners())
				l.windowLostFocus(new WindowEvent(d, WindowEvent.WINDOW_LOST_FOCUS, frame));
		});
		Calendar c = Calendar.getInstance();
		c.setTime(date.getValue());
		assertEquals(2020, c.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
		assertEquals(17, c.get(Calendar.DAY_OF_MONTH));
		// The field shows month/day/two-digit year.
		assertEquals("05/17/20", text("Date"));
		assertFalse(d.isVisible());
	}

	@Test
	public void fileChooserSetsThePath() throws Exception {
		File f = tmp.newFile("data.txt");
		// The press is queued because it opens a file chooser that is then awaited from this
		// thread.
		EventQueue.invokeLater(() -> press(arrow(editor(panel, "File"))));
		JDialog fc = waitFor(JDialog.class, w -> !all(w, JFileChooser.class).isEmpty());
		TestApp.edt(() -> {
			find(fc, JFileChooser.class).setSelectedFile(f);
			find(fc, JFileChooser.class).approveSelection();
		});
		TestApp.idle();
		assertEquals(f.getAbsolutePath(), file.getValue());
		assertEquals(f.getAbsolutePath(), text("File"));
	}

	@Test
	public void buttonCallsTheModelsListener() throws Exception {
		TestApp.edt(() -> find(editor(panel, "Button"), javax.swing.JButton.class).doClick());
		assertEquals(1, pressed);
	}

	@Test
	public void comboTakesTextTypedWithNoValueIsClearedAndItsEmptyDropdownScrolls() throws Exception {
		TestApp.edt(() -> {
			JTextField t = find(editor(panel, "Combo"), JTextField.class);
			// Typed text is taken as the value even though C is not among the options A and B.
			enter(t, "C");
			assertEquals("C", combo.getValue());
			combo.setValue(null);
			assertEquals("", t.getText());
			t.setText("D");
			// Losing focus commits typed text just as Enter does.
			for (FocusListener l : t.getFocusListeners())
				l.focusLost(new FocusEvent(t, FocusEvent.FOCUS_LOST));
			assertEquals("D", combo.getValue());
			press(arrow(editor(panel, "Empty")));
		});
		TestApp.edt(() -> {
			JList<?> list = find(shown(ExtraComboBoxDialog.class), JList.class);
			// A wheel scroll over the empty list must not fail.
			list.dispatchEvent(new MouseWheelEvent(list, MouseEvent.MOUSE_WHEEL, 0, 0, 2, 2, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
			shown(ExtraComboBoxDialog.class).setVisible(false);
		});
	}

	@Test
	public void fixedTableDrawsAnEmptyCheckCellKeepsRowActionsOffAndTakesAClearedNumber() throws Exception {
		TestApp.edt(() -> press(arrow(editor(panel, "Table"))));
		TableComboBoxDialog d = shown(TableComboBoxDialog.class);
		TestApp.edt(() -> {
			JTable t = find(d, JTable.class);
			// The row's null check cell is drawn as an unticked box.
			assertFalse(((ExtraCheckBox) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0)).isSelected());
			t.changeSelection(0, 1, false, false);
			assertFalse(t.getComponentPopupMenu().getComponent(0).isEnabled());
			assertFalse(t.getComponentPopupMenu().getComponent(1).isEnabled());
			t.editCellAt(0, 1);
			((ExtraTextField) t.getEditorComponent()).setText("");
			t.getCellEditor().stopCellEditing();
			// Clearing the cell keeps 1.0, the column default set in show, instead of the 2.0 it
			// held.
			assertEquals(1.0, table.getValue()[0][1]);
			d.setVisible(false);
		});
	}

	@Test
	public void fuzzyFieldMadeEditableTakesTypedTextAndItsDropdownWritesPointsAndReadsACommaDecimal() throws Exception {
		Locale locale = Locale.getDefault();
		try {
			// The German locale uses a comma decimal, which the dropdown must read; the finally
			// block restores the old locale.
			Locale.setDefault(Locale.GERMANY);
			TestApp.edt(() -> {
				((FuzzyTextField) editor(panel, "Fuzzy")).setEditable(true);
				// The four points are typed separated by semicolons.
				enter(find(editor(panel, "Fuzzy"), JTextField.class), "0.5;1;1.5;2");
				assertEquals(new FuzzyNumber(0.5, 1, 1.5, 2), fuzzy.getValue());
				press(arrow(editor(panel, "Fuzzy")));
			});
			FuzzyTextFieldDialog d = shown(FuzzyTextFieldDialog.class);
			TestApp.edt(() -> {
				JTable t = find(d, JTable.class);
				assertEquals("0.5", t.getValueAt(0, 0));
				t.editCellAt(3, 0);
				((ExtraTextField) t.getEditorComponent()).setText("2E");
				t.getCellEditor().stopCellEditing();
				assertEquals(new FuzzyNumber(0.5, 1, 1.5, 2), fuzzy.getValue());
				assertEquals("2", t.getValueAt(3, 0));
				t.editCellAt(3, 0);
				((ExtraTextField) t.getEditorComponent()).setText("2,5");
				t.getCellEditor().stopCellEditing();
				assertEquals(new FuzzyNumber(0.5, 1, 1.5, 2.5), fuzzy.getValue());
				assertEquals("2.5", t.getValueAt(3, 0));
				d.setVisible(false);
			});
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void fileAndTextFieldsMadeEditableTakeTypedValues() throws Exception {
		File f = tmp.newFile("typed.txt");
		TestApp.edt(() -> {
			((FileTextField) editor(panel, "Path")).setEditable(true);
			enter(find(editor(panel, "Path"), JTextField.class), f.getAbsolutePath());
			assertEquals(f.getAbsolutePath(), path.getValue());
			ExtraTextField t = (ExtraTextField) editor(panel, "Text");
			t.setEditable(true);
			// The caret goes after the one-character prefix, so -5 is typed after $ and the model
			// stores it without the prefix.
			t.setCaretPosition(1);
			t.replaceSelection("-5");
			enter(t, t.getText());
			assertEquals("-5", text.getValue());
		});
	}

	@Test
	public void recentFoldersAreRestoredFromTheListTheyAreSavedIn() throws Exception {
		String dir = tmp.getRoot().getAbsolutePath();
		// The recent folder is saved and the list fetched, then the folder is cleared and the list
		// restored; a new chooser must open in the saved folder.
		ExtraFileChooser.IMAGE_FILES.setRecentPath(dir);
		ArrayList<String> saved = ExtraFileChooser.getRecentPaths();
		ExtraFileChooser.IMAGE_FILES.setRecentPath("");
		ExtraFileChooser.setRecentPaths(saved);
		TestApp.edt(() -> assertEquals(dir, new ExtraFileChooser(ExtraFileChooser.IMAGE_FILES).getCurrentDirectory().getAbsolutePath()));
	}

	/**
	 * Highest y value in series 0; an empty series gives 0.
	 */
	static double peak(XYDataset pdf) {
		double max = 0;
		for (int i = 0; i < pdf.getItemCount(0); i++)
			max = Math.max(max, pdf.getYValue(0, i));
		return max;
	}

	/**
	 * Reads a field's text on the event thread through a one-element array.
	 */
	static String text(String property) throws Exception {
		String[] s = new String[1];
		TestApp.edt(() -> s[0] = find(editor(panel, property), JTextField.class).getText());
		return s[0];
	}
}
