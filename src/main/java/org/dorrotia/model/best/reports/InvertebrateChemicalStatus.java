/*
 * Pairs an invertebrate name with a live list of chemical statuses, which starts empty and can be
 * filled in place or replaced through setStatus.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class InvertebrateChemicalStatus {

    protected String invertebrate;
    protected ArrayList<ChemicalStatus> status;

    public InvertebrateChemicalStatus(String invertebrate) {
        status = new ArrayList<ChemicalStatus>();
        this.invertebrate = invertebrate;
    }

    public String getInvertebrate() {
        return invertebrate;
    }

    public void setInvertebrate(String invertebrate) {
        this.invertebrate = invertebrate;
    }

    public ArrayList<ChemicalStatus> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<ChemicalStatus> status) {
        this.status = status;
    }
}
