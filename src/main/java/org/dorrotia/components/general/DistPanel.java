package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.dorrotia.components.general.model.ExtraComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.propertiespanel.PropertiesPanel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.math.dist.DistFactory;
import org.dorrotia.math.dist.DistNumber;
import org.dorrotia.math.dist.DistParam;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This panel is used to modify a distribution parameters. The panel contains a
 * properties panel on the left and a chart panel on the right. Modification of
 * the properties is reflected in real-time in the preview of the charts.
 * 
 * The type of distribution is also editable. Selection of a new distributions 
 * results to a recreation of a new {@link DistNumber} model instance and to the 
 *PDF model.
 * 
 */
public class DistPanel extends JPanel implements ExtraModelListener {

    /**
     * The {@link DistNumber} factory for recreating instances by specifying the
     * distribution type
     */
    private DistFactory factory;

    /**
     * The {@link DistNumber} which this panel samples the PDF and allows
     * editing the parameters
     */
    private DistNumber dist;

    /**
     * The main panel is split-panel, with the properties panel on the left and
     * the chart panel on the right
     */
    private JSplitPane splitPane;

    /**
     * The properties panel contained in the left
     */
    private PropertiesPanel propertiesPanel;

    /**
     * The properties model of the {@link PropertiesPanel} left panel
     */
    private PropertiesModel propertiesModel;

    /**
     * The chart panel contained in the right
     */
    private ChartPanel chartPanel;

    /**
     * The XY series with the PDF of the selected {@link DistNumber}
     */
    private XYSeries series;

    /**
     * Set to true when a error dialog is shown. The parent dialog will see this
     * property before closing to avoid closing of the current dialog when the
     * once of the parameters is inserted a wrong value.
     */
    private boolean dialogShown = false;

    private ArrayList<DistPanelListener> listeners = new ArrayList<DistPanelListener>();

    /**
     * Creating a new panel. Nothing is created when either the dist or the
     * factory parameter is {@code null}.
     * 
     * @param factory
     *            The {@link DistNumber} factory
     * @param dist
     *            The {@link DistNumber} distribution to be shown an edited
     */
    public DistPanel(DistFactory factory, DistNumber dist) {
	// With a null argument the constructor returns before any field or child is set, leaving an
	// empty panel with no split pane.
	if (dist == null || factory == null)
	    return;

	this.factory = factory;
	this.dist = dist;

	// Both builders read dist and factory, so those fields must be assigned first; initChartPanel
	// also samples dist for the first preview.
	initPropertiesPanel();
	initChartPanel();

	setLayout(new BorderLayout());
	splitPane = new JSplitPane();
	splitPane.setLeftComponent(propertiesPanel);
	splitPane.setRightComponent(chartPanel);
	add(splitPane, BorderLayout.CENTER);

	// The chart starts at the properties panel's preferred size, so the split pane opens with both
	// sides the same size.
	chartPanel.setPreferredSize(propertiesPanel.getPreferredSize());
    }

    /**
     * Creates the properties panel
     */
    private void initPropertiesPanel() {
	propertiesPanel = new PropertiesPanel();
	propertiesModel = getPropertiesModel();
	propertiesPanel.setPropertiesModel(propertiesModel);
	propertiesPanel.setToolBarVisible(false);
    }

    /**
     * Creates the chart panel with the line chart
     */
    private void initChartPanel() {
	series = new XYSeries("");
	// The series must exist before updatePdf fills it. The dataset keeps this same series, so
	// later updatePdf calls refresh the chart without rebuilding it.
	updatePdf();

	XYSeriesCollection dataset = new XYSeriesCollection();
	dataset.addSeries(series);

	JFreeChart chart = ChartFactory.createXYLineChart("", "", "", dataset,
	    PlotOrientation.VERTICAL, false, false, false);
	chartPanel = new ChartPanel(chart);
    }

    /**
     * Updates the PDF sampling the preview points from the corresponding
     * distribution
     */
    private void updatePdf() {
	// Clearing replaces the previous distribution's points instead of adding to them.
	series.clear();

	ArrayList<Point2D.Double> pts = dist.getPdfPreview();
	for (Point2D.Double pt : pts)
	    series.add(pt.getX(), pt.getY());
    }

    public void setDist(DistNumber dist) {
	this.dist = dist;
    }

