package org.dorrotia.app.dialogs;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

/**
 * The class is the bean containing the actions of the report frame. All
 * actions in the report frame are handled here.
 * These actions include
 * a) printing the report, exporting the report output,
 * b) moving back and forward in the report,
 * c) resizing the report (actual size, fit page size, fit width size)
 * The same actions serve the menu bar and the tool bar.
 * 
 */
public class ReportActions extends AbstractBean {

    /** Setting actual size as true or false (for menu bar) */
    boolean actualSizeChosen;
    /** Setting fit to page size as true or false (for menu bar) */
    boolean fitPageChosen;
    /** Setting fit to width as true or false (for menu bar) */
    boolean fitWidthChosen;
    /** Whether moving forward is enabled */
    boolean movedForward = true;
    /** Whether moving backward is enabled */
    boolean movedBackward = true;
    /** The single instance of ReportActions */
    private static ReportActions instance = new ReportActions();

    /**
     * The current instance of this class
     * 
     * @return The class it self
     */
    public static ReportActions getInstance() {
        // The instance is created when the class loads, so this never returns null. The menu bar
        // and the tool bar share its state through this one object.
        return instance;
    }

    /**
     * Return whether actual size has been chosen from the menu bar
     * 
     * @return actualSize as chosen from menu bar
     */
    public boolean isActualSizeChosen() {
        return actualSizeChosen;
    }

    /**
     * Set as true of false whether actualSize is chosen from the menubar
     * 
     * @param actualSizeChosen Actual Size chosen
     */
    public void setActualSizeChosen(boolean actualSizeChosen) {
        boolean old = this.actualSizeChosen;
        this.actualSizeChosen = actualSizeChosen;
        // AbstractBean sends an event only when the old and new values differ. The property names
        // must match the strings in the @Action annotations, or the bound menu items and buttons
        // stop updating.
        firePropertyChange("actualSizeChosen", old, actualSizeChosen);
    }

    /**
     * Return whether fit page is chosen from the menu bar
     * 
     * @return fitPage as chosen from menu bar
     */
    public boolean isFitPageChosen() {
        return fitPageChosen;
    }

    /**
     * Set as true of false whether fitPage is chosen from the menubar
     * 
     * @param fitPageChosen Fit Page chosen
     */
    public void setFitPageChosen(boolean fitPageChosen) {
        boolean old = this.fitPageChosen;
        this.fitPageChosen = fitPageChosen;
        firePropertyChange("fitPageChosen", old, fitPageChosen);
    }

    /**
     * Return whether fit width is chosen from the menu bar
     * 
     * @return fitWidth as chosen from menu bar
     */
    public boolean isFitWidthChosen() {
        return fitWidthChosen;
    }

    /**
     * Set as true of false whether fitWidth is chosen from the menubar
     * 
     * @param fitWidthChosen Fit Width chosen
     */
    public void setFitWidthChosen(boolean fitWidthChosen) {
        boolean old = this.fitWidthChosen;
        this.fitWidthChosen = fitWidthChosen;
        firePropertyChange("fitWidthChosen", old, fitWidthChosen);
    }

    /**
     * Return whether moving forward is enabled
     * 
     * @return forward enabled
     */
    public boolean isMovedForward() {
        return movedForward;
    }

    /**
     * Set as true of false whether moving forward is enabled
     * 
     * @param movedForward Forward enabled
     */
    public void setMovedForward(boolean movedForward) {
        boolean old = this.movedForward;
        this.movedForward = movedForward;
        // movedForward enables showNextPage and showLastPage. Both flags start as true, so all
        // page moves are enabled until they are set otherwise.
        firePropertyChange("movedForward", old, movedForward);
    }

    /**
     * Return whether moving backward is enabled
     * 
     * @return backward enabled
     */
    public boolean isMovedBackward() {
        return movedBackward;
    }

