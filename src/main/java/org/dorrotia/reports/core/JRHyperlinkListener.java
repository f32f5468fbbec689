/*
 * Callback for following a report hyperlink; implementations may fail with JRException.
 */
package org.dorrotia.reports.core;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;

public interface JRHyperlinkListener {
    public void gotoHyperlink(JRPrintHyperlink hyperlink) throws JRException;
}
