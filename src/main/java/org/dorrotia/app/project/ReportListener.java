/*
 * Callback interface notified with a ReportEvent once a report is generated.
 */
package org.dorrotia.app.project;

import java.util.EventListener;

public interface ReportListener extends EventListener {
    public void reportGenerated(ReportEvent evt);
}