    /**
     * Set as true of false whether moving backward is enabled
     * 
     * @param movedBackward Backward enabled
     */
    public void setMovedBackward(boolean movedBackward) {
        boolean old = this.movedBackward;
        this.movedBackward = movedBackward;
        // movedBackward enables showFirstPage and showPreviousPage.
        firePropertyChange("movedBackward", old, movedBackward);
    }

    /**
     * Calling print from the report frame when to print the displayed report,
     * function exists in the class ReportFrame (method print).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action
    public void print() {
        // When no report frame exists, ReportFrame.getInstance returns null and every action here
        // does nothing.
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.print();
        }
    }

    /**
     * Calling save from the report frame when to export the displayed report,
     * function exists in the class ReportFrame (method save).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action
    public void export() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.save();
        }
    }

    /**
     * Calling show firstpage from the report frame when the first page has to be shown,
     * function exists in the class ReportFrame (method showFirstPage).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(enabledProperty = "movedBackward")
    public void showFirstPage() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.showFirstPage();
        }
    }

    /**
     * Calling show previous page from the report frame when the previous page has to be shown,
     * function exists in the class ReportFrame (method showPreviousPage).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(enabledProperty = "movedBackward")
    public void showPreviousPage() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.showPreviousPage();
        }
    }

    /**
     * Calling show next page from the report frame when the next page has to be shown,
     * function exists in the class ReportFrame (method showNextPage).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(enabledProperty = "movedForward")
    public void showNextPage() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.showNextPage();
        }
    }

    /**
     * Calling show last page from the report frame when the last page has to be shown,
     * function exists in the class ReportFrame (method showLastPage).
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(enabledProperty = "movedForward")
    public void showLastPage() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.showLastPage();
        }
    }

    /**
     * Calling actual size from the report frame when the report has to be shown
     * by original size. Function exist in the class ReportFrame (method actualSize)
     * {@link org.dorrotia.app.dialogs.ReportFrame} .
     * Actual size is then marked as the selected size option.
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(selectedProperty = "actualSizeChosen")
    public void actualSize() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            // The size flags change only when a report frame exists. Each of the three size
            // actions sets its own flag and clears the other two, so exactly one is true after any
            // of them. All three start as false.
            rf.actualSize();
            setActualSizeChosen(true);
            setFitPageChosen(false);
            setFitWidthChosen(false);
        }
    }

    /**
     * Calling fit page size from the report frame when the fit page size has to be activated.
     * Function exist in the class ReportFrame (method fitPageSize)
     * {@link org.dorrotia.app.dialogs.ReportFrame}
     * Fit page is then marked as the selected size option.
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(selectedProperty = "fitPageChosen")
    public void fitPageSize() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.fitPageSize();
            setActualSizeChosen(false);
            setFitPageChosen(true);
            setFitWidthChosen(false);
        }
    }

    /**
     * Calling fit width size from the report frame when the fit width size has to be activated.
     * Function exist in the class ReportFrame (method fitWidthSize)
     * {@link org.dorrotia.app.dialogs.ReportFrame} .
     * Fit width is then marked as the selected size option.
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action(selectedProperty = "fitWidthChosen")
    public void fitWidthSize() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.fitWidthSize();
            setActualSizeChosen(false);
            setFitPageChosen(false);
            setFitWidthChosen(true);
        }
    }

    /**
     * Calling zoom in from the report frame when the report has to be zoomed in.
     * Function exist in the class ReportFrame (method zoomIn)
     * {@link org.dorrotia.app.dialogs.ReportFrame}.
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action
    public void zoomIn() {
        // Zooming does not clear the size flags, so the last chosen size option stays marked after
        // a zoom.
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.zoomIn();
        }
    }

    /**
     * Calling zoom out from the report frame when the report has to be zoomed out.
     * Function exist in the class ReportFrame (method zoomOut)
     * {@link org.dorrotia.app.dialogs.ReportFrame}.
     * The trigger can be from the menu bar or the tool bar.
     * 
     */
    @Action
    public void zoomOut() {
        ReportFrame rf = ReportFrame.getInstance();
        if (rf != null) {
            rf.zoomOut();
        }
    }
}
