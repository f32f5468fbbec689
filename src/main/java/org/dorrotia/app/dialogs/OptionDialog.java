package org.dorrotia.app.dialogs;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.project.Project;
import org.dorrotia.components.propertiespanel.GroupsView;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * Dialog in which the application options are shown and edited in a
 * properties panel.
 */
public class OptionDialog extends javax.swing.JDialog {

    /**
     * Assigned at the end of each constructor and replaced by every new dialog. It stays null
     * until the first dialog is built. OptionModel.valueChanged reaches the view through it.
     */
    private static OptionDialog instance;

    public static OptionDialog getInstance() {
        return instance;
    }
    /** input panel */
    public GroupsView view = new GroupsView();
    /** The model of the options */
    private OptionModel model = new OptionModel();
    /** The file in which the options are stored */
    public File file = new File(MainApplication.getAppDir() + File.separator + "settings.xml");

    /** Make a dialog for the options, assign it an instance and initialize it */
    public OptionDialog(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // The scroll pane exists only after initComponents, so the view can be placed in it only
        // after that call.
        scrollPane.setViewportView(view);

        // The options are loaded before this dialog is published as the instance.
        initOptions();
        instance = this;
    }

    /** Initialize the options for the gui */
    private void initOptions() {

        // When no settings file exists, the defaults are written at once, so the next start finds
        // a file to read. A file that cannot be read gives the defaults, and is left as it is.
        if (file.exists()) {
            model = loadOptions(file);
            if (model == null) model = new OptionModel();
        } else {
            model = new OptionModel();
            // saveOptions writes the model field, so that field must be assigned before this call.
            saveOptions(file);
        }
        // Each call builds a new properties model with the current option model registered as its
        // listener.
        view.setPropertiesModel(model.getPropertyModel());
    }

    public OptionModel getModel() {
        return model;
    }

    public void setModel(OptionModel model) {
        this.model = model;
    }

    /**
     * Restore the options of the class from a file
     * 
     * @param file The file from where the options are read
     * @return The option model contained in the file, or null if it could not be read
     */
    public OptionModel loadOptions(File file) {
        try {
            // The false argument turns off strict reading, so elements in the file that have no
            // matching field are ignored. The AnnotationStrategy in the serializer is what makes
            // the @Convert colour converters of OptionModel take effect.
            return serializer.read(OptionModel.class, file, false);
        } catch (Exception ex) {
            Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Save the options of the class to a file
     * 
     * @param file The file where the options are saved
     */
    public void saveOptions(File file) {
        try {
            // This writes the model field; the argument only chooses the target file. Failures are
            // logged and not passed on, so callers cannot tell whether the write succeeded.
            serializer.write(model, file);
        } catch (Exception ex) {
            Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /** The serializer used to save gui options */
    private static Serializer serializer = new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref")));

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        bottomPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        scrollPane = new javax.swing.JScrollPane();

        jPanel1.setName("jPanel1"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 338, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        // Disposing fires windowClosed, and formWindowClosed then reloads the options from the
        // file. OK and Cancel trigger this too, because both call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(org.dorrotia.app.MainApplication.class).getContext().getResourceMap(OptionDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setIconImage(null);
        setIconImages(null);
        setMinimumSize(new java.awt.Dimension(300, 400));
        // While the dialog is shown, input to the parent frame is blocked until the dialog is
        // disposed.
        setModal(true);
        setName("Form"); // NOI18N
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        bottomPanel.setName("bottomPanel"); // NOI18N
        bottomPanel.setPreferredSize(new java.awt.Dimension(338, 45));

        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        applyButton.setText(resourceMap.getString("applyButton.text")); // NOI18N
        applyButton.setName("applyButton"); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, bottomPanelLayout.createSequentialGroup()
                .addContainerGap(135, Short.MAX_VALUE)
                .addComponent(applyButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton)
                    .addComponent(applyButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        scrollPane.setName("scrollPane"); // NOI18N
        getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER);

        getAccessibleContext().setAccessibleParent(null);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 354 x 298 window on the screen. On a 1920 x 1080 screen it is placed at (783,
        // 391).
        setBounds((screenSize.width-354)/2, (screenSize.height-298)/2, 354, 298);
    }

    /** When the 'OK' Button is pushed, the model is applied to the project that is active
     * and the options are written to a file. Lastly, the dialog is disposed.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The options reach the active project only through OK. When no project is active, they
        // are only saved.
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.applyOptions(model);
        }
        // The save must come before dispose, because the close handler reloads the model from this
        // file. Without the save, the edits would be lost.
        saveOptions(file);
        this.dispose();
    }

    /** When the 'Cancel' Button is pushed, the dialog is disposed.*/
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Nothing is saved here, so the reload on close discards every edit made since the last OK
        // or Apply.
        this.dispose();
    }

    /** When the 'Apply' Button is pushed, the options are written to a file.
     * The dialog is not disposed so the user can still change options.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Apply only writes the file. The options reach the active project only through OK.
        saveOptions(file);
    }

    /** Restore the model from a file if the Options Dialog is closed*/
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // This rebuilds the view from the saved values, so unsaved edits do not survive the next
        // opening of the dialog. If the file cannot be read, the options are kept as they stand.
        OptionModel saved = loadOptions(file);
        if (saved != null) model = saved;
        view.setPropertiesModel(model.getPropertyModel());
    }
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane scrollPane;
}
