package org.dorrotia.components.general.model;

import org.dorrotia.components.general.DistTextField;
import org.dorrotia.math.dist.DegenerateDist;
import org.dorrotia.math.dist.DistFactory;
import org.dorrotia.math.dist.DistNumber;

/**
 * DistTextField model
 */
public class DistTextFieldModel extends ExtraModel {
  private DistNumber value = null;                                              // Storaged value
  private DistFactory factory = null;                                           // Storaged value in a factory
  private boolean showDialog = true;                                            // Shows visual dialog

  /**
   * DistField default model
   */
  public DistTextFieldModel(){
    // Value and factory both start non-null: a degenerate distribution at zero and its own
    // factory.
    this.value = new DegenerateDist(0.0);
    this.factory = value.getFactory();
  }

  /**
   * Initializes model
   * @param object
   * @param fieldName
   */
  public DistTextFieldModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      value= (DistNumber)this.getField().get(object);
      // If the field holds null, getFactory throws and is caught, leaving both value and factory
      // null.
      this.factory = value.getFactory();
    }catch(Exception e){

    }
  }

  /**
   * Returns value
   * @return DistNumber
   */
  @Override
  public DistNumber getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  public void setValue(DistNumber value){
    // Null is ignored. The field is not written, no event is sent, and value and factory stay
    // paired.
    if (value != null){
      Object oldValue = this.value;
      Object newValue = value;
      this.value = value;
      // The factory always follows the new value, so an earlier setFactory call is overwritten.
      this.factory = value.getFactory();
      this.setFieldValue(newValue);
      this.fireValueChanged(oldValue, newValue);
    }
  }

  /**
   * Returns DistNumber factory
   * @return Factory
   */
  public DistFactory getFactory() {
    return factory;
  }

  /**
   * Sets Factory
   * @param factory
   */
  public void setFactory(DistFactory factory) {
    this.factory = factory;
  }

  /**
   * Returns if shows visual dialog picker
   * @return Visible dialog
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
   * Returns graphical representation
   */
  @Override
  public DistTextField getComponent(){
    return new DistTextField(this);
  }
}
