/*
 * The application's main window: it builds a Swing tool bar and menu bar, places seven content
 * panels in a DockingFrames split station, and binds menu items and buttons to the Swing
 * Application Framework actions of the FileActions, EditActions, RunActions and ToolsActions
 * singletons. Construction must run initComponents first, because everything after it works on the
 * components created there. The static instance published by the constructor lets other code reach
 * the panels and the dock frontend. Action binding waits until setVisible. setProjectFacade runs
 * later for each opened project: it hands the project to every panel, takes the undo and redo
 * actions from it, and shows or hides the Run entries according to the project's type.
 */
package org.dorrotia.app;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.support.lookandfeel.ComponentCollector;
import bibliothek.gui.dock.util.IconManager;
import bibliothek.gui.dock.util.Priority;
import bibliothek.gui.dock.util.color.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.dorrotia.app.dialogs.IdentificationDialog;
import org.dorrotia.app.dialogs.LayerDialog;
import org.dorrotia.app.dialogs.OptionDialog;
import org.dorrotia.app.dialogs.ReportFrame;
import org.dorrotia.app.etc.ViewDockableMenu;
import org.dorrotia.app.panels.ExplorerPanel;
import org.dorrotia.app.panels.ExtraPropertiesPanel;
import org.dorrotia.app.panels.GraphPanel;
import org.dorrotia.app.panels.LayerPanel;
import org.dorrotia.app.panels.MapPanel;
import org.dorrotia.app.panels.NotesPanel;
import org.dorrotia.app.panels.TablePanel;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.resources.ResourceSet;
import org.dorrotia.app.session.DockingProperty;
import org.dorrotia.app.session.ToolBarProperty;
import org.dorrotia.model.best.BestProject;

/**
 * The frame itself is the docking root's host, the owner of every dialog declared below, and the
 * target of the window listener registered in initComponents.
 */
public class MainFrame extends javax.swing.JFrame implements ComponentCollector{
    /**
     * Holds the most recently constructed frame. It stays null until a constructor has passed
     * initComponents, so getInstance called during that phase gets null, or an earlier frame if
     * one existed.
     */
    private static MainFrame instance;

    /**
     * Returns the frame stored by the constructor, or null when none has been built yet; callers
     * that run before construction must handle the null.
     */
    public static MainFrame getInstance(){
        return instance;
    }

    /* Docking */
    public DockFrontend dockFrontend = null;
    /**
     * The root station registered with the frontend under the key "dockStation". The constructor
     * also uses that string as the component name. Both this field and dockFrontend stay null
     * until the constructor assigns them.
     */
    public SplitDockStation dockStation = null;

    /* dock panels */
    public MapPanel mapPanel = new MapPanel();
    /**
     * Panel fields are initialised before the constructor body runs, so every panel and dockable
     * already exists when the constructor names them, registers them and places them on the grid.
     */
    public LayerPanel layerPanel = new LayerPanel();
    public TablePanel tablePanel = new TablePanel();
    public ExplorerPanel navigatorPanel = new ExplorerPanel();
    public ExtraPropertiesPanel propertiesPanel = new ExtraPropertiesPanel();
    public NotesPanel notesPanel = new NotesPanel();
    public GraphPanel graphPanel = new GraphPanel();
    /**
     * The second argument is the visible title. The same strings are reused as the identifiers
     * passed to dockFrontend.addDockable, which is how the frontend tells the panels apart.
     */
    public Dockable mapPanelDockable = new DefaultDockable( mapPanel, "Map" );
    public Dockable layerPanelDockable = new DefaultDockable( layerPanel, "Layer" );
    public Dockable tablePanelDockable = new DefaultDockable( tablePanel, "Table" );
    public Dockable navigatorPanelDockable = new DefaultDockable( navigatorPanel, "Explorer" );
    public Dockable propertiesPanelDockable = new DefaultDockable( propertiesPanel, "Properties" );
    public Dockable notesPanelDockable = new DefaultDockable( notesPanel, "Notes" );
    public Dockable graphPanelDockable = new DefaultDockable( graphPanel, "Graph" );
    
