/*
 * Records one reflective field assignment as an undoable edit: the constructor finds the field by
 * name, and each execute swaps the stored value with the field's live value, then notifies the
 * active project, if any, that the item changed.
 */
package org.dorrotia.app.undo;

import java.lang.reflect.Field;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;

public class FieldEdit<T> extends AtomicEdit implements ProjectEdit {

	/** Field to change */
	protected Field field;
	
	/** Object field to change */
	protected Object obj;
	
	/** Current value */
	protected T current;

	/** Previous value */
	protected T previous;
	
	/**
	 * Creates an edit for field
	 */
	public FieldEdit() {
		this(null, null, "", null);
	}
	
	/**
	 * Creates an edit for field
	 */
	public FieldEdit(ProjectItem item, Object obj, String fieldName, T current) {
		super(item);
		this.obj = obj;
		this.current = current;
		this.previous = this.current;
		this.field = obj != null ? getField(obj.getClass(), fieldName) : null;
	}
	
	/**
	 * Tries the class's declared fields, then each superclass in turn, so inherited private fields
	 * are found; returns null when no class declares the name.
	 */
	public Field getField(Class cl, String fieldName) {
		try {
			return cl.getDeclaredField(fieldName);
		} catch (Exception ex) {
			Class superClass = cl.getSuperclass();
			if (superClass != null) {
				return getField(superClass, fieldName);
			}

			return null;
		}
	}

	@Override
	public boolean isFor(Object object) {
		if (object == getItem())
			return true;
		return false;
	}

	@Override
	public void execute() {
		try {
			// Writing the stored value and keeping the live one makes calls alternate: new value 5
			// over old 3 writes 5 and keeps 3, then writes 3 and keeps 5.
			current = previous;
			field.setAccessible(true);
			previous = (T)field.get(obj);
			field.set(obj, current);
			fireItemChanged();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Fire item changed
	 */
	protected void fireItemChanged(){
		if (Project.getActiveProject()!=null){
			Project.getActiveProject().fireItemChanged(getItem());
		}
	}

}
