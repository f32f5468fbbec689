package org.dorrotia.components.general;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.dorrotia.app.TestApp;
import org.dorrotia.components.general.model.DateTextFieldModel;
import org.dorrotia.components.general.model.DistTextFieldModel;
import org.dorrotia.components.general.model.ExtraButtonFieldModel;
import org.dorrotia.components.general.model.FileTextFieldModel;
import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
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
 * The fields no facade builds yet, shown in a properties panel as a facade would show them. The
 * dist tests share one model, so they run in name order: the first one starts from its default.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogFieldsTest {

	static JFrame frame;
	static PropertiesPanel panel;
	static DistTextFieldModel dist = new DistTextFieldModel();
	static DateTextFieldModel date = new DateTextFieldModel();
	static FileTextFieldModel file = new FileTextFieldModel();
	static ExtraButtonFieldModel button = new ExtraButtonFieldModel();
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
			GroupModel g = new GroupModel("Fields");
			g.addProperty(dist);
			g.addProperty(date);
			g.addProperty(file);
			g.addProperty(button);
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
		assertEquals("Degenerate(0)", text("Dist"));
		TestApp.edt(() -> press(arrow(editor(find(d, PropertiesPanel.class), "Type"))));
		TestApp.edt(() -> pick(find(shown(ExtraComboBoxDialog.class), JList.class), "Normal"));
		assertTrue(dist.getValue() instanceof NormalDist);
		assertTrue(pdf.getItemCount(0) > 100);
		double peak = peak(pdf);
		TestApp.edt(() -> enter((JTextField) editor(find(d, PropertiesPanel.class), "Sigma"), "2"));
		assertEquals(2.0, (Double) dist.getValue().getParam("Sigma").getValue(), 0);
		assertEquals(dist.getValue().toString(), text("Dist"));
		assertEquals(peak / 2, peak(pdf), peak / 20);
		TestApp.edt(() -> d.setVisible(false));
	}

	@Test
	public void distDialogClearsANormalBound() throws Exception {
		XYDataset pdf = set("Normal", "Min", "");
		assertEquals(-Double.MAX_VALUE, (Double) dist.getValue().getParam("Min").getValue(), 0);
		assertTrue(pdf.getXValue(0, 0) > -100);
	}

	@Test(timeout = 60000)
	public void distDialogPreviewsBoundsWhereTheyAreAndEndsForEqualBounds() throws Exception {
		assertEquals(1.0, peak(set("Triangular", "Mode", "1")), 1e-12);
		XYDataset pdf = set("LogUniform", "Ln(Min)", "0");
		assertEquals(0.999999, pdf.getXValue(0, 1), 1e-12);
		assertEquals(0.0, pdf.getYValue(0, 1), 0);
		set("LogTriangular", "Ln(Mode)", "3");
		assertEquals(2, set("LogTriangular", "Ln(Min)", "3").getItemCount(0));
		assertEquals(0, set("LogNormal", "Max", "0").getItemCount(0));
	}

	/** Opens the dialog, picks the type, enters the value and closes it; gives the pdf shown. */
	static XYDataset set(String type, String param, String value) throws Exception {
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
		EventQueue.invokeLater(() -> enter((JTextField) editor(find(d, PropertiesPanel.class), "Sigma"), "0"));
		JOptionPane message = TestApp.showing(JOptionPane.class);
		assertEquals("The \"Sigma\" value is wrong!", message.getMessage());
		TestApp.press(message, "OK");
		TestApp.idle();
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
		assertEquals("05/17/20", text("Date"));
		assertFalse(d.isVisible());
	}

	@Test
	public void fileChooserSetsThePath() throws Exception {
		File f = tmp.newFile("data.txt");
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

	static double peak(XYDataset pdf) {
		double max = 0;
		for (int i = 0; i < pdf.getItemCount(0); i++)
			max = Math.max(max, pdf.getYValue(0, i));
		return max;
	}

	static String text(String property) throws Exception {
		String[] s = new String[1];
		TestApp.edt(() -> s[0] = find(editor(panel, property), JTextField.class).getText());
		return s[0];
	}
}
