/*
 * Collects groups of properties and forwards their changes to two listener lists, either at once
 * or, in delayed mode, after an explicit apply. Groups register this model as their listener, so
 * events flow from property to group to here. While delayed mode is on, regular listener events
 * are queued until applyChanges replays them or cancelChanges drops them; utility listeners are
 * notified at once in both modes.
 */
package org.dorrotia.components.propertiespanel.model;

import java.util.ArrayList;

import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;

public class PropertiesModel implements ExtraModelListener {
	private ArrayList<GroupModel> groups = new ArrayList<GroupModel>();
	private ArrayList<ExtraModelListener> listeners = new ArrayList<ExtraModelListener>();
	private ArrayList<ExtraModelListener> utilityListeners = new ArrayList<ExtraModelListener>();

	private boolean delayedChange = false;
	private ArrayList<ExtraModelEvent> delayedEvents = new ArrayList<ExtraModelEvent>();

	public int getGroupCount() {
		return groups.size();
	}

	public int indexOf(GroupModel group) {
		return groups.indexOf(group);
	}

	public GroupModel getGroup(int index) {
		return groups.get(index);
	}

	public GroupModel getGroup(String name) {
		for (GroupModel g : groups) {
			if (g.getName().equals(name)) {
				return g;
			}
		}
		return null;
	}

	public void addGroup(GroupModel group) {
		groups.add(group);
		group.addListener(this);
	}

	public void addGroup(String name) {
		GroupModel pg = new GroupModel(name);
		addGroup(pg);
	}

	public void addProperty(GroupModel group, ExtraModel property) {
		group.addProperty(property);
		// The property is added to the group first; the group is registered only if not already
		// present, so repeated calls don't add it twice.
		if (!groups.contains(group)) {
			addGroup(group);
		}
	}

	public boolean isDelayedChange() {
		return delayedChange;
	}

	/**
	 * Turning the flag off does not flush the queue; queued events stay, and applyChanges and
	 * cancelChanges ignore them until the flag is on again.
	 */
	public void setDelayedChange(boolean delayedChange) {
		this.delayedChange = delayedChange;
	}

	public void applyChanges() {
		if (delayedChange) {
			for(int i=0;i<getGroupCount();i++) {
				GroupModel g = getGroup(i);
				for(int j=0;j<g.getPropertyCount();j++) {
					ExtraModel p = g.getProperty(j);
					// Every property in every group is told to stop editing before the queued
					// events are replayed in arrival order.
					p.stopEditing();
				}
			}

			for(ExtraModelEvent evt : delayedEvents) {
				for (ExtraModelListener pl : listeners) {
					pl.valueChanged(evt);
				}
			}
			delayedEvents.clear();
		}
	}

	public void cancelChanges() {
		if (delayedChange) {
			// Only the queue is emptied; nothing here restores property values.
			delayedEvents.clear();
		}
	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {
		if (delayedChange) {
			delayedEvents.add(evt);
		}
		else {
			for (ExtraModelListener pl : listeners) {
				pl.valueChanged(evt);
			}
		}
		for (ExtraModelListener pl : utilityListeners) {
			pl.valueChanged(evt);
		}
	}

	public void addListener(ExtraModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ExtraModelListener listener) {
		listeners.remove(listener);
	}

	public void addUtilityListener(ExtraModelListener listener) {
		utilityListeners.add(listener);
	}

	public void removeUtilityListener(ExtraModelListener listener) {
		utilityListeners.remove(listener);
	}


}
