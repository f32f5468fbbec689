package org.dorrotia.components.general.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.dorrotia.components.general.ExtraTextField;

/**
 * ExtraTextField model
 */
public class ExtraTextFieldModel extends ExtraModel{

  private String value = "";                                                    // Value of the model
  private String prefix = "";                                                   // Prefix of the value
  private String suffix = "";                                                   // Sufix of the valye
  /**
   * The defaults equal FilteredDocument.MIN and MAX, so range checks stay off until either limit
   * changes.
   */
  private long min = FilteredDocument.MIN;                                      // Min value to be accepted
  private long max = FilteredDocument.MAX;                                      // Max value to be accepted
  /**
   * A value of zero or less sets no length limit in FilteredDocument.
   */
  private int length = -1;                                                      // Lenght of data
  private PlainDocument document = new PlainDocument();                         // Document to be displayed
  private ExtraTextField component = null;                                      // Component
  /**
   * Set only while getValue ends the component's edit. A setValue made during that time stores the
   * value without firing events.
   */
  private boolean silent = false;                                               // Silent when modifying data
  private boolean negativeAccepted = false;                                     // Negative number are accepted
  private boolean strikethrough = false;                                        // Strikethrough the data
  /**
   * English symbols give a dot separator in any locale. At most twelve fraction digits are kept
   * and trailing zeros are dropped, e.g. 2.50 gives "2.5" and 3.0 gives "3".
   */
  public final static DecimalFormat DOUBLE_FORMATTER = new DecimalFormat("###.############", new DecimalFormatSymbols(Locale.ENGLISH));

  /**
   * Default constructor
   */
  public ExtraTextFieldModel(){

  }

  /**
   * Initializes
   * @param object
   * @param fieldName
   */
  public ExtraTextFieldModel(Object object, String fieldName){
    super(object,fieldName);
    try{
      value= (String)this.getField().get(object);
    }catch(Exception e){

    }
  }

  /**
   * Stops data modifications
   */
  @Override
  public void stopEditing() {
    if (this.component != null) component.stopEditing();
  }

  /**
   * Returns actual value
   * @return String
   */
  @Override
  public String getValue() {
    // The edit is ended before reading, so text still in the component can reach value first.
    if (component != null){
      silent = true;
      component.stopEditing();
      silent = false;
    }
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
    // Silent mode still writes the bound field; only the event is held back.
    if (!silent) this.fireValueChanged(oldValue, newValue);
  }

  /**
   * Sets value
   * @param object
   */
  @Override
  public void setValue(Object object){
    // Null becomes an empty string rather than "null". A Double gets no exponent, e.g. 1.0E7 gives
    // "10000000".
    if (object != null){
      if(object instanceof Double){
        String output = DOUBLE_FORMATTER.format((Double)object);
        this.setValue(output);
      }else{
        this.setValue(String.valueOf(object));
      }
    }else this.setValue("");
  }

  /**
   * Sets value without updating the storaged field
   * @param value
   */
  public void setValueExtraSilent(String value){
    // Changes only the cached value. The field is not written and no event is sent.
    this.value = value;
  }

  /**
   * Returns actual prefix
   * @return String
   */
  public String getPrefix() {
    return prefix;
  }

  /**
   * Sets prefix
   * @param prefix
   */
  public void setPrefix(String prefix){
    this.prefix = prefix;
  }

  /**
   * Returns actual sufix
   * @return String
   */
  public String getSuffix() {
    return suffix;
  }

  /**
   * Sets Sufix
   * @param suffix
   */
  public void setSuffix(String suffix){
    this.suffix = suffix;
  }

  /**
   * Returns minimal value acepted
   * @return Minimal value
   */
  public long getMin() {
    return min;
  }

  /**
   * Sets minimal value acepted
   * @param minimal
   */
  public void setMin(long min){
    this.min = min;
  }

  /**
   * Returns maximal value acepted
   * @return Maximal value
   */
  public long getMax() {
    return max;
  }

  /**
   * Sets maximal value acepted
   * @param maximum
   */
  public void setMax(long max){
    this.max = max;
  }

  /**
   * Returns if negative values are acepted
   * @return Boolean
   */
  public boolean isNegativeAccepted(){
    return negativeAccepted;
  }

  /**
   * Sets negative values can be acepted
   * @param negativeAccepted
   */
  public void setNegativeAccepted(boolean negativeAccepted) {
    this.negativeAccepted = negativeAccepted;
  }

  /**
   * Returns length
   * @return
   */
  public int getLength() {
    return length;
  }

  /**
   * Sets lenght data
   * @param length
   */
  public void setLength(int length) {
    this.length = length;
  }

  /**
   * Returns if textfield shows the text Strikethrough
   * @return Boolean
   */
  public boolean isStrikethrough() {
    return strikethrough;
  }

  /**
   * Sets if data is shown Strikethrough
   * @param strikethrough
   */
  public void setStrikethrough(boolean strikethrough) {
    this.strikethrough = strikethrough;
  }

  /**
   * Returns PlainDocument
   * @return PlainDocument
   */
  public PlainDocument getDocument(){
    return document;
  }

  /**
   * Sets PlainDocument
   * @param document
   */
  public void setDocument(PlainDocument document){
    this.document = document;
  }

  /**
   * Sets specified filter (as string) allowed characters document
   * @param text
   */
  public void setFilteredDocument(String text){
    // FilteredDocument is an inner class, so it reads this model's prefix, suffix, length and
    // limits at each insert; later changes apply at once.
    this.setDocument(new FilteredDocument(text));
  }

