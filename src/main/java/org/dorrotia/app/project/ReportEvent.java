/*
 * Event object that carries a generated JasperReports print from its source to listeners; the
 * one-argument constructor leaves the print null.
 */
package org.dorrotia.app.project;

import java.util.EventObject;

import net.sf.jasperreports.engine.JasperPrint;

public class ReportEvent extends EventObject {
    private JasperPrint jasperPrint;
    public ReportEvent(Object source) {
        super(source);
    }

    public ReportEvent(Object source, JasperPrint jasperPrint) {
        super(source);
        this.jasperPrint = jasperPrint;
    }

    public JasperPrint getJasperPrint() {
        return jasperPrint;
    }
}
