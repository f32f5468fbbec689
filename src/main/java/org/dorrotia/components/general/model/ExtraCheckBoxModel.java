package org.dorrotia.components.general.model;

import org.dorrotia.components.general.ExtraCheckBox;

/**
 * ExtraCheckBox model
 */
public class ExtraCheckBoxModel extends ExtraModel{

  private boolean value;

  /**
   * Default constructor
   */
  public ExtraCheckBoxModel(){

  }

  /**
   * Initializes object
   * @param object
   * @param fieldName
   */
  public ExtraCheckBoxModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // Unboxing a null Boolean or a failed read throws and is caught, leaving false.
      value= (Boolean)this.getField().get(object);
    }catch(Exception e){

    }
  }

  /**
   * Returns value
   * @return Boolean
   */
  @Override
  public Boolean getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  public void setValue(boolean value) {
    Object oldValue = this.value;
    // Boxed so fireValueChanged can compare with equals; setting the same state fires nothing.
    Object newValue = value;
    this.value = value;
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Returns component to show
   */
  @Override
  public ExtraCheckBox getComponent(){
    return new ExtraCheckBox(this);
  }
}
