/*
 * Mutable tree that mirrors a docking XML element as plain bean properties: its name, its text
 * value, its attributes and its child states. createDockState copies an XElement tree into this
 * form recursively. createXElement builds an equivalent XElement tree back from it. The layout can
 * therefore be held with ordinary getters and setters and later turned back into XML.
 */
package org.dorrotia.app.session;

import bibliothek.util.xml.XAttribute;
import bibliothek.util.xml.XElement;

import java.util.ArrayList;

public class DockingState {
    private String name;
    private String value;
    private ArrayList<DockStateAttribute> attributes = new ArrayList<DockStateAttribute>();
    private ArrayList<DockingState> children = new ArrayList<DockingState>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<DockStateAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<DockStateAttribute> attributes) {
        this.attributes = attributes;
    }

    public ArrayList<DockingState> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DockingState> children) {
        this.children = children;
    }

    ////////////////////////////////////////////////////////////////////////////
    public static DockingState createDockState(XElement element) {
        DockingState dockState = new DockingState();
        dockState.name = element.getName();
        dockState.value = element.getValue();
        for(XAttribute attr : element.attributes()) {
            DockStateAttribute dsAttr = new DockStateAttribute();
            dsAttr.setName(attr.getName());
            dsAttr.setValue(attr.getValue());
            dockState.attributes.add(dsAttr);
        }
        for(XElement child : element.children()) {
            DockingState dsChild = createDockState(child);
            dockState.children.add(dsChild);
        }
        return dockState;
    }

    /**
     * Inverse of createDockState: builds an element with the same name and value, then appends a
     * new attribute for each stored pair and a recursively built child for each child state, in
     * list order.
     */
    public static XElement createXElement(DockingState dockState) {
        XElement element = new XElement(dockState.name);
        element.setValue(dockState.value);
        for(DockStateAttribute dsAttr : dockState.attributes) {
            // Reads the nested class's private fields directly, which the enclosing class is
            // allowed to do.
            XAttribute attr = new XAttribute(dsAttr.name);
            attr.setValue(dsAttr.value);
            element.addAttribute(attr);
        }
        for(DockingState dsChild : dockState.children) {
            XElement child = createXElement(dsChild);
            element.addElement(child);
        }
        return element;
    }

    /**
     * Name and value of one XML attribute, kept as a bean so it can be stored inside a
     * DockingState.
     */
    public static class DockStateAttribute {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
