/*
 * Holds one person's summary sections: per-item risk sections, action-level sections and
 * total-risk sections. Each list starts empty and is exposed live, so callers append in place or
 * replace it through setters. There are no lookups; order is insertion order.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class SummaryHumanSubreport {

    protected String humanName;
    protected ArrayList<SummaryRiskSubreport> riskSubreports;
    protected ArrayList<SummaryLevelSubreport> actionLevelSubreports;
    /**
     * Same element type as riskSubreports but a separate list; entries are not shared between the
     * two unless a caller adds the same object to both.
     */
    protected ArrayList<SummaryRiskSubreport> totalRiskSubreports;

    public SummaryHumanSubreport(String humanName) {
        riskSubreports = new ArrayList<SummaryRiskSubreport>();
        actionLevelSubreports = new ArrayList<SummaryLevelSubreport>();
        totalRiskSubreports = new ArrayList<SummaryRiskSubreport>();
        this.humanName = humanName;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public ArrayList<SummaryRiskSubreport> getRiskSubreports() {
        return riskSubreports;
    }

    public void setRiskSubreports(ArrayList<SummaryRiskSubreport> riskSubreports) {
        this.riskSubreports = riskSubreports;
    }

    public ArrayList<SummaryLevelSubreport> getActionLevelSubreports() {
        return actionLevelSubreports;
    }

    public void setActionLevelSubreports(ArrayList<SummaryLevelSubreport> actionLevelSubreports) {
        this.actionLevelSubreports = actionLevelSubreports;
    }

    public ArrayList<SummaryRiskSubreport> getTotalRiskSubreports() {
        return totalRiskSubreports;
    }

    /**
     * Replaces the list reference; callers holding the old list keep the old data.
     */
    public void setTotalRiskSubreports(ArrayList<SummaryRiskSubreport> totalRiskSubreports) {
        this.totalRiskSubreports = totalRiskSubreports;
    }
}