  /**
   * Gets corresponding JComponent representation
   * @return JComponent
   */
  @Override
  public ExtraTextField getComponent(){
    // Only the last component built is kept for stopEditing and getValue.
    component = new ExtraTextField(this);
    return component;
  }

  // ----------

  /**
   * Defines an Extra DocumentFilter
   */
  public class FilteredDocument extends PlainDocument {
    // ----- Common characyer option sets
    public static final String ANY = "";
    public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String ALPHA = LOWERCASE+UPPERCASE;
    /**
     * Minus is in the set so negatives pass the character check; where it may appear is checked
     * separately.
     */
    public static final String NUMERIC = "0123456789-";
    public static final String FLOAT = "0123456789-,.E";
    public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;
    /**
     * These are the sentinels: when min and max equal them, the range check is skipped.
     */
    public static final long MIN = -Integer.MAX_VALUE;
    public static final long MAX = Integer.MAX_VALUE;

    // ----- Fields
    protected String acceptedChars = null;

    /**
     * Creates a new doc that accepts alphanumeric chars
     */
    public FilteredDocument() {
      this(ALPHA_NUMERIC);
    }

    /**
     * Creates a document that accepts only specified chars
     */
    public FilteredDocument(String acceptedChars) {
      this.acceptedChars = acceptedChars;
    }

    /**
     * Returns accepted characters
     * @return
     */
    public String getAcceptedChars() {
      return acceptedChars;
    }

    // ----- Overrides
    @Override
    public void insertString(int pos, String s, AttributeSet attr)
    throws BadLocationException {
      if (s == null) return;
      // The length limit counts the whole current text, prefix and suffix included.
      String text = getText(0, getLength());
      // ----- Check length
      if (length > 0 && text.length()+s.length() > length) return;
      // ----- Check prefix
      boolean hadPrefix = text.startsWith(prefix) && !prefix.isEmpty();
      boolean hadSuffix = text.endsWith(suffix) && !suffix.isEmpty();
      // The current text is cut down to the bare value so the dot and range checks see only the
      // number.
      if (hadPrefix) text = text.substring(prefix.length());
      if (hadSuffix) text = text.substring(0,text.length()-suffix.length());

      String str = s;
      int offset = pos;
      // Inserted text may carry the prefix or suffix itself, as when a whole value is set. They
      // are removed before filtering and put back later.
      boolean hasPrefix = s.startsWith(prefix) && !prefix.isEmpty();
      boolean hasSuffix = s.endsWith(suffix) && !suffix.isEmpty();
      if (hasPrefix) str = str.substring(prefix.length());
      // The position is shifted back by the prefix length, e.g. prefix "$" and pos 3 give offset
      // 2.
      if (!hasPrefix && hadPrefix){
        if (hadPrefix) offset-=prefix.length();
      }else offset = pos;
      if (hasSuffix) str = str.substring(0,str.length()-suffix.length());

      // ----- Check accepted characters
      if (acceptedChars.equals(UPPERCASE)) {
        // Upper-only and lower-only filters convert case instead of rejecting letters.
        str = str.toUpperCase();
      }else if (acceptedChars.equals(LOWERCASE)) {
        str = str.toLowerCase();
      }

      // An empty filter (ANY) accepts every character. Otherwise one character not in the set
      // rejects the whole insert.
      if (!acceptedChars.isEmpty()){
        for (int i = 0; i < str.length(); i++)
          if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) return;
      }
      // ----- Double dot
      if (acceptedChars.equals(FLOAT) && str.indexOf(".")!=-1 && text.indexOf(".")!=-1) return;
      // ----- Negative
      if (acceptedChars.equals(FLOAT) || acceptedChars.equals(NUMERIC)) {
        if (str.indexOf("-")!=-1){
          if (!negativeAccepted) return;
          // A minus is accepted only when negatives are allowed, and only as the first character
          // of the insert at the start of the value (offset already excludes the prefix).
          if (str.indexOf("-")!=0 || offset!=0) return;
        }
        // ----- Min and Max
        if (min!=MIN || max!=MAX) {
          // The number is checked as it would be after the insert, e.g. text "12", offset 1 and
          // "5" give "152".
          StringBuilder sb = new StringBuilder();
          sb.append(text);
          sb.insert(offset, str);
          String ss = sb.toString();
          try{
            // While a limit is set, text that does not parse, such as a lone "-", is rejected.
            double d=Double.valueOf(ss);
            if (d<min || d > max) return;
          }catch(Exception e){
            return;
          }
        }
      }
      // The offset goes back to full-text positions, and a prefix that came with the insert is put
      // back in front.
      if (hasPrefix && !hadPrefix){ str = prefix + str; offset = pos;}else if (hadPrefix) offset+=prefix.length();
      if (hasSuffix && !hadSuffix) str += suffix;
      super.insertString(offset, str, attr);
    }


    /**
     * Removal is clipped so the prefix and suffix stay, e.g. on "$12%" remove(0,4) deletes only
     * "12".
     */
    @Override
    public void remove(int offs, int len) throws BadLocationException {
      String text = getText(0, getLength());
      int l = 0;
      int r = getLength()-1;
      if (text.startsWith(prefix) && !prefix.isEmpty()) l+=prefix.length();
      if (text.endsWith(suffix) && !suffix.isEmpty()) r-=suffix.length();
      int ll = Math.max(l,offs);
      int rr = Math.min(offs+len-1,r);
      // Nothing is removed when the range lies wholly inside the prefix or suffix.
      if (ll>=0 && ll <= rr) super.remove(ll, (rr-ll+1));
    }
  }
}
