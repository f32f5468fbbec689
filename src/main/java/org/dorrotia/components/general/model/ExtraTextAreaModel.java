package org.dorrotia.components.general.model;

import org.dorrotia.components.general.ExtraTextArea;

/**
 * ExtraTexArea model
 */
public class ExtraTextAreaModel extends ExtraModel {

  private String value = "";                                                    // Value to content storaged

  /**
   * default constructor
   */
  public ExtraTextAreaModel(){

  }

  /**
   * Initializes OBject
   * @param object
   * @param fieldName
   */
  public ExtraTextAreaModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // A null field value replaces the empty default with null. A non-String value throws and
      // keeps the empty string.
      value= (String)this.getField().get(object);
    }catch(Exception e){

    }
  }

  /**
   * Return current value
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
    // No event is sent when the new text equals the old one.
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Returns the corresponding visual representation
   */
  @Override
  public ExtraTextArea getComponent(){
    return new ExtraTextArea(this);
  }
}
