/*
 * Stacks one GroupView per group of a PropertiesModel and holds the state those groups share: a
 * single divider location applied to all of them, and the highlight flag each group flips per
 * added row, so striping continues from group to group. A rebuild keeps the current divider
 * position and restores each group's expanded or collapsed state from GroupView's static map.
 */
package org.dorrotia.components.propertiespanel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dorrotia.components.propertiespanel.model.PropertiesModel;

public class GroupsView extends JPanel {
	/**
	 * Used only when no group exists yet to copy the divider from.
	 */
	public static int DIVIDER_LOCATION = 95;
	
	private boolean highlight = false;

	//------------------------------------------------------------------------------
	//Constructor
	public GroupsView() {
		initComponents();
		setFocusable(false);
	}

	//------------------------------------------------------------------------------
	//Miscellaneous methods.
	public void setPropertiesModel(PropertiesModel model) {
		setVisible(false);
		// Resets striping so every rebuild starts with the same row colours.
		highlight = false;
		
		// The divider is read from the first existing group before removeAll discards the groups.
		int dl = DIVIDER_LOCATION;
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				dl = g.getSplitPane().getDividerLocation();
				break;
			}
		}
		
		removeAll();
		for (int i = 0; i < model.getGroupCount(); i++){
			GroupView pg = new GroupView(this, model.getGroup(i));
			add(pg);
		}
		
		setDividerLocation(dl);
		
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				// Groups with no stored state are expanded.
				if (g.getGroupState()) g.expand();
				else g.collapse();
			}
		}

		setVisible(true);
	}

	//------------------------------------------------------------------------------
	//Getter/setter methods
	public void setDividerLocation(int location){
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				g.setDividerLocation(location);
			}
		}
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public void collapseGroups(){
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				// Storing the state before collapsing keeps it across the next setPropertiesModel
				// rebuild; expandGroups does the same for expanding.
				g.setGroupState(false);
				g.collapse();
			}
		}
	}

	public void expandGroups(){
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				g.setGroupState(true);
				g.expand();
			}
		}
	}
	
	/**
	 * Groups are searched in display order, and the first match wins.
	 */
	public JComponent getPropertyComponent(String name){
		for (Component c : getComponents()){
			if (c instanceof GroupView){
				GroupView g = (GroupView) c;
				JComponent p = g.getPropertyComponent(name);
				if (p != null) return p;
			}
		}
		return null;
	}

	//------------------------------------------------------------------------------
	//Internal helper methods
	private void initComponents() {
		setName("Form");
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}
}
