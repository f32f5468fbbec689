/*
 * A serializable distribution parameter: a name and a hint set at construction, and a Double value
 * that may be null and can change.
 */
package org.dorrotia.math.dist;

import org.simpleframework.xml.Element;

/**
 * Named parameter of a distribution, with a hint and a value (null when unset).
 */
public class DistParam {

    @Element(name = "name")
    private String name;
    @Element(name = "hint")
    private String hint;
    @Element(name = "value", required = false)
    private Double value;

    /**
     * The annotated parameters let Simple XML build the object from the name, hint and optional
     * value elements, since the class has no no-argument constructor.
     */
    public DistParam(@Element(name = "name") String name, @Element(name = "hint") String hint,
            @Element(name = "value", required = false) Double value) {
        this.name = name;
        this.hint = hint;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
