package org.dorrotia.components.general.model;

import java.util.Date;

import org.dorrotia.components.general.DateTextField;

/**
 * DateTextField model
 */
public class DateTextFieldModel extends ExtraModel{

  private Date value = new Date();                                              // Value of model
  private String dateFormat = "MM/dd/yy";                                       // Date format to showned
  private boolean showDialog = true;                                            // To show the picker
  private boolean paramsEditable = true;                                        // To edit the format

  /**
   * DateTextField model
   */
  public DateTextFieldModel(){

  }

  /**
   * Initializes model
   * @param object
   * @param fieldName
   */
  public DateTextFieldModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // A field that cannot be read, or holds no Date, leaves the date taken when this model was
      // built; a null field value replaces it with null.
      value= (Date)this.getField().get(object);
    }catch(Exception e){

    }

  }

  /**
   * Returns current value
   * @return Date value
   */
  @Override
  public Date getValue() {
    return value;
  }

  /**
   * Sets current value
   * @param value
   */
  public void setValue(Date value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    // The bound field is written before listeners run, so they see the new date in the object too.
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Returns date format
   * @return Format
   */
  public String getDateFormat() {
    return dateFormat;
  }

  /**
   * Sets Date format
   * @param dateFormat
   */
  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  /**
   * Returns if shows visual dialog picker
   * @return Visible picker
   */
  public boolean isShowDialog() {
    return showDialog;
  }

  /**
   * Sets if shows visual dialog picker
   * @param showDialog
   */
  public void setShowDialog(boolean showDialog) {
    this.showDialog = showDialog;
  }

  /**
   * Allows to edit parameters
   * @return
   */
  public boolean isParamsEditable() {
    return paramsEditable;
  }

  /**
   * Sets to allow parameters modifications
   * @param paramsEditable
   */
  public void setParamsEditable(boolean paramsEditable) {
    this.paramsEditable = paramsEditable;
  }

  /**
   * Returns DateTextField component
   */
  @Override
  public DateTextField getComponent(){
    // Each call builds a new component around this same model.
    return new DateTextField(this);
  }
}
