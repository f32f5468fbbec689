/*
 * Groups per-location risk subreports under one report, along with the human and invertebrate
 * names and a title, type and first flag that callers set separately. Location subreports are
 * appended in order, and the getter returns the live list, so changes made through it affect the
 * report.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class SummaryRiskSubreport {
    protected String title;
    protected String humanName;
    protected String invertebrateName;
    protected boolean first;
    protected String type;
    
    protected ArrayList<SummaryLocationRiskSubreport> riskSubreports = new ArrayList<SummaryLocationRiskSubreport>();

    /**
     * Both names start empty rather than null. Title and type stay null, and first stays false,
     * until they are set.
     */
    public SummaryRiskSubreport(){
        this("", "");
    }
    
    public SummaryRiskSubreport(String humanName,String invertebrateName){
        this.invertebrateName = invertebrateName;
        this.humanName = humanName;
    }
    
    public String getInvertebrateName() {
        return invertebrateName;
    }

    public void setInvertebrateName(String invertebrateName) {
        this.invertebrateName = invertebrateName;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public ArrayList<SummaryLocationRiskSubreport> getRiskSubreports() {
        return riskSubreports;
    }
    
    /**
     * Appends without checking for an existing subreport that has the same location name.
     */
    public void addRiskSubreport(SummaryLocationRiskSubreport riskSubreport){
        this.riskSubreports.add(riskSubreport);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    
    
}
