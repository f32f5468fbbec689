/*
 * Groups per-chemical non-cancer risk rows for one invertebrate and one person, with a title and a
 * first flag for presentation. Rows are added through the live list from getNonCancerRisks and
 * looked up by chemical name alone.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

import org.dorrotia.model.best.data.Chemical;

public class EpaNonCancerRiskSubreport {

    protected String title;
    protected String humanName;
    protected String invertebrateName;
    protected boolean first;
    protected ArrayList<LocationNonCancerRisk> nonCancerRisks;

    /**
     * Takes the invertebrate name first and the person's name second, the reverse of the field
     * order; title stays null and first false until set.
     */
    public EpaNonCancerRiskSubreport(String invertebrateName, String humanName) {
        nonCancerRisks = new ArrayList<LocationNonCancerRisk>();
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

    public ArrayList<LocationNonCancerRisk> getNonCancerRisks() {
        return nonCancerRisks;
    }

    public void setNonCancerRisks(ArrayList<LocationNonCancerRisk> nonCancerRisks) {
        this.nonCancerRisks = nonCancerRisks;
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

    /**
     * Compares the row's chemicalName field directly with c.getName() and returns the first match
     * or null; location is not compared, so when one chemical has rows for several locations only
     * the earliest is returned. A null c throws NullPointerException.
     */
    public LocationNonCancerRisk getNonCancerRisk(Chemical c) {
        for(LocationNonCancerRisk risk : nonCancerRisks) {
            if(risk.chemicalName.equals(c.getName())) {
                return risk;
            }
        }
        return null;
    }
}
