/*
 * Groups the per-chemical entries for one location. getEntry finds the entry that belongs to a
 * given chemical. equals and hashCode compare the location and the whole list of entries. Under
 * @Default, Simple XML serializes both fields.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.simpleframework.xml.Default;

@Default
public class DayBioaccumulationTest {

    protected Location location;
    protected ArrayList<DayBioaccumulationEntry> entries;

    public DayBioaccumulationTest(Location location, ArrayList<DayBioaccumulationEntry> entries) {
        this.location = location;
        this.entries = entries;
    }

    /**
     * The no-argument constructor leaves both the location and the entries null, so setEntries is
     * needed before getEntry.
     */
    public DayBioaccumulationTest() {
        this(null, null);
    }

    /**
     * Starts with an empty, mutable list, so entries can be added through getEntries.
     */
    public DayBioaccumulationTest(Location location) {
        this(location, new ArrayList<DayBioaccumulationEntry>());
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public ArrayList<DayBioaccumulationEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<DayBioaccumulationEntry> entries) {
        this.entries = entries;
    }

    /**
     * This is a linear scan that returns the first match, or null if there is none. Chemical does
     * not override equals, so only the same Chemical instance matches, not a clone of it or
     * another chemical with the same name. Each entry's chemical must be non-null.
     */
    public DayBioaccumulationEntry getEntry(Chemical chemical) {
        for (DayBioaccumulationEntry entry : entries) {
            if (entry.getChemical().equals(chemical)) {
                return entry;
            }
        }

        return null;
    }

    @Override
    public int hashCode() {
        // The hash combines the location and the entries list, matching the fields that equals
        // compares.
        int hash = 3;
        hash = 43 * hash + (this.location != null ? this.location.hashCode() : 0);
        hash = 43 * hash + (this.entries != null ? this.entries.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DayBioaccumulationTest other = (DayBioaccumulationTest)obj;
        if (this.location != other.location
                && (this.location == null || !this.location.equals(other.location))) {
            return false;
        }
        if (this.entries != other.entries
                && (this.entries == null || !this.entries.equals(other.entries))) {
            return false;
        }
        return true;
    }
}
