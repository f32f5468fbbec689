/*
 * Binds the shared report header and lists to full human subreport entries.
 */
package org.dorrotia.model.best.reports;

public class FullReport extends BestReport<FullHumanSubreport> {
}
