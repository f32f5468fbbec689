package org.dorrotia.app.project;

import java.util.ArrayList;

/**
 * This interface provide a facade to be able to connect any kind of object from the data model with jxtable
 * provided in the application (in order to avoid dependencies on the application core).
 */
public interface TableFacade {
    /**
     * @return the table model this class represent.
     */
    public Object getItemModel();
    /**
     * Creates an ArrayList with the information about the headers of the table.
     */
    public ArrayList<String> getDataFields();
}
