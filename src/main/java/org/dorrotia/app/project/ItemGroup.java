/*
 * Holds a named, ordered list of item facades, a parallel list of their raw model objects, and a
 * table model built over the same item list. Adding an item first gives it a name that is unique
 * within the group. It then links the item back to the group, appends the item's model object to
 * the data list if absent and re-sorts the items when the sort option is on. Removal drops both
 * the facade and its model object. The group is itself a project item, so it can be selected and
 * shows a read-only property panel with its type and title.
 */
package org.dorrotia.app.project;

import java.util.ArrayList;

import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.etc.Utilz;
import org.dorrotia.app.panels.DataTableModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;

/**
 * Represents a group of items(facades) in a project.
 * <p>
 * Main part of groups of items :
 * <ul>
 * <li>Generic items in a project.</li>
 * </ul>
 */

public class ItemGroup implements ProjectItem, ExtraModelListener, TableFacade {
	/**
	 * Type of item loaded.
	 */
	public enum ItemType {INVERTEBRATE, FISH, BIRD, MAMMAL, HUMAN, PREDATOR,
							CHEMICAL, ENVIRONMENT, PLANKTON}
    private String name; //group title
	private Class itemClass;
	/**
	 * Raw model objects kept beside the facades; this is the very list passed to the constructor
	 * or setData, so additions and removals here change the caller's list too.
	 */
	private ArrayList data;
    private ArrayList<ItemFacade> items = new ArrayList<>();
    private DataTableModel tableModel;

	public ItemGroup(String name, ArrayList data, Class itemClass, 
            String[] names) {
		this.name = name;
		this.data = data;
		this.itemClass = itemClass;
        // Built from the column names and this group's items list, which is still empty at this
        // point.
        this.tableModel = new DataTableModel (names, items); //table model
	}
       
    public String getName() {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }


	public Class getItemClass() {
		return this.itemClass;
	}

	public void setItemClass(Class itemClass) {
		this.itemClass = itemClass;
	}

	public ArrayList getData() {
		return this.data;
	}
        
    public void setData(ArrayList data) {
		this.data = data;
	}

    public DataTableModel getTableModel() {
        return this.tableModel;
    }

    public void setTableModel(DataTableModel tableModel) {
        this.tableModel = tableModel;
    }

	/**
	 * A name passes only when it is non-empty and no item in this group already has it. The check
	 * is case-sensitive, so 'Trout' and 'trout' can both be used. A null name throws a
	 * NullPointerException at the first equals call.
	 */
	public boolean isValidName(String name) {
		if(!name.equals("")) {
			for(ItemFacade item : items) {
				if(item.getName().equals(name)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tries the item's template followed by ' #1', ' #2' and so on, and returns the first
	 * candidate that no item in the group uses. With n items there are n+1 candidates. Example:
	 * template 'Fish' in a group holding 'Fish #1' and 'Fish #3' gives 'Fish #2'.
	 */
	private String getValidName(ItemFacade item) {
		for(int i = 0; i < items.size() + 1; i++) {
			String validName = item.getNameTemplate() + " #" + (i+1);
            boolean found = false;
            for (int j=0; !found && j < items.size(); j++) {
                if (items.get(j).getName().equals(validName)) {
                    found = true;
				}
			}
            if (!found)
                return validName;
		}
		return item.getName();
	}

    public int getCount() {
        return items.size();
    }

    /**
     * The item is renamed before being stored when its name is empty or already used in this
     * group.
     */
    public void addItem (ItemFacade item) {
        if(!isValidName(item.getName())) { //if name is empty or already used in the group
            item.setName(getValidName(item));
        }
        items.add(item);
        item.setGroup(this);
        // The model object is appended only if it is not already in data, so re-adding an item
        // leaves data unchanged; the items list has no such check.
        if (!this.data.contains(item.getItemModel())) {
			this.data.add(item.getItemModel());
		}
        // keep elements sorted when a new one is added
        if (OptionModel.getInstance().isSortElements())
            Utilz.sort (items);
    }


    /**
     * Both lists are searched with equals; an item that was never added leaves both lists as they
     * were.
     */
    public void removeItem(ItemFacade item) {
        items.remove(item);
        data.remove(item.getItemModel());
    }

    public ItemFacade getItem(int index) {
        return items.get(index);
    }

    public int indexOf(Object item) {
        return items.indexOf (item);
    }

    public ArrayList<ItemFacade> getItems() {
        return items;
    }

    public void drawNote() {
    }

    public String toString() {
        return this.name;
    }

    /**
     * The group acts as its own model object.
     */
    public Object getItemModel() {
        return this;
    }

    /**
     * Property model.
     */
    public PropertiesModel getPropertyModel() {
        // Builds a new panel model on every call, with one 'General' group of two read-only
        // fields: the fixed type 'Collection' and the current title. The group registers itself as
        // listener, but its valueChanged does nothing.
        PropertiesModel pm = new PropertiesModel();
        GroupModel gm = new GroupModel("General");
        ExtraTextFieldModel p = new ExtraTextFieldModel();
        p.setName("Type");
        p.setValue("Collection");
        p.setEditable(false);
        gm.addProperty(p);
        p = new ExtraTextFieldModel();
        p.setName("Title");
        p.setValue(name);
        p.setEditable(false);
        gm.addProperty(p);
        pm.addGroup(gm);
        pm.addListener(this);
        return pm;
    }

    public void valueChanged(ExtraModelEvent evt) {
    }

    /**
     * Basic cell names headers for group.
     * <ul>
     * <li>Item Category</li>
     * </ul>
     * @return the column names
     */
    public static String[] getColumnNames () {
        // A single column, matching the single 'name' field returned by getDataFields.
        return new String[] {"Item Category"};
    }

    public ArrayList<String> getDataFields() {
        ArrayList<String> dataFields = new ArrayList<>();
        dataFields.add("name");
        return dataFields;
    }

}
