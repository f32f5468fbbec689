/*
 * Describes a single chemical: its name and type, some flags, and a set of FuzzyNumber parameters.
 * The constructor creates each FuzzyNumber field marked as undefined, so the parameters start as
 * unset rather than as zero. The tef and groupChemical fields point to other Chemical objects.
 * Simple XML serializes the fields under @Default, with explicit annotations making some of them
 * optional. clone makes a shallow copy.
 */
package org.dorrotia.model.best.data;

import org.dorrotia.math.FuzzyNumber;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

@Default
public class Chemical implements Cloneable {

    /**
     * The two constants display as "Organic" and "Metal". The return after the switch is there
     * because the switch has no default branch, so the compiler needs a return on that path.
     */
    public enum ChemicalType {

        METAL, ORGANIC;

        @Override
        public String toString() {

            switch (this) {
                case ORGANIC:
                    return "Organic";
                case METAL:
                    return "Metal";
            }
            return "";
        }
    }
    @Attribute
    protected String name;
    @Attribute
    protected ChemicalType type;
    @Element(required = false)
    protected boolean reference;
    /**
     * A link to another Chemical object; it is serialized as a nested Chemical element when it is
     * set.
     */
    @Element(required = false)
    protected Chemical tef;
    protected FuzzyNumber steadyStateCorrection;
    protected FuzzyNumber biomagnification;
    protected FuzzyNumber cancerSlope;
    protected FuzzyNumber referenceDose;
    protected FuzzyNumber humanToxicityEquivalence;
    @Element(required = false)
    protected FuzzyNumber fdaActionLevel;
    @Element(required = false)
    protected FuzzyNumber ecologicalEffectLevel;
    @Element(required = false)
    protected boolean calculating;
    @Element(required = false)
    protected String note;
    @Element(required = false)
    protected FuzzyNumber fdaActionLevelOfConcern;
    /**
     * BestModel uses this flag to split its chemical list into total chemicals and detail
     * chemicals.
     */
    @Element(required = false)
    protected boolean totalChemical;
    /**
     * An optional link to another Chemical; it is null by default.
     */
    @Element(required = false)
    protected Chemical groupChemical;

    /**
     * Creates a chemical whose name is the empty string and whose other fields take the defaults
     * below.
     */
    public Chemical() {
        this("");
    }

    public Chemical(String name) {
        this.name = name;
        // New chemicals default to ORGANIC, are not marked as a reference, and have no TEF link.
        this.type = ChemicalType.ORGANIC;
        tef = null;
        reference = false;
        // Each parameter is a fresh FuzzyNumber flagged as undefined, so no two chemicals share a
        // parameter instance and callers can tell a value that was never set.
        steadyStateCorrection = new FuzzyNumber();
        steadyStateCorrection.setUndefined(true);
        biomagnification = new FuzzyNumber();
        biomagnification.setUndefined(true);
        cancerSlope = new FuzzyNumber();
        cancerSlope.setUndefined(true);
        referenceDose = new FuzzyNumber();
        referenceDose.setUndefined(true);
        humanToxicityEquivalence = new FuzzyNumber();
        humanToxicityEquivalence.setUndefined(true);
        fdaActionLevel = new FuzzyNumber();
        fdaActionLevel.setUndefined(true);
        ecologicalEffectLevel = new FuzzyNumber();
        ecologicalEffectLevel.setUndefined(true);
        note = "";
        // Calculation is on by default, and notes start as "" rather than null.
        calculating = true;
        fdaActionLevelOfConcern = new FuzzyNumber();
        fdaActionLevelOfConcern.setUndefined(true);
        totalChemical = false;
        groupChemical = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChemicalType getType() {
        return type;
    }

    public void setType(ChemicalType type) {
        this.type = type;
    }

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public Chemical getTEF() {
        return tef;
    }

    public void setTEF(Chemical tef) {
        this.tef = tef;
    }

    public FuzzyNumber getSteadyStateCorrection() {
        return steadyStateCorrection;
    }

    public void setSteadyStateCorrection(FuzzyNumber steadyStateCorrection) {
        this.steadyStateCorrection = steadyStateCorrection;
    }

    public FuzzyNumber getBiomagnification() {
        return biomagnification;
    }

    public void setBiomagnification(FuzzyNumber biomagnification) {
        this.biomagnification = biomagnification;
    }

    public FuzzyNumber getCancerSlope() {
        return cancerSlope;
    }

    public void setCancerSlope(FuzzyNumber cancerSlope) {
        this.cancerSlope = cancerSlope;
    }

    public FuzzyNumber getReferenceDose() {
        return referenceDose;
    }

    public void setReferenceDose(FuzzyNumber referenceDose) {
        this.referenceDose = referenceDose;
    }

    public FuzzyNumber getHumanToxicityEquivalence() {
        return humanToxicityEquivalence;
    }

    public void setHumanToxicityEquivalence(FuzzyNumber humanToxicityEquivalence) {
        this.humanToxicityEquivalence = humanToxicityEquivalence;
    }

    public FuzzyNumber getFdaActionLevel() {
        return fdaActionLevel;
    }

    public void setFdaActionLevel(FuzzyNumber fdaActionLevel) {
        this.fdaActionLevel = fdaActionLevel;
    }

    public FuzzyNumber getEcologicalEffectLevel() {
        return ecologicalEffectLevel;
    }

    public void setEcologicalEffectLevel(FuzzyNumber ecologicalEffectLevel) {
        this.ecologicalEffectLevel = ecologicalEffectLevel;
    }

    public boolean isCalculating() {
        return calculating;
    }

    public void setCalculating(boolean calculating) {
        this.calculating = calculating;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public FuzzyNumber getFdaActionLevelOfConcern() {
        return fdaActionLevelOfConcern;
    }

    public void setFdaActionLevelOfConcern(FuzzyNumber fdaActionLevelOfConcern) {
        this.fdaActionLevelOfConcern = fdaActionLevelOfConcern;
    }

    public boolean isTotalChemical() {
        return totalChemical;
    }

    public void setTotalChemical(boolean totalChemical) {
        this.totalChemical = totalChemical;
    }

    public Chemical getGroupChemical() {
        return groupChemical;
    }

    public void setGroupChemical(Chemical groupChemical) {
        this.groupChemical = groupChemical;
    }

    /**
     * Returns the name as it is, which may be "" or null.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Object.clone copies only the field references. The copy therefore shares its FuzzyNumber
     * objects and its tef and groupChemical links with the original, so changing a FuzzyNumber on
     * one changes it on the other. The method returns null if cloning throws.
     */
    @Override
    public Chemical clone() {
        try {
            return (Chemical)super.clone();
        } catch (Exception e) {
            return null;
        }
    }
}
