/*
 * Shows a generated JasperReports print in a dialog with a toolbar and menus for export, printing,
 * page navigation and zoom, all acting on one ReportViewer in the centre. The constructor builds
 * the widgets first. It then binds each menu item and toolbar button to an action, looked up under
 * the same keys in the application framework's action map for ReportActions, and then hooks the
 * viewer's page-change events. Each report listener added by setProject passes every non-null
 * print to showReport. Zoom flows through an editable combo box whose text the inner
 * FilteredDocument limits to whole numbers from 1 to 300 with a percent sign, and page jumps go
 * through a digit-only field holding a one-based page number.
 */
package org.dorrotia.app.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.sf.jasperreports.engine.JasperPrint;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ReportEvent;
import org.dorrotia.app.project.ReportListener;
import org.jdesktop.application.Application;

/**
 * Report frame
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class ReportFrame extends JDialog {

  // Set at the end of every constructor run, so getInstance returns the most recently built frame,
  // or null before any is built.
  private static ReportFrame instance;

  public static ReportFrame getInstance() {
    return instance;
  }

  /**
   * Report viewer
   */
  protected ReportViewer viewer = new ReportViewer();

  private JToolBar NorthToolBar;

  protected JToggleButton actualSizeButton;

  private JCheckBoxMenuItem actualSizeMenuItem;

  protected JButton exportReportButton;

  private JMenuItem exportReportMenuItem;

  private JMenu fileMenu;

  protected JButton firstPageButton;

  private JMenuItem firstPageMenuItem;

  protected JToggleButton fitPageButton;

  private JCheckBoxMenuItem fitPageMenuItem;

  protected JToggleButton fitWidthButton;

  private JCheckBoxMenuItem fitWidthMenuItem;

  private JToolBar.Separator jSeparator1;

  private JToolBar.Separator jSeparator2;

  private JToolBar.Separator jSeparator3;

  private JToolBar.Separator jSeparator4;

  private JToolBar.Separator jSeparator5;

  private JPopupMenu.Separator jSeparator6;

  private JPopupMenu.Separator jSeparator7;

  private JPopupMenu.Separator jSeparator8;

  protected JButton lastPageButton;

  private JMenuItem lastPageMenuItem;

  private JMenuBar mainMenuBar;

  private JMenu navigateMenu;

  protected JButton nextPageButton;

  private JMenuItem nextPageMenuItem;

  // Shows and accepts a one-based page number; its document admits only digits whose value is at
  // most Integer.MAX_VALUE, so its text always parses as an int.
  private JTextField pageIndexTextField;

  protected JButton previousPageButton;

  private JMenuItem previousPageMenuItem;

  protected JButton printReportButton;

  private JMenuItem printReportMenuItem;

  private JMenu viewMenu;

  // Editable zoom selector whose entries and shown text carry a trailing percent sign; its action
  // listener turns the text into the viewer's zoom ratio.
  private JComboBox zoomComboBox;

  protected JButton zoomInButton;

  private JMenuItem zoomInMenuItem;

  protected JButton zoomOutButton;

  private JMenuItem zoomOutMenuItem;


  /**
   * Creates a new instance of ReportFrame
   * 
   * @param parent Parent window of <code>ReportFrame</code> instance
   */
  public ReportFrame(JFrame parent) {
    // The modality passed here is replaced by the setModal and setModalityType calls in
    // initComponents, so the dialog ends up document-modal.
    super(parent, Dialog.ModalityType.MODELESS);

    // Must come first: the menu, toolbar and handler setup below call methods on the components
    // created here and would throw NullPointerException without them.
    initComponents();

    initMenuBar();

    initToolBar();

    initHandlers();

    // The viewer fills the centre of the content pane, below the toolbar placed at PAGE_START in
    // initComponents.
    add(viewer, BorderLayout.CENTER);

    instance = this;
  }


  // Each call adds one more listener and none is removed, so a frame given the same project twice
  // receives every report event twice.
  public void setProject(Project prj) {
    prj.addReportListener(new ReportListener() {

      @Override
      public void reportGenerated(ReportEvent evt) {
        // Events without a print are ignored, and any report already loaded stays shown.
        if (evt.getJasperPrint() != null) {
          showReport(evt.getJasperPrint());
        }
      }

    });
  }


  /**
   * Initializes menu bar
   */
  private void initMenuBar() {
    // The keys looked up here are repeated in initToolBar, so each menu item and its toolbar twin
    // run the action stored under the same key.
    ActionMap reportActionMap =
        Application.getInstance().getContext().getActionMap(ReportActions.getInstance());

    exportReportMenuItem.setAction(reportActionMap.get("export"));
    printReportMenuItem.setAction(reportActionMap.get("print"));
    firstPageMenuItem.setAction(reportActionMap.get("showFirstPage"));
    previousPageMenuItem.setAction(reportActionMap.get("showPreviousPage"));
    nextPageMenuItem.setAction(reportActionMap.get("showNextPage"));
    lastPageMenuItem.setAction(reportActionMap.get("showLastPage"));
    actualSizeMenuItem.setAction(reportActionMap.get("actualSize"));
    fitPageMenuItem.setAction(reportActionMap.get("fitPageSize"));
    fitWidthMenuItem.setAction(reportActionMap.get("fitWidthSize"));
    zoomInMenuItem.setAction(reportActionMap.get("zoomIn"));
    zoomOutMenuItem.setAction(reportActionMap.get("zoomOut"));
  }

  /**
   * Initializes tool bar
   */
  private void initToolBar() {
    ActionMap reportActionMap =
        Application.getInstance().getContext().getActionMap(ReportActions.getInstance());

    exportReportButton.setAction(reportActionMap.get("export"));
    printReportButton.setAction(reportActionMap.get("print"));
    firstPageButton.setAction(reportActionMap.get("showFirstPage"));
    previousPageButton.setAction(reportActionMap.get("showPreviousPage"));
    nextPageButton.setAction(reportActionMap.get("showNextPage"));
    lastPageButton.setAction(reportActionMap.get("showLastPage"));
    actualSizeButton.setAction(reportActionMap.get("actualSize"));
    fitPageButton.setAction(reportActionMap.get("fitPageSize"));
    fitWidthButton.setAction(reportActionMap.get("fitWidthSize"));
    zoomInButton.setAction(reportActionMap.get("zoomIn"));
    zoomOutButton.setAction(reportActionMap.get("zoomOut"));

    // Zoom combo box:
    JTextField tf = (JTextField) zoomComboBox.getEditor().getEditorComponent();
    // The editor admits only digit text from 1 to 300, optionally ending in a percent sign; for
    // example, inserting 5 after the 75 of 75% gives 755, which is over 300 and is refused.
    tf.setDocument(new FilteredDocument(FilteredDocument.NUMERIC, 1, 300, "%"));
    // Every entry lies within the 1 to 300 range the editor filter enforces, so each one can be
    // shown as editor text.
    zoomComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {"25%", "50%", "75%",
        "100%", "125%", "150%", "175%", "200%", "250%", "300%"}));
    // Selecting index 2 picks 75%; through the listeners added in initComponents, this clears the
    // three size choices and sets the viewer zoom to 0.75.
    zoomComboBox.setSelectedIndex(2);
  }

  /**
   * Initializes listeners
   */
  private void initHandlers() {
    viewer.addListener(new org.dorrotia.reports.core.ReportListener() {

      public void pageChanged(org.dorrotia.reports.core.ReportEvent evt) {
        // The event value is the zero-based page index: at index 2 of a 3-page report the field
        // shows 3, setMovedBackward gets true and setMovedForward gets false because 2 equals 3
        // minus 1. A one-page report gives false to both.
        pageIndexTextField.setText(String.valueOf(evt.getValue() + 1));
        ReportActions.getInstance().setMovedBackward(evt.getValue() != 0);
        ReportActions.getInstance().setMovedForward(evt.getValue() != viewer.getPageCount() - 1);
      }

    });
  }

  /**
   * Shows a JasperPrint report in this window
   * 
   * @param jasperPrint Report to show
   */
  public void showReport(JasperPrint jasperPrint) {
    // Because initComponents leaves the dialog modal, setVisible(true) on the hidden dialog does
    // not return until the dialog is closed, so the caller, such as the project listener, waits
    // until then.
    this.viewer.loadReport(jasperPrint);
    setVisible(true);
  }

  /**
   * Shows the first page
   */
  public void showFirstPage() {
    viewer.setPageIndex(0);
    viewer.refreshPage();
  }

  /**
   * Shows the previous page
   */
  public void showPreviousPage() {
    // Steps from the viewer's current index with no bounds check here; on the first page this
    // passes -1 to setPageIndex.
    viewer.setPageIndex(viewer.getPageIndex() - 1);
    viewer.refreshPage();
  }

  /**
   * Shows the next page
   */
  public void showNextPage() {
    // Likewise unchecked; on the last page this passes the page count to setPageIndex.
    viewer.setPageIndex(viewer.getPageIndex() + 1);
    viewer.refreshPage();
  }

  /**
   * Shows the last page
   */
  public void showLastPage() {
    // The last index is the page count minus one, for example 11 for a 12-page print.
    viewer.setPageIndex(viewer.getJasperPrint().getPages().size() - 1);
    viewer.refreshPage();
  }

  /**
   * Sets the page to its actual size
   */
  public void actualSize() {
    setZoomRatio(1);
    // The editor text is rebuilt from the ratio the viewer reports, cut to a whole percent: a
    // ratio of 1 gives 100%. Setting the editor item changes only the text and not the selected
    // item, so the combo box listeners do not parse it again.
    zoomComboBox.getEditor()
        .setItem(String.valueOf((int) (viewer.getZoomRatio() * 100f)) + "%");
  }

  /**
   * Sets the page to fit page
   */
  public void fitPageSize() {
    viewer.fitPage();
    // Same text update as actualSize. A fitted ratio of 0.834 becomes 83% through the int cast,
    // while a ratio of 3.5 gives 350%, which the editor filter refuses, leaving the editor empty.
    zoomComboBox.getEditor()
        .setItem(String.valueOf((int) (viewer.getZoomRatio() * 100f)) + "%");
  }

  /**
   * Sets the page to fit width
   */
  public void fitWidthSize() {
    viewer.fitWidth();
    // Mirrors fitPageSize, using the ratio from fitting the width.
    zoomComboBox.getEditor()
        .setItem(String.valueOf((int) (viewer.getZoomRatio() * 100f)) + "%");
  }

  /**
   * Prints the report page
   */
  public void print() {
    viewer.print();
  }

  /**
   * Saves this report
   */
  public void save() {
    viewer.save();
  }

  /**
   * Zooms in by selecting the next zoom level
   */
  public void zoomIn() {
    // With ten entries the last index is 9, so zooming in stops at 300%. When the text matches no
    // entry, the selected index is -1, so this jumps to index 0, which is 25%.
    if (zoomComboBox.getSelectedIndex() + 1 < zoomComboBox.getItemCount()) {
      zoomComboBox.setSelectedIndex(zoomComboBox.getSelectedIndex() + 1);
    }
  }

  /**
   * Zooms out by selecting the previous zoom level
   */
  public void zoomOut() {
    // Stops at 25%; when the selected index is -1 this does nothing.
    if (zoomComboBox.getSelectedIndex() - 1 >= 0) {
      zoomComboBox.setSelectedIndex(zoomComboBox.getSelectedIndex() - 1);
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    // The add calls below, not this creation order, set the toolbar order from left to right:
    // save, print, four page buttons, page field, three size toggles, two zoom buttons, then the
    // combo box.
    NorthToolBar = new JToolBar();
    exportReportButton = new JButton();
    printReportButton = new JButton();
    jSeparator1 = new JToolBar.Separator();
    firstPageButton = new JButton();
    previousPageButton = new JButton();
    nextPageButton = new JButton();
    lastPageButton = new JButton();
    jSeparator2 = new JToolBar.Separator();
    pageIndexTextField = new JTextField();
    jSeparator3 = new JToolBar.Separator();
    actualSizeButton = new JToggleButton();
    fitPageButton = new JToggleButton();
    fitWidthButton = new JToggleButton();
    jSeparator4 = new JToolBar.Separator();
    zoomInButton = new JButton();
    zoomOutButton = new JButton();
    jSeparator5 = new JToolBar.Separator();
    zoomComboBox = new JComboBox();
    mainMenuBar = new JMenuBar();
    fileMenu = new JMenu();
    exportReportMenuItem = new JMenuItem();
    jSeparator6 = new JPopupMenu.Separator();
    printReportMenuItem = new JMenuItem();
    viewMenu = new JMenu();
    actualSizeMenuItem = new JCheckBoxMenuItem();
    fitWidthMenuItem = new JCheckBoxMenuItem();
    fitPageMenuItem = new JCheckBoxMenuItem();
    jSeparator7 = new JPopupMenu.Separator();
    zoomInMenuItem = new JMenuItem();
    zoomOutMenuItem = new JMenuItem();
    navigateMenu = new JMenu();
    nextPageMenuItem = new JMenuItem();
    previousPageMenuItem = new JMenuItem();
    jSeparator8 = new JPopupMenu.Separator();
    firstPageMenuItem = new JMenuItem();
    lastPageMenuItem = new JMenuItem();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Report");
    setIconImage(new ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/logoicon.png"))
        .getImage());
    // setModal(true) followed by setModalityType leaves the dialog document-modal, so while it
    // shows it blocks the other windows that share its top-level owner. TOOLKIT_EXCLUDE keeps it
    // from being blocked by toolkit-modal dialogs.
    setModal(true);
    setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
    setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    setName("reportDialog");

    NorthToolBar.setRollover(true);
    NorthToolBar.setMinimumSize(new Dimension(500, 28));
    NorthToolBar.setPreferredSize(new Dimension(200, 32));

    exportReportButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/document_save.png"))); // NOI18N
    exportReportButton.setToolTipText("Save");
    exportReportButton.setFocusPainted(false);
    exportReportButton.setHideActionText(true);
    exportReportButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(exportReportButton);

    printReportButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/print.png"))); // NOI18N
    printReportButton.setToolTipText("Print");
    printReportButton.setFocusPainted(false);
    printReportButton.setHideActionText(true);
    printReportButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(printReportButton);
    NorthToolBar.add(jSeparator1);

    firstPageButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/first.png"))); // NOI18N
    firstPageButton.setToolTipText("First page");
    firstPageButton.setFocusPainted(false);
    firstPageButton.setHideActionText(true);
    firstPageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(firstPageButton);

    previousPageButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/prev.png"))); // NOI18N
    previousPageButton.setToolTipText("Previous page");
    previousPageButton.setFocusPainted(false);
    previousPageButton.setHideActionText(true);
    previousPageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(previousPageButton);

    nextPageButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/next.png"))); // NOI18N
    nextPageButton.setToolTipText("Next page");
    nextPageButton.setFocusPainted(false);
    nextPageButton.setHideActionText(true);
    nextPageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(nextPageButton);

    lastPageButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/last.png"))); // NOI18N
    lastPageButton.setToolTipText("Last page");
    lastPageButton.setFocusPainted(false);
    lastPageButton.setHideActionText(true);
    lastPageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(lastPageButton);
    NorthToolBar.add(jSeparator2);

    // Default filter: digits only, values from -Integer.MAX_VALUE to Integer.MAX_VALUE, and no
    // suffix.
    pageIndexTextField.setDocument(new FilteredDocument());
    pageIndexTextField.setMinimumSize(new Dimension(40, 26));
    pageIndexTextField.setPreferredSize(new Dimension(40, 26));
    // Pressing Enter in the field runs the page jump.
    pageIndexTextField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pageIndexTextFieldActionPerformed(evt);
      }
    });
    NorthToolBar.add(pageIndexTextField);
    NorthToolBar.add(jSeparator3);

    actualSizeButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/actual_size.png"))); // NOI18N
    actualSizeButton.setToolTipText("Actual size");
    actualSizeButton.setFocusPainted(false);
    actualSizeButton.setHideActionText(true);
    actualSizeButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(actualSizeButton);

    fitPageButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/fit_page.png"))); // NOI18N
    fitPageButton.setToolTipText("Fit page");
    fitPageButton.setFocusPainted(false);
    fitPageButton.setHideActionText(true);
    fitPageButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(fitPageButton);

    fitWidthButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/fit_width.png"))); // NOI18N
    fitWidthButton.setToolTipText("Fit width");
    fitWidthButton.setFocusPainted(false);
    fitWidthButton.setHideActionText(true);
    fitWidthButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(fitWidthButton);
    NorthToolBar.add(jSeparator4);

    zoomInButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/zoom_in.png"))); // NOI18N
    zoomInButton.setToolTipText("Zoom in");
    zoomInButton.setFocusPainted(false);
    zoomInButton.setHideActionText(true);
    zoomInButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(zoomInButton);

    zoomOutButton.setIcon(
        new ImageIcon(getClass().getResource("/org/dorrotia/app/dialogs/resources/icons/zoom_out.png"))); // NOI18N
    zoomOutButton.setToolTipText("Zoom out");
    zoomOutButton.setFocusPainted(false);
    zoomOutButton.setHideActionText(true);
    zoomOutButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    NorthToolBar.add(zoomOutButton);
    NorthToolBar.add(jSeparator5);

    zoomComboBox.setEditable(true);
    zoomComboBox.setMaximumSize(new Dimension(65, 26));
    zoomComboBox.setMinimumSize(new Dimension(65, 26));
    zoomComboBox.setPreferredSize(new Dimension(65, 26));
    // Item events fire for both the deselected and the selected entry, so one selection change
    // calls the handler twice, which only repeats the same flag clearing.
    zoomComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent evt) {
        zoomComboBoxItemStateChanged(evt);
      }
    });
    // Action events come from Enter in the editor and from each programmatic selection, such as
    // zoomIn, zoomOut and the initial selection in initToolBar.
    zoomComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        zoomComboBoxActionPerformed(evt);
      }
    });
    NorthToolBar.add(zoomComboBox);

    getContentPane().add(NorthToolBar, BorderLayout.PAGE_START);

    fileMenu.setMnemonic('F');
    fileMenu.setText("File");

    exportReportMenuItem.setText("Export Report");
    exportReportMenuItem.setToolTipText("Export report");
    fileMenu.add(exportReportMenuItem);
    fileMenu.add(jSeparator6);

    printReportMenuItem.setText("Print report");
    fileMenu.add(printReportMenuItem);

    mainMenuBar.add(fileMenu);

    viewMenu.setMnemonic('V');
    viewMenu.setText("View");

    actualSizeMenuItem.setSelected(true);
    actualSizeMenuItem.setText("Actual Size");
    actualSizeMenuItem.setToolTipText("Set actual size");
    viewMenu.add(actualSizeMenuItem);

    fitWidthMenuItem.setSelected(true);
    fitWidthMenuItem.setText("Fit Width");
    fitWidthMenuItem.setToolTipText("Fit width");
    viewMenu.add(fitWidthMenuItem);

    fitPageMenuItem.setSelected(true);
    fitPageMenuItem.setText("Fit Page");
    fitPageMenuItem.setToolTipText("Fit page");
    viewMenu.add(fitPageMenuItem);
    viewMenu.add(jSeparator7);

    zoomInMenuItem.setText("Zoom In");
    zoomInMenuItem.setToolTipText("Zoom in");
    viewMenu.add(zoomInMenuItem);

    zoomOutMenuItem.setText("Zoom Out");
    zoomOutMenuItem.setToolTipText("Zoom out");
    viewMenu.add(zoomOutMenuItem);

    mainMenuBar.add(viewMenu);

    navigateMenu.setMnemonic('N');
    navigateMenu.setText("Navigate");

    nextPageMenuItem.setText("Next Page");
    nextPageMenuItem.setToolTipText("Next page");
    navigateMenu.add(nextPageMenuItem);

    previousPageMenuItem.setText("Previous Page");
    previousPageMenuItem.setToolTipText("Previous page");
    navigateMenu.add(previousPageMenuItem);
    navigateMenu.add(jSeparator8);

    firstPageMenuItem.setText("First Page");
    firstPageMenuItem.setToolTipText("First page");
    navigateMenu.add(firstPageMenuItem);

    lastPageMenuItem.setText("Last Page");
    lastPageMenuItem.setToolTipText("Last page");
    navigateMenu.add(lastPageMenuItem);

    mainMenuBar.add(navigateMenu);

    setJMenuBar(mainMenuBar);

    // Fixed starting size; passing null to setLocationRelativeTo centres the dialog on the screen.
    setSize(new java.awt.Dimension(815, 1006));
    setLocationRelativeTo(null);
  }

  // Any selection change means the zoom now comes from the combo box, so the actual-size, fit-page
  // and fit-width choices in ReportActions are all cleared.
  private void zoomComboBoxItemStateChanged(ItemEvent evt) {
    ReportActions.getInstance().setActualSizeChosen(false);
    ReportActions.getInstance().setFitPageChosen(false);
    ReportActions.getInstance().setFitWidthChosen(false);
  }

  private void zoomComboBoxActionPerformed(ActionEvent evt) {
    String zoom = (String) zoomComboBox.getSelectedItem();
    // Text without a percent sign gets one appended in the combo box, while processing goes on
    // with the bare number: typed 110 is reselected as 110% and yields a ratio of 1.1. Empty text,
    // or text starting with %, falls back to 5%.
    if (!zoom.equals("") && zoom.indexOf("%") < 0) {
      zoomComboBox.setSelectedItem(zoom + "%");
    } else if (zoom.equals("") || zoom.indexOf("%") == 0) {
      zoomComboBox.setSelectedItem("5%");
      zoom = "5%";
    }

    zoom = zoom.replace("%", "");

    // The number is read as a percentage and clamped to 0.01 through 16.0: 75% gives 0.75, and 0%,
    // which deleting digits can produce, gives 0.01.
    double scale = Math.min(16.0, Math.max(0.01, Double.parseDouble(zoom) / 100.0));
    viewer.setZoomRatio((float) scale);
  }

  private void pageIndexTextFieldActionPerformed(ActionEvent evt) {
    // The text is a one-based page number. Entering nothing, the current page again, zero, or a
    // number past the last page is ignored.
    if (pageIndexTextField.getText().isEmpty())
      return;
    // The field's filter admits only digits with a value up to Integer.MAX_VALUE, so parseInt
    // receives a valid int. For a 12-page report, typing 5 moves to index 4, and typing 13 is
    // ignored.
    int pageNumber = Integer.parseInt(pageIndexTextField.getText());
    if (pageNumber == viewer.getPageIndex() + 1 || pageNumber <= 0
        || pageNumber > viewer.getJasperPrint().getPages().size())
      return;

    viewer.setPageIndex(pageNumber - 1);
    viewer.refreshPage();
  }

  /**
   * Sets the zoom ratio (1 = 100% zoom)
   * 
   * @param zoomRatio The new zoom ratio
   */
  public void setZoomRatio(float zoomRatio) {
    viewer.setZoomRatio(zoomRatio);
  }

  public void setFitWidthZoomRatio() {
    viewer.setFitWidthZoomRatio();
  }

  public void setFitPageZoomRatio() {
    viewer.setFitPageZoomRatio();
  }


  /**
   * Filtered document implementation
   * 
   */
  public class FilteredDocument extends PlainDocument {

    /**
     * Digits only, with no sign or decimal point, so negative or fractional text is never admitted
     * with this set.
     */
    public static final String NUMERIC = "0123456789";

    public static final String FLOAT = "0123456789.";

    /** lists of chars that could be accepted */
    protected String acceptedChars = null;

    /**
     * Together with min, an inclusive bound on the numeric value of the whole document text after
     * the suffix is removed.
     */
    private double max;

    private double min;

    /**
     * Text that may trail the number and is ignored during validation; an empty suffix turns
     * suffix handling off.
     */
    protected String suffix;

    /**
     * MIN equals the lower bound the no-argument constructor passes, and MAX equals its upper
     * bound.
     */
    public static final long MIN = -Integer.MAX_VALUE;

    public static final long MAX = Integer.MAX_VALUE;

    /**
     * Used by the page number field: digits only, the widest int range, and no suffix.
     */
    public FilteredDocument() {
      this(NUMERIC, -Integer.MAX_VALUE, Integer.MAX_VALUE, "");
    }

    /** creates a filtered document with a list of chars that could be accepted */
    public FilteredDocument(String acceptedChars, double min, double max, String suffix) {
      // An empty acceptedChars skips the per-character check in insertString and leaves only the
      // numeric range test.
      this.acceptedChars = acceptedChars;
      this.min = min;
      this.max = max;
      this.suffix = suffix;
      acceptedChars = NUMERIC;
    }

    @Override
    public void insertString(int position, String s, AttributeSet attr) throws BadLocationException {
      // dont add a null string
      if (s == null) {
        return;
      }
      String str = s;
      int offset = position;
      // Decided by the inserted string, not by the document: setting the text to 75% carries the
      // suffix, while typing a single digit does not.
      boolean hasSuffix = (s.endsWith(suffix) && !suffix.isEmpty());

      if (hasSuffix) {
        // Drops the suffix so the character check sees only the number.
        str = str.substring(0, str.length() - suffix.length());
      }

      // A single character outside the set, as in 7a, refuses the whole insertion.
      if (!acceptedChars.isEmpty()) {
        for (int i = 0; i < str.length(); i++) {
          // reject chars that are not accepted
          if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
            return;
          }
        }
      }

      // Validation runs on the text the document would hold after the insertion, not on the
      // inserted piece alone.
      StringBuffer sb = new StringBuffer();
      /* build the resulting text to check its value */
      sb.append(getText(0, getLength()));

      String ss = str;
      if (hasSuffix) {
        ss = ss + suffix;
      }

      sb.insert(offset, ss);
      ss = sb.toString();
      // A suffix already at the end of the document is stripped as well: typing 1 before the % of
      // 75% checks 751, while typing after the % gives 75%1, which fails to parse.
      if (ss.endsWith(suffix) && !suffix.isEmpty()) {
        ss = ss.substring(0, ss.length() - suffix.length());
      }

      try {
        // Empty or unparsable text throws and is refused just like out-of-range values; inserting
        // only % into the empty zoom editor checks an empty string and is refused.
        double d = Double.valueOf(ss);
        if ((d < getMin()) || (d > getMax())) {
          return;
        }
      } catch (Exception e) {
        // if there is a problem, just refuse to insert
        return;
      }

      // Restores the suffix removed for checking, so the document receives the string as given.
      if (hasSuffix) {
        str = str + suffix;
      }

      // Only insertions are filtered; removals go through PlainDocument unchanged, so deleting can
      // leave text such as 0% or an empty field.
      super.insertString(offset, str, attr);
    }

    public double getMax() {
      return max;
    }

    /**
     * New bounds apply from the next insertion; text already in the document is not checked again.
     */
    public void setMax(double max) {
      this.max = max;
    }

    public double getMin() {
      return min;
    }

    public void setMin(double min) {
      this.min = min;
    }
  }
}
