package org.dorrotia.app.project;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Represents the transfer-able objects when using the copy/paste or dnd function. It contains an ArrayList which
 * contains one, or more, ProjectItems that can be process.
 *
 */

public class ProjectTransferable implements Transferable {
    ////////////////////////////////
    // CONSTANT STATIC DATA TYPES
    ////////////////////////////////
    /** Data flavor used by ProjectTransferable */
    public static DataFlavor dataFlavor =
         new DataFlavor("application/x-java-jvm-local-objectref;class=java.util.ArrayList", "Items");

    /** Data flavor used by ProjectTransferable */
    public static DataFlavor stringFlavor =
        DataFlavor.stringFlavor;

    ////////////////////////////
    // VARIABLES
    ////////////////////////////
    /** Supported DataFlavors */
    private DataFlavor[] supportedFlavors = {dataFlavor, stringFlavor};
    /** Items list */
    private ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();

    /////////////////////////////////
    // Constructors
    /////////////////////////////////
    /** Creates a new instance of ProjectTransferable */
    public ProjectTransferable(ProjectItem item) {
        items.add(item);
    }
    /** Creates a new instance of ProjectTransferable */
    public ProjectTransferable(ArrayList<ProjectItem> items) {
        // The caller's list is kept, not copied, so later changes to it show up in the transferred
        // data.
        this.items = items;
    }

    /////////////////////////////////
    // METHODS
    /////////////////////////////////
    // Transferable Implementation
    /** Returns an object that represents the data to be transferred.*/
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if(flavor.equals(dataFlavor)){
            // Receivers get this same list instance, not a copy.
            return items;
        }else if(flavor.equals(stringFlavor)){
            // Items are joined by " , " in list order, so items A and B give "A , B". An empty
            // list gives an empty string.
            String value = "";
            for(int i=0; i<items.size(); i++) {
                if(i>0) value+=" , ";
                value += items.get(i).toString();
            }
            return value;
        }else{
            // Any other flavor is rejected, and the exception names the list flavor.
            throw new UnsupportedFlavorException(dataFlavor);
        }
    }
    /** Returns true if the specific DataFlavor is supported by this Transferable object. */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the list flavor is reported as supported here, although getTransferData also
        // answers the string flavor.
        return flavor.equals(dataFlavor);
    }
    /*** Returns an array of available DataFlavors.*/
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return supportedFlavors;
    }
}