    /* dialog windows */
     public ReportFrame reportFrame = new ReportFrame(this);
     /**
      * These dialogs are built during field initialisation with this frame as owner. At that point
      * initComponents has not run and the frame has neither title nor bounds. formWindowOpened
      * relies on identificationDialog being non-null here.
      */
     public org.dorrotia.app.dialogs.OptionDialog optionDialog = 
             new org.dorrotia.app.dialogs.OptionDialog(this);
     public org.dorrotia.app.dialogs.IdentificationDialog identificationDialog = 
             new org.dorrotia.app.dialogs.IdentificationDialog(this);
     public org.dorrotia.app.dialogs.LayerDialog layerDialog = new LayerDialog(this, true);

    
    /**
     * Creates and initializes the application's main frame window, having the "Explorer", 
     * "Layer", "Table", "Properties", "Map", "Notes" and "Graph" panels docked 
     * in the same manner like in an integrated development environment.
     *
     */
    public MainFrame() {
        // Must come first: the calls at the end of the constructor that hide the summary and EPA
        // controls dereference buttons and menu items created in initComponents, and would throw a
        // NullPointerException if run earlier.
        initComponents();
        // Published only after the Swing components exist. The docking setup below and the later
        // session registration can then reach a frame whose tool bar and menu bar are already
        // complete.
        instance = this;

        this.setTitle("BEST");        
        // initComponents cleared the icon list with setIconImages(null); this later call installs
        // the application icon, so the two do not conflict.
        setIconImage(ResourceSet.toImage(ResourceSet.ICONS.get("application")));
        // Places the window at screen position (50, 50) with a size of 800 by 600 pixels, before
        // any session state is applied.
        this.setBounds(50, 50, 800, 600);
        
        // The Swing Application Framework's session storage identifies components by name. These
        // names tie saved state to each panel, so renaming one breaks the link to previously
        // stored state.
        navigatorPanel.setName("navigatorPanel");
        propertiesPanel.setName("propertiesPanel");
        notesPanel.setName("notesPanel");
        tablePanel.setName("tablePanel");
        mapPanel.setName("mapPanel");
        layerPanel.setName("layerPanel");
        graphPanel.setName("graphPanel");

        // The frontend is bound to this frame and owns the dockables registered below.
        // getDockFrontend and the View submenu built in buildMenu both work through this one
        // object.
        dockFrontend = new DockFrontend(this);
        dockStation = new SplitDockStation();
        dockStation.setName("dockStation");
        // The key "dockStation" is the root's identifier inside the frontend. It matches the
        // component name set just above.
        dockFrontend.addRoot("dockStation", dockStation);

        // Colours are written at CLIENT priority, so they take precedence over the look-and-feel
        // defaults for the same keys.
        ColorManager colors = dockFrontend.getController().getColors();

        // Left and right ends of each title get the same colour: the active state uses RGB (57,
        // 105, 138) and the inactive state uses RGB (237, 239, 242), so each state shows one
        // colour across the whole title.
        colors.put(Priority.CLIENT, "title.active.right", new Color(57, 105, 138));
        colors.put(Priority.CLIENT, "title.active.left", new Color(57, 105, 138));
        colors.put(Priority.CLIENT, "title.inactive.right", new Color(237, 239, 242));
        colors.put(Priority.CLIENT, "title.inactive.left", new Color(237, 239, 242));

        // Each identifier must be unique within the frontend. Registering a second dockable under
        // an existing key would clash with the panel already stored there.
        dockFrontend.addDockable("Explorer", navigatorPanelDockable);
        dockFrontend.addDockable("Properties", propertiesPanelDockable);
        dockFrontend.addDockable("Notes", notesPanelDockable);
        dockFrontend.addDockable("Table", tablePanelDockable);
        dockFrontend.addDockable("Map", mapPanelDockable);
        dockFrontend.addDockable("Layer", layerPanelDockable);
        dockFrontend.addDockable("Graph", graphPanelDockable);

        // Hideable dockables can be closed by the user and reopened through the frontend. This is
        // what lets the View submenu toggle each of the seven panels.
        dockFrontend.setHideable( navigatorPanelDockable, true );
        dockFrontend.setHideable( propertiesPanelDockable, true );
        dockFrontend.setHideable( notesPanelDockable, true );
        dockFrontend.setHideable( tablePanelDockable, true );
        dockFrontend.setHideable( mapPanelDockable, true );
        dockFrontend.setHideable( layerPanelDockable, true );
        dockFrontend.setHideable( graphPanelDockable, true );

        // Grid cells use (x, y, width, height). Explorer takes column 0, rows 0-1, and Layer takes
        // column 0, rows 2-3. Table and Map share columns 1-2, rows 0-1. Properties takes column
        // 3, rows 0-2. Notes and Graph share columns 1-3, row 3. The resulting 4-by-4 grid is
        // converted into split proportions by toTree.
        SplitDockGrid grid = new SplitDockGrid();

        grid.addDockable(0, 0, 1, 2, navigatorPanelDockable);
        grid.addDockable(0, 2, 1, 2, layerPanelDockable);
        
        // Table and Map are given identical rectangles, so the grid places them in one stack shown
        // as tabs instead of splitting the area. Notes and Graph below are grouped the same way.
        grid.addDockable(1, 0, 2, 2, tablePanelDockable);
        grid.addDockable(1, 0, 2, 2, mapPanelDockable);

        grid.addDockable(3, 0, 1, 3, propertiesPanelDockable);
        grid.addDockable(1, 3, 3, 1, notesPanelDockable);
        grid.addDockable(1, 3, 3, 1, graphPanelDockable);

        // The client icons replace the framework's own close, maximise and normalise icons. The
        // lookups go through ResourceSet.ICONS under the keys "close", "maximize" and "normalize".
        IconManager icons = dockFrontend.getController().getIcons();

        icons.setIconClient("close", ResourceSet.toIcon( ResourceSet.ICONS.get("close")));
        icons.setIconClient("split.maximize", ResourceSet.toIcon( ResourceSet.ICONS.get("maximize")));
        icons.setIconClient("split.normalize", ResourceSet.toIcon( ResourceSet.ICONS.get("normalize")));

        // dropTree replaces whatever the station held with the tree built from the grid. Adding
        // the station to the frame's CENTER puts it below the tool bar that initComponents placed
        // at PAGE_START.
        dockStation.dropTree(grid.toTree());
        this.add(dockStation, BorderLayout.CENTER);

        dockStation.dropTree(grid.toTree());
        this.add(dockStation, BorderLayout.CENTER);

        // Registers the session properties so that the UI state can be saved.
        injectSessionProperties();
        
        // The summary and EPA controls start hidden. setProjectFacade shows them only when the
        // active project is a BestProject, and hides them again for any other project type.
        calculateSummaryButton.setVisible(false);
        calculateEpaButton.setVisible(false);
        showSummaryReportMenuItem.setVisible(false);
        showEpaReportMenuItem.setVisible(false);
        calculateSummaryMenuItem.setVisible(false);
        calculateEpaMenuItem.setVisible(false);
    }

