/*
 * Implements the File menu: creating, opening, saving and permanently saving BEST projects,
 * importing spreadsheet data, editing the user name, managing the project password, and exiting.
 * Five observable flags drive which actions are enabled. After an action changes the project, it
 * updates those flags along with the ones in EditActions, RunActions and ItemActions. The selected
 * file of fileChooser is shared state: it is the file Save writes to, so the open and save actions
 * set it on success and restore the earlier value when a dialog is cancelled or a load fails.
 * Imports use their own chooser, so their folder is remembered apart from project files.
 */
package org.dorrotia.app;

import java.awt.Cursor;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.dorrotia.app.dialogs.ChangePasswordDialog;
import org.dorrotia.app.dialogs.EnterPasswordDialog;
import org.dorrotia.app.dialogs.IdentificationDialog;
import org.dorrotia.app.dialogs.OptionDialog;
import org.dorrotia.app.etc.ImportFileFilter;
import org.dorrotia.app.etc.ModelFileFilter;
import org.dorrotia.app.etc.Utilz;
import org.dorrotia.app.panels.ItemActions;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.undo.ExtraUndoManager;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.data.BestModel;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class FileActions extends AbstractBean {

    /**
     * opened enables Save As once a project has been created or opened.
     */
    private boolean opened;
    /**
     * Every action here that sets unlocked and locked keeps them opposite. locked enables
     * enterPassword and unlocked enables changePassword.
     */
    private boolean unlocked;
    private boolean locked;
    /**
     * epaOpened enables Save Permanently and both imports. changed enables Save and makes exit ask
     * whether to save.
     */
    private boolean epaOpened;
    private boolean changed;
    private static FileActions instance = new FileActions();
    /**
     * Starts in the working directory. Its selected file is also the target of saveProject, so any
     * code that opens a dialog on this chooser must restore or replace that selection.
     */
    private JFileChooser fileChooser = new JFileChooser(new File("").getAbsolutePath());
    /**
     * A separate chooser for spreadsheet imports, so project folders and import folders are
     * tracked apart.
     */
    private JFileChooser xlsChooser = new JFileChooser(new File("").getAbsolutePath());
    /**
     * Both password dialogs are created once, when the singleton is initialised, with whatever
     * MainFrame.getInstance returns at that moment, and are reused on every call.
     */
    private ChangePasswordDialog changeDialog = new ChangePasswordDialog(MainFrame.getInstance());
    private EnterPasswordDialog enterDialog = new EnterPasswordDialog(MainFrame.getInstance());

    public static FileActions getInstance() {
        return instance;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        boolean old = this.locked;
        this.locked = locked;
        firePropertyChange("locked", old, locked);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        boolean old = this.unlocked;
        this.unlocked = unlocked;
        firePropertyChange("unlocked", old, unlocked);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        firePropertyChange("opened", old, opened);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        boolean old = this.changed;
        this.changed = changed;
        firePropertyChange("changed", old, changed);
    }

    public boolean isEpaOpened() {
        return epaOpened;
    }

    public void setEpaOpened(boolean epaOpened) {
        boolean old = this.epaOpened;
        this.epaOpened = epaOpened;
        firePropertyChange("epaOpened", old, epaOpened);
    }

    @Action
    public void newBestProject() {
        if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                "Do you want to create a new BEST project?",
                "Create new project",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

            // A new project has no file, so clearing the chooser selection makes the first Save go
            // through Save As. changed is set to true so Save is enabled and exit asks to save.
            // The project starts unlocked because it has no password.
            Project prj = new BestProject();
            MainFrame.getInstance().setProjectFacade(prj);
            MainFrame.getInstance().setTitle("Untitled - BEST");
            // Selecting the project itself makes its root the current item, and the group and item
            // selection flags are cleared to match.
            prj.selectItem(prj);
            fileChooser.setSelectedFile(null);
            this.setOpened(true);
            this.setEpaOpened(true);
            this.setChanged(true);
            this.setUnlocked(true);
            this.setLocked(false);
            EditActions.getInstance().setOpened(true);
            RunActions.getInstance().setOpened(true);
            RunActions.getInstance().setCalculated(false);
            ItemActions.getInstance().setGroupSelected(false);
            ItemActions.getInstance().setItemSelected(false);
        }
    }

    @Action
    public void openProject() {

        // Filters are reset on each call because the save actions also configure this same
        // chooser.
        ModelFileFilter fileFilter = new ModelFileFilter();
        fileChooser.resetChoosableFileFilters();

        fileChooser.addChoosableFileFilter(fileFilter);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileHidingEnabled(true);
        fileChooser.setDialogTitle("Open Project");
        // Only a project that opens changes the save target; a file that fails to load leaves
        // Save writing the open project to its own file.
        File target = fileChooser.getSelectedFile();

        if (fileChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {

            MainFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            File file = fileChooser.getSelectedFile();
            // Given a file, the chooser switches to that file's parent folder, so the next dialog
            // opens where this file was found.
            fileChooser.setCurrentDirectory(file);
            MainFrame.getInstance().setTitle(file.getName() + " - BEST");

            // Only files whose extension is reported as best are loaded. Any other approved file
            // leaves the current project and the Save target as they were.
            if (Utilz.getFileExtension(file).equals("best")) {

                Project prj = null;
                try {
                    // If the load fails, prj stays null, so the state changes below are skipped
                    // and only the error message and log entry remain.
                    prj = Project.openBestProject(file);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(MainFrame.getInstance(),
                            "Project cannot be opened",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, ex);
                }

                if (prj != null) {
                    MainFrame.getInstance().setProjectFacade(prj);
                    this.setEpaOpened(true);
                    ((BestProject) prj).setFile(file);
                    // A stored password means the project opens locked: only enterPassword is
                    // enabled, and the user is told why.
                    if (((BestProject) prj).getModel().getPassword() != null) {
                        this.setUnlocked(false);
                        this.setLocked(true);
                        ((BestProject) prj).setLocked(true);
                        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                "Project locked with a password",
                                "Project locked",
                                JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        this.setUnlocked(true);
                        this.setLocked(false);
                        ((BestProject) prj).setLocked(false);
                    }
                    prj.selectItem(prj);
                    this.setOpened(true);
                    // A project that has just been opened has no unsaved changes, so changed stays
                    // false until the next edit.
                    this.setChanged(false);
                    EditActions.getInstance().setOpened(true);
                    RunActions.getInstance().setOpened(true);
                    RunActions.getInstance().setCalculated(false);
                    ItemActions.getInstance().setGroupSelected(false);
                    ItemActions.getInstance().setItemSelected(false);
                    target = file;
                }
            }
            MainFrame.getInstance().setCursor(Cursor.getDefaultCursor());
        }
        // Setting a non-null selected file also moves the chooser to that file's folder. The
        // current folder is therefore saved first and restored afterwards, so the next dialog
        // opens in the last browsed folder.
        File folder = fileChooser.getCurrentDirectory();
        fileChooser.setSelectedFile(target);
        fileChooser.setCurrentDirectory(folder);
    }

    @Action(enabledProperty = "changed")
    public void saveProject() throws Exception {
        if (Project.getActiveProject() != null) {
            Project prj = Project.getActiveProject();
            // With no target file, for example after newBestProject, or for a permanent model, which
            // may not be written over its own file, saving falls back to Save As. If the save fails,
            // changed stays true.
            if (fileChooser.getSelectedFile() != null
                    && !(prj instanceof BestProject && ((BestProject) prj).getModel().isPermanent())) {
                try {
                    // Writes to the chooser's selected file exactly as it is, with no extension
                    // added; that file was set by a successful open or save.
                    Project.saveProject(prj, fileChooser.getSelectedFile());
                    this.setChanged(false);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(MainFrame.getInstance(),
                            "File cannot be saved in the specified location",
                            "Saving error",
                            JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(MainApplication.class.getName()).
                            log(Level.SEVERE, null, e);
                }
            } else {
                // saveProjectAs catches its own failures, so a failed or cancelled save along this
                // path also leaves changed true.
                saveProjectAs();
            }
        }
    }

    @Action(enabledProperty = "opened")
    public void saveProjectAs() throws Exception {
        if (Project.getActiveProject() != null) {
            Project prj = Project.getActiveProject();
            try {
                // These steps mirror savePermanently. The difference is that this path clears the
                // permanent mark and refuses to write over a permanent model's own file.
                ModelFileFilter fileFilter = new ModelFileFilter();
                fileChooser.resetChoosableFileFilters();
                // Clears the previous selection so the dialog starts with an empty name; a cancelled
                // dialog puts it back as Save's target.
                File target = fileChooser.getSelectedFile();
                fileChooser.setSelectedFile(new File(""));
                fileChooser.addChoosableFileFilter(fileFilter);
                fileChooser.setAcceptAllFileFilterUsed(true);
                fileChooser.setFileFilter(fileFilter);
                fileChooser.setFileHidingEnabled(true);
                fileChooser.setDialogTitle("Save Project as..");

                if (fileChooser.showSaveDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
                    // The extension is checked on the chosen file, while path holds its full
                    // absolute form. When Utilz.getFileExtension does not return "best", ".best"
                    // is appended to the whole path.
                    String path = fileChooser.getSelectedFile().getAbsolutePath();
                    if (prj instanceof BestProject) {
                        if (!Utilz.getFileExtension(fileChooser.getSelectedFile()).equals("best")) {
                            path = path + ".best";
                        }
                        File file = new File(path);
                        BestProject bp = (BestProject) prj;

                        // The absolute paths are compared after the extension has been added. This
                        // blocks overwriting a permanent model's own file whether the user typed
                        // the name with or without .best.
                        if (bp.getModel().isPermanent()
                                && bp.getFile().getAbsolutePath().equals(path)) {
                            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                    "Permanent BEST model cannot be overwritten",
                                    "Saving error",
                                    JOptionPane.ERROR_MESSAGE,
                                    null);
                        } else {
                            // Clearing the mark before writing makes this copy an ordinary model,
                            // which a later Save may overwrite.
                            bp.getModel().setPermanent(false);
                            MainFrame.getInstance().setTitle(file.getName() + " - BEST");
                            Project.saveProject(prj, file);
                            // After the write, the chooser selection and the project's file both
                            // point at the new file, which becomes Save's target.
                            fileChooser.setCurrentDirectory(file);
                            fileChooser.setSelectedFile(file);
                            ((BestProject) prj).setFile(file);
                            this.setChanged(false);
                        }
                    }
                } else {
                    // Cancelling puts back the selection cleared above, so Save keeps its earlier
                    // target.
                    fileChooser.setSelectedFile(target);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "File cannot be saved in the specified location",
                        "Saving error",
                        JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(MainApplication.class.getName()).
                        log(Level.SEVERE, null, e);
            }
        }
    }

    @Action(enabledProperty = "epaOpened")
    public void savePermanently() throws Exception {
        if (Project.getActiveProject() != null) {
            Project prj = Project.getActiveProject();

            ModelFileFilter fileFilter = new ModelFileFilter();
            fileChooser.resetChoosableFileFilters();
            File target = fileChooser.getSelectedFile();
            fileChooser.setSelectedFile(new File(""));
            fileChooser.addChoosableFileFilter(fileFilter);
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.setFileFilter(fileFilter);
            fileChooser.setFileHidingEnabled(true);
            fileChooser.setDialogTitle("Save Project as..");

            // There is no overwrite check and no catch here. Exceptions from saveProject propagate
            // to the action's caller, by which point the permanent mark and the title have already
            // been set.
            if (fileChooser.showSaveDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
                String path = fileChooser.getSelectedFile().getAbsolutePath();
                if (prj instanceof BestProject) {
                    ((BestProject) prj).getModel().setPermanent(true);
                    if (!Utilz.getFileExtension(fileChooser.getSelectedFile()).equals("best")) {
                        path = path + ".best";
                    }
                    File file = new File(path);
                    MainFrame.getInstance().setTitle(file.getName() + " - BEST");
                    Project.saveProject(prj, file);
                    fileChooser.setCurrentDirectory(file);
                    fileChooser.setSelectedFile(file);
                    ((BestProject) prj).setFile(file);
                    this.setChanged(false);
                }
            } else {
                // Cancelling restores the previous Save target.
                fileChooser.setSelectedFile(target);
            }
        }
    }

    @Action(enabledProperty = "epaOpened")
    public void importBioaccumulationResults() {
        ImportFileFilter fileFilter = new ImportFileFilter();
        xlsChooser.resetChoosableFileFilters();
        xlsChooser.addChoosableFileFilter(fileFilter);
        xlsChooser.setAcceptAllFileFilterUsed(true);
        xlsChooser.setFileFilter(fileFilter);
        xlsChooser.setFileHidingEnabled(true);
        xlsChooser.setDialogTitle("Open Excel");
        if (xlsChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
            File file = xlsChooser.getSelectedFile();
            // Remembers the import folder in xlsChooser only; fileChooser and Save's target are
            // untouched.
            xlsChooser.setCurrentDirectory(file);
            try {
                Project prj = Project.getActiveProject();
                if (prj != null) {
                    boolean appendNew = false;
                    // Closing the question counts as No, because only YES_OPTION sets appendNew to
                    // true.
                    if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                            "Create missing chemicals and invertebrates",
                            "Import mode",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        appendNew = true;
                    } else {
                        appendNew = false;
                    }
                    // changed is set and success is reported only when the project returns true. A
                    // false result shows no message.
                    if (prj.importBioaccumulationResults(file, appendNew)) {
                        this.setChanged(true);
                        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                "Import Completed",
                                "Import",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } catch (Exception ex) {
                // Any exception from the import is reported as a format error and is not logged.
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "Wrong format! File cannot be imported!",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Action
    public void setUser() {
        // Does nothing unless both dialog singletons exist. The stored user name fills the dialog
        // first, and a new name is written to the options file only when the dialog returns
        // CONTINUE.
        IdentificationDialog identificationDialog = 
                IdentificationDialog.getInstance();
        if (identificationDialog != null && OptionDialog.getInstance() != null) {
            OptionDialog od = OptionDialog.getInstance();
            identificationDialog.setUserName(od.getModel().getUserName());
            if (identificationDialog.showDialog()
                    == IdentificationDialog.ReturnResult.CONTINUE) {
                od.getModel().setUserName(identificationDialog.getUserName());
                od.saveOptions(od.file);
            }
        }
    }

    @Action(enabledProperty = "epaOpened")
    public void importChemicals() {
        ImportFileFilter fileFilter = new ImportFileFilter();
        xlsChooser.resetChoosableFileFilters();
        xlsChooser.addChoosableFileFilter(fileFilter);
        xlsChooser.setAcceptAllFileFilterUsed(true);
        xlsChooser.setFileFilter(fileFilter);
        xlsChooser.setFileHidingEnabled(true);
        xlsChooser.setDialogTitle("Open Excel");
        if (xlsChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
            File file = xlsChooser.getSelectedFile();
            xlsChooser.setCurrentDirectory(file);
            try {
                Project prj = Project.getActiveProject();
                // Only a project whose model is a BestModel can receive chemicals. With no such
                // project active, the chosen file is ignored.
                if (prj != null && prj.getModel() instanceof BestModel) {
                    BestModel bm = (BestModel) prj.getModel();
                    boolean appendNew;
                    // When the chemical list is empty, the question is skipped and appendNew is
                    // true.
                    if (bm.getDetailChemicalList().isEmpty()) {
                        appendNew = true;
                    } else if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                            "Create missing chemicals",
                            "Import mode",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        appendNew = true;
                    } else {
                        appendNew = false;
                    }
                    if (prj.importChemicals(file, appendNew)) {
                        this.setChanged(true);
                        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                "Import Completed",
                                "Import",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "Wrong format! File cannot be imported!",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Action(enabledProperty = "locked")
    public void enterPassword() {
        if (Project.getActiveProject() instanceof BestProject) {
            BestProject bp = (BestProject) Project.getActiveProject();
            // The dialog is given the stored password to check against, and only an UNLOCKED
            // result changes anything.
            enterDialog.setPassword(bp.getModel().getPassword());
            if (enterDialog.showDialog() 
                    == EnterPasswordDialog.ReturnResult.UNLOCKED) {
                // Unlocking clears the password from the model in memory and flips both lock
                // flags. changed is not set here.
                bp.getModel().setPassword(null);
                bp.setLocked(false);
                this.setUnlocked(true);
                this.setLocked(false);
                bp.selectItem(bp);
            }
        }
    }

    @Action(enabledProperty = "unlocked")
    public void changePassword() {
        if (Project.getActiveProject() instanceof BestProject) {
            BestProject bp = (BestProject) Project.getActiveProject();

            changeDialog.setPassword(bp.getModel().getPassword());
            if (changeDialog.showDialog() == ChangePasswordDialog.ReturnResult.CONTINUE) {
                // A null password from the dialog removes the password from the model.
                bp.getModel().setPassword(changeDialog.getPassword());
                // Keeping changed false for a permanent model leaves Save disabled. Save would go
                // through Save As, which makes the permanent check.
                if (!bp.getModel().isPermanent()) {
                    this.setChanged(true);
                }

                // Setting a password locks the project at once. For example, after a password is
                // set, locked is true and unlocked is false, so only enterPassword stays enabled.
                // A null password leaves the project unlocked.
                bp.setLocked(changeDialog.getPassword() != null);
                this.setLocked(changeDialog.getPassword() != null);
                this.setUnlocked(changeDialog.getPassword() == null);
            }
            // Runs even when the dialog is cancelled, so the project root is selected again in
            // every case.
            bp.selectItem(bp);
        }
    }

    @Action
    public void exit() {
        // Reads the field directly, so with no unsaved changes the application exits without
        // asking.
        if (changed) {
            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                    "Do you want to save changes?",
                    "Save project",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try {
                    // Goes through saveProject, which may open Save As. Exit continues whatever
                    // the outcome, including a cancelled dialog or a failed save.
                    saveProject();
                } catch (Exception ex) {
                    Logger.getLogger(MainApplication.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            } else {
                // Answering No, or closing the question, undoes every recorded edit of the active
                // project before exit, calling undo until canUndo is false.
                Project project = Project.getActiveProject();
                if (project != null) {
                    ExtraUndoManager manager = project.getUndoManager();
                    while (manager.canUndo()) {
                        manager.undo();
                    }
                }
            }
        }
        // Reached on every path, whether or not anything was saved.
        MainApplication.getInstance().exit();
    }
}
