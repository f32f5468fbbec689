/*
 * Holds a two-dimensional table value, bound by reflection to a field of another object, together
 * with per-column settings (titles, defaults, options, editability, widths, filter, prefix,
 * suffix, bounds) and table-wide flags, and creates a TableComboBox that reads them. setValue
 * writes back to the bound field and fires a change event only when the new table differs cell by
 * cell. The column titles follow the width of the first row. The defaults, options, editables and
 * widths getters rebuild their arrays to the titles length, so getTitles should run before them
 * after the value changes shape.
 */
package org.dorrotia.components.general.model;

import java.awt.Component;
import java.awt.event.ActionListener;

import org.dorrotia.components.general.TableComboBox;

public class TableComboBoxModel extends ExtraModel {
	private Object[][] value = new Object[0][0];
	private String[] titles = new String[0];
	private Object[] defaults = new Object[0];
	private Object[][] options = new Object[0][0];
	private boolean[] editables = new boolean[0];
	private float[] widths = new float[0];
	private String[] filter = new String[0];
	private String[] prefix = new String[0];
	private String[] suffix = new String[0];
	private long[] min = new long[0];
	private long[] max = new long[0];
	private boolean[] negativeAccepted = new boolean[0];
	private int lockedRows = 0;
	private boolean tableExpandable = true;
	private boolean tableEditable = true;
	private boolean showDialog = true;
	private SelectionHelper selectionHelper = null;
		
	public TableComboBoxModel() {
	}
	
	public TableComboBoxModel(Object object, String fieldName) {
		super(object, fieldName);
		try {
			// Any failure reading the bound field is swallowed, leaving the empty 0x0 table.
			value = (Object[][]) getField().get(object);
		} catch (Exception e) {
		}
	}

	public Object[][] getValue() {
		return value;
	}

	public void setValue(Object[][] value) {
		// Tables count as equal only with the same row count, the same length in each row and
		// equal cells under equals, where two nulls match. For example [[1,"a"]] and [["1","a"]]
		// differ, because Integer.equals(String) is false. The inner break leaves only the column
		// loop, and the outer loop then stops on the equal test.
		boolean equal = true;
		if (value.length == this.value.length){
			for (int i = 0; i < value.length && equal; i++){
				if (value[i].length == this.value[i].length){
					for (int j = 0; j < value[i].length; j++){
						if (value[i][j] != null && this.value[i][j] != null){
							if (!value[i][j].equals(this.value[i][j])){
								equal = false;
								break;
							}
						}
						else if ((value[i][j] != null && this.value[i][j] == null) || (value[i][j] == null && this.value[i][j] != null)){
							equal = false;
							break;
						}
					}
				}
				else equal = false;
			}
		}
		else
			equal = false;


		// Only on a real change is the array reference stored, pushed to the bound field and
		// reported with the old and new arrays.
		if (!equal){
			Object old = this.value;
			Object newValue = value;
			
			this.value = value;
			
			setFieldValue(newValue);
			fireValueChanged(old, newValue);
		}
	}
	
