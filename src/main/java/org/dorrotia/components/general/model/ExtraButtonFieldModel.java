package org.dorrotia.components.general.model;

import java.awt.event.ActionListener;

import org.dorrotia.components.general.ExtraButtonField;

/**
 * ExtraButtonField model
 */
public class ExtraButtonFieldModel extends ExtraModel{

  private boolean enabled = true;                                               // If the button is enabled
  private ActionListener actionListener = null;                                 // Called when the button is pressed

  /**
   * Default constructor
   */
  public ExtraButtonFieldModel(){

  }

  /**
   * Returns if is enabled
   * @return Boolean
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets if is enabled
   * @param enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Returns the action listener
   * @return ActionListener
   */
  public ActionListener getActionListener() {
    return actionListener;
  }

  /**
   * Sets the action listener
   * @param actionListener
   */
  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Returns component to show
   */
  @Override
  public ExtraButtonField getComponent(){
    return new ExtraButtonField(this);
  }
}
