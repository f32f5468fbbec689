/*
 * Offers a toolbar action that opens the shared layer dialog, pre-filled with the project's layer
 * types and its map's coordinate reference system, and creates a layer from the entered title,
 * type and data file. Creation is refused when the file already exists. The created layer and the
 * switch of selection to it are submitted to the project as one combined edit.
 */
package org.dorrotia.app.gis.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.LayerEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.geotools.swing.action.MapAction;

/**
 * Asks for the details of a new layer and adds it to the active project.
 *
 * @see CustomMapPane
 *
 *
 */
public class AddLayerAction extends MapAction {

    /**
     * Icon used when displayed in toolbar.
     */
    public static final String ICON_IMAGE = "/org/dorrotia/app/panels/resources/icons/add-vector-layer.png";

    /**
     * Constructor.
     *
     * @param pane map pane which tool will have effects displayed.
     */
    public AddLayerAction(CustomMapPane pane) {
        super.init(pane, "", "Add Layer", ICON_IMAGE);
        setEnabled(false); // disabled by default

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LayerDialog dialog = LayerDialog.getInstance();
        Project prj = Project.getActiveProject();
        if (dialog != null && prj != null) {
            dialog.setLayerTypes(prj.getLayerTypes());
            // The dialog instance is reused, so the title and file are blanked to avoid showing
            // values from its previous use.
            dialog.setLayerTitle("");
            dialog.setLayerDataFile("");
            if (Project.getActiveProject().getMapContent() != null) {
                dialog.setReferenceSystem(Project.getActiveProject().getMapContent().getCoordinateReferenceSystem());
            }
            if (dialog.showDialog() == LayerDialog.ReturnResult.OK) {
                try {
                    String title = dialog.getLayerTitle();
                    Project.LayerType type = dialog.getLayerType();
                    File file = dialog.getLayerDataFile();
                    // A new layer is created only for a path that does not exist yet, so an
                    // existing data file is never overwritten here.
                    if (!file.exists()) {
                        LayerFacade lf = prj.createNewLayer(title, type, file);
                        // A null facade means the project created no layer, and then no edit is
                        // recorded.
                        if (lf != null) {

                            ComplexEdit ce = new ComplexEdit();                            
                            ce.addEdit(new LayerEdit(prj, lf));
                            // The current selection is cloned so the edit holds its own copy of
                            // the prior selection alongside the new selection, which contains only
                            // the new layer.
                            ce.addEdit(new SelectionEdit(prj, prj.getSelectedItems().clone(), new ProjectItem[]{lf}));
                            prj.execute(ce);

                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "File already exists: " + file.getName(), "Warning", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (MalformedURLException ex) {
                    // Failures are only logged, and the user gets no message.
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, ex.toString());
                } catch (IOException ex) {
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, ex.toString());
                }
            }
        }
    }
}
