package org.dorrotia.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Folders and the image formats the graph can be saved in: PNG and SVG.
 */
public class ImageFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isDirectory() || name.endsWith(".png") || name.endsWith(".svg");
    }

    @Override
    public String getDescription() {
        return "PNG, SVG files";
    }
}
