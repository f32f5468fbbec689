/*
 * Holds a named, ordered list of ExtraModel properties and relays their change notifications. Each
 * added property gets this group as a listener, and valueChanged sends every incoming event on to
 * the group's own listeners with the group as its source.
 */
package org.dorrotia.components.propertiespanel.model;

import java.util.ArrayList;

import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;

public class GroupModel implements ExtraModelListener {
	private String name;
	private ArrayList<ExtraModel> properties = new ArrayList<ExtraModel>();
	private ArrayList<ExtraModelListener> listeners = new ArrayList<ExtraModelListener>();

	public GroupModel() {
		super();
	}

	public GroupModel(String name) {
		this();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public int indexOf(ExtraModel property) {
		return properties.indexOf(property);
	}

	public ExtraModel getProperty(int index) {
		return properties.get(index);
	}

	/**
	 * Scans in order and returns the first property whose name equals the argument, or null if
	 * none matches; a later property with the same name is never returned.
	 */
	public ExtraModel getProperty(String name) {
		for (ExtraModel p : properties) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public void addProperty(ExtraModel property) {
		properties.add(property);
		// This subscription is what lets property changes reach the group's listeners.
		property.addListener(this);
	}

	public void addListener(ExtraModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ExtraModelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {
		// Item and old and new values are kept; only the source becomes this group.
		ExtraModelEvent e = new ExtraModelEvent(this, evt.getItem(), evt.getOldValue(), evt.getNewValue());
		for (ExtraModelListener pl : listeners) {
			pl.valueChanged(e);
		}
	}


}
