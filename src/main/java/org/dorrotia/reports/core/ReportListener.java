/*
 * Event listener whose pageChanged callback receives a ReportEvent.
 */
package org.dorrotia.reports.core;

import java.util.EventListener;

public interface ReportListener extends EventListener {
    
    public void pageChanged(ReportEvent e);
    
}
