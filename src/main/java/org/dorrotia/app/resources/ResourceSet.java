/*
 * Maps icon names to classpath paths and loads them as Swing icons or images through this class's
 * own resource lookup.
 */
package org.dorrotia.app.resources;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The application's own icons, by name, as classpath paths relative to this package.
 */
public class ResourceSet {

    /**
     * A mutable static map, filled once when the class loads; the keys are the names callers look
     * up.
     */
    public static final Map<String, String> ICONS = new HashMap<String, String>();

    static {
        ICONS.put("application", "icons/logoicon.png");
        ICONS.put("close", "icons/close.png");
        ICONS.put("maximize", "icons/maximize.png");
        ICONS.put("normalize", "icons/normalize.png");
    }

    public static ImageIcon toIcon(String path) {
        // Relative paths resolve against this class's package; a path that does not exist makes
        // getResource return null, and the constructor then fails.
        return new ImageIcon(ResourceSet.class.getResource(path));
    }

    public static Image toImage(String path) {
        return toIcon(path).getImage();
    }
}
