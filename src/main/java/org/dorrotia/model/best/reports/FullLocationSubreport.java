/*
 * Holds the full report for one person at one location: overall cancer and non-cancer risk plus
 * diet, prey and chemical breakdowns. Both constructors give every field a non-null starting
 * value, so getters return empty lists, zero-argument FuzzyNumbers and strings rather than null.
 * Breakdown rows are appended without duplicate checks, and each lookup returns the first row
 * whose name keys all match: diet by diet name, prey by prey and diet name, chemical by chemical,
 * prey and diet name.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

import org.dorrotia.math.FuzzyNumber;

public class FullLocationSubreport {

    private String humanName;
    private String locationName;
    private FuzzyNumber cancerRisk;
    private FuzzyNumber nonCancerRisk;
    private ArrayList<DietSubReport> dietSubReports;
    private ArrayList<PreySubReport> preySubReports;
    private ArrayList<ChemicalSubReport> chemicalSubReports;

    /**
     * Names start as empty strings and risks as new FuzzyNumber instances.
     */
    public FullLocationSubreport() {
        this.dietSubReports = new ArrayList<DietSubReport>();
        this.preySubReports = new ArrayList<PreySubReport>();
        this.chemicalSubReports = new ArrayList<ChemicalSubReport>();
        this.humanName = "";
        this.locationName = "";
        this.cancerRisk = new FuzzyNumber();
        this.nonCancerRisk = new FuzzyNumber();
    }

    /**
     * Stores the names as given while still creating fresh lists and risk values.
     */
    public FullLocationSubreport(String humanName, String locationName) {
        this.dietSubReports = new ArrayList<DietSubReport>();
        this.preySubReports = new ArrayList<PreySubReport>();
        this.chemicalSubReports = new ArrayList<ChemicalSubReport>();        
        this.humanName = humanName;
        this.locationName = locationName;
        this.cancerRisk = new FuzzyNumber();
        this.nonCancerRisk = new FuzzyNumber();
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public FuzzyNumber getCancerRisk() {
        return cancerRisk;
    }

    public void setCancerRisk(FuzzyNumber cancerRisk) {
        this.cancerRisk = cancerRisk;
    }

    public FuzzyNumber getNonCancerRisk() {
        return nonCancerRisk;
    }

    public void setNonCancerRisk(FuzzyNumber nonCancerRisk) {
        this.nonCancerRisk = nonCancerRisk;
    }

    /**
     * Live list; callers may append directly as well as through addDietSubReport.
     */
    public ArrayList<DietSubReport> getDietSubReports() {
        return dietSubReports;
    }
    
    /**
     * First diet row with a matching diet name, or null when none match.
     */
    public DietSubReport getDietSubReport(String name) {
        for(DietSubReport dr : dietSubReports) {
            if(dr.getDietName().equals(name)) {
                return dr;
            }
        }
        return null;
    }

    public void addDietSubReport(DietSubReport dietSubReport) {
        dietSubReports.add(dietSubReport);
    }
    
    public ArrayList<PreySubReport> getPreySubReports() {
        return preySubReports;
    }
    
    /**
     * Both names must match, so the same prey under two diets gives two separate rows; for example
     * prey "A" under diets "X" and "Y" finds different entries.
     */
    public PreySubReport getPreySubReport(String preyName, String dietName) {
        for(PreySubReport dr : preySubReports) {
            if(dr.getPreyName().equals(preyName) &&
                dr.getDietName().equals(dietName)) {
                return dr;
            }
        }
        return null;
    }

    public void addPreySubReport(PreySubReport preySubReport) {
        preySubReports.add(preySubReport);
    }
    
    /**
     * No-argument overload returns the whole live chemical list; the three-argument overload below
     * finds a single row.
     */
    public ArrayList<ChemicalSubReport> getChemicalSubReport() {
        return chemicalSubReports;
    }
    
    public void addChemicalSubReport(ChemicalSubReport chemicalSubReport) {
        chemicalSubReports.add(chemicalSubReport);
    }
    
    /**
     * All three names must be equal for a match; returns the first such row or null.
     */
    public ChemicalSubReport getChemicalSubReport(String chemicalName,
                                                  String preyName,
                                                  String dietName) {
        for(ChemicalSubReport s : chemicalSubReports) {
            if(s.getChemicalName().equals(chemicalName) &&
               s.getPreyName().equals(preyName) &&
               s.getDietName().equals(dietName) ) {
                return s;
            }
        }
        return null;
    }
    
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
