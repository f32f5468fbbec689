/*
 * Asks for a user name in a modal dialog and hands it back through getUserName once Continue
 * accepts it. Construction builds the form and records the new dialog in a static field, so
 * getInstance returns the most recently built one. A caller may prefill the field with setUserName
 * and then calls showDialog. That call blocks until Cancel, an accepted Continue or the window
 * close disposes the dialog, and then returns the result those left behind. Continue rejects a
 * name that is empty after trimming and keeps the dialog open, while an accepted name is stored
 * untrimmed.
 */
package org.dorrotia.app.dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.jdesktop.application.ResourceMap;

public class IdentificationDialog extends JDialog {
       
    /**
     * Set in the constructor to the dialog just built. It is null until one has been constructed
     * and is overwritten by each later construction.
     */
    private static IdentificationDialog instance;
    public static IdentificationDialog getInstance() {
        return instance;
    }
    

    /**
     * Holds the last accepted name. It starts empty and changes only through setUserName or an
     * accepted Continue, so Cancel leaves the previous value.
     */
    private String userName;
    public String getUserName() {
        return userName;
    }
    /**
     * Updates both the stored name and the visible field, so the next showing starts with this
     * text. The field exists only after the constructor has run initComponents.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        userNameField.setText(userName);
    }

    
    
    /**
     * NONE means the window was closed by its frame, CANCEL comes from Cancel, and CONTINUE comes
     * from an accepted name.
     */
    public enum ReturnResult {NONE,CANCEL,CONTINUE}
    private ReturnResult returnResult;
    
     /**
     * Creates new form IdentificationDialog
     */
    public IdentificationDialog(java.awt.Frame parent) {
        // The true flag makes the dialog modal, and initComponents also sets application modality,
        // so showDialog blocks until the dialog is disposed.
        super(parent,true);
        initComponents();
        returnResult=ReturnResult.NONE;
        // Only the stored name starts empty. The field keeps the text from the resource map until
        // setUserName or the user changes it.
        userName="";
        instance=this;
    }
    /**
     * Unlike a reset-on-show, the field keeps the text from setUserName or from the last showing.
     * The result starts at NONE on each showing.
     */
    public ReturnResult showDialog() {
        returnResult=ReturnResult.NONE;
        // Blocks until a button handler or the window close disposes the dialog, and only then is
        // returnResult read.
        setVisible(true);
        return returnResult; 
    }   

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        cancelButton = new JButton();
        continueButton = new JButton();
        userLabel = new JLabel();
        userNameField = new JTextField();
        jLabel1 = new JLabel();

        // A close by the window frame disposes the dialog without setting returnResult, which
        // therefore stays NONE.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Label and button texts are looked up by key in the resource map that the application
        // context keeps for this class.
        ResourceMap resourceMap = ((MainApplication)org.jdesktop.application.Application.getInstance(org.dorrotia.app.MainApplication.class)).getContext().getResourceMap(IdentificationDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName("Form"); // NOI18N
        setResizable(false);

        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        continueButton.setText(resourceMap.getString("continueButton.text")); // NOI18N
        continueButton.setName("continueButton"); // NOI18N
        continueButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueButtonActionPerformed(evt);
            }
        });

        userLabel.setLabelFor(userNameField);
        userLabel.setText(resourceMap.getString("userLabel.text")); // NOI18N
        userLabel.setName("userLabel"); // NOI18N

        userNameField.setText(resourceMap.getString("userNameField.text")); // NOI18N
        userNameField.setMaximumSize(new Dimension(20, 20));
        userNameField.setName("userNameField"); // NOI18N
        userNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                userNameFieldKeyReleased(evt);
            }
        });

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(userLabel)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(continueButton)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(cancelButton))
                                                .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(userLabel)
                                .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(25, 25, 25)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cancelButton)
                                .addComponent(continueButton))
                        .addContainerGap())
                );

        // Centres the fixed 363 by 185 window. On a 1920 by 1080 screen the origin is
        // ((1920-363)/2, (1080-185)/2) = (778, 447) after integer division.
        Dimension screenSize =java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-363)/2, (screenSize.height-185)/2, 363, 185);
    }// </editor-fold>//GEN-END:initComponents
    @Override
    public void dispose() {
        super.dispose();
    }
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
       // Cancel disposes without changing userName, so getUserName still returns the name held
       // before this showing.
       returnResult=ReturnResult.CANCEL;
        dispose();
}//GEN-LAST:event_cancelButtonActionPerformed

private void continueButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_continueButtonActionPerformed
    // Trimming only affects this test: a field of three spaces is rejected, while "  bob " passes
    // and is later stored with its spaces.
    if (userNameField.getText().trim().isEmpty()) {
        // The dialog stays open and returnResult stays NONE, so the user can correct the name and
        // press Continue again.
        JOptionPane.showMessageDialog(MainFrame.getInstance(),"Please enter a User Name to continue.","Identification failed", JOptionPane.ERROR_MESSAGE);
    } else {
        returnResult=ReturnResult.CONTINUE;
        // Stored before dispose, so getUserName already holds the new name when showDialog returns
        // CONTINUE.
        userName=userNameField.getText();    
        dispose();
    }
}//GEN-LAST:event_continueButtonActionPerformed

private void userNameFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_userNameFieldKeyReleased
}//GEN-LAST:event_userNameFieldKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton continueButton;
    private JLabel jLabel1;
    private JLabel userLabel;
    private JTextField userNameField;
    // End of variables declaration//GEN-END:variables
}
