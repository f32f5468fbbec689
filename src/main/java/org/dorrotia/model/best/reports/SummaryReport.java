/*
 * Binds the shared report header and lists to summary human subreport entries.
 */
package org.dorrotia.model.best.reports;

public class SummaryReport extends BestReport<SummaryHumanSubreport> {
}
