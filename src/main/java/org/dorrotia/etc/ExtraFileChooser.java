/*
 * Builds a Swing file chooser whose only choosable filters are the ExtraFileFilter instances
 * passed in, and remembers for each filter the last path the user approved. The ten filters are
 * static singletons, so each remembered path is shared by every chooser in the program;
 * getRecentPaths and setRecentPaths move these paths out and back in as one ordered list of ten.
 * The constructor opens in the filter's remembered location. The overridden open and save dialogs
 * update that location after approval, and the save dialog also appends the filter's extension and
 * asks before replacing an existing file.
 */
package org.dorrotia.etc;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ExtraFileChooser extends JFileChooser {
	/**
	 * Shared singleton filters whose recentPath values live as long as the class; their order here
	 * is the list order used by getRecentPaths and setRecentPaths.
	 */
	public static final ExtraFileFilter ALL_FILES = new AllFileFilter();
	public static final ExtraFileFilter IMAGE_FILES = new ImageFileFilter();
	public static final ExtraFileFilter PNG_FILES = new PngFileFilter();
	public static final ExtraFileFilter SVG_FILES = new SvgFileFilter();
	public static final ExtraFileFilter TEXT_FILES = new TextFileFilter();
	public static final ExtraFileFilter TXT_FILES = new TxtFileFilter();
	public static final ExtraFileFilter EXCEL_FILES = new ExcelFileFilter();
	public static final ExtraFileFilter POWERPOINT_FILES = new PowerPointFileFilter();
	public static final ExtraFileFilter XML_FILES = new XmlFileFilter();
	public static final ExtraFileFilter INFO_FILES = new InfoFileFilter();

	/**
	 * The first entry becomes the selected filter and sets the starting location; an empty array
	 * throws ArrayIndexOutOfBoundsException at fileFilters[0]. Every entry, the first included, is
	 * then offered as choosable.
	 */
	public ExtraFileChooser(ExtraFileFilter[] fileFilters) {
		this(fileFilters[0]);

		for( ExtraFileFilter fileFilter : fileFilters ) {
			addChoosableFileFilter(fileFilter);
		}
	}

	public ExtraFileChooser(ExtraFileFilter fileFilter) {
		// A null filter falls back to ALL_FILES, so the recent-path lookup below always has a
		// filter to read.
		if( fileFilter == null ) {
			fileFilter = ALL_FILES;
		}

		setSelectedFile(new File(""));
		// Clears the chooser's default filters and, together with the setAcceptAllFileFilterUsed
		// call, hides the built-in accept-all entry, so only the filters passed in are listed.
		resetChoosableFileFilters();
		addChoosableFileFilter(fileFilter);

		setAcceptAllFileFilterUsed(false);
		setFileFilter(fileFilter);
		setFileHidingEnabled(true);

		// The starting directory is the process working directory, replaced by the remembered path
		// if it exists, or else by that path's parent if the parent exists; a remembered
		// /data/out.png that no longer exists opens in /data.
		String s = new File("").getAbsolutePath();
		if( !fileFilter.getRecentPath().isEmpty() ) {
			File f = new File(fileFilter.getRecentPath());
			if( f.exists() ) {
				s = f.getAbsolutePath();
			} else {
				f = f.getParentFile();
				if( f.exists() ) {
					s = f.getAbsolutePath();
				}
			}
		}
		setCurrentDirectory(new File(s));
	}

	/**
	 * Returns the ten remembered paths in the fixed order above; an entry is empty while its
	 * filter has had no approved selection.
	 */
	public static ArrayList<String> getRecentPaths() {
		ArrayList<String> paths = new ArrayList<String>();

		paths.add(ALL_FILES.getRecentPath());
		paths.add(IMAGE_FILES.getRecentPath());
		paths.add(PNG_FILES.getRecentPath());
		paths.add(SVG_FILES.getRecentPath());
		paths.add(TEXT_FILES.getRecentPath());
		paths.add(TXT_FILES.getRecentPath());
		paths.add(EXCEL_FILES.getRecentPath());
		paths.add(POWERPOINT_FILES.getRecentPath());
		paths.add(XML_FILES.getRecentPath());
		paths.add(INFO_FILES.getRecentPath());

		return paths;
	}

	public static void setRecentPaths(ArrayList<String> paths) {
		// The list is the one getRecentPaths gives, in its order. A list of any other size is
		// ignored, and every filter keeps its current path.
		if( paths.size() == 10 ) {
			ALL_FILES.setRecentPath(paths.get(0) != null ? paths.get(0) : "");
			IMAGE_FILES.setRecentPath(paths.get(1) != null ? paths.get(1) : "");
			PNG_FILES.setRecentPath(paths.get(2) != null ? paths.get(2) : "");
			SVG_FILES.setRecentPath(paths.get(3) != null ? paths.get(3) : "");
			TEXT_FILES.setRecentPath(paths.get(4) != null ? paths.get(4) : "");
			TXT_FILES.setRecentPath(paths.get(5) != null ? paths.get(5) : "");
			EXCEL_FILES.setRecentPath(paths.get(6) != null ? paths.get(6) : "");
			POWERPOINT_FILES.setRecentPath(paths.get(7) != null ? paths.get(7) : "");
			XML_FILES.setRecentPath(paths.get(8) != null ? paths.get(8) : "");
			INFO_FILES.setRecentPath(paths.get(9) != null ? paths.get(9) : "");
		}
	}

	@Override
	public int showOpenDialog(Component parent) throws HeadlessException {
		// On approval, the absolute path of the chosen file is stored in the active filter, so the
		// next chooser using that filter starts there; a cancelled dialog leaves it unchanged.
		int res = super.showOpenDialog(parent);
		if( res == JFileChooser.APPROVE_OPTION ) {
			String path = getSelectedFile().getAbsolutePath();
			if( getFileFilter() instanceof ExtraFileFilter ) {
				((ExtraFileFilter) getFileFilter()).setRecentPath(path);
			}
		}
		return res;
	}

	@Override
	public int showSaveDialog(Component parent) throws HeadlessException {
		int res = super.showSaveDialog(parent);
		if( res == JFileChooser.APPROVE_OPTION ) {
			String path = getSelectedFile().getAbsolutePath();
			if( getFileFilter() instanceof ExtraFileFilter ) {
				ExtraFileFilter ff = (ExtraFileFilter) getFileFilter();
				// The recent path is recorded before any extension is appended below.
				ff.setRecentPath(path);
				// getExtension has no leading dot, so one is added here: with PNG_FILES, chart
				// becomes chart.png, while chart.png stays as it is. Filters with an empty
				// extension add nothing.
				if( !ff.getExtension().isEmpty() && !path.endsWith(ff.getExtension()) ) {
					path = path + "." + ff.getExtension();
					setSelectedFile(new File(path));
				}
			}
			// An existing target asks for confirmation: NO reopens the save dialog and returns
			// that dialog's result, CANCEL returns CANCEL_OPTION, and any other answer, YES
			// included, keeps APPROVE_OPTION.
			if( new File(path).exists() ) {
				int opt = JOptionPane.showConfirmDialog(parent, "Do you want to override exsisting file?", "File exists", JOptionPane.YES_NO_CANCEL_OPTION);
				switch( opt ) {
					case JOptionPane.NO_OPTION:
						res = ExtraFileChooser.this.showSaveDialog(parent);
						break;
					case JOptionPane.CANCEL_OPTION:
						res = JFileChooser.CANCEL_OPTION;
						break;
				}
			}
		}
		return res;
	}

	/**
	 * Base of every filter here; adds the remembered path, empty until a dialog approves a file,
	 * and the extension that showSaveDialog appends to saved names.
	 */
	static public abstract class ExtraFileFilter extends FileFilter {
		public String recentPath = "";

		public ExtraFileFilter() {
		}

		public String getRecentPath() {
			return recentPath;
		}

		public void setRecentPath(String recentPath) {
			this.recentPath = recentPath;
		}

		/**
		 * Extension without the dot, or empty when saving should not append one.
		 */
		public abstract String getExtension();
	}

	static public class AllFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			return true;
		}

		public String getExtension() {
			return "";
		}

		public String getDescription() {
			return "All files";
		}
	}

	static public class ImageFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			// Directories are accepted so the user can move through folders. Names are lowercased
			// first, so Photo.JPEG matches; the test looks only at the end of the name, with no
			// dot.
			if( file.isDirectory() ) {
				return true;
			}
			String name = file.getName().toLowerCase();
			if( name.endsWith("png") || name.endsWith("gif") || name.endsWith("jpg") || name.endsWith("jpeg") ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "";
		}

		public String getDescription() {
			return "PNG, GIF, JPG, JPEG files";
		}
	}

	static public class PngFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			if( file.isDirectory() ) {
				return true;
			}
			// Compares the lowercased name with getExtension, so both a.png and A.PNG pass.
			String name = file.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "png";
		}

		public String getDescription() {
			return "PNG files";
		}
	}

	static public class SvgFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			if( file.isDirectory() ) {
				return true;
			}
			String name = file.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "svg";
		}

		public String getDescription() {
			return "SVG files";
		}
	}

	/**
	 * Same pattern as PngFileFilter, with the xls ending and extension.
	 */
	static public class ExcelFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			if( file.isDirectory() ) {
				return true;
			}
			String name = file.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "xls";
		}

		public String getDescription() {
			return "Excel files";
		}
	}

	/**
	 * Same pattern as PngFileFilter, with the ppt ending and extension.
	 */
	static public class PowerPointFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			if( file.isDirectory() ) {
				return true;
			}
			String name = file.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "ppt";
		}

		public String getDescription() {
			return "PowerPoint files";
		}
	}

	static public class TextFileFilter extends ExtraFileFilter {
		public boolean accept(File f) {
			if( f.isDirectory() ) {
				return true;
			}
			String name = f.getName().toLowerCase();
			// Unlike the single-extension filters, these endings include the dot, and an empty
			// extension means saving appends nothing.
			if( name.endsWith(".txt") || name.endsWith(".pdf") || name.endsWith(".rtf") || name.endsWith(".doc") || name.endsWith(".docx") ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "";
		}

		public String getDescription() {
			return "TXT, PDF, RTF, DOC, DOCX files";
		}
	}

	static public class TxtFileFilter extends ExtraFileFilter {
		public boolean accept(File f) {
			if( f.isDirectory() ) {
				return true;
			}
			String name = f.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "txt";
		}

		public String getDescription() {
			return "TXT files";
		}
	}

	/**
	 * Same pattern as PngFileFilter, with the xml ending and extension.
	 */
	static public class XmlFileFilter extends ExtraFileFilter {
		public boolean accept(File file) {
			if( file.isDirectory() ) {
				return true;
			}
			String name = file.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "xml";
		}

		public String getDescription() {
			return "XML files";
		}
	}

	/**
	 * Same pattern as PngFileFilter, with the info ending and extension.
	 */
	static public class InfoFileFilter extends ExtraFileFilter {
		public boolean accept(File f) {
			if( f.isDirectory() ) {
				return true;
			}
			String name = f.getName().toLowerCase();
			if( name.endsWith(getExtension()) ) {
				return true;
			}
			return false;
		}

		public String getExtension() {
			return "info";
		}

		public String getDescription() {
			return "INFO files";
		}
	}
}
