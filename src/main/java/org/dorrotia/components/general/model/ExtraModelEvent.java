package org.dorrotia.components.general.model;

import java.util.EventObject;

/**
 * Event for changes in Models
 */
public class ExtraModelEvent extends EventObject {
  /**
   * When fired from ExtraModel, source and item are the same model.
   */
  private ExtraModel item;                                                      // The model initiator
  private Object oldValue;                                                      // The old value
  private Object newValue;                                                      // The new value
  /**
   * Stays false unless the five-argument constructor sets it.
   */
  private boolean force = false;                                                // Force modifications

  /**
   * Full constructor
   * @param source
   * @param item
   * @param oldValue
   * @param newValue
   */
  public ExtraModelEvent(Object source, ExtraModel item, Object oldValue, Object newValue) {
    // EventObject throws IllegalArgumentException for a null source.
    super(source);
    this.item = item;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  /**
   * Full constructore and forcing modifications
   * @param source
   * @param item
   * @param oldValue
   * @param newValue
   * @param force
   */
  public ExtraModelEvent(Object source, ExtraModel item, Object oldValue, Object newValue, boolean force) {
    super(source);
    this.item = item;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.force = force;
  }

  /**
   * Returns initiator object
   * @return ExtraModel
   */
  public ExtraModel getItem() {
    return item;
  }

  /**
   * Returns old object
   * @return Object
   */
  public Object getOldValue() {
    return oldValue;
  }

  /**
   * Returns new object
   * @return Object
   */
  public Object getNewValue() {
    return newValue;
  }

  /**
   * Returns if this modification had been forced
   * @return Boolean
   */
  public boolean isForce() {
    return force;
  }
}
