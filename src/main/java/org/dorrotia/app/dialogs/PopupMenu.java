/*
 * Builds one radio item per reference system: the three predefined ones, with the current system
 * put first when it equals none of them; the item of the current system starts selected, and each
 * item's listener hands its own system to updateCRS.
 */
package org.dorrotia.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.referencing.crs.DefaultProjectedCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Offers the predefined reference systems, headed by the current one when it is not among them.
 * Choosing one passes it to updateCRS.
 */
public class PopupMenu extends JPopupMenu {

    public PopupMenu(CoordinateReferenceSystem current) {
        List<CoordinateReferenceSystem> list = new ArrayList<CoordinateReferenceSystem>(Arrays.asList(
                DefaultGeographicCRS.WGS84, DefaultProjectedCRS.WEB_MERCATOR, DefaultEngineeringCRS.GENERIC_2D));
        // Membership uses equals; a null current adds nothing and leaves every item unselected.
        // Current WGS84 gives three items with the first selected; any other system gives four,
        // led by it.
        if (current != null && !list.contains(current)) {
            list.add(0, current);
        }
        // The group keeps one item selected at a time.
        ButtonGroup group = new ButtonGroup();
        for (final CoordinateReferenceSystem crs : list) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(crs.getName().toString(), crs.equals(current));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    updateCRS(crs);
                }
            });
            group.add(item);
            add(item);
        }
    }

    public void updateCRS(CoordinateReferenceSystem crs) {
    }
}
