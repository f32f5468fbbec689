/*
 * Collects the settings for a new map layer, namely a title, a layer type, a coordinate reference
 * system and a shapefile path, in a dialog whose modality the caller chooses. A caller fills the
 * type list with setLayerTypes, sets the starting reference system, then calls showDialog.
 * showDialog labels the reference button, wires it to a fresh popup menu that writes any chosen
 * system back into referenceSystem, and shows the window. The OK handler checks that the required
 * fields are filled and that the chosen system agrees with the active project's map, and only then
 * disposes with OK. Afterwards the caller reads the values through the getters, with
 * getLayerDataFile taking its path from the file chooser's selection.
 */
package org.dorrotia.app.dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileFilter;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.Project.LayerType;
import org.geotools.map.MapContent;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class LayerDialog extends JDialog {
    /**
     * Newest dialog built. Each constructor call replaces it, and it is null before the first one.
     */
    private static LayerDialog instance;
    /**
     * System the new layer will use. The caller sets it before showDialog, the popup menu's
     * updateCRS callback replaces it, and the OK handler compares it with the project map's
     * system.
     */
    protected CoordinateReferenceSystem referenceSystem;
     public static LayerDialog getInstance() {
        return instance;
    }
    public CoordinateReferenceSystem getReferenceSystem() {
        return referenceSystem;
    }
    public void setReferenceSystem(CoordinateReferenceSystem referenceSystem) {
        this.referenceSystem = referenceSystem;
    }
    /**
     * Shows the name of the given CRS on the reference button, or NO_CRS if there is none. */
    private void displayCRS(CoordinateReferenceSystem crs) {

        // Fallback label used when there is no system, or when its name text is empty or only
        // blanks.
        String name = "NO_CRS";

        if (crs != null) {
            String crsText = crs.getName().toString();
            name = ((crsText != null) && (crsText.trim().length() > 0)) ? crsText
                    : name;
        }
        referenceButton.setText(name);

    }
    
    /**
     * NONE follows a failed OK check, CANCEL comes from Cancel, and OK comes from passing checks.
     * showDialog starts from null, which is what it returns when the window is closed before any
     * button is pressed.
     */
    public enum ReturnResult {NONE,CANCEL,OK};
    private ReturnResult result;
    /**
     * Shared across showings so the last folder is kept. It starts in the process working
     * directory, since that is the absolute path of an empty file name.
     */
    private JFileChooser fileChooser=new JFileChooser(new File("").getAbsolutePath());
   
    /** Creates new form LayerDialog */
    public LayerDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        instance=this;
    }
    public void setLayerTitle(String title) {
        titleBox.setText(title);
    }
    /**
     * Sets only the text shown in the path field; getLayerDataFile reads the file chooser's
     * selection, not this text.
     */
    public void setLayerDataFile(String dataFile) {
        dataStorePath.setText(dataFile);
    }
    public String getLayerTitle() {
        return titleBox.getText();
    }

    /**
     * The combo box holds the LayerType items added by setLayerTypes, so the cast holds. The
     * result is null when nothing is selected.
     */
    public LayerType getLayerType() {
        return (LayerType)layerTypeBox.getSelectedItem();
    }
    /**
     * Builds the file from the chooser's last selection and appends .shp when Utilz reports an
     * extension other than shp. For example, a chosen ".../roads" becomes ".../roads.shp", while
     * ".../roads.shp" stays as it is.
     */
    public File getLayerDataFile() {
        String path=fileChooser.getSelectedFile().getAbsolutePath();
        if( !org.dorrotia.app.etc.Utilz.getFileExtension(fileChooser.getSelectedFile()).equals("shp")) {
            path=path+".shp";
        }
        return new File(path);
    }
    /**
     * Replaces the list of types rather than extending it, keeping the order given.
     */
    public void setLayerTypes(LayerType[]layerTypes) {
         layerTypeBox.removeAllItems();
        for (LayerType it:layerTypes) {
            layerTypeBox.addItem(it);
        }
    }
    private void initComponents() {

        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();
        titleBox = new JTextField();
        jLabel2 = new JLabel();
        layerTypeBox = new JComboBox<>();
        jLabel3 = new JLabel();
        dataStorePath = new JTextField();
        jLabel4 = new JLabel();
        selectFileButton = new JButton();
        referenceButton = new JButton();

        // Closing by the frame disposes without touching result, so showDialog then returns
        // whatever result held: null, or NONE after a failed OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create New Layer");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("* Layer Title");

        // With no highlighter, selected text in the title box is not highlighted.
        titleBox.setHighlighter(null);

        jLabel2.setText("* Layer Type");

        jLabel3.setText("* Coordinate Reference System:");

        // The path can only be filled through the file chooser, not typed.
        dataStorePath.setEditable(false);

        jLabel4.setText("* Layer Data Source");

        selectFileButton.setText("...");
        selectFileButton.setPreferredSize(new java.awt.Dimension(45, 24));
        selectFileButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectFileButtonActionPerformed(evt);
            }
        });

        referenceButton.setName("d"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(layerTypeBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(titleBox)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(referenceButton, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(cancelButton))
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(jLabel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(dataStorePath, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(selectFileButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(titleBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(layerTypeBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(referenceButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(dataStorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectFileButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(32, Short.MAX_VALUE))
        );

        // Fixed size, centred on the screen because the relative component is null.
        setSize(new Dimension(363, 372));
        setLocationRelativeTo(null);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // A title of spaces passes, since there is no trim. A data file must have been chosen.
        if ( titleBox.getText().isEmpty() || layerTypeBox.getSelectedItem()==null || dataStorePath.getText().isEmpty()) {
            // Failing any check keeps the dialog open with result NONE, so the user can fill in
            // what is missing.
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Provide all required parameters!",
                    "Warning",JOptionPane.ERROR_MESSAGE);
            result=ReturnResult.NONE;
        } else {
            result=ReturnResult.OK;
            // This step needs an active project. The layers already on its map decide whether the
            // chosen system is constrained.
            MapContent mapContent = Project.getActiveProject().getMapContent();
            // An empty map accepts any system. Otherwise the chosen system must equal the map's,
            // and Objects.equals counts two nulls as equal. For example, a map already holding one
            // layer in one system rejects a dialog set to another, and the dialog stays open with
            // NONE.
            if ( (mapContent.layers().size() > 0) && !java.util.Objects.equals(referenceSystem, mapContent.getCoordinateReferenceSystem() ) ) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Project contains different reference system!","Error",JOptionPane.ERROR_MESSAGE);
                result=ReturnResult.NONE;
            } else {
                // Disposing ends a modal showing, so showDialog returns OK.
                dispose();
            }
        }
    }

private void cancelButtonActionPerformed(ActionEvent evt) {
       // Cancel reports CANCEL and closes regardless of what has been filled in.
       result=ReturnResult.CANCEL;
        dispose();
}

private void selectFileButtonActionPerformed(ActionEvent evt) {
        // Accepts directories, so the user can browse into them. It also accepts any file whose
        // lower-cased name ends with .shp, so Roads.SHP is listed too.
        FileFilter fileFilter = new FileFilter() {

            @Override
            public boolean accept(File f) {
                if (f != null) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    String fileName = f.getName();
                    fileName = fileName.toLowerCase();
                    if (fileName.endsWith(".shp")) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                return "Shape Files (*.shp)";
            }

        };
        // Clearing earlier filters first stops another copy from being added on every press. The
        // accept-all filter stays available, but the shapefile filter is preselected.
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(fileFilter);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileHidingEnabled(true);
        fileChooser.setDialogTitle("Save Feature ShapeFile");
        // A save dialog lets the user type the name of a file that does not exist yet. The path is
        // shown as typed, and any missing .shp suffix is added later by getLayerDataFile.
        if (fileChooser.showSaveDialog(MainFrame.getInstance())==JFileChooser.APPROVE_OPTION){
            File file = fileChooser.getSelectedFile();
            // Given a file rather than a folder, the chooser opens in that file's parent folder
            // next time.
            fileChooser.setCurrentDirectory(file);
            dataStorePath.setText(file.getAbsolutePath());
        }

    }                                            

private void formWindowActivated(WindowEvent evt) {
}

    /**
     * Resets result to null so an outcome from an earlier showing cannot be returned, and
     * refreshes the button label from the current referenceSystem.
     */
    public ReturnResult showDialog() {
        result=null;
        displayCRS(referenceSystem);
         // A fresh menu is made on each showing from the current system. Its updateCRS override
         // keeps the button label and referenceSystem in step with any choice made in it.
         final PopupMenu menu = new PopupMenu(referenceSystem) {
            @Override
            public void updateCRS(CoordinateReferenceSystem referenceSystem) {
                LayerDialog.this.displayCRS(referenceSystem);
                LayerDialog.this.setReferenceSystem(referenceSystem);
            }
        };
        // Removing every old listener first stops a click from also opening menus built on earlier
        // showings.
        for (ActionListener l : referenceButton.getActionListeners())
            referenceButton.removeActionListener(l);
        referenceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the menu at the button's top-left corner.
                menu.show(referenceButton, 0, 0);
            }
        });
        // Blocks only when the dialog was built modal. A non-modal dialog returns here at once,
        // with result still null.
        setVisible(true);
        return result;
    }

    // Variables declaration - do not modify
    private JButton cancelButton;
    private JTextField dataStorePath;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox layerTypeBox;
    private JButton okButton;
    private JButton referenceButton;
    private JButton selectFileButton;
    private JTextField titleBox;
    // End of variables declaration

    @Override
    public void dispose() {
        super.dispose();
    }

}
