/*
 * Holds one person's full-report sections, one per location. Sections are only appended, never
 * removed or replaced, and getLocationSubreport finds one by matching the location's name against
 * each section's stored location name.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

import org.dorrotia.model.best.data.Location;

public class FullHumanSubreport {

    protected String humanName;
    protected ArrayList<FullLocationSubreport> locationSubreports;

    public FullHumanSubreport(String humanName) {
        locationSubreports = new ArrayList<FullLocationSubreport>();
        this.humanName = humanName;
    }

    public String getHumanName() {
        return humanName;
    }

    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public ArrayList<FullLocationSubreport> getLocationSubreports() {
        return locationSubreports;
    }

    /**
     * Appends without checking for an existing section with the same location name; the lookup
     * returns only the first.
     */
    public void addLocationSubreport(FullLocationSubreport locationSubreport) {
        locationSubreports.add(locationSubreport);
    }
    
    /**
     * Returns the first section whose location name equals location.getName(), or null; a null
     * location throws NullPointerException.
     */
    public FullLocationSubreport getLocationSubreport(Location location) {
        for(FullLocationSubreport fls : locationSubreports) {
            if(fls.getLocationName().equals(location.getName())) {
                return fls;
            }
        }
        return null;
    }
}