    /**
     * Actions, the tool bar wiring and the View submenu are set up here rather than in the
     * constructor, so the application context and the action singletons are first needed at show
     * time. This runs on every call, including setVisible(false), and always before the window is
     * actually shown or hidden; the View submenu is added on the first call only.
     */
    public void setVisible(boolean b) {
        // Actions are bound before super.setVisible. By the time the window-opened event reaches
        // formWindowOpened, every menu item and button already carries its action.
        initMainFrameActions();
        initMainToolBar();
        buildMenu();
        super.setVisible(b);
    }
    
    /**
    * Build the main menu
     */
    private void buildMenu(){
        // Each ViewDockableMenu is driven by the same frontend that owns the panels, so its
        // entries follow the dockables registered in the constructor.
        if (viewMenu.getItemCount() > 0) return;
        // Reached only while viewMenu is still empty, as initComponents leaves it. Items put into
        // viewMenu by any other code would also stop this addition.
        viewMenu.add(new ViewDockableMenu(dockFrontend));
    }
    
    /**
     * Initiates the {@link javax.swing.Action}s of each {@link javax.swing.Component}
     * who uses an {@link org.jdesktop.application.ApplicationAction}, from the 
     * main frame, including <code>javax.swing.MenuItem</code>.
     */
    private void initMainFrameActions() {
        // The framework builds this map from the action methods of the FileActions singleton,
        // keyed by action name. A key that is not in the map yields null. setAction also copies
        // the action's name onto the menu item, replacing the text assigned in initComponents.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                FileActions.getInstance());
        /*
         * Initiates FileMenu's menu items.
         */
        newBestProjectMenuItem.setAction(actionMap.get("newBestProject"));
        openProjectFileMenuItem.setAction(actionMap.get("openProject"));
        saveProjectFileMenuItem.setAction(actionMap.get("saveProject"));
        saveProjectAsFileMenuItem.setAction(actionMap.get("saveProjectAs"));
        savePermanentlyFileMenuItem.setAction(actionMap.get("savePermanently"));
        importBioaccumulationMenuItem.setAction(actionMap.get("importBioaccumulationResults"));
        enterPasswordMenuItem.setAction(actionMap.get("enterPassword"));
        changePasswordMenuItem.setAction(actionMap.get("changePassword"));
        importChemicalsMenuItem.setAction(actionMap.get("importChemicals"));
        setUserMenuItem.setAction(actionMap.get("setUser"));
        exitFileMenuItem.setAction(actionMap.get("exit"));

        /*
         * Initiates EditMenu's menu items.
         */
        actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                EditActions.getInstance());
        // Undo and redo receive only Ctrl+Z and Ctrl+Y here. Their actions come from the active
        // project in setProjectFacade, so until a project is set they keep the disabled state
        // given in initComponents.
        undoEditMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_MASK ));
        redoEditMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Y, InputEvent.CTRL_MASK ));
        copyEditMenuItem.setAction(actionMap.get("copyEdit"));
        pasteEditMenuItem.setAction(actionMap.get("pasteEdit"));
        cutEditMenuItem.setAction(actionMap.get("cutEdit"));
        deleteEditMenuItem.setAction(actionMap.get("deleteEdit"));
        /*
         * Initiates Run menu items.
         */
        actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                RunActions.getInstance());
        // The summary and EPA items are bound here whether or not they are visible. Their
        // visibility is decided separately in the constructor and in setProjectFacade.
        calculateMenuItem.setAction(actionMap.get("calculate"));
        calculateSummaryMenuItem.setAction(actionMap.get("calculateSummary"));
        calculateEpaMenuItem.setAction(actionMap.get("calculateEpa"));
        showDetailReportMenuItem.setAction(actionMap.get("showOutputReport"));
        showSummaryReportMenuItem.setAction(actionMap.get("showSummaryOutputReport"));
        showEpaReportMenuItem.setAction(actionMap.get("showEpaOutputReport"));

        
        /*
         * Initiates Tools menu items.
         */
         actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                 ToolsActions.getInstance());
         // The item also keeps the listener attached in initComponents. A button with an Action
         // still notifies its other ActionListeners, so both run on each click.
         optionsToolsMenuItem.setAction(actionMap.get("openToolsDialog"));
         
    }
        
    /**
     * Initiates the mainToolBar's {@link javax.swing.Action}s of each 
     * {@link javax.swing.Component} who uses an {@link org.jdesktop.application.ApplicationAction}.
     * Each component, i.e. each {@link javax.swing.JButton} is of type 
     * {@link javax.swing.JButton}.
     */
    private void initMainToolBar() {
        // Uses the same keys as the matching menu items in initMainFrameActions, so each button
        // and its menu item invoke the same action method. hideActionText keeps the action names
        // off these buttons, leaving only their icons.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                FileActions.getInstance());
        newBestProjectButton.setAction(actionMap.get("newBestProject"));
        openProjectButton.setAction(actionMap.get("openProject"));
        saveProjectButton.setAction(actionMap.get("saveProject"));
        saveProjectAsButton.setAction(actionMap.get("saveProjectAs"));

        actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                EditActions.getInstance());
        copyButton.setAction(actionMap.get("copyEdit"));
        cutButton.setAction(actionMap.get("cutEdit"));
        pasteButton.setAction(actionMap.get("pasteEdit"));
        deleteButton.setAction(actionMap.get("deleteEdit"));
        
        actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(
                RunActions.getInstance());
        calculateButton.setAction(actionMap.get("calculate"));
        calculateSummaryButton.setAction(actionMap.get("calculateSummary"));
        calculateEpaButton.setAction(actionMap.get("calculateEpa"));
    }

    /** 
     * Inject the {@link org.dorrotia.app.session.DockingProperty} and 
     * the javax.swing.JToolBar {@link org.dorrotia.app.session.ToolBarProperty}
     * to the {@link org.jdesktop.application.SessionStorage} which is storing the
     * applications properties.
     * 
     */
    public final void injectSessionProperties(){
        // The framework's session storage uses a registered property per component class to save
        // and restore that class's state. DockingProperty covers the SplitDockStation and
        // ToolBarProperty covers the JToolBar. Because the method is final, no subclass override
        // can run while the constructor that calls it is still executing.
        org.jdesktop.application.SessionStorage sessionStorage = 
                MainApplication.getInstance().getContext().getSessionStorage();
        
        // the main frame injects the SplitDockStation property
        sessionStorage.putProperty( SplitDockStation.class, new DockingProperty() );
        //the MainFrame injects the JToolBar property
        sessionStorage.putProperty( javax.swing.JToolBar.class, new ToolBarProperty() );
    }

    /**
     * Get DockFrontend controller.
     * 
     * @return dockFrontend
     */
    public DockFrontend getDockFrontend(){
        return dockFrontend;
    }
    
    /**
     * Change the existing Project in a new one.
     * 
     * @param prj 
     *            the Project which should become the current active one
     * 
     */
    public void setProjectFacade( Project prj) {
        
        /* store the project as the active one */
        Project.setActiveProject(prj);
        /* clean graphs */
        graphPanel.clear();

        /* pass the project to the panels */
        navigatorPanel.setProject(prj);
        // Each panel and the report frame receives the same project. The active project is stored
        // and the graphs are cleared first, so panels set up here start from an empty graph view.
        tablePanel.setProject(prj);
        propertiesPanel.setProject(prj);
        tablePanel.setProject(prj);
        notesPanel.setProject(prj);
        reportFrame.setProject(prj);
        mapPanel.setProject(prj);
        
        layerPanel.setProject(prj);
        
        // Each project supplies its own undo and redo actions, and the menu item and the tool-bar
        // button share them. Their enabled state therefore follows that project's history instead
        // of the disabled state set in initComponents. prj must not be null, since these calls
        // dereference it.
        undoEditMenuItem.setAction(prj.getUndoAction());
        undoButton.setAction(prj.getUndoAction());
        
        redoEditMenuItem.setAction(prj.getRedoAction());
        redoButton.setAction(prj.getRedoAction());

        // The branch is chosen by runtime type alone. A BestProject, or any subclass of it, gets
        // the full-report labels and all six summary and EPA controls. Every other Project type
        // gets the plain labels with those controls hidden.
        if(prj instanceof BestProject){
            // Only the two labels shared by both project types are renamed. The summary and EPA
            // items keep the texts they were given in initComponents.
            calculateMenuItem.setText("Calculate Full Report");
            showDetailReportMenuItem.setText("Show Full Report");
            
            calculateSummaryButton.setVisible(true);
            calculateEpaButton.setVisible(true);
            showSummaryReportMenuItem.setVisible(true);
            calculateSummaryMenuItem.setVisible(true);
            calculateEpaMenuItem.setVisible(true);
            showEpaReportMenuItem.setVisible(true);
        }
        else{
            // Restores the labels and visibility used at construction. Switching from a
            // BestProject to another type therefore removes every BEST-specific entry again.
            calculateMenuItem.setText("Calculate");
            showDetailReportMenuItem.setText("Show Report");
            
            calculateSummaryButton.setVisible(false);
            calculateEpaButton.setVisible(false);
            showSummaryReportMenuItem.setVisible(false);
            showEpaReportMenuItem.setVisible(false);
            calculateSummaryMenuItem.setVisible(false);
            calculateEpaMenuItem.setVisible(false);
        }
    }
    
    /** This method creates the tool bar and the menu bar components
    * and sets their initial properties (icons, texts, names and listeners).
    */
    private void initComponents() {
         // Every component is created before any is configured. Because the constructor hides some
         // of them right after this method returns, every field used there has to be assigned in
         // this block.
         mainToolBar = new javax.swing.JToolBar();
        newBestProjectButton = new javax.swing.JButton();
        openProjectButton = new javax.swing.JButton();
        saveProjectButton = new javax.swing.JButton();
        saveProjectAsButton = new javax.swing.JButton();
        undoButtonSeparator = new javax.swing.JToolBar.Separator();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        cutButtonSeparator = new javax.swing.JToolBar.Separator();
        cutButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        pasteButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        evaluateButtonSeparator = new javax.swing.JToolBar.Separator();
        calculateButton = new javax.swing.JButton();
        calculateSummaryButton = new javax.swing.JButton();
        calculateEpaButton = new javax.swing.JButton();
        Menu = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newProjectFileMenuItem = new javax.swing.JMenu();
        newBestProjectMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        openProjectFileMenuItem = new javax.swing.JMenuItem();
        saveProjectFileMenuItem = new javax.swing.JMenuItem();
        saveProjectAsFileMenuItem = new javax.swing.JMenuItem();
        savePermanentlyFileMenuItem = new javax.swing.JMenuItem();
        importSeparator = new javax.swing.JPopupMenu.Separator();
        setUserMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        importMenuItem = new JMenu();
        importBioaccumulationMenuItem = new javax.swing.JMenuItem();
        importChemicalsMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        enterPasswordMenuItem = new javax.swing.JMenuItem();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        exitFileMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        exitFileMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoEditMenuItem = new javax.swing.JMenuItem();
        redoEditMenuItem = new javax.swing.JMenuItem();
        copyEditMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        copyEditMenuItem = new javax.swing.JMenuItem();
        pasteEditMenuItem = new javax.swing.JMenuItem();
        cutEditMenuItem = new javax.swing.JMenuItem();
        selectAllEditMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        deleteEditMenuItem = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        layerMenu = new javax.swing.JMenu();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        jMenuItem1 = new javax.swing.JMenuItem();
        runMenu = new javax.swing.JMenu();
        calculateMenuItem = new javax.swing.JMenuItem();
        calculateSummaryMenuItem = new javax.swing.JMenuItem();
        calculateEpaMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        showDetailReportMenuItem = new javax.swing.JMenuItem();
        showSummaryReportMenuItem = new javax.swing.JMenuItem();
        showEpaReportMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        optionsToolsMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        userGuideHelpMenuItem = new javax.swing.JMenuItem();
        aboutHelpMenuItem = new javax.swing.JMenuItem();

        // The window listener routes closing to formWindowClosing and opening to formWindowOpened.
        // These two paths run the exit action and the first-start user check.
        setIconImages(null);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                formWindowClosing(e);
            }
            public void windowOpened(java.awt.event.WindowEvent e) {
                formWindowOpened(e);
            }
        });

        // Tool-bar buttons are added in display order: file buttons, undo and redo, edit buttons,
        // then the three calculate buttons, with separators between the groups.
        mainToolBar.setRollover(true);
        mainToolBar.setName("mainToolBar"); // NOI18N

        // getResource returns null when the image is not on the class path, and new ImageIcon with
        // a null URL throws a NullPointerException. Every tool-bar icon path must therefore exist,
        // or construction fails.
        newBestProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/document_new_epa.png"))); // NOI18N
        newBestProjectButton.setFocusable(false);
        // With hideActionText set, the action bound in initMainToolBar does not put its name on
        // the button. The button keeps the icon-only look set here.
        newBestProjectButton.setHideActionText(true);
        newBestProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newBestProjectButton.setName("newBestProjectButton"); // NOI18N
        newBestProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(newBestProjectButton);

        openProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/document_open.png"))); // NOI18N
        openProjectButton.setFocusable(false);
        openProjectButton.setHideActionText(true);
        openProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openProjectButton.setName("openProjectButton"); // NOI18N
        openProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(openProjectButton);

        saveProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/document_save.png"))); // NOI18N
        saveProjectButton.setFocusable(false);
        saveProjectButton.setHideActionText(true);
        saveProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveProjectButton.setName("saveProjectButton"); // NOI18N
        saveProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(saveProjectButton);

        saveProjectAsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/document_save_as.png"))); // NOI18N
        saveProjectAsButton.setFocusable(false);
        saveProjectAsButton.setHideActionText(true);
        saveProjectAsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveProjectAsButton.setName("saveProjectAsButton"); // NOI18N
        saveProjectAsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(saveProjectAsButton);

        undoButtonSeparator.setName("undoButtonSeparator"); // NOI18N
        mainToolBar.add(undoButtonSeparator);

        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/undo.png"))); // NOI18N
        // Undo starts disabled because it has no action until setProjectFacade supplies the
        // project's undo action, which then decides the enabled state.
        undoButton.setEnabled(false);
        undoButton.setFocusable(false);
        undoButton.setHideActionText(true);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setName("undoButton"); // NOI18N
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(undoButton);

        redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/redo.png"))); // NOI18N
        redoButton.setDoubleBuffered(true);
        // Redo, like undo, starts disabled until a project's redo action is bound.
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setHideActionText(true);
        redoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        redoButton.setName("redoButton"); // NOI18N
        redoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(redoButton);

        cutButtonSeparator.setName("cutButtonSeparator"); // NOI18N
        mainToolBar.add(cutButtonSeparator);

        cutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/editcut.png"))); // NOI18N
        cutButton.setFocusable(false);
        cutButton.setHideActionText(true);
        cutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cutButton.setName("cutButton"); // NOI18N
        cutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(cutButton);

        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/editcopy.png"))); // NOI18N
        copyButton.setFocusable(false);
        copyButton.setHideActionText(true);
        copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        copyButton.setName("copyButton"); // NOI18N
        copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(copyButton);

        pasteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/editpaste.png"))); // NOI18N
        pasteButton.setFocusable(false);
        pasteButton.setHideActionText(true);
        pasteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pasteButton.setName("pasteButton"); // NOI18N
        pasteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(pasteButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/editdelete.png"))); // NOI18N
        deleteButton.setFocusable(false);
        deleteButton.setHideActionText(true);
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(deleteButton);

        evaluateButtonSeparator.setName("evaluateButtonSeparator"); // NOI18N
        mainToolBar.add(evaluateButtonSeparator);

        calculateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/calculate.png"))); // NOI18N
        calculateButton.setFocusable(false);
        calculateButton.setHideActionText(true);
        calculateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculateButton.setName("calculateButton"); // NOI18N
        calculateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(calculateButton);

        // The summary and EPA calculate buttons are added to the bar like the others. The
        // constructor then hides them until a BestProject is set.
        calculateSummaryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/calculate_summary.png"))); // NOI18N
        calculateSummaryButton.setFocusable(false);
        calculateSummaryButton.setHideActionText(true);
        calculateSummaryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculateSummaryButton.setName("calculateSummaryButton"); // NOI18N
        calculateSummaryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(calculateSummaryButton);

        calculateEpaButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dorrotia/app/resources/icons/calculate_epa.png"))); // NOI18N
        calculateEpaButton.setFocusable(false);
        calculateEpaButton.setHideActionText(true);
        calculateEpaButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculateEpaButton.setName("calculateEpaButton"); // NOI18N
        calculateEpaButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(calculateEpaButton);

        // The tool bar takes the top edge of the content pane. The constructor later adds the dock
        // station at CENTER, below it.
        getContentPane().add(mainToolBar, BorderLayout.PAGE_START);

        Menu.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        Menu.setName("Menu"); // NOI18N

        fileMenu.setMnemonic('F');
        // The resource map is looked up for the MainFrame class, and the keys ending in ".text"
        // supply localised menu labels. Labels set with string literals bypass the map.
        org.jdesktop.application.ResourceMap resourceMap = MainApplication.
                getInstance(org.dorrotia.app.MainApplication.class).getContext().getResourceMap(MainFrame.class);
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // New Project is a submenu whose only entry creates a BEST project. That entry is later
        // bound to the newBestProject action.
        newProjectFileMenuItem.setText("New Project"); // NOI18N
        newProjectFileMenuItem.setName("newProjectFileMenuItem"); // NOI18N

        newBestProjectMenuItem.setText("BEST Project"); // NOI18N
        newBestProjectMenuItem.setName("newBestProjectMenuItem"); // NOI18N
        newProjectFileMenuItem.add(newBestProjectMenuItem);

        fileMenu.add(newProjectFileMenuItem);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        openProjectFileMenuItem.setText(resourceMap.getString("openProjectFileMenuItem.text")); // NOI18N
        openProjectFileMenuItem.setName("openProjectFileMenuItem"); // NOI18N
        fileMenu.add(openProjectFileMenuItem);

        saveProjectFileMenuItem.setText(resourceMap.getString("saveProjectFileMenuItem.text")); // NOI18N
        saveProjectFileMenuItem.setName("saveProjectFileMenuItem"); // NOI18N
        fileMenu.add(saveProjectFileMenuItem);

        saveProjectAsFileMenuItem.setText(resourceMap.getString("saveProjectAsFileMenuItem.text")); // NOI18N
        saveProjectAsFileMenuItem.setName("saveProjectAsFileMenuItem"); // NOI18N
        fileMenu.add(saveProjectAsFileMenuItem);

        savePermanentlyFileMenuItem.setText("Save Permanently"); // NOI18N
        savePermanentlyFileMenuItem.setName("savePermanentlyFileMenuItem"); // NOI18N
        fileMenu.add(savePermanentlyFileMenuItem);

        importSeparator.setName("importSeparator"); // NOI18N
        fileMenu.add(importSeparator);

        setUserMenuItem.setText("Change User "); // NOI18N
        fileMenu.add(setUserMenuItem);

        jSeparator4.setName("jSeparator4"); // NOI18N
        fileMenu.add(jSeparator4);

        // Despite its name, this field is a submenu grouping the two import entries. Those entries
        // receive their actions in initMainFrameActions.
        importMenuItem.setText("Import"); // NOI18N
        importMenuItem.setName("importMenuItem"); // NOI18N

        importBioaccumulationMenuItem.setText("Import Bioaccumulation Results "); // NOI18N
        importBioaccumulationMenuItem.setName("importBioaccumulationMenuItem"); // NOI18N
        importMenuItem.add(importBioaccumulationMenuItem);

        importChemicalsMenuItem.setText("Import Chemicals"); // NOI18N
        importChemicalsMenuItem.setName("importChemicalsMenuItem"); // NOI18N
        importMenuItem.add(importChemicalsMenuItem);

        fileMenu.add(importMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        fileMenu.add(jSeparator3);

        // Unlock and Lock map to the enterPassword and changePassword actions. setAction there
        // replaces these literal labels with the action names.
        enterPasswordMenuItem.setText("Unlock Project"); // NOI18N
        fileMenu.add(enterPasswordMenuItem);

        changePasswordMenuItem.setText("Lock Project"); // NOI18N
        changePasswordMenuItem.setName("changePasswordMenuItem"); // NOI18N
        fileMenu.add(changePasswordMenuItem);

        exitFileMenuItemSeparator.setName("exitFileMenuItemSeparator"); // NOI18N
        fileMenu.add(exitFileMenuItemSeparator);

        exitFileMenuItem.setText(resourceMap.getString("exitFileMenuItem.text")); // NOI18N
        exitFileMenuItem.setName("exitFileMenuItem"); // NOI18N
        fileMenu.add(exitFileMenuItem);

        Menu.add(fileMenu);

        editMenu.setMnemonic('E');
        editMenu.setText(resourceMap.getString("editMenu.text")); // NOI18N

        undoEditMenuItem.setText(resourceMap.getString("undoEditMenuItem.text")); // NOI18N
        undoEditMenuItem.setEnabled(false);
        undoEditMenuItem.setName("undoEditMenuItem"); // NOI18N
        editMenu.add(undoEditMenuItem);

        redoEditMenuItem.setText(resourceMap.getString("redoEditMenuItem.text")); // NOI18N
        redoEditMenuItem.setEnabled(false);
        redoEditMenuItem.setName("redoEditMenuItem"); // NOI18N
        editMenu.add(redoEditMenuItem);

        copyEditMenuItemSeparator.setName("copyEditMenuItemSeparator"); // NOI18N
        editMenu.add(copyEditMenuItemSeparator);

        copyEditMenuItem.setText(resourceMap.getString("copyEditMenuItem.text")); // NOI18N
        copyEditMenuItem.setName("copyEditMenuItem"); // NOI18N
        editMenu.add(copyEditMenuItem);

        pasteEditMenuItem.setText(resourceMap.getString("pasteEditMenuItem.text")); // NOI18N
        pasteEditMenuItem.setName("pasteEditMenuItem"); // NOI18N
        editMenu.add(pasteEditMenuItem);

        cutEditMenuItem.setText(resourceMap.getString("cutEditMenuItem.text")); // NOI18N
        cutEditMenuItem.setName("cutEditMenuItem"); // NOI18N
        editMenu.add(cutEditMenuItem);

        selectAllEditMenuItemSeparator.setName("selectAllEditMenuItemSeparator"); // NOI18N
        editMenu.add(selectAllEditMenuItemSeparator);

        deleteEditMenuItem.setText(resourceMap.getString("deleteEditMenuItem.text")); // NOI18N
        deleteEditMenuItem.setName("deleteEditMenuItem"); // NOI18N
        editMenu.add(deleteEditMenuItem);

        Menu.add(editMenu);

        // The View menu is created empty. buildMenu adds the dockable submenu to it the first time
        // the frame is shown.
        viewMenu.setMnemonic('V');
        viewMenu.setText(resourceMap.getString("viewMenu.text")); // NOI18N
        viewMenu.setName("viewMenu"); // NOI18N

        Menu.add(viewMenu);

        // The Run menu lists the three calculate items, a separator, then the three report items.
        // setProjectFacade relabels the first entry of each group and hides the rest for non-BEST
        // projects.
        runMenu.setMnemonic('R');
        runMenu.setText("Run"); // NOI18N
        runMenu.setName("runMenu"); // NOI18N

        calculateMenuItem.setText("Calculate"); // NOI18N
        calculateMenuItem.setName("calculateMenuItem"); // NOI18N
        runMenu.add(calculateMenuItem);

        calculateSummaryMenuItem.setText("Calculate Summary"); // NOI18N
        calculateSummaryMenuItem.setName("calculateSummaryMenuItem"); // NOI18N
        runMenu.add(calculateSummaryMenuItem);

        calculateEpaMenuItem.setText("Calculate EPA"); // NOI18N
        calculateEpaMenuItem.setName("calculateEpaMenuItem"); // NOI18N
        runMenu.add(calculateEpaMenuItem);

        jSeparator2.setName("jSeparator2"); // NOI18N
        runMenu.add(jSeparator2);

        showDetailReportMenuItem.setText("Show Report"); // NOI18N
        showDetailReportMenuItem.setName("showDetailReportMenuItem"); // NOI18N
        runMenu.add(showDetailReportMenuItem);

        showSummaryReportMenuItem.setText("Show Summary Report"); // NOI18N
        showSummaryReportMenuItem.setName("showSummaryReportMenuItem"); // NOI18N
        runMenu.add(showSummaryReportMenuItem);

        showEpaReportMenuItem.setText("Show EPA Report"); // NOI18N
        showEpaReportMenuItem.setName("showEpaReportMenuItem"); // NOI18N
        runMenu.add(showEpaReportMenuItem);

        Menu.add(runMenu);

        toolsMenu.setMnemonic('T');
        toolsMenu.setText(resourceMap.getString("toolsMenu.text")); // NOI18N
        toolsMenu.setName("toolsMenu"); // NOI18N

        optionsToolsMenuItem.setText(resourceMap.getString("optionsToolsMenuItem.text")); // NOI18N
        optionsToolsMenuItem.setName("optionsToolsMenuItem"); // NOI18N
        // This listener is in addition to the action that initMainFrameActions binds to the same
        // item later. Both are notified on each selection.
        optionsToolsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                optionsToolsMenuItemActionPerformed(e);
            }
        });
        toolsMenu.add(optionsToolsMenuItem);

        Menu.add(toolsMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        userGuideHelpMenuItem.setText(resourceMap.getString("userGuideHelpMenuItem.text")); // NOI18N
        userGuideHelpMenuItem.setName("userGuideHelpMenuItem"); // NOI18N
        // The help items get plain listeners only. Unlike the other menus, no framework action is
        // ever bound to them.
        userGuideHelpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                userGuideHelpMenuItemActionPerformed(e);
            }
        });
        helpMenu.add(userGuideHelpMenuItem);

        aboutHelpMenuItem.setText(resourceMap.getString("aboutHelpMenuItem.text")); // NOI18N
        aboutHelpMenuItem.setName("aboutHelpMenuItem"); // NOI18N
        aboutHelpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                aboutHelpMenuItemActionPerformed(e);
            }
        });
        helpMenu.add(aboutHelpMenuItem);

        Menu.add(helpMenu);

        // Installing the bar last means it is shown fully populated with every menu built above.
        setJMenuBar(Menu);
    }

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void optionsToolsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void userGuideHelpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * The box is built with no owner window. Any exception raised while building or showing it is
     * caught here and not passed on, so the menu action just returns.
     */
    private void aboutHelpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            AboutBox aboutBox = new AboutBox(null);
            aboutBox.setVisible(true);
        }catch(Exception e){ }
    }

    /**
     * Closing the window goes through the same FileActions singleton that backs the Exit menu
     * item, so both paths share one shutdown routine.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        FileActions.getInstance().exit();
    }

    /**
     * Runs once when the window first opens, after setVisible has bound all actions. It requires
     * both identificationDialog and the OptionDialog singleton to exist, and otherwise does
     * nothing.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // ask for a user name on first start; quit if the user declines
        if(identificationDialog != null && OptionDialog.getInstance()!=null){
            // The shared OptionDialog instance holds the options model. It is read and updated
            // here rather than through the optionDialog field of this frame.
            OptionDialog od = OptionDialog.getInstance();
            // Only an empty stored user name triggers the prompt. Any non-empty name skips the
            // dialog entirely on this start.
            if(od.getModel().getUserName().equals("")){
                if(identificationDialog.showDialog()==IdentificationDialog.ReturnResult.CONTINUE){
                    od.getModel().setUserName(identificationDialog.getUserName());
                    // The entered name is written straight back to the options file, so the model
                    // and the stored options agree right after the prompt.
                    od.saveOptions(od.file);
                }else{
                    // Any result other than CONTINUE ends the application through the framework's
                    // exit path, before the user can work without a name.
                    MainApplication.getInstance().exit();
                }
            }
        }
        
    }
    
    // Variables declaration
     private javax.swing.JMenuBar Menu;
    private javax.swing.JMenuItem aboutHelpMenuItem;
    /**
     * Tool-bar buttons, menu items and separators are all assigned in initComponents. Their
     * actions are bound in initMainFrameActions, initMainToolBar and setProjectFacade.
     */
    private javax.swing.JButton calculateButton;
    /**
     * Hidden at construction and shown only while a BestProject is active, together with
     * calculateSummaryButton and the four related menu items.
     */
    private javax.swing.JButton calculateEpaButton;
    private javax.swing.JMenuItem calculateMenuItem;
    private javax.swing.JButton calculateSummaryButton;
    private javax.swing.JMenuItem calculateSummaryMenuItem;
    private javax.swing.JMenuItem calculateEpaMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JButton copyButton;
    private javax.swing.JMenuItem copyEditMenuItem;
    private javax.swing.JPopupMenu.Separator copyEditMenuItemSeparator;
    private javax.swing.JButton cutButton;
    private javax.swing.JToolBar.Separator cutButtonSeparator;
    private javax.swing.JMenuItem cutEditMenuItem;
    private javax.swing.JButton deleteButton;
    private javax.swing.JMenuItem deleteEditMenuItem;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem enterPasswordMenuItem;
    private javax.swing.JToolBar.Separator evaluateButtonSeparator;
    private javax.swing.JMenuItem exitFileMenuItem;
    private javax.swing.JPopupMenu.Separator exitFileMenuItemSeparator;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem importBioaccumulationMenuItem;
    private javax.swing.JMenuItem importChemicalsMenuItem;
    private javax.swing.JMenu importMenuItem;
    private javax.swing.JPopupMenu.Separator importSeparator;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JMenu layerMenu;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JButton newBestProjectButton;
    private javax.swing.JMenuItem newBestProjectMenuItem;
    private javax.swing.JMenu newProjectFileMenuItem;
    private javax.swing.JButton openProjectButton;
    private javax.swing.JMenuItem openProjectFileMenuItem;
    private javax.swing.JMenuItem optionsToolsMenuItem;
    private javax.swing.JButton pasteButton;
    private javax.swing.JMenuItem pasteEditMenuItem;
    private javax.swing.JButton redoButton;
    private javax.swing.JMenuItem redoEditMenuItem;
    private javax.swing.JMenu runMenu;
    private javax.swing.JMenuItem savePermanentlyFileMenuItem;
    private javax.swing.JButton saveProjectAsButton;
    private javax.swing.JMenuItem saveProjectAsFileMenuItem;
    private javax.swing.JButton saveProjectButton;
    private javax.swing.JMenuItem saveProjectFileMenuItem;
    private javax.swing.JPopupMenu.Separator selectAllEditMenuItemSeparator;
    private javax.swing.JMenuItem setUserMenuItem;
    private javax.swing.JMenuItem showDetailReportMenuItem;
    private javax.swing.JMenuItem showSummaryReportMenuItem;
    private javax.swing.JMenuItem showEpaReportMenuItem;
    private javax.swing.JMenu toolsMenu;
    /**
     * undoButton, redoButton and their menu items get new actions each time setProjectFacade runs.
     * They always reflect the current project's history.
     */
    private javax.swing.JButton undoButton;
    private javax.swing.JToolBar.Separator undoButtonSeparator;
    private javax.swing.JMenuItem undoEditMenuItem;
    private javax.swing.JMenuItem userGuideHelpMenuItem;
    /**
     * Filled lazily by buildMenu. Its item count doubles as the marker that the dockable submenu
     * was already added.
     */
    private javax.swing.JMenu viewMenu;
    // End of variables declaration

    public Collection<Component> listComponents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
