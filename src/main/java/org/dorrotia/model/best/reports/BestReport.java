/*
 * Holds the header strings of a report and two lists for the report subclasses to fill: one of
 * per-subreport entries of type T and one of invertebrate chemical statuses. The header fields are
 * plain get/set pairs. The two lists have only getters and are created empty with each object, so
 * callers add to them in place. They stay non-null unless code with protected access reassigns
 * them.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

/**
 * Header data and lists shared by the full, summary and EPA reports; the getters are the field
 * names of the report templates.
 */
public class BestReport<T> {
    protected String projectName;
    protected String projectNumber;
    protected String version;
    protected String projectFile;
    protected String chemicalFile;
    protected String date;
    protected String userName;
    protected ArrayList<T> reports = new ArrayList<T>();
    protected ArrayList<InvertebrateChemicalStatus> chemicalStatus = new ArrayList<InvertebrateChemicalStatus>();

    public String getProjectName() {
        return projectName;
    }
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    public String getProjectNumber() {
        return projectNumber;
    }
    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getProjectFile() {
        return projectFile;
    }
    public void setProjectFile(String projectFile) {
        this.projectFile = projectFile;
    }
    public String getChemicalFile() {
        return chemicalFile;
    }
    public void setChemicalFile(String chemicalFile) {
        this.chemicalFile = chemicalFile;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Returns the field itself rather than a copy, so anything added through it becomes part of
     * this report.
     */
    public ArrayList<T> getReports() {
        return reports;
    }
    public ArrayList<InvertebrateChemicalStatus> getChemicalStatus() {
        return chemicalStatus;
    }
}
