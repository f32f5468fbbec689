/*
 * Groups per-location action-level rows for one person and one invertebrate, with a first flag for
 * presentation. Rows are appended through addActionLevelSubreport or the live list, with no
 * duplicate checks or lookups.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class SummaryLevelSubreport {

    protected String humanName;
    protected String invertebrateName;
    protected boolean first;
    protected ArrayList<SummaryLocationLevelSubreport> actionLevels;
    
    /**
     * Delegates with empty strings; first stays false.
     */
    public SummaryLevelSubreport() {
        this("", "");
    }

    /**
     * Argument order is person's name, then invertebrate name, the reverse of the Epa subreport
     * constructors.
     */
    public SummaryLevelSubreport(String humanName, String invertebrateName) {
        actionLevels = new ArrayList<SummaryLocationLevelSubreport>();
        this.invertebrateName = invertebrateName;
        this.humanName = humanName;
    }

    public String getInvertebrateName() {
        return invertebrateName;
    }

    public void setInvertebrateName(String invertebrateName) {
        this.invertebrateName = invertebrateName;
    }

    /**
     * Returns the whole live list, not one entry; appending to it has the same effect as
     * addActionLevelSubreport.
     */
    public ArrayList<SummaryLocationLevelSubreport> getActionLevelSubreport() {
        return actionLevels;
    }

    public void addActionLevelSubreport(SummaryLocationLevelSubreport actionLevel) {
        actionLevels.add(actionLevel);
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
