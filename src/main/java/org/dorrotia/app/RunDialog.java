/*
 * Shows a small dialog with an indeterminate progress bar and a Cancel button, and reports through
 * showDialog how it was closed; the result field is the only state linking the Cancel handler and
 * showDialog.
 */
package org.dorrotia.app;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Busy dialog shown while a calculation or report runs. showDialog blocks until the dialog is
 * closed and returns CANCEL only when the user pressed Cancel; closed by code (dispose) it
 * returns DONE.
 */
public class RunDialog extends JDialog {

    public enum ReturnResult {NONE,CANCEL,DONE}
    /**
     * NONE only until the first showDialog call.
     */
    private ReturnResult returnResult = ReturnResult.NONE;

    public RunDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Running");
        setName("runDialog");
        setResizable(false);
        // The title-bar close is ignored, so only Cancel or code can end the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                returnResult = ReturnResult.CANCEL;
                setVisible(false);
            }
        });
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel("Please wait..."), BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(cancelButton);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
    }

    public ReturnResult showDialog() {
        // Preset before showing so that a close by code reads as DONE; Cancel overwrites it. The
        // call blocks until the dialog closes only when the dialog was built modal.
        returnResult = ReturnResult.DONE;
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return returnResult;
    }
}
