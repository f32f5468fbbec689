package org.dorrotia.components.general.model;

import javax.swing.JFileChooser;

import org.dorrotia.components.general.FileTextField;
import org.dorrotia.etc.ExtraFileChooser;

/**
 * The FileTextField model
 */
public class FileTextFieldModel extends ExtraModel {

  private String value;                                                         // The value (path to file)
  private ExtraFileChooser.ExtraFileFilter fileFilter;                          // The filter
  private boolean selectable = true;                                            // If it is selectable
  /**
   * Kept as a plain int; this model does no range check on it.
   */
  private int fileSelectionMode = JFileChooser.FILES_ONLY;                      // File Selection Mode (files only)

  /**
   * Default constructor
   */
  public FileTextFieldModel(){

  }

  /**
   * Initializes Model
   * @param object
   * @param fieldName
   */
  public FileTextFieldModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // A null field, an unreadable one or a non-String value leaves the value null.
      value = (String)this.getField().get(object);
    }catch(Exception e){

    }
  }

  /**
   * Return value
   * @return String
   */
  @Override
  public String getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  public void setValue(String value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    this.setFieldValue(newValue);
    // The bound field already holds the new path when listeners run.
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Sets value
   * @param value
   * @param force
   */
  public void setValue(String value, boolean force) {
    // Same as setValue(String), but force is passed on in the event for listeners to read.
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue, force);
  }

  /**
   * Returns if is selectable, so only the displayed value
   * can be picked up
   * @return if it is selectable
   */
  public boolean isSelectable() {
    return selectable;
  }

  /**
   * Sets if is selectable, so only the displayed value
   * can be picked up
   * @param selectable
   */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * Returns the file filter
   * @return ExtraFileFilter
   */
  public ExtraFileChooser.ExtraFileFilter getFileFilter() {
    return fileFilter;
  }

  /**
   * Sets filter
   * @param fileFilter
   */
  public void setFileFilter(ExtraFileChooser.ExtraFileFilter fileFilter) {
    this.fileFilter = fileFilter;
  }

  /**
   * Returns current String file selection mode
   * @return FileSelectionMode
   */
  public int getFileSelectionMode() {
    return fileSelectionMode;
  }

  /**
   * Sets String file selection mode
   * @param fileSelectionMode
   */
  public void setFileSelectionMode(int fileSelectionMode) {
    this.fileSelectionMode = fileSelectionMode;
  }

  /**
   * Returns component representation
   * @return FileTextField
   */
  @Override
  public FileTextField getComponent(){
    return new FileTextField(this);
  }
}
