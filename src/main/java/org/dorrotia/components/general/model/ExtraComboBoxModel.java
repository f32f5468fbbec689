package org.dorrotia.components.general.model;

import org.dorrotia.components.general.ExtraComboBox;

/**
 * ExtraComboBox model
 */
public class ExtraComboBoxModel extends ExtraModel{

  private Object value;                                                         // Value of the model
  private Object[] options = new Object[0];                                     // Possible values
  /**
   * Editable state, limits and filter are all kept in this text model, not in the inherited flag.
   */
  private ExtraTextFieldModel textFieldModel = new ExtraTextFieldModel();       // Model for the laber
  private boolean selectable = true;                                            // Selectable to allow only setting values

  /**
   * Default constructor
   */
  public ExtraComboBoxModel(){

  }

  /**
   * Initializes the object
   * @param object
   * @param fieldName
   */
  public ExtraComboBoxModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      value= this.getField().get(object);
    }catch(Exception e){
      
    }
  }

  /**
   * Returns current value
   * @return Object
   */
  @Override
  public Object getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  @Override
  public void setValue(Object value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    // Keeps the label text in step. The text model formats Double values, turns null into an empty
    // string and may notify its own listeners.
    this.textFieldModel.setValue(value);
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Sets value
   * @param value
   * @param force 
   */
  public void setValue(Object value, boolean force) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    this.textFieldModel.setValue(value);
    this.setFieldValue(newValue);
    // Same as setValue(Object) but passes force on in the event; an equal value still sends
    // nothing.
    this.fireValueChanged(oldValue, newValue, force);
  }

  /**
   * Returns all posible values
   * @return Object[]
   */
  public Object[] getOptions() {
    return options;
  }

  /**
   * Sets posible values
   * @param options
   */
  public void setOptions(Object[] options) {
    // The array is stored as given, so later changes made by the caller show here.
    this.options = options;
  }

  /**
   * Returns if is editable
   * @return Boolean
   */
  @Override
  public boolean isEditable(){
    // Delegates to the text model; the editable flag inherited from ExtraModel is not used by this
    // class.
    return textFieldModel.isEditable();
  }

  /**
   * Sets if is editable
   * @param editable
   */
  @Override
  public void setEditable(boolean editable){
    textFieldModel.setEditable(editable);
  }

  /**
   * Returns if is selectable
   * @return Boolean
   */
  public boolean isSelectable() {
    return selectable;
  }

  /**
   * Sets if is selectable
   * @param selectable
   */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * Returns TextField Model
   * @return Model
   */
  public ExtraTextFieldModel getTextFieldModel() {
    return textFieldModel;
  }

  /**
   * Sets prefix
   * @param prefix
   */
  public void setPrefix(String prefix){
    textFieldModel.setPrefix(prefix);
  }

  /**
   * Sets suffix
   * @param suffix
   */
  public void setSuffix(String suffix){
    textFieldModel.setSuffix(suffix);
  }

  /**
   * Sets minimum
   * @param minimum
   */
  public void setMin(long min){
    // The text model checks limits only while its document is a numeric FilteredDocument.
    textFieldModel.setMin(min);
  }

  /**
   * Sets maximum
   * @param maximum
   */
  public void setMax(long max){
    textFieldModel.setMax(max);
  }

  /**
   * Sets if accepts negative values
   * @param negativeAccepted
   */
  public void setNegativeAccepted(boolean negativeAccepted) {
    this.textFieldModel.setNegativeAccepted(negativeAccepted);
  }

  /**
   * Sets filter
   * @param text
   */
  public void setFilteredDocument(String text){
    textFieldModel.setFilteredDocument(text);
  }

  /**
   * Returns visual representation
   */
  @Override
  public ExtraComboBox getComponent(){
    return new ExtraComboBox(this);
  }
}
