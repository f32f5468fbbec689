package org.dorrotia.app.etc;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.facile.menu.CloseableDockableMenuPiece;
import bibliothek.gui.dock.facile.menu.RootMenuPiece;

import javax.swing.JMenu;

/**
 * Submenu with a check item for each hideable dockable of the frontend. Checking an item shows
 * that panel, unchecking hides it; the items follow panels closed from their title bars.
 */
public class ViewDockableMenu extends JMenu {

    public ViewDockableMenu(DockFrontend frontend) {
        super("Panels");
        new RootMenuPiece(this).add(new CloseableDockableMenuPiece(frontend));
    }
}
