package org.dorrotia.model.best.reports;

/**
 * One selected chemical of an invertebrate at one location; mark is the sign shown in the
 * report's "Selected Chemicals" table.
 */
public class ChemicalStatus {
    protected String name;
    protected String type;
    protected String location;
    protected String mark;

    public ChemicalStatus(String name, String type, String location, String mark) {
        this.name = name;
        this.type = type;
        this.location = location;
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getMark() {
        return mark;
    }
}
