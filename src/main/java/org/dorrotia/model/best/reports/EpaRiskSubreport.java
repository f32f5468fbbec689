/*
 * Groups per-location, per-species risk rows for one invertebrate and one person, with a title and
 * a first flag for presentation. Rows go in through the live list from getRisks or a whole list
 * via setRisks, and getLocationRisk finds one by key and species.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class EpaRiskSubreport {

    protected String title;
    protected String humanName;
    protected String invertebrateName;
    protected boolean first;
    protected ArrayList<LocationRisk> risks;

    /**
     * Argument order is invertebrate name, then person's name; title is left null and first false.
     */
    public EpaRiskSubreport(String invertebrateName, String humanName) {
        risks = new ArrayList<LocationRisk>();
        this.humanName = humanName;
        this.invertebrateName = invertebrateName;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public String getInvertebrateName() {
        return invertebrateName;
    }

    public void setInvertebrateName(String invertebrateName) {
        this.invertebrateName = invertebrateName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Live list: appending here is how rows are added, and getLocationRisk sees them at once.
     */
    public ArrayList<LocationRisk> getRisks() {
        return risks;
    }

    /**
     * Matches on locationKey, not locationName, together with the species name. Returns the
     * first row that matches both, or null.
     */
    public LocationRisk getLocationRisk(String speciesName, String locationName) {
        for(LocationRisk lr : risks) {
            if(lr.getLocationKey().equals(locationName) &&
                lr.getSpeciesName().equals(speciesName)) {
                return lr;
            }
        }
        return null;
    }
    
    /**
     * Replaces the list reference; getLocationRisk then searches only the new list.
     */
    public void setRisks(ArrayList<LocationRisk> risks) {
        this.risks = risks;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
    
}
