package org.dorrotia.components.general.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * Extra model object
 */
public class ExtraModel {

  private String id = "";                                                       // Identification
  private String name = "";                                                     // Name to show
  private Object object = null;                                                 // Data to reflect
  private Field field = null;                                                   // Reflecting field
  private boolean editable = true;                                              // If is editable
  private String hint = "";                                                     // Comment for the label
  private ArrayList<ExtraModelListener> listeners = new ArrayList<>();          // List of listeners

  /**
   * Default constructor
   */
  public ExtraModel(){

  }
  
  /**
   * Initializes constructor
   * @param object
   * @param fieldName
   */
  public ExtraModel(Object object, String fieldName){
    this.object = object;
    try{
      // Only fields declared on the object's own class are found, not inherited ones. On any
      // failure the field stays null and the name stays empty.
      this.field = object.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      // The first letter is upper case and the rest lower case, e.g. "startDate" becomes
      // "Startdate".
      this.name = fieldName.substring(0,1).toUpperCase()+fieldName.substring(1).toLowerCase();
    }catch(Exception e){

    }
  }

  /**
   * Sets Identification
   * @param id
   */
  public void setId(String id){
    this.id = id;
  }

  /**
   * Returns Identification
   * @return Identification
   */
  public String getId(){
    return id;
  }

  /**
   * Sets name
   * @param name
   */
  public void setName(String name){
    this.name = name;
  }

  /**
   * Returns name
   * @return Name
   */
  public String getName(){
    return name;
  }

  /**
   * Sets Value
   * @param object
   */
  public void setValue(Object object){
    // Subclasses that hold a value override this and getValue; the base class holds none.
    throw new UnsupportedOperationException("Not overrided.");
  }

  /**
   * Returns Value
   * @return Value
   */
  public Object getValue(){
    throw new UnsupportedOperationException("Not overrided.");
  }

  /**
   * Returns reflect field
   * @return Field
   */
  public Field getField() {
    return field;
  }

  /**
   * Sets value to the reflect field
   * @param value
   */
  public void setFieldValue(Object value){
    try{
      // With no bound field this does nothing. Failed writes, such as a type mismatch, are
      // swallowed.
      if (field != null)
        field.set(object, value);
    }catch(Exception e){

    }
  }

  /**
   * Sets if is editable
   * @param editable
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /**
   * Returns if editable
   * @return Boolean
   */
  public boolean isEditable() {
    return editable;
  }

  /**
   * Sets hint
   * @param hint
   */
  public void setHint(String hint){
    this.hint = hint;
  }

  /**
   * Returns hint
   * @return Hint
   */
  public String getHint(){
    return hint;
  }

  /**
   * Stops edition
   */
  public void stopEditing(){

  }

  /**
   * Builds graphical component (it is a supposed visual representation)
   * @return JComponent
   */
  public JComponent getComponent(){
    // The base model has no visual form; subclasses return their own component.
    return null;
  }

  /**
   * Triggers listeners notification
   * @param oldValue
   * @param newValue
   */
  protected void fireValueChanged(Object oldValue, Object newValue){
    // Listeners run only when equals reports a change. Either value may be null, e.g. a cleared
    // selection.
    if (!Objects.equals(newValue, oldValue)){
      ExtraModelEvent evt = new ExtraModelEvent(this, this, oldValue, newValue);
      // Listeners are called in the order they were added, on the calling thread.
      for (ExtraModelListener listener: listeners)
        listener.valueChanged(evt);
    }
  }

  /**
   * Triggers listeners notification
   * @param oldValue
   * @param newValue
   * @param force
   */
  protected void fireValueChanged(Object oldValue, Object newValue, boolean force){
    if (!Objects.equals(newValue, oldValue)){
      ExtraModelEvent evt = new ExtraModelEvent(this, this, oldValue, newValue, force);
      for (ExtraModelListener listener: listeners)
        listener.valueChanged(evt);
    }
  }

  /**
   * Adds list of listner to be notified
   * @param listener
   */
  public void addListener(ExtraModelListener listener){
    // Duplicates are kept. A listener added twice is notified twice, and each remove drops one
    // entry.
    this.listeners.add(listener);
  }

  /**
   * Removes list of listner to be notified
   * @param listener
   */
  public void removeListener(ExtraModelListener listener){
    this.listeners.remove(listener);
  }
}
