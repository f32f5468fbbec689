/*
 * Event carrying either one project item or an array of them, depending on the constructor used;
 * the other field stays null.
 */
package org.dorrotia.app.project;

import java.util.EventObject;

/**
 * Events fired when a project is modified.
 */
public class ProjectEvent extends EventObject {
    private ProjectItem item;
    private ProjectItem[] items;


    public ProjectEvent(Object source, ProjectItem item) {
        super(source);
        this.item = item;
    }

    public ProjectEvent(Object source, ProjectItem[] items) {
        super(source);
        this.items = items;
    }

    public ProjectItem getItem() {
        return this.item;
    }

    public ProjectItem[] getItems() {
        return this.items;
    }
}
