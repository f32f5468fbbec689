/*
 * Backs a Swing table with a list of facades and shows each row's item-model fields by reflection.
 * Column headers come from a names array, while each row supplies its own list of field names; the
 * column index picks a name from that list. Values are read by reflection and shown as text,
 * except Booleans, which become checkbox columns and are the only editable cells. Edits are not
 * written here but go to the active project as field edits.
 */
package org.dorrotia.app.panels;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.TableFacade;
import org.dorrotia.app.undo.FieldEdit;

/**
 * Generic AbstractTableModel that allows to create table columns from strings
 * It's used both in the data frame and in the feature layer field editor dialog
 */
public class DataTableModel extends AbstractTableModel
{
	/**
	 * setItems fires no table event, so replacing the list does not by itself notify listeners.
	 */
	private ArrayList<? extends TableFacade> items;
	/**
	 * Column headers. The column count comes from this array alone, regardless of how many data
	 * fields a row has.
	 */
	private String[] names;
	
	public DataTableModel()
	{
		this(new String[]{}, new ArrayList<TableFacade>());
	}
	
	public DataTableModel(String[] names, ArrayList<? extends TableFacade> items)
	{
		this.names = names;
		this.items = items;
	}
	
	public ArrayList<? extends TableFacade> getItems()
	{
		return items;
	}
	
	public void setItems(ArrayList<? extends TableFacade> items)
	{
		this.items = items;
	}

	@Override
	public int getColumnCount()
	{
		return names.length;
	}

	@Override
	public int getRowCount()
	{
		return items.size();
	}

	@Override
	public String getColumnName(int col)
	{
		return names[col];
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row >= 0 && row < items.size())
		{
			TableFacade item = items.get(row);
			// Columns beyond the row's own data fields show an empty string.
			if (col >= 0 && col < item.getDataFields().size())
			{
				Object model = item.getItemModel();
				Field f = getField(model, item.getDataFields().get(col));
				if (f != null)
				{
					f.setAccessible(true);
					try
					{
						Object value = f.get(model);
						// A null field value throws on toString, lands in the catch and shows as
						// an empty cell.
						return value instanceof Boolean ? value : value.toString();
					} catch(Exception e)
					{
						return "";
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Gets the specified field of an object
	 * @param obj The object
	 * @param name The name of the field
	 * @return The field
	 */
	private Field getField(Object obj, String name)
	{
		// Walks up from the object's runtime class, checking each class's declared fields of any
		// access level. A field inherited from a parent is found on the second pass. Object is
		// never checked, and null is returned when no class declares the name.
		Class c = obj.getClass();
		Field f = null;
		do
		{
			try
			{
				f = c.getDeclaredField(name);
				break;
			} catch(Exception e)
			{
				c = c.getSuperclass();
			}
		} while(c.getSuperclass() != null);
		return f;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (row >= 0 && row < items.size())
		{
			TableFacade item = items.get(row);
			if (item instanceof ItemFacade && col >= 0 && col < item.getDataFields().size())
			{
				Object model = ((ItemFacade)item).getItemModel();
				Field f = getField(model, item.getDataFields().get(col));
				if (f != null)
				{
					f.setAccessible(true);
					try
					{
						Project prj = Project.getActiveProject();
						// The new value is passed with the model and field name to a FieldEdit run
						// by the project; any exception here, including one from having no active
						// project, is silently dropped.
						prj.execute(new FieldEdit<>((ProjectItem) item, model, item.getDataFields().get(col), value));
					} catch(Exception e)
					{
					}
				}
			}
		}
		// The update is fired even when no edit ran, so the table redraws the cell with its
		// current value.
		fireTableCellUpdated(row, col);
	}
	
	@Override
	public Class<?> getColumnClass(int col)
	{
		// The column type is taken from the first row only, and other rows are not checked against
		// it. An empty table treats every column as String.
		if (items.size() > 0)
		{
			TableFacade item = items.get(0);
			if (item instanceof ItemFacade && col >= 0 && col < item.getDataFields().size())
			{
				Object model = ((ItemFacade)item).getItemModel();
				Field f = getField(model, item.getDataFields().get(col));
				if (f != null)
				{
					f.setAccessible(true);
					try
					{
						return f.get(model) instanceof Boolean ? Boolean.class : String.class;
					} catch(Exception e)
					{
						return String.class;
					}
				}
			}
		}
		return String.class;
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		// The row argument is ignored and the first row decides. Only Boolean fields, which show
		// as checkboxes, are editable.
		if (items.size() > 0)
		{
			TableFacade item = items.get(0);
			if (item instanceof ItemFacade && col >= 0 && col < item.getDataFields().size())
			{
				Object model = ((ItemFacade)item).getItemModel();
				Field f = getField(model, item.getDataFields().get(col));
				if (f != null)
				{
					f.setAccessible(true);
					try
					{
						return f.get(model) instanceof Boolean;
					} catch(Exception e)
					{
						return false;
					}

				}
			}
		}
		return false;
	}

}
