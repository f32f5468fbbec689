/*
 * Base class for a project. It keeps the item groups, the map layers and the current tree
 * selection, and notifies registered listeners of selection, item and report events. A selection
 * change goes through selectItems, which sets the selected group, enables or disables the shared
 * edit and item actions, and then notifies listeners. Edits run through execute, which records
 * undoable ones in the undo manager and updates the file's changed flag. runAction performs
 * calculation and report generation on a SwingWorker while a modal dialog is shown. Projects are
 * read and written as XML by one static serializer, and a single static field holds the active
 * project.
 */
package org.dorrotia.app.project;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import net.sf.jasperreports.engine.JasperPrint;

import org.dorrotia.app.EditActions;
import org.dorrotia.app.FileActions;
import org.dorrotia.app.MainApplication;
import org.dorrotia.app.MainFrame;
import org.dorrotia.app.RunActions;
import org.dorrotia.app.RunDialog;
import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.etc.Utilz;
import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.panels.DataTableModel;
import org.dorrotia.app.panels.ItemActions;
import org.dorrotia.app.undo.AtomicEdit;
import org.dorrotia.app.undo.ChildEdit;
import org.dorrotia.app.undo.ComplexEdit;
import org.dorrotia.app.undo.ExtraUndoManager;
import org.dorrotia.app.undo.ProjectEdit;
import org.dorrotia.app.undo.SelectionEdit;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.data.BestModel;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * Abstract class for projects. All project extends this class.
 * <p>
 * Project defines actions available on its lifecycle
 * (layers add, delete, edit...)
 * <p>
 * This class implement some standard functions and declares others, 
 * more specific and that depend on project type.
 */
