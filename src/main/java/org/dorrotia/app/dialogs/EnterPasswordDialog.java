/*
 * Asks for a password in a modal dialog and reports whether the typed characters match the
 * expected array held in password. A caller sets the expected array and then calls showDialog,
 * which clears the field and blocks in setVisible until a button handler or the window close
 * disposes the dialog. It then returns the result that was left in returnResult. Cancel gives
 * LOCKED, a match on Continue gives UNLOCKED, and closing the window leaves NONE. A mismatch
 * clears the field, shows a message and keeps the dialog open for another try.
 */
package org.dorrotia.app.dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class EnterPasswordDialog extends JDialog {
/**
 * Expected password, compared element by element with the field's content on each Continue press.
 * While it is null no typed input can match, because Arrays.equals of null and the array from
 * getPassword is false.
 */
protected char[] password;
    public char[] getPassword() {
        return password;
    }

    /**
     * Stores the array reference as given. It is read on each Continue press, so it must be set
     * before showDialog for the check to be able to succeed.
     */
    public void setPassword(char[] password) {
        this.password = password;
    }

     /**
      * NONE means the dialog was closed without Cancel or a matching Continue, LOCKED comes from
      * Cancel, and UNLOCKED comes from a correct password.
      */
     public enum ReturnResult {NONE,LOCKED,UNLOCKED}
    /**
     * Written by the button handlers and read by showDialog once the modal showing ends.
     */
    private ReturnResult returnResult;
     /**
     * Creates new form EnterPasswordDialog
     */
    public EnterPasswordDialog(java.awt.Frame parent)  {
        super(parent);
        initComponents();
        returnResult=ReturnResult.NONE;
    }
    /**
     * Resetting to NONE first stops a result from an earlier showing from leaking into this one,
     * and clearing the field removes any text typed before.
     */
    public ReturnResult showDialog() {
        returnResult=ReturnResult.NONE;
        passwordField.setText("");
        // The dialog is application modal, so this call blocks until dispose hides it. Only then
        // is returnResult final for this showing.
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
        jLabel1 = new JLabel();
        passwordField = new JPasswordField();

        // Closing by the window frame disposes the dialog without touching returnResult, which
        // therefore stays NONE.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title and texts below are looked up by key in the resource map that the application
        // context keeps for this class.
        ResourceMap resourceMap = ((MainApplication)Application.getInstance(MainApplication.class)).getContext().getResourceMap(EnterPasswordDialog.class);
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

        userLabel.setLabelFor(passwordField);
        userLabel.setText(resourceMap.getString("userLabel.text")); // NOI18N
        userLabel.setName("userLabel"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Whatever initial text this key supplies is cleared again by showDialog before the user
        // sees it.
        passwordField.setText(resourceMap.getString("passwordField.text")); // NOI18N
        passwordField.setName("passwordField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(userLabel)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(continueButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE))
                        .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(userLabel)
                                .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cancelButton)
                                .addComponent(continueButton))
                        .addContainerGap())
                );

        // Centres the fixed 331 by 152 window. On a 1920 by 1080 screen the origin is
        // ((1920-331)/2, (1080-152)/2) = (794, 464), with integer division dropping the half.
        Dimension screenSize =java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-331)/2, (screenSize.height-152)/2, 331, 152);
    }// </editor-fold>//GEN-END:initComponents
    @Override
    public void dispose() {
        super.dispose();
    }
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
       // Cancel reports LOCKED rather than NONE, so a caller can tell a pressed Cancel from a
       // closed window.
       returnResult=ReturnResult.LOCKED;
        dispose();
}//GEN-LAST:event_cancelButtonActionPerformed

private void continueButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_continueButtonActionPerformed
    // Arrays.equals compares the lengths and then each char, so {'a','b'} matches {'a','b'} but
    // not {'a','b','c'}.
    if ( Arrays.equals(password,passwordField.getPassword()) ) {
        returnResult=ReturnResult.UNLOCKED;
        dispose();
    } else {
        // On a mismatch the field is emptied and the dialog stays open. returnResult stays NONE
        // until a later press matches or Cancel is chosen.
        passwordField.setText("");
        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Incorrect Password");
    }
}//GEN-LAST:event_continueButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton continueButton;
    private JLabel jLabel1;
    private JPasswordField passwordField;
    private JLabel userLabel;
    // End of variables declaration//GEN-END:variables
}
