/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/** Makes a data store from parameters; "url" is the file's URL. */
public interface FileDataStoreFactorySpi {

	DataStore createDataStore(Map<String, Serializable> params) throws IOException;
}