    /**
     * Fills in the properties model with the distribution (along with its
     * parameters) that is being edited using this panel.
     * 
     * @return The filled {@link PropertiesModel}
     */
    private PropertiesModel getPropertiesModel() {
	// A fresh model is built on every call, including every type change, and this panel registers
	// itself as its listener.
	PropertiesModel pm = new PropertiesModel();
	GroupModel pg = new GroupModel("Parameters");

	// Added the model for editing the distribution type
	ExtraComboBoxModel cbm = new ExtraComboBoxModel();
	cbm.setName("Type");
	cbm.setValue(dist.getType());
	cbm.setEditable(false);
	cbm.setOptions(factory.getSupportedTypes());
	cbm.setSelectable(true);
	pg.addProperty(cbm);

	for (int i = 0; i < dist.getParamCount(); i++) {
	    // A parameter whose reading or setup throws is left out of the group; the remaining
	    // parameters still appear.
	    try {
		DistParam p = dist.getParam(i);

		ExtraTextFieldModel tp = new ExtraTextFieldModel();
		tp.setName(p.getName());
		tp.setHint(p.getHint());
		// Null and plus or minus Double.MAX_VALUE are shown as an empty field. An empty field is
		// read back as null in valueChanged.
		if (p.getValue() == null
		    || p.getValue().doubleValue() == Double.MAX_VALUE
		    || p.getValue().doubleValue() == -Double.MAX_VALUE)
		    tp.setValue("");
		else
		    tp.setValue(ExtraTextFieldModel.DOUBLE_FORMATTER.format(p
			.getValue()));
		tp.setEditable(true);
		// Typing is limited to digits, sign, separators and the exponent letter.
		tp.setFilteredDocument("0123456789-,.E");

		// Accept negative input when the parameter allows negative values
		if (dist.isParamValueAcceptable(p.getName(), -0.0001))
		    tp.setNegativeAccepted(true);

		pg.addProperty(tp);
	    } catch (Exception e) { 
	    }
	}

	pm.addGroup(pg);
	// Every edit in this model is routed to valueChanged.
	pm.addListener(this);

	return pm;
    }

    /**
     * Property changing event handler. The current {@link DistNumber} instance
     * is recreated based on the updated property
     */
    @Override
    public void valueChanged(ExtraModelEvent evt) {
	try {
	    // Changing of distribution type
	    if (evt.getItem().getName().equals("Type")) {
		String type = (String) evt.getNewValue();
		// Reselecting the current type does nothing and keeps the edited parameters.
		if (!dist.getType().equals(type)) {
		    DistNumber oldDist = dist;
		    dist = factory.createDistNumber(type);
		    // The new distribution comes from the factory with its own parameters, so the model is
		    // rebuilt to match its parameter list.
		    propertiesModel = getPropertiesModel();
		    propertiesPanel.setPropertiesModel(propertiesModel);

		    // Listeners get the old and new instance before the chart is resampled.
		    fireDistChanged(oldDist, dist);
		    updatePdf();
		}
	    }
	    // Changing of parameter values
	    else {
		DistParam p = dist.getParam(evt.getItem().getName());
		if (p != null) {
		    String s = (String) evt.getNewValue();
		    Double d;
		    // Blank or whitespace-only text becomes null, the same empty value the field shows for
		    // unset parameters.
		    if (s.trim().equals(""))
			d = null;
		    else
			d = ExtraTextFieldModel.DOUBLE_FORMATTER.parse(s)
			    .doubleValue();

		    // The property value is not allowed, therefore a dialog
		    // is shown and the value is not taken
		    if (!dist.isParamValueAcceptable(p.getName(), d)) {
			// The flag is true only while the modal message is open. The owning dialog reads it so
			// it stays open when focus moves to the message.
			dialogShown = true;
			JOptionPane.showMessageDialog(null, "The \""
			    + p.getName() + "\" value is wrong!",
			    "Wrong Value", JOptionPane.WARNING_MESSAGE);
			dialogShown = false;
			return;
		    }

		    // The clone carries the one changed parameter. Listeners are notified before dist is
		    // swapped.
		    DistNumber newDist = (DistNumber) dist.clone(p.getName(), d);
		    fireDistChanged(dist, newDist);
		    dist = newDist;
		    updatePdf();
		}
	    }
	} catch (Exception ex) {
	    // A parse failure ends up here before any listener is told, so dist and the chart keep
	    // their previous state.
	    System.out.printf(ex.getMessage());
	}
    }

    public boolean isDialogShown() {
	return dialogShown;
    }

    public void addListener(DistPanelListener listener) {
	listeners.add(listener);
    }

    public void removeListener(DistPanelListener listener) {
	listeners.remove(listener);
    }

    public interface DistPanelListener {
	public void distChanged(DistNumber oldDist, DistNumber newDist);
    }

    /**
     * Listeners run in registration order; one that throws stops the ones after it.
     */
    public void fireDistChanged(DistNumber oldDist, DistNumber newDist) {
	for (DistPanelListener l : listeners) {
	    l.distChanged(oldDist, newDist);
	}
    }
}
