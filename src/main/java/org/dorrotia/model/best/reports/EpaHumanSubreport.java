/*
 * Holds one person's EPA-style report sections: cancer-risk, non-cancer-risk and three
 * action-limit lists, all keyed by invertebrate name. The constructor gives each list a fresh
 * empty ArrayList, so getters never return null unless a setter passes one in. Getters hand back
 * the live lists, so callers fill them in place rather than through add methods. The three name
 * lookups scan only their own list.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class EpaHumanSubreport {

    /**
     * Person's name, stored as given and never checked or used in lookups.
     */
    protected String humanName;
    protected ArrayList<EpaRiskSubreport> riskSubreports;
    protected ArrayList<EpaNonCancerRiskSubreport> nonCancerRiskSubreports;
    protected ArrayList<EpaActionLimitSubreport> actionLimitSubreports;
    /**
     * Same element type as actionLimitSubreports but a separate list, so an entry here is found
     * only through getMetalSubreport.
     */
    protected ArrayList<EpaActionLimitSubreport> metalSubreports;
    /**
     * Also separate; getOrganicSubreport searches only this list.
     */
    protected ArrayList<EpaActionLimitSubreport> organicSubreports;

    public EpaHumanSubreport(String humanName) {
        riskSubreports = new ArrayList<EpaRiskSubreport>();
        nonCancerRiskSubreports = new ArrayList<EpaNonCancerRiskSubreport>();
        actionLimitSubreports = new ArrayList<EpaActionLimitSubreport>();
        metalSubreports = new ArrayList<EpaActionLimitSubreport>();
        organicSubreports = new ArrayList<EpaActionLimitSubreport>();
        this.humanName = humanName;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public ArrayList<EpaRiskSubreport> getRiskSubreports() {
        return riskSubreports;
    }

    /**
     * Replaces the list reference outright; later lookups and callers holding the old list see
     * different data.
     */
    public void setRiskSubreports(ArrayList<EpaRiskSubreport> riskSubreports) {
        this.riskSubreports = riskSubreports;
    }

    public ArrayList<EpaNonCancerRiskSubreport> getNonCancerRiskSubreports() {
        return nonCancerRiskSubreports;
    }

    public void setNonCancerRiskSubreports(ArrayList<EpaNonCancerRiskSubreport> nonCancerRiskSubreports) {
        this.nonCancerRiskSubreports = nonCancerRiskSubreports;
    }

    public ArrayList<EpaActionLimitSubreport> getActionLimitSubreports() {
        return actionLimitSubreports;
    }

    public void setActionLimitSubreports(ArrayList<EpaActionLimitSubreport> actionLimitSubreports) {
        this.actionLimitSubreports = actionLimitSubreports;
    }

    public ArrayList<EpaActionLimitSubreport> getMetalSubreports() {
        return metalSubreports;
    }

    public void setMetalSubreports(ArrayList<EpaActionLimitSubreport> metalSubreports) {
        this.metalSubreports = metalSubreports;
    }

    public ArrayList<EpaActionLimitSubreport> getOrganicSubreports() {
        return organicSubreports;
    }

    public void setOrganicSubreports(ArrayList<EpaActionLimitSubreport> organicSubreports) {
        this.organicSubreports = organicSubreports;
    }
    
    /**
     * Linear scan in list order that returns the first entry whose invertebrate name equals the
     * argument, so a duplicate name later in the list is never reached; returns null on an empty
     * list or no match.
     */
    public EpaActionLimitSubreport getActionLimitSubreport(String invertebrateName) {
        for(EpaActionLimitSubreport s : actionLimitSubreports) {
            if(s.getInvertebrateName().equals(invertebrateName)) {
                return s;
            }
        }
        return null;
    }
    
    /**
     * Same first-match scan as getActionLimitSubreport, over metalSubreports only.
     */
    public EpaActionLimitSubreport getMetalSubreport(String invertebrateName) {
        for(EpaActionLimitSubreport s : metalSubreports) {
            if(s.getInvertebrateName().equals(invertebrateName)) {
                return s;
            }
        }
        return null;
    }
    
    /**
     * Same first-match scan, over organicSubreports only.
     */
    public EpaActionLimitSubreport getOrganicSubreport(String invertebrateName) {
        for(EpaActionLimitSubreport s : organicSubreports) {
            if(s.getInvertebrateName().equals(invertebrateName)) {
                return s;
            }
        }
        return null;
    }
}