public abstract class Project
        implements ProjectItem, ExtraModelListener {


    /**
     * Type of layer.
     */
    public enum LayerType {TOC_LAYER, CONCENTRATION_LAYER, LOCATION_LAYER,
                           TEMPERATURE_LAYER, ATTRACTION_FACTOR_LAYER,
                           SITE_LAYER;
	    /**
	     * Gives the label shown for each layer type in place of the constant name.
	     */
	    public String toString() {
	       	switch(this) {
	       		case CONCENTRATION_LAYER:
	       			return "Concentration Layer";
	       		case LOCATION_LAYER:
	       			return "Location Layer";
	       		case TOC_LAYER:
	       			return "Organic Carbon Content Layer";
                case TEMPERATURE_LAYER:
                        return "Temperature Layer";
                case ATTRACTION_FACTOR_LAYER:
                        return "Attraction Factor Layer";
                case SITE_LAYER:
                    return "Site Layer";
                default: return "";
	       	}
	    }
	};
    /**
     * Currently active project.
     */
    protected static Project activeProject;
    /**
     * Project data model.
     */
	protected ProjectModel model;
    /**
     * Currently selected item in the tree.
     */
    protected ProjectItem selectedItem;
    /**
     * Currently selected items in the tree.
     */
    protected ProjectItem[] selectedItems;
    /**
     * Currently selected group in the tree.
     */
    protected ItemGroup selectedGroup;
    /**
     * Item groups of the project.
     */
    protected ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
    /**
     * List of project listeners.
     */
    protected ArrayList<ProjectListener> listeners = new ArrayList<ProjectListener>();
    /**
     * List of report listeners.
     */
    protected ArrayList<ReportListener> reportListeners = new ArrayList<ReportListener>();
    /**
     * Undo manager.
     */
    protected ExtraUndoManager undoManager = new ExtraUndoManager();
    /**
     * Shared by every project. The CycleStrategy writes each object once with an 'id' attribute
     * and points back to it with 'ref', so shared or cyclic references in the model survive a save
     * and a load.
     */
    protected static Serializer serializer =
            new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref")));
    private DataTableModel tableModel;
    /**
     * Dialog shown while an action runs.
     */
    protected RunDialog runDialog = new RunDialog(MainFrame.getInstance(), true);
        /**
         * Last report produced by runAction's worker; it is assigned on the background thread.
         */
        private JasperPrint report;
    /**
     * Flag to determine if elements must be sorted.
     */
    protected boolean sortedElements;
    protected MapContent mapContent;
    protected CustomMapPane pane;
    /**
     * Open layers, filled by createStructure from the model's layer entries and read back by
     * saveProject.
     */
    protected ArrayList<LayerFacade> layerFacades;
    protected File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public CustomMapPane getPane() {
        return pane;
    }

    public void setPane(CustomMapPane pane) {
        this.pane = pane;
    }

	public enum ActionType {RUN, RUN_SUMMARY, RUN_EPA_SUMMARY, SHOW_REPORT,
                                SHOW_REPORT_SUMMARY, SHOW_EPA_SUMMARY}

    /**
     * Returns null here, so a project type that does not override this creates no layer.
     */
    public LayerFacade createNewLayer (String layerTitle, LayerType type, File file)
            throws MalformedURLException, IOException {
        return null;
    }

    /**
     * A null result makes createStructure leave the layer out.
     */
    public LayerFacade openLayer (LayerModel model, File file) {
        return null;
    }

    /**
     * An empty array means no layer types are offered.
     */
    public LayerType[] getLayerTypes() {
        return new Project.LayerType[0];
    }


    /**
     * The groups list is still empty when it is handed to the group table model. Layers are not
     * opened here, only once createStructure is called.
     */
    public Project (ProjectModel model, File file) {
		this.model = model;
        tableModel = new DataTableModel (ItemGroup.getColumnNames(), groups);
        this.file = file;
        this.layerFacades = new ArrayList<LayerFacade>();
        setMapContent (new MapContent());
    }

    /**
     * Opens the model's layers; it has to be called after construction. Each stored path is
     * resolved against the project file's directory when the file has one, and is used as stored
     * otherwise. Layers that openLayer returns as null are left out, so the list can be shorter
     * than the model's layer list.
     */
    public void createStructure() {
        for (LayerModel lp : model.getLayerModels()) {
            String path = lp.getFile();

            if (file != null && file.getParent() != null) {
                path = Utilz.fromRelative(file.getParent(), path);
            }

            LayerFacade lf = openLayer(lp, new File (path));
            if (lf != null) {
                layerFacades.add(lf);
            }
        }
    }

    public ProjectModel getModel() {
        return model;
    }

    public void setModel(ProjectModel model) {
        this.model = model;
    }

    public MapContent getMapContent() {
        return mapContent;
    }

    public final void setMapContent (MapContent content) {
        this.mapContent = content;
    }

    public ArrayList<LayerFacade> getLayerFacades() {
        return layerFacades;
    }

    public void setLayerFacades(ArrayList<LayerFacade> layerFacades) {
        this.layerFacades = layerFacades;
    }

    /**
     * Returns the first layer whose map layer is selected, or null when none is; if several are
     * selected, the one earlier in layerFacades wins.
     */
    public LayerFacade getSelectedLayerFacade() {
        for (LayerFacade lf : layerFacades) {
            if (lf.getLayer().isSelected()) {
                return lf;
            }
        }
        return null;
    }

    public void selectAllItems() {
    }

    public void deselectAllItems() {
    }

	public static Project getActiveProject() {
		return activeProject;
	}

	public static void setActiveProject(Project project) {
		activeProject = project;
	}
        
        /**
         * Opens a project file as a BestProject.
         * @param file project-file
         * @return the opened project
         * @throws Exception 
         */
        public static Project openBestProject(File file) throws Exception {
            // Reads the file into a BestModel with non-strict parsing, so XML elements the model
            // does not declare are skipped instead of failing the read.
            return new BestProject(serializer.read(BestModel.class, file, false), file);
        }

	public static void saveProject(Project project, File file) throws Exception {
        // Each layer's own model is changed in place to hold a path relative to the target file's
        // directory. If the file has no parent, the layer's path is kept as it is, as
        // createStructure then reads it.
        List<LayerModel> layerModels = new ArrayList<LayerModel>();
        for (LayerFacade lf : project.getLayerFacades()) {
            LayerModel lm = lf.getModel();
            String s = lf.getFile();
            if (file != null && file.getParent() != null) {
                s = Utilz.toRelative(file.getParent(), lf.getFile());
            }
            lm.setFile(s);
            layerModels.add(lm);
        }
        project.getModel().setLayerModels(layerModels);
        // For a BestProject the model also records the target file's name; file must be non-null
        // here because getName is called on it.
        if (project instanceof BestProject) {
            ((BestModel)project.getModel()).setProjectFile(file.getName());
        }
        // Writes the whole model, now holding the relative layer paths; serializer errors
        // propagate to the caller.
        serializer.write(project.getModel(), file);        
	}

    /**
     * Returns the first group whose items list contains the item, compared with equals, or null
     * when no group holds it.
     */
    public ItemGroup getParent(ProjectItem item) {
        for (ItemGroup group : groups) {
            if(group.indexOf(item) >= 0) {
                return group;
		    }
	    }
	    return null;
    }

    /**
     * Updates related actions to the javax actions.
     * <p>
     * If a model is locked, some actions are disabled.
     * @param items 
     */
	public void updateSelectedActions(ProjectItem[] items) {
            int selectedCount = 0;
            // Group actions are enabled only when a group is selected and the project is not a
            // locked BestProject.
            if (selectedGroup != null) {
                // if the project is locked
                if ((!(this instanceof BestProject)) || (!(((BestProject)this)).isLocked()))
                    ItemActions.getInstance().setGroupSelected(true);
                else ItemActions.getInstance().setGroupSelected(false);
            } else ItemActions.getInstance().setGroupSelected(false);
            // One ItemFacade or FeatureFacade is enough; the loop stops there, so selectedCount is
            // only ever 0 or 1.
            for(ProjectItem item : items) {
                    if(item instanceof ItemFacade ||
                        (item instanceof FeatureFacade)) {
                            EditActions.getInstance().setSelected(true);
                            // if the project is locked
                            if ((!(this instanceof BestProject)) || (!(((BestProject)this)).isLocked())) {
                                ItemActions.getInstance().setItemSelected(true);
                            } else ItemActions.getInstance().setItemSelected(false);
                            ++selectedCount;
                            break;
                    }
            }
            // No item or feature was found in the selection, so both item-level actions are
            // switched off.
            if(selectedCount == 0) {
                EditActions.getInstance().setSelected(false);
                ItemActions.getInstance().setItemSelected(false);
            }
	}

	public void selectItem(ProjectItem item) {
		selectItems(new ProjectItem[] {item});
	}

	/**
	 * Records the selection, then derives the selected group from it. Each item overwrites
	 * selectedGroup in turn, so with several items the last one decides: a group selects itself,
	 * an item facade selects its parent group, and anything else clears it. Example: selecting
	 * [group A, an item of group B] leaves group B selected. An empty array keeps the previous
	 * group and sets selectedItem to null. Actions are updated before listeners are told.
	 */
	public void selectItems(ProjectItem[] items) {
		selectedItems = items;
		if(items.length == 1) selectedItem = items[0];
		else selectedItem = null;
		for(ProjectItem item : items) {
			if(item instanceof ItemGroup) {
				selectedGroup = (ItemGroup) item;
			} else {
				if(item instanceof ItemFacade) {
					selectedGroup = getParent(item);
				} else {
					selectedGroup = null;
				}
			}
		}
		updateSelectedActions(items);
		fireItemsSelected(items);
	}

	public ProjectItem[] getSelectedItems() {
		return selectedItems;
	}

	public ProjectItem getSelectedItem() {
		return selectedItem;
	}

	public ItemGroup getSelectedGroup() {
		return selectedGroup;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public ItemGroup getGroup(Class itemClass) {
		for(ItemGroup group : groups) {
			if(group.getItemClass() == itemClass) {
				return group;
			}
		}
		return null;
	}

	public ItemGroup getGroup(int index) {
		return groups.get(index);
	}

	public int indexOf(ItemGroup group) {
		return groups.indexOf(group);
	}

	public void addListener(ProjectListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ProjectListener listener) {
		listeners.remove(listener);
	}

	public void addReportListener(ReportListener listener) {
		reportListeners.add(listener);
	}

	public void removeReportListener(ReportListener listener) {
		reportListeners.remove(listener);
	}

	/**
	 * Compares by identity. selectItems must have run first, otherwise selectedItems is null and
	 * the loop throws.
	 */
	public boolean isSelected(Object o) {
		for(ProjectItem item : selectedItems) {
			if(item == o) return true;
		}
		return false;
	}

	public abstract String getReportFile();

	/**
	 * Listeners are called in registration order on the calling thread; from runAction this is the
	 * event thread, because SwingWorker runs done() there.
	 */
	public void fireReportGenerated(JasperPrint jasperPrint) {
        ReportEvent evt = new ReportEvent(this, jasperPrint);
        for (int i = 0; i < this.reportListeners.size(); i++) {
			reportListeners.get(i).reportGenerated(evt);
		}
	}

	public void fireItemsSelected(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < this.listeners.size(); i++) {
			listeners.get(i).itemsSelected(evt);
		}
	}

	public void fireItemAdded(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < this.listeners.size(); i++) {
			listeners.get(i).itemAdded(evt);
		}
	}

	public void fireItemRemoved(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < this.listeners.size(); i++) {
			listeners.get(i).itemRemoved(evt);
		}
	}

	/**
	 * Wraps a single item, so receivers read getItem; getItems stays null for this event.
	 */
	public void fireItemChanged(ProjectItem item) {
        ProjectEvent evt = new ProjectEvent(this, item);
        for (int i = 0; i < this.listeners.size(); i++) {
			listeners.get(i).itemEdited(evt);
		}

	}

    /**
     * Adds the layer to the map content; project listeners are not notified.
     */
    public void fireLayerAdded(FeatureLayer layer) {
        mapContent.addLayer(layer);
    }

    public void fireLayerRemoved(FeatureLayer layer) {
        mapContent.removeLayer(layer);
    }

    public void fireLayerChanged(FeatureLayer layer) {
    }

    public void drawNote() {
	}

    public PropertiesModel getPropertyModel() {
		PropertiesModel pm = new PropertiesModel();
        pm.addListener(this);
        return pm;
	}

    public void valueChanged(ExtraModelEvent evt) {
 	}

    /**
     * Runs the edit at once and records it for undo only if it also implements UndoableEdit, so a
     * ProjectEdit that is not undoable is applied but cannot be undone. The changed flag is then
     * set, except for a BestModel marked permanent, where it is cleared.
     */
    public void execute(ProjectEdit edit) {
        edit.execute();
        if (edit instanceof UndoableEdit) {
            undoManager.undoableEditHappened(new UndoableEditEvent
                                                (this, (UndoableEdit)edit));
        }
        if (model instanceof BestModel) {
            if (((BestModel)model).isPermanent()) {
                FileActions.getInstance().setChanged(false);
            } else FileActions.getInstance().setChanged(true);
        } else FileActions.getInstance().setChanged(true);

    }

	public ExtraUndoManager getUndoManager() {
		return undoManager;
	}

	public AbstractAction getUndoAction() {
		return undoManager.getUndoAction();
	}

	public AbstractAction getRedoAction() {
		return undoManager.getRedoAction();
	}

	/**
	 * The copy comes first, so the clipboard receives the selected items before they are removed.
	 */
	public void cutItems() {
		copyItems();
		removeItems();
	}

	/**
	 * Only item facades and map features go to the system clipboard; groups and other selected
	 * items are dropped. If none are selected, an empty list is still placed there and replaces
	 * whatever the clipboard held.
	 */
	public void copyItems() {
        ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
        for (ProjectItem item : selectedItems) {
            if(item instanceof ItemFacade) {
                items.add(item);
            } else if (item instanceof FeatureFacade) {
                items.add(item);
            }
        }
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = new ProjectTransferable(items);
		clipboard.setContents(t, null);
	}

	public abstract void pasteItems();

	/**
	 * Checks uniqueness across every group of the project, whereas ItemGroup.isValidName checks a
	 * single group. Empty names are rejected and a null name throws.
	 */
	public boolean isValidName(String name) {
		if(!name.equals("")) {
			for(ItemGroup group : groups) {
				for(ItemFacade item : group.getItems()) {
					if(item.getName().equals(name)) 
						return false;
				}
			}
			return true;
		} else return false;
	}

	public abstract void removeItems();

    /**
     * Returns a composite edit rather than changing the project directly. It holds the child
     * addition and a selection change to the new item only when a group is selected and a group
     * exists for the item's class; otherwise the returned edit is empty.
     */
    public ComplexEdit addItem (ItemFacade f) {
        ComplexEdit ce = new ComplexEdit();
        if (selectedGroup != null) {
            AtomicEdit e = enqueueItemAddition(f);
            if (e != null) {
                ce.addEdit(e);
                ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[] {f}));
            }
        }
        return ce;
    }

    public ChildEdit enqueueItemAddition (ItemFacade itemFacade) {
        // The group is looked up by the facade's exact runtime class with ==, so a subclass of a
        // group's item class finds no group and null is returned.
        ItemGroup ig = getGroup(itemFacade.getClass());
        if (ig != null) {
            return new ChildEdit(ig, itemFacade);
        } else {
            return null;
        }
    }

    public ChildEdit enqueueItemRemoval(ItemFacade itemFacade) {
        ItemGroup ig = getGroup(itemFacade.getClass());
        if (ig != null) {
            return new ChildEdit(ig, itemFacade, null);
        } else {
            return null;
        }
    }

	public abstract boolean calculate();

	public abstract JasperPrint generateReport(String file);

	public abstract void setNote(String note);

	public abstract String getNote();

	public abstract boolean importBioaccumulationResults(File file, 
            boolean append) throws IOException, Exception;

	public abstract boolean importChemicals(File file, boolean append)
            throws IOException, Exception;

    public DataTableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(DataTableModel tableModel) {
        this.tableModel = tableModel;
    }

    public JasperPrint generateSummaryReport(String report) {
        return null;
    }

    public JasperPrint generateEpaReport(String report) {
        return null;
    }

    /**
     * Runs one of six actions on a SwingWorker while the modal run dialog blocks the caller.
     * doInBackground calculates and/or builds a report. done() closes the dialog and passes any
     * non-null report to the report listeners.
     */
    public void runAction (final ActionType type) {
        SwingWorker worker = new SwingWorker<JasperPrint, Void> () {

            @Override
            public JasperPrint doInBackground() { //doInBackground calculate & create report
            // Report templates are read from the templates folder under the application directory.
            String path = MainApplication.getAppDir() + File.separatorChar 
                    + "templates" + File.separatorChar;
            // Works on the active project, which need not be this one, while the report file name
            // and the report field come from this instance.
            Project prj = Project.getActiveProject();
            if (prj != null) {
                if (type == ActionType.RUN) {
                    // For the calculating actions, a failed calculation falls through to return
                    // null, so no report event is fired.
                    if (prj.calculate()) {
                        RunActions.getInstance().setCalculated(true);
                        report = prj.generateReport(path + getReportFile());
                        return report;
                    }
                } else if (type == ActionType.RUN_SUMMARY) {
                    if (prj.calculate()) {
                        RunActions.getInstance().setCalculated(true);
                        if (prj instanceof BestProject) {
                            report = prj.generateSummaryReport(path 
                                    + "BESTSummaryReport.jasper");
                        } else {
                                report = prj.generateSummaryReport(path + "FishrandSummaryReport.jasper");
                        }
                        return report;
                    }
                } else if (type == ActionType.RUN_EPA_SUMMARY) {
                    if (prj.calculate()) {
                        RunActions.getInstance().setCalculated(true);
                        report = prj.generateEpaReport(path 
                                + "BESTEpaReport.jasper");
                        return report;
                    }
                } else if (type == ActionType.SHOW_REPORT) {
                    report = prj.generateReport(path + getReportFile());
                    return report;
                } else if (type == ActionType.SHOW_REPORT_SUMMARY) {
                    report = prj.generateSummaryReport(path 
                            + "BESTSummaryReport.jasper");
                return report;
                } else if (type == ActionType.SHOW_EPA_SUMMARY) {
                    report = prj.generateEpaReport(path 
                            + "BESTEpaReport.jasper");
                return report;
                }
            }
            return null;
        }

        @Override
        public void done() {
            // dispose dialog
            if (runDialog != null) {
                runDialog.dispose();
            }
            try { // when finished
                // get() returns the background result. An exception thrown in doInBackground
                // arrives wrapped in ExecutionException and is logged; a cancelled worker throws
                // CancellationException, which is ignored.
                JasperPrint report = get();
                if (report != null) {
                    fireReportGenerated(report);
                }
            } catch(ExecutionException ex) {
                Logger.getLogger(MainApplication.class.getName()).log(
                        Level.SEVERE, null, ex);
            } catch(InterruptedException | CancellationException ex) {
            }
        }
    };
    // Only the three calculating actions are checked for completeness first; a non-empty message
    // from checkModel is shown instead of running.
    if (type == ActionType.RUN || type == ActionType.RUN_SUMMARY
            || type == ActionType.RUN_EPA_SUMMARY) {
        String res = this.checkModel(this.model); //completeness check of the model
        if (!res.isEmpty())
            JOptionPane.showMessageDialog(MainFrame.getInstance(), res, 
                "Completeness check", JOptionPane.INFORMATION_MESSAGE);
        else {
            // The worker starts before the modal dialog opens because showDialog blocks until the
            // dialog closes. Choosing cancel interrupts the worker, and done() still runs.
            worker.execute(); //call doInBackground() in a SwingWorker
            if (runDialog.showDialog() == RunDialog.ReturnResult.CANCEL) {
                worker.cancel(true);//calls done()
            }
        }
    } else {
        worker.execute();
        if (runDialog.showDialog() == RunDialog.ReturnResult.CANCEL) worker.cancel(true);
    }
	}

    /**
     * An empty string means the model is complete; any other text is shown to the user and stops
     * the run.
     */
    public abstract String checkModel(ProjectModel model);

    public void sortGroups() {
        for (ItemGroup ig : groups)
            Utilz.sort(ig.getItems());
	}

    /**
     * Stores the sort option and sorts every group at once when it is on; turning it off keeps the
     * current order. Listeners are then told the project itself was edited.
     */
    public void applyOptions(OptionModel model) {
        sortedElements = model.isSortElements();
        if (model.isSortElements()) {
            sortGroups();
        }
        fireItemChanged(this);
    }

    /**
     * Maps a model object back to its facade by identity across all groups, returning null when no
     * item wraps it.
     */
    public ProjectItem findProjectItem (Object obj) {
        for (ItemGroup ig : groups) {
            for (ItemFacade i : ig.getItems()) {
                if (i.getItemModel() == obj) {
                    return i;
                }
            }
        }
        return null;
    }

}
