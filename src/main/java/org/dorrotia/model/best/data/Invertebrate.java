/*
 * Invertebrate species with a fuzzy lipid value and day bioaccumulation tests, one per location,
 * each holding per-chemical entries. The locations constructor creates one empty test per
 * location. getBioaccumulationTest finds a test by the identity of its Location. clone rebuilds
 * the test lists for the copy.
 */
package org.dorrotia.model.best.data;

import java.util.ArrayList;

import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Invertebrate extends Species
{
    /**
     * Required in XML, unlike the two lists below.
     */
    @Element
    protected FuzzyNumber lipid;
    /**
     * Set to null by the constructors and has no accessor in this class.
     */
    @ElementList(required = false)
    protected ArrayList<BioaccumulationTest> bioaccumulationList;
    @ElementList(required = false)
    protected ArrayList<DayBioaccumulationTest> bioaccumulationTests;

    public Invertebrate()
    {
        this("");
    }

    public Invertebrate(ArrayList<Location> locations)
    {
        // Runs the name constructor first, with an empty name, so the test list exists before
        // tests are added.
        this();
        for(Location l : locations)
        {
            bioaccumulationTests.add(new DayBioaccumulationTest(l, new ArrayList<DayBioaccumulationEntry>()));
        }
    }

    public Invertebrate(String name)
    {
        this.name = name;
        lipid = new FuzzyNumber();
        bioaccumulationList = null;
        bioaccumulationTests = new ArrayList();
    }

    public FuzzyNumber getLipid()
    {
        return lipid;
    }

    public void setLipid(FuzzyNumber lipid)
    {
        this.lipid = lipid;
    }

    public ArrayList<DayBioaccumulationTest> getBioaccumulationTests()
    {
        return bioaccumulationTests;
    }

    public void setBioaccumulationTests(ArrayList<DayBioaccumulationTest> bioaccumulationTest)
    {
        this.bioaccumulationTests = bioaccumulationTest;
    }

    public DayBioaccumulationTest getBioaccumulationTest(Location location)
    {
        for (DayBioaccumulationTest bt:bioaccumulationTests)
        {
            // Compares by reference, not equals, so a different Location object with the same data
            // finds nothing and the method returns null.
            if(bt.getLocation() == location)
            {
                return bt;
            }
        }   
        return null;
    }

    /**
     * The copy gets its own tests and entries, since those are edited in place.
     */
    @Override
    public Invertebrate clone()
    {
        // Each rebuilt test keeps the original's Location object, so lookups with the original's
        // locations still find tests on the copy.
        Invertebrate i = (Invertebrate) super.clone();
        ArrayList<DayBioaccumulationTest> tests = new ArrayList<DayBioaccumulationTest>();
        for (DayBioaccumulationTest bt : bioaccumulationTests)
        {
            ArrayList<DayBioaccumulationEntry> entries = new ArrayList<DayBioaccumulationEntry>();
            for (DayBioaccumulationEntry e : bt.getEntries())
            {
                DayBioaccumulationEntry c = new DayBioaccumulationEntry(e.getChemical(), e.getConcentrations());
                // The entry's calculating flag is carried over separately after construction.
                c.setCalculating(e.isCalculating());
                entries.add(c);
            }
            tests.add(new DayBioaccumulationTest(bt.getLocation(), entries));
        }
        i.setBioaccumulationTests(tests);
        return i;
    }
}
