package org.dorrotia.components.general.model;

import java.awt.Color;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.dorrotia.components.general.ColorComboBox;

/**
 * ColorComboBox model
 */
public class ColorComboBoxModel extends ExtraModel{

  private Color value = Color.WHITE;                                            // Value of the model
  private Color[] options = new Color[0];                                       // Possible values
  private boolean selectable = true;                                            // Selectable to allow only setting values
  private Document document = new PlainDocument();                              // Document of the text box

  /**
   * Default constructor
   */
  public ColorComboBoxModel(){

  }

  /**
   * Initializes the object
   * @param object
   * @param fieldName
   */
  public ColorComboBoxModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // A null field keeps the default white, since the component draws the value.
      Color c = (Color)this.getField().get(object);
      if (c != null) value = c;
    }catch(Exception e){

    }
  }

  /**
   * Returns current value
   * @return Color
   */
  @Override
  public Color getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  public void setValue(Color value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Returns all posible values
   * @return Color[]
   */
  public Color[] getOptions() {
    return options;
  }

  /**
   * Sets posible values
   * @param options
   */
  public void setOptions(Color[] options) {
    this.options = options;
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
   * Returns the document of the text box
   * @return Document
   */
  public Document getDocument() {
    return document;
  }

  /**
   * Returns visual representation
   */
  @Override
  public ColorComboBox getComponent(){
    return new ColorComboBox(this);
  }
}
