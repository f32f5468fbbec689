package org.dorrotia.components.general.model;

import java.util.EventListener;

/**
 * Listener for any ExtraModel modification
 */
public interface ExtraModelListener extends EventListener {

  /**
   * Event for changes in the Model
   * @param evt
   */
  public void valueChanged(ExtraModelEvent evt);
}
