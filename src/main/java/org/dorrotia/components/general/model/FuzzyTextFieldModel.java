package org.dorrotia.components.general.model;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.dorrotia.components.general.FuzzyTextField;
import org.dorrotia.math.FuzzyNumber;

/**
 * FuzzyTextField model
 */
public class FuzzyTextFieldModel extends ExtraModel {
  /**
   * Starts from a new FuzzyNumber, so getValueAsString has a value before any field is bound.
   */
  private FuzzyNumber value = new FuzzyNumber();                                // Value of model
  /**
   * One document per model. It filters characters only, not whether the text forms a valid number.
   */
  private FuzzyDocument document = new FuzzyDocument();                         // Document of specific characters
  private boolean showDialog = true;                                            // Shows editor dialog
  private boolean showUndefinedCheckbox = false;                                // Shows undefined checkbox
  private boolean tableEditable = true;                                         // Data can be modified in Table

  /**
   * Default constructor
   */
  public FuzzyTextFieldModel(){

  }

  /**
   * Initializes the Model
   * @param object
   * @param fieldName
   */
  public FuzzyTextFieldModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      // A null field value replaces the default with null. A failed read or wrong type keeps the
      // default.
      value = (FuzzyNumber)this.getField().get(object);
    }catch(Exception e){

    }
  }

  /**
   * Returns actual value
   * @return FuzzyNumber
   */
  @Override
  public FuzzyNumber getValue() {
    return value;
  }

  /**
   * Sets value
   * @param value
   */
  public void setValue(FuzzyNumber value) {
    Object oldValue = this.value;
    Object newValue = value;
    this.value = value;
    this.setFieldValue(newValue);
    this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Returns the value as String
   * @return String
   */
  public String getValueAsString(){
    return value.getValueAsString();
  }

  /**
   * Sets value from String
   * @param s Value as string
   * @return Boolean If the String can be used as a Fuzzy number
   */
  public boolean setValueFromString(String s){
    Object oldValue = this.value;
    // The text is parsed into a fresh number, so a failed parse leaves value, field and listeners
    // untouched.
    FuzzyNumber newValue = new FuzzyNumber();
    if (newValue.setValueFromString(s)){
      this.value = newValue;
      this.setFieldValue(newValue);
      this.fireValueChanged(oldValue, newValue);
      return true;
    }
    // Rejected text changes nothing; the caller learns about it only from this false result.
    return false;
  }

  /**
   * Returns document
   * @return FuzzyDocument
   */
  public FuzzyDocument getDocument(){
    return document;
  }

  /**
   * Returns if shows the Visual Fuzzy dialog picker
   * @return Boolean
   */
  public boolean isShowDialog() {
    return showDialog;
  }

  /**
   * Sets if shows the Visual Fuzzy dialog picker
   * @param showDialog
   */
  public void setShowDialog(boolean showDialog) {
    this.showDialog = showDialog;
  }

  /**
   * Returns if shows checbox to pick undefined value
   * @return Boolean
   */
  public boolean isShowUndefinedCheckbox() {
    return showUndefinedCheckbox;
  }

  /**
   * Sets if shows checbox to pick undefined value
   * @param showUndefinedCheckbox
   */
  public void setShowUndefinedCheckbox(boolean showUndefinedCheckbox) {
    this.showUndefinedCheckbox = showUndefinedCheckbox;
  }

  /**
   * Returns if data can be modified in Table
   * @return Boolean
   */
  public boolean isTableEditable() {
    return tableEditable;
  }

  /**
   * Sets if data can be modified in Table
   * @param tableEditable
   */
  public void setTableEditable(boolean tableEditable) {
    this.tableEditable = tableEditable;
  }

  /**
   * Returns component representation
   * @return FuzzyTextField
   */
  @Override
  public FuzzyTextField getComponent(){
    return new FuzzyTextField(this);
  }

  // ---------------
  
  /**
   * Fuzzy document fromm filtering numbers
   */
  public class FuzzyDocument extends PlainDocument{
    /**
     * Digits, dot, semicolon, minus, space, N and A. Any other character rejects the whole insert.
     */
    public final static String FUZZY_CHARS = "0123456789.;- NA";

    /**
     * Inserts string if acceptable
     * @param offset
     * @param str
     * @param attr
     * @throws BadLocationException
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      if (str == null) return;
      // Only the characters are checked, not their order or count, e.g. "1..;;" is accepted.
      for (int i = 0; i < str.length(); i++)
        if (FUZZY_CHARS.indexOf(String.valueOf(str.charAt(i))) == -1) return;
      super.insertString(offset, str, attr);
    }
  }
}
