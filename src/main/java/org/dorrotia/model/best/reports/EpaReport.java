/*
 * Binds the shared report header and lists to EPA human subreport entries.
 */
package org.dorrotia.model.best.reports;

public class EpaReport extends BestReport<EpaHumanSubreport> {
}
