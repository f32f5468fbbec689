/*
 * A named sampling location with an optional note, with the name written as an XML attribute.
 * equals is not overridden, so two locations match only when they are the same instance. A clone
 * is a shallow copy, which makes it a new instance that is not equal to the original.
 */
package org.dorrotia.model.best.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

/**
 * A sampling location. Equality is identity: tests and the calculation match locations by
 * instance.
 */
@Default
public class Location implements Cloneable {

    @Attribute
    protected String name;
    /**
     * The default is an empty string, so a location read without a note element still has a
     * non-null note.
     */
    @Element(required = false)
    protected String note = "";

    public Location() {
        this("");
    }

    public Location(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public Location clone() {
        try {
            // Both fields are Strings, which cannot change, so the shallow copy shares nothing
            // mutable.
            return (Location) super.clone();
        } catch (Exception e) {
            return null;
        }
    }
}
