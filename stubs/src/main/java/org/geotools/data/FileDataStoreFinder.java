/* Stands in for GeoTools; written from the project's callers, not from GeoTools' own source. */
package org.geotools.data;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.geotools.data.shapefile.ShapefileDataStore;

/** Shapefiles are the only file format known. */
public final class FileDataStoreFinder {

	private FileDataStoreFinder() {
	}

	/** Null for any extension but "shp". */
	public static FileDataStoreFactorySpi getDataStoreFactory(String extension) {
		if (!extension.replace(".", "").equalsIgnoreCase("shp"))
			return null;
		return params -> new ShapefileDataStore((URL) params.get("url"));
	}

	/** Null for a file that is not a .shp. */
	public static FileDataStore getDataStore(File file) throws IOException {
		return file.getName().toLowerCase().endsWith(".shp") ? new ShapefileDataStore(file.toURI().toURL()) : null;
	}
}
