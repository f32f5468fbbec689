package org.dorrotia.model.best.data;

import java.util.ArrayList;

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
     * A shallow copy, except that an invertebrate gets its own tests and entries, since those are
     * edited in place. Returns null if the copy fails.
     */
    @Override
    public Species clone() {
        try {
            Species s = (Species) super.clone();
            if (s instanceof Invertebrate) {
                Invertebrate i = (Invertebrate) s;
                ArrayList<DayBioaccumulationTest> tests = new ArrayList<DayBioaccumulationTest>();
                for (DayBioaccumulationTest bt : i.getBioaccumulationTests()) {
                    ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
                    for (DayBioaccumulationEntry e : bt.getEntries()) {
                        DayBioaccumulationEntry c = new DayBioaccumulationEntry(e.getChemical(), e.getConcentrations());
                        c.setCalculating(e.isCalculating());
                        entries.add(c);
                    }
                    tests.add(new DayBioaccumulationTest(bt.getLocation(), entries));
                }
                i.setBioaccumulationTests(tests);
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }
}