	public String[] getTitles() {
		// When the first row's width differs from the titles count, the titles are replaced by a
		// fresh array, so titles set earlier are lost. With an empty table the titles stay as set,
		// and any null title is returned as "".
		if (value.length > 0 && titles.length != value[0].length){
			titles = new String[value[0].length];
		}
		
		for (int i = 0; i < titles.length; i++){
			if (titles[i] == null) titles[i] = "";
		}
			
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public Object[] getDefaults(){
		// A mismatched defaults array is replaced by a String array of the titles length, filled
		// with "".
		if (titles.length > 0 && defaults.length != titles.length){
			defaults = new String[titles.length];
		}
		
		for (int i = 0; i < defaults.length; i++){
			if (defaults[i] == null) defaults[i] = "";
		}
		
		return defaults;
	}
	
	public void setDefaults(Object[] defaults) {
		this.defaults = defaults;
	}

	public boolean isTableExpandable() {
		return tableExpandable;
	}

	public void setTableExpandable(boolean addRowAllowed) {
		this.tableExpandable = addRowAllowed;
	}

	public boolean isTableEditable() {
		return tableEditable;
	}

	public void setTableEditable(boolean tableEditable) {
		this.tableEditable = tableEditable;
	}

	public void setOptions(Object[][] options) {
		this.options = options;
	}

	public Object[][] getOptions() {
		// On a count mismatch, every column gets an empty options array and earlier options are
		// dropped.
		if (titles.length > 0 && options.length != titles.length){
			options = new Object[titles.length][0];
		}

		return options;
	}
	
	public int getLockedRows() {
		return lockedRows;
	}

	public void setLockedRows(int lockedRows) {
		this.lockedRows = lockedRows;
	}
	
	public void setEditables(boolean[] editables) {
		this.editables = editables;
	}

	public boolean[] getEditables() {
		// A mismatched editables array is rebuilt with every column editable.
		if (titles.length > 0 && editables.length != titles.length){
			editables = new boolean[titles.length];
			for (int i  = 0; i < editables.length; i++){
				editables[i] = true;
			}
		}
		
		return editables;
	}
	
	public void setWidths(float[] widths) {
		this.widths = widths;
	}

	public float[] getWidths() {
		// Rebuilt widths split the space evenly: with 4 titles, each column gets 0.25.
		if (titles.length > 0 && widths.length != titles.length){
			widths = new float[titles.length];
			for (int i  = 0; i < widths.length; i++){
				widths[i] = 1F / widths.length;
			}			
		}
		
		return widths;
	}

	public void setFilter(String[] filter) {
		this.filter = filter;
	}

	public String[] getFilter() {
		// Unlike the getters above, this one rebuilds only when the filter is non-empty, so an
		// empty filter stays empty even when titles exist; prefix, suffix, min and max follow the
		// same rule.
		if (filter.length > 0 && filter.length != titles.length){
			filter = new String[titles.length];
			for (int i  = 0; i < filter.length; i++){
				filter[i] = "";
			}			
		}
		
		return filter;
	}

	public void setPrefix(String[] prefix) {
		this.prefix = prefix;
	}

	public String[] getPrefix() {
		if (prefix.length > 0 && prefix.length != titles.length){
			prefix = new String[titles.length];
			for (int i  = 0; i < prefix.length; i++){
				prefix[i] = "";
			}			
		}
		
		return prefix;
	}

	public void setSuffix(String[] suffix) {
		this.suffix = suffix;
	}

	public String[] getSuffix() {
		if (suffix.length > 0 && suffix.length != titles.length){
			suffix = new String[titles.length];
			for (int i  = 0; i < suffix.length; i++){
				suffix[i] = "";
			}			
		}
		
		return suffix;
	}

	public void setMin(long[] min) {
		this.min = min;
	}

	public long[] getMin() {
		if (min.length > 0 && min.length != titles.length){
			min = new long[titles.length];
			for (int i  = 0; i < min.length; i++){
				// Default bounds stay within int range, from Integer.MIN_VALUE + 1 up to
				// Integer.MAX_VALUE, even though the arrays hold longs.
				min[i] = Integer.MIN_VALUE + 1;
			}			
		}
		
		return min;
	}

	public void setMax(long[] max) {
		this.max = max;
	}

	public long[] getMax() {
		if (max.length > 0 && max.length != titles.length){
			max = new long[titles.length];
			for (int i  = 0; i < max.length; i++){
				max[i] = Integer.MAX_VALUE;
			}			
		}
		
		return max;
	}

	public boolean[] getNegativeAccepted() {
		// Returned as set, with no resizing to the titles length.
		return negativeAccepted;
	}

	public void setNegativeAccepted(boolean[] negativeAccepted) {
		this.negativeAccepted = negativeAccepted;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
	
	public TableComboBox getComponent(){
		// Each call builds a new component bound to this model.
		return new TableComboBox(this);
	}
	
	/**
	 * Supplies select-all and deselect-all listeners, queries for those two states, and a parent
	 * component; the model only stores it.
	 */
	public interface SelectionHelper{
		public ActionListener getSelectAllListener();
		public ActionListener getDeselectAllListener();
		public boolean isAllSelected();
		public boolean isAllDeselected();
		public Component getMainFrame();
	}

	public SelectionHelper getSelectionHelper() {
		return selectionHelper;
	}

	public void setSelectionHelper(SelectionHelper selectionHelper) {
		this.selectionHelper = selectionHelper;
	}
}
