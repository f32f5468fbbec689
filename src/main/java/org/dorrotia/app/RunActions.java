/*
 * One shared bean holds two bound flags, opened and calculated, which the framework reads through
 * each action's enabledProperty; every action passes its own ActionType to whichever project is
 * active at the moment it fires.
 */
package org.dorrotia.app;

import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.Project.ActionType;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

/**
 * Shared bean of the Run menu. The calculations need an open project; the reports can be shown
 * again only after a calculation.
 */
public class RunActions extends AbstractBean {

    private boolean opened;
    private boolean calculated;
    /**
     * Created when the class loads; the actions are enabled from this object's flags, so flags set
     * on another instance would not reach them.
     */
    private static RunActions instance = new RunActions();

    public static RunActions getInstance() {
        return instance;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        // The name must match the enabledProperty strings below; no event goes out when the value
        // does not change.
        firePropertyChange("opened", old, opened);
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        boolean old = this.calculated;
        this.calculated = calculated;
        firePropertyChange("calculated", old, calculated);
    }

    private void run(ActionType type) {
        // The project is looked up on each call; with none active the action silently does
        // nothing.
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.runAction(type);
        }
    }

    @Action(enabledProperty = "opened")
    public void calculate() {
        run(ActionType.RUN);
    }

    @Action(enabledProperty = "opened")
    public void calculateSummary() {
        run(ActionType.RUN_SUMMARY);
    }

    @Action(enabledProperty = "opened")
    public void calculateEpa() {
        run(ActionType.RUN_EPA_SUMMARY);
    }

    @Action(enabledProperty = "calculated")
    public void showOutputReport() {
        run(ActionType.SHOW_REPORT);
    }

    @Action(enabledProperty = "calculated")
    public void showSummaryOutputReport() {
        run(ActionType.SHOW_REPORT_SUMMARY);
    }

    @Action(enabledProperty = "calculated")
    public void showEpaOutputReport() {
        run(ActionType.SHOW_EPA_SUMMARY);
    }
}
