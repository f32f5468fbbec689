/*
 * Lets the user pick a shapefile in a file dialog and adds it to the active project as one
 * undoable step. The action starts disabled. When triggered it rebuilds the chooser's filters and
 * shows the dialog. On approval it opens the layer through the project, then bundles the layer
 * addition with a selection change, from the previous selection to the new layer, into one
 * compound edit that the project executes.
 */
package org.dorrotia.app.gis.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.etc.Utilz;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.LayerModel;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.LayerEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.geotools.swing.action.MapAction;

/**
 * Action to load a feature layer
 */
public class OpenLayerAction extends MapAction
{
	public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/open-layer.png";
	
	/**
	 * Kept as a field so the chooser remembers its last directory between uses; it starts in the
	 * working directory, resolved from an empty relative path.
	 */
	private JFileChooser fileChooser = new JFileChooser(new File("").getAbsolutePath());
	
	public OpenLayerAction(CustomMapPane pane)
	{
		super.init(pane, "", "Open Layer", ICON_IMAGE);
		setEnabled(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		FileFilter fileFilter = new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				// Directories are accepted so the user can navigate; files pass only when the
				// lowercased name ends in .shp, so ROADS.SHP matches too.
				if (f != null)
				{
					if (f.isDirectory())
						return true;
					else
					{
						String name = f.getName().toLowerCase();
						if (name.endsWith(".shp")) 
							return true;
					}
				}
				return false;
			}

			@Override
			public String getDescription()
			{
				return "Shape Files (*.shp)";
			}
			
		};
		
		// setup the file chooser
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(fileFilter);
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setFileFilter(fileFilter);
		fileChooser.setFileHidingEnabled(true);
		fileChooser.setDialogTitle("Save Feature ShapeFile");
		if (fileChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			// Given a file, the chooser opens in that file's parent folder next time.
			fileChooser.setCurrentDirectory(file);
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			// A name typed without the extension, such as roads, becomes roads.shp before the
			// layer is opened.
			if (!Utilz.getFileExtension(fileChooser.getSelectedFile()).equals("shp")) path = path + ".shp";
			Project prj = Project.getActiveProject();
			if (prj != null)
			{
				LayerFacade lf = prj.openLayer(new LayerModel("", path), new File(path));
				// When the project returns no facade, no edit is executed.
				if (lf != null)
				{
					ComplexEdit ce = new ComplexEdit();
					ce.addEdit(new LayerEdit(prj, lf));
					// The old selection array is cloned so later changes to the project's
					// selection do not alter the edit's stored copy.
					ce.addEdit(new SelectionEdit(prj, prj.getSelectedItems().clone(), new ProjectItem[]{lf}));
					prj.execute(ce);					
				}
			}
		}

	}

}
