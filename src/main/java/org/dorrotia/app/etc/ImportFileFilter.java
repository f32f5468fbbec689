/*
 * Decides for a file chooser which entries to list: folders, and files whose extension from
 * Utilz.getFileExtension is exactly xls or xlsx.
 */
package org.dorrotia.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and Excel workbooks (*.xls, *.xlsx).
 */
public class ImportFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        String ext = Utilz.getFileExtension(f);
        return f.isDirectory() || ext.equals("xls") || ext.equals("xlsx");
    }

    @Override
    public String getDescription() {
        return "Excel Workbook (*.xls, *.xlsx)";
    }
}
