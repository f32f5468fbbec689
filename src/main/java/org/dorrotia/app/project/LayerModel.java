/*
 * Holds the saved settings of one map layer for Simple XML. The title is written as an XML
 * attribute, the file as an optional element, and the stroke and fill colours go through
 * ColorConverter. A list of attribute names is kept as well. Elements not marked required keep
 * their field defaults when the XML lacks them, so a layer read without colours keeps a black
 * stroke and a light gray fill.
 */
package org.dorrotia.app.project;

import java.awt.Color;
import java.util.ArrayList;

import org.dorrotia.etc.ColorConverter;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.convert.Convert;

/**
 * Saved settings of a map layer: title, data file, colours and the attributes shown as labels.
 */
public class LayerModel {

    @Attribute
    protected String title;
    @Element(required = false)
    protected String file;
    @Element(required = false)
    @Convert(ColorConverter.class)
    protected Color strokeColor = Color.BLACK;
    @Element(required = false)
    @Convert(ColorConverter.class)
    protected Color fillColor = Color.LIGHT_GRAY;
    @ElementList(required = false)
    protected ArrayList<String> visibleAttributeNames = new ArrayList<String>();

    /**
     * A no-argument constructor that sets the title and file to empty strings; the colours and the
     * list keep their defaults.
     */
    public LayerModel() {
        this("", "");
    }

    public LayerModel(String title, String file) {
        this.title = title;
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public ArrayList<String> getVisibleAttributeNames() {
        // Returns the held list itself, so changes the caller makes also change this model.
        return visibleAttributeNames;
    }

    public void setVisibleAttributeNames(ArrayList<String> visibleAttributeNames) {
        // Stores the given list itself; nothing is copied.
        this.visibleAttributeNames = visibleAttributeNames;
    }
}
