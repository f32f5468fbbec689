/*
 * Lists folders and files whose extension, as Utilz.getFileExtension returns it, equals best.
 */
package org.dorrotia.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and BEST project files (*.best).
 */
public class ModelFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || Utilz.getFileExtension(f).equals("best");
    }

    @Override
    public String getDescription() {
        return "BEST Project (*.best)";
    }
}
