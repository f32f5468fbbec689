package org.dorrotia.model.best.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

/**
 * Base of humans, predators and invertebrates. Equality is identity: diets, tests and the
 * calculation match species by instance.
 */
@Default
public abstract class Species implements Cloneable {

    @Attribute
    protected String name;
    @Element(required = false)
    protected String note = "";
    @Element(required = false)
    protected String groupCategory = "";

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

    public String getGroupCategory() {
        return groupCategory;
    }

    public void setGroupCategory(String groupCategory) {
        this.groupCategory = groupCategory;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A shallow copy. Returns null if the copy fails.
     */
    @Override
    public Species clone() {
        try {
            return (Species) super.clone();
        } catch (Exception e) {
            return null;
        }
    }
}
