/*
 * Wraps a JasperReports viewer controller and panel: the controller holds the loaded report, page
 * and zoom, the panel draws them, and every navigation and zoom method here forwards to one of the
 * two. A controller listener turns load and page-change events into ReportEvents for the
 * registered listeners. Printing and saving work on the controller's current report, and their
 * failures go both to the log and to a message box.
 */
package org.dorrotia.app.dialogs;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerEvent;
import net.sf.jasperreports.swing.JRViewerListener;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRDocxSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JROdtSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.save.JRRtfSaveContributor;

import org.dorrotia.reports.core.ReportEvent;
import org.dorrotia.reports.core.ReportListener;

/**
 * Page view of a filled report, built on JasperReports' viewer panel without its tool bar (the
 * report frame has its own). Every load and page change, also by a contents link, is sent to the
 * listeners with the new page index.
 */
@SuppressWarnings("serial")
public class ReportViewer extends JPanel {

    /**
     * Declared before the controller because fields initialize in order; the same bundle also
     * labels the save formats and supplies the error texts.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("net/sf/jasperreports/view/viewer", Locale.getDefault());
    protected JRViewerController controller = new JRViewerController(Locale.getDefault(), bundle);
    protected JRViewerPanel panel = new JRViewerPanel(controller);
    /**
     * Called in the order added; there is no removal, and a listener added twice is told twice.
     */
    protected ArrayList<ReportListener> listeners = new ArrayList<ReportListener>();

    public ReportViewer() {
        super(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        controller.addListener(new JRViewerListener() {
            @Override
            public void viewerEvent(JRViewerEvent evt) {
                // Other viewer events, such as zoom changes, are not passed on.
                if (evt.getCode() == JRViewerEvent.EVENT_REPORT_LOADED
                        || evt.getCode() == JRViewerEvent.EVENT_PAGE_CHANGED) {
                    // The index comes from the controller when the event fires, so listeners see
                    // the page now shown.
                    ReportEvent e = new ReportEvent(ReportViewer.this, controller.getPageIndex());
                    for (ReportListener l : listeners) {
                        l.pageChanged(e);
                    }
                }
            }
        });
    }

    public void addListener(ReportListener listener) {
        listeners.add(listener);
    }

    public void loadReport(JasperPrint jasperPrint) {
        // The new report replaces any previous one in the controller; refreshPage then asks it to
        // redraw the current page.
        controller.loadReport(jasperPrint);
        controller.refreshPage();
    }

    public JasperPrint getJasperPrint() {
        return controller.getJasperPrint();
    }

    public int getPageCount() {
        return controller.getPageCount();
    }

    public int getPageIndex() {
        return controller.getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        controller.setPageIndex(pageIndex);
    }

    public void refreshPage() {
        controller.refreshPage();
    }

    public float getZoomRatio() {
        return controller.getZoom();
    }

    public void setZoomRatio(float zoomRatio) {
        controller.setZoomRatio(zoomRatio);
    }

    public void fitPage() {
        controller.fitPage();
    }

    public void fitWidth() {
        controller.fitWidth();
    }

    public void setFitPageZoomRatio() {
        panel.setFitPageZoomRatio();
    }

    public void setFitWidthZoomRatio() {
        panel.setFitWidthZoomRatio();
    }

    public void print() {
        try {
            // The true argument shows the print dialog before printing.
            JasperPrintManager.printReport(getJasperPrint(), true);
        } catch (JRException e) {
            Logger.getLogger(ReportViewer.class.getName()).log(Level.SEVERE, null, e);
            // The exception is logged in full; the user gets only the viewer's generic message.
            JOptionPane.showMessageDialog(this, controller.getBundleString("error.printing"));
        }
    }

    /**
     * Asks for a file and a format and exports the report. The XLS formats are left out: they need
     * a newer POI than the one the importers use.
     */
    public void save() {
        Locale locale = Locale.getDefault();
        JFileChooser chooser = new JFileChooser();
        // Without the all-files choice the chosen filter is always one of the contributors, which
        // the cast below relies on.
        chooser.setAcceptAllFileFilterUsed(false);
        JRSaveContributor[] contributors = {new JRPdfSaveContributor(locale, bundle),
            new JRDocxSaveContributor(locale, bundle), new JROdtSaveContributor(locale, bundle),
            new JRRtfSaveContributor(locale, bundle), new JRHtmlSaveContributor(locale, bundle),
            new XlsxSaveContributor()};
        for (JRSaveContributor c : contributors) {
            chooser.addChoosableFileFilter(c);
        }
        // Each contributor serves both as the list filter and as the writer of its format; PDF is
        // preselected.
        chooser.setFileFilter(contributors[0]);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                ((JRSaveContributor) chooser.getFileFilter()).save(getJasperPrint(), chooser.getSelectedFile());
            } catch (JRException e) {
                Logger.getLogger(ReportViewer.class.getName()).log(Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, controller.getBundleString("error.saving"));
            }
        }
    }

    /**
     * XLSX export, which needs no POI.
     */
    static class XlsxSaveContributor extends JRSaveContributor {
        /**
         * Lists folders and names ending in .xlsx in any letter case.
         */
        @Override
        public boolean accept(File file) {
            return file.isDirectory() || file.getName().toLowerCase().endsWith(".xlsx");
        }

        @Override
        public String getDescription() {
            return "XLSX (*.xlsx)";
        }

        @Override
        public void save(JasperPrint jasperPrint, File file) throws JRException {
            // Adds the extension when missing: report becomes report.xlsx, while Data.XLSX is kept
            // as is.
            if (!file.getName().toLowerCase().endsWith(".xlsx")) {
                file = new File(file.getAbsolutePath() + ".xlsx");
            }
            // The whole report is written in one pass to the file named by the output.
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
            exporter.exportReport();
        }
    }
}
