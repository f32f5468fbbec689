/*
 * Edits the password held in the password field: showDialog copies it into both entry fields,
 * blocks while the application-modal dialog is open, and on a matching OK stores the typed
 * characters back into that field. getPassword holds the new value only after a CONTINUE result;
 * after Cancel or a title-bar close it still holds the old one. The result field is the state
 * shared between showDialog and the button handlers, and the form texts come from the
 * application's resource map, keyed by component names.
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

/**
 * Modal dialog that asks for a new password twice. showDialog returns CONTINUE on OK, CANCEL on
 * Cancel and NONE when closed from the title bar. An empty password means no lock (null).
 */
public class ChangePasswordDialog extends JDialog {

    /**
     * Null means no password; the array is kept and returned as given, without copying.
     */
    protected char[] password;
    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public enum ReturnResult {NONE,CANCEL,CONTINUE}
    private ReturnResult returnResult;
    /**
     * Creates new form ChangePasswordDialog
     */
    public ChangePasswordDialog(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // Reset again at every showDialog, so this start value matters only before the first one.
        returnResult=ReturnResult.NONE;
    }

    public ReturnResult showDialog() {
        returnResult=ReturnResult.NONE;
        // A null password empties both fields; otherwise both show the current characters, so
        // pressing OK unchanged keeps it.
        String s = password == null ? "" : new String(password);
        passwordField.setText(s);
        confirmField.setText(s);
        // Application-modal, so this call returns only after a button handler or the title bar
        // disposes the dialog.
        setVisible(true);
        return returnResult;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        cancelButton = new JButton();
        okButton = new JButton();
        passwordLabel = new JLabel();
        confirmLabel = new JLabel();
        jLabel1 = new JLabel();
        passwordField = new JPasswordField();
        confirmField = new JPasswordField();

        // Disposing on close leaves the result NONE, which tells a title-bar close apart from
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Needs the launched application; the texts are looked up under each component name plus
        // .text and under Form.title.
        ResourceMap resourceMap = ((MainApplication)Application.getInstance(MainApplication.class)).getContext().getResourceMap(ChangePasswordDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName("Form"); // NOI18N
        setResizable(false);

        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        // Handlers are delegated to the methods below, which set the result before disposing.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(resourceMap.getString("passwordLabel.text")); // NOI18N
        passwordLabel.setName("passwordLabel"); // NOI18N

        confirmLabel.setLabelFor(confirmField);
        confirmLabel.setText(resourceMap.getString("confirmLabel.text")); // NOI18N
        confirmLabel.setName("confirmLabel"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        passwordField.setName("passwordField"); // NOI18N
        confirmField.setName("confirmField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the caption spans the width, the two labels share a column left of the
        // fields (preferred width 191, growing), and OK and Cancel sit at the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(passwordLabel)
                                                .addComponent(confirmLabel))
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                                                .addComponent(confirmField, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)))
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(okButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(cancelButton)))
                        .addContainerGap())
                );
        // Vertically: caption, a fixed 18-pixel gap, the two baseline-aligned label and field
        // rows, a gap of at least 17 that takes any extra height, then the buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(passwordLabel)
                                .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(confirmLabel)
                                .addComponent(confirmField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cancelButton)
                                .addComponent(okButton))
                        .addContainerGap())
                );

        Dimension screenSize =java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Fixed 331 by 182 size, centred on the whole screen rather than on the parent; on a 1920
        // by 1080 screen the corner is at (794, 449) after integer division.
        setBounds((screenSize.width-331)/2, (screenSize.height-182)/2, 331, 182);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // The stored password is left as it was.
        returnResult=ReturnResult.CANCEL;
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Arrays.equals compares length and every character, so two empty entries also match.
        char[] p = passwordField.getPassword();
        if (Arrays.equals(p, confirmField.getPassword())) {
            // An empty password removes the lock.
            password = p.length > 0 ? p : null;
            // Only a match changes the result; the dialog then closes and showDialog returns
            // CONTINUE.
            returnResult=ReturnResult.CONTINUE;
            dispose();
        } else {
            // On a mismatch only the confirmation is cleared and the dialog stays open with the
            // result unchanged, so the user can retype it.
            confirmField.setText("");
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Passwords do not match");
        }
    }//GEN-LAST:event_okButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    /**
     * Second entry, compared with passwordField on OK and cleared after a mismatch.
     */
    private JPasswordField confirmField;
    private JLabel confirmLabel;
    private JLabel jLabel1;
    private JButton okButton;
    /**
     * First entry; its characters become the new password when both match.
     */
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    // End of variables declaration//GEN-END:variables
}
