/*
 * Holds one location's action levels for a summary report. The list starts empty and can be read
 * directly or replaced as a whole.
 */
package org.dorrotia.model.best.reports;

import java.util.ArrayList;

public class SummaryLocationLevelSubreport {
    protected String locationName;
    protected ArrayList<ActionLevel> actionLevels = new ArrayList<ActionLevel>();    
    
    public SummaryLocationLevelSubreport(String locationName){
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public ArrayList<ActionLevel> getActionLevels() {
        return actionLevels;
    }
    
    /**
     * Scans the list in order and returns the first level whose chemical name equals the argument.
     * Returns null when nothing matches or the list is empty.
     */
    public ActionLevel getActionLevel(String chemicalName){
        for (ActionLevel level : this.actionLevels){
            if (level.getChemicalName().equals(chemicalName))
                return level;
        }
        return null;
    }

    /**
     * This replaces the list reference, so later getActionLevel calls search the new list.
     */
    public void setActionLevels(ArrayList<ActionLevel> actionLevels) {
        this.actionLevels = actionLevels;
    }
    
    
}
