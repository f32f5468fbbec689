/*
 * Builds a modal About dialog with four tabs, each showing one text file from the application
 * directory in a word-wrapping text area. The constructor first applies the framework resource
 * settings in initComponents, then replaces the title, sizes and centres the window, and adds the
 * tabs. Any failure to read a file is thrown out of the constructor, so the dialog is not built.
 * ExtraTextArea reads its file once, at construction, and paints a white background, then an
 * optional image anchored at the bottom right, then the text on top.
 */
package org.dorrotia.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class AboutBox extends JDialog {

    public AboutBox(Frame parent) throws Exception {

        // The second argument makes the dialog modal, blocking input to the parent frame while it
        // is shown.
        super(parent, true);

        initComponents();
        // Replaces the title read from the resource map in initComponents, so the window shows
        // "About" whatever the resources contain.
        setTitle("About");

        setSize(480, 480);
        Dimension dlgSize = this.getSize();
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen using the size it actually reports. For example, a
        // 620x520 dialog on a 1920x1080 screen gets left 650 and top 280. The explicit setLocation
        // also replaces the platform placement requested in initComponents.
        int left = (scrSize.width - dlgSize.width) / 2;
        int top = (scrSize.height - dlgSize.height) / 2;
        this.setLocation(left, top);

        JTabbedPane tp = new JTabbedPane();

        // Paths are built from the application directory, not the working directory. A missing or
        // unreadable file makes FileInputStream throw, which aborts the whole dialog.
        ExtraTextArea ta = new ExtraTextArea(
                new File(MainApplication.getAppDir() + File.separator + "about.txt"),
                null);
        // Horizontal scrolling is off because the area wraps at word boundaries, and the vertical
        // bar is always shown.
        JScrollPane sp = new JScrollPane(ta,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tp.addTab("About", sp);

        ta = new ExtraTextArea(
                new File(MainApplication.getAppDir() + File.separator + "readme.txt"),
                null);
        sp = new JScrollPane(ta,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tp.addTab("Readme", sp);

        ta = new ExtraTextArea(
                new File(MainApplication.getAppDir() + File.separator + "changes.txt"),
                null);
        sp = new JScrollPane(ta,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tp.addTab("Changes", sp);

        ta = new ExtraTextArea(
                new File(MainApplication.getAppDir() + File.separator + "acknowledgments.txt"),
                null);
        sp = new JScrollPane(ta,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tp.addTab("Acknowledgments", sp);

        this.getContentPane().add(tp, BorderLayout.CENTER);
    }

    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(AboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(620, 520));
        setModal(true);
        setName("aboutBox"); // NOI18N
        pack();
    }

    private class ExtraTextArea extends JTextArea {

        /**
         * Stays null when no image file is given, and paintComponent then draws only the white
         * fill and the text.
         */
        private BufferedImage image = null;

        public ExtraTextArea(File textFile, File imageFile) throws Exception {

            super();
            this.setWrapStyleWord(true);
            this.setLineWrap(true);
            // Because the area is non-opaque, the look-and-feel does not paint its own background,
            // so the white fill and image drawn in paintComponent stay visible behind the text.
            this.setOpaque(false);
            this.setBackground(new Color(1.0f, 1.0f, 1.0f, 0.01f));
            if (textFile != null) {
                InputStreamReader in;
                in = new InputStreamReader(
                        new FileInputStream(textFile), "UTF-8");
                BufferedReader br = new BufferedReader(in);
                StringBuffer sb;
                sb = new StringBuffer();
                try {
                    // Each line is rejoined with "\n", so Windows line endings become plain
                    // newlines and the text ends with a newline. An empty file gives an empty
                    // area.
                    String eachLine = br.readLine();
                    while (eachLine != null) {
                        sb.append(eachLine);
                        sb.append("\n");
                        eachLine = br.readLine();
                    }
                } finally {
                    br.close();
                }
                this.setText(sb.toString());
                // Moves the caret to the start so the scroll pane opens at the top, not at the end
                // of the inserted text.
                this.setCaretPosition(0);
            }
            if (imageFile != null) {
                this.image = ImageIO.read(imageFile);
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Paints on a copy of the graphics context so the colour change does not leak into
            // other painting. The copy is disposed at the end.
            Graphics2D g2d = (Graphics2D) g.create();

            // Fill with white before drawing image
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, getWidth(), getHeight());

            // Draw image
            if (this.image != null) {
                // Anchors the image at the bottom-right corner: a 100x50 image in a 400x300 area
                // is drawn at 300,250. An image larger than the area gets negative offsets and is
                // clipped at the top and left.
                int x = getWidth() - image.getWidth();
                int y = getHeight() - image.getHeight();
                g2d.drawImage(this.image, x, y, this);
            }

            // The text is painted last, over the fill and the image, using the same copied
            // context.
            super.paintComponent(g2d);
            g2d.dispose();
        }
    }
}
