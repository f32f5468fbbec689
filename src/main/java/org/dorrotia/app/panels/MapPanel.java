/*
 * Hosts the map view: a CustomMapPane with a status bar below it, and a tool bar of layer,
 * feature, navigation and apply actions that are all built on that pane. The constructor order
 * matters, because initComponents creates the panels, initGisComponents creates the pane inside
 * them, and initToolBar needs the pane to build its actions. setProject hands the pane to a
 * project and enables the base actions for BestProject projects. From then on it enables the layer
 * and feature actions whenever a project selection starts with a layer or feature.
 */
package org.dorrotia.app.panels;

import java.awt.BorderLayout;
import java.awt.RenderingHints;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.dorrotia.app.gis.CustomMapPane;
import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.gis.actions.AddFeatureAction;
import org.dorrotia.app.gis.actions.AddLayerAction;
import org.dorrotia.app.gis.actions.ApplyAction;
import org.dorrotia.app.gis.actions.MoveFeatureAction;
import org.dorrotia.app.gis.actions.OpenLayerAction;
import org.dorrotia.app.gis.actions.PanAction;
import org.dorrotia.app.gis.actions.RemoveLayerAction;
import org.dorrotia.app.gis.actions.SelectFeatureAction;
import org.dorrotia.app.gis.actions.ZoomInAction;
import org.dorrotia.app.gis.actions.ZoomOutAction;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectListener;
import org.dorrotia.model.best.BestProject;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.swing.action.ResetAction;
import org.geotools.swing.control.JMapStatusBar;

/**
 * The center panel of the main window that displays the configured MapPane.
 *
 */
public class MapPanel extends JPanel {

    /**
     * Created in initGisComponents and passed to each tool bar action and to the status bar.
     */
    protected CustomMapPane mapPane = null;

    private AddLayerAction addLayerAction;
    private OpenLayerAction openLayerAction;
    private RemoveLayerAction removeLayerAction;
    private AddFeatureAction addFeatureAction;
    private SelectFeatureAction selectFeatureAction;
    private MoveFeatureAction moveFeatureAction;
    private ZoomInAction zoomInAction;
    private ZoomOutAction zoomOutAction;
    private PanAction panAction;
    private ApplyAction apply;
    
    private JPanel centerPane;
    private JToolBar northToolBar;

    /**
     * Constructor
     */
    public MapPanel() {
        initComponents();
        initGisComponents();
        initToolBar();
    }

    /**
     * Sets the project
     * @param prj the project
     */
    public void setProject(Project prj) {
        // LayerPanel.setProject reads this pane back through getPane to give it the project's map
        // content.
        prj.setPane(mapPane);
        
        // Only BestProject projects get the layer, zoom and pan actions switched on here; for
        // other projects these actions keep whatever state they already had.
        if(prj instanceof BestProject){
            addLayerAction.setEnabled(true);
            openLayerAction.setEnabled(true);
            // Removing is possible only when the map already holds at least one layer.
            removeLayerAction.setEnabled(prj.getMapContent().layers().size() > 0);
            zoomInAction.setEnabled(true);
            zoomOutAction.setEnabled(true);
            panAction.setEnabled(true);
        }
        
        /* enable the layer and feature actions only while a layer or feature is selected */
        prj.addListener(new ProjectListener() {
            @Override
            public void itemAdded(ProjectEvent evt) {}
            
            @Override
            public void itemRemoved(ProjectEvent evt) {}
            
            @Override
            public void itemsSelected(ProjectEvent evt) {
                
                // Only the first item of the event decides: an empty selection, or one that starts
                // with any other kind of item, disables layer removal and the feature tools.
                if(evt.getItems().length > 0 && (evt.getItems()[0] instanceof LayerFacade || evt.getItems()[0] instanceof FeatureFacade)){
                    removeLayerAction.setEnabled(true);
                    addFeatureAction.setEnabled(true);
                    selectFeatureAction.setEnabled(true);
                    moveFeatureAction.setEnabled(true);
                }else{
                    removeLayerAction.setEnabled(false);
                    addFeatureAction.setEnabled(false);
                    selectFeatureAction.setEnabled(false);
                    moveFeatureAction.setEnabled(false);
                }
            }
            
            @Override
            public void itemEdited(ProjectEvent evt) {}
            
        });
    }

    /**
     * Inits the GIS components, especially the mapPane
     */
    private void initGisComponents() {
        // The panel is hidden while its children are added and shown again once the pane and
        // status bar are in place.
        centerPane.setVisible(false);

        mapPane = new CustomMapPane();
        
        StreamingRenderer renderer = new StreamingRenderer();
        // The hints passed to the streaming renderer switch on antialiasing and quality rendering
        // for the map drawing.
        HashMap m = new HashMap();
        
        m.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        m.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderer.setJava2DHints(new RenderingHints(m));
        
        mapPane.setRenderer(renderer);

        final JMapStatusBar bar = JMapStatusBar.createDefaultStatusBar(mapPane);
        // Matches the status bar background to the surrounding panel.
        bar.setBackground(centerPane.getBackground());
        // Replaces the placeholder GroupLayout set in initComponents, so its gap sizes no longer
        // apply once the pane is added.
        centerPane.setLayout(new BorderLayout());

        centerPane.add(bar, BorderLayout.SOUTH);
        centerPane.add(mapPane, BorderLayout.CENTER);
        
        centerPane.setVisible(true);

        add(centerPane, BorderLayout.CENTER);
    }

    private void initToolBar() {
        
        addLayerAction = new AddLayerAction(mapPane);
        openLayerAction = new OpenLayerAction(mapPane);
        removeLayerAction = new RemoveLayerAction(mapPane);
        addFeatureAction = new AddFeatureAction(mapPane);
        selectFeatureAction = new SelectFeatureAction(mapPane);
        moveFeatureAction = new MoveFeatureAction(mapPane);
        zoomInAction = new ZoomInAction(mapPane);
        zoomOutAction = new ZoomOutAction(mapPane);
        panAction = new PanAction(mapPane);
        apply = new ApplyAction(mapPane);
        
        // A button group allows at most one selected button, so choosing a map tool deselects the
        // toggle chosen before it; the reset button is kept out of the group.
        ButtonGroup group = new ButtonGroup();

        /* add layer button */
        JButton addLayerButton = new JButton(addLayerAction);
        addLayerButton.setFocusable(false);
        group.add(addLayerButton);
        northToolBar.add(addLayerButton);
        
        /* open layer button */
        JButton openLayerButton = new JButton(openLayerAction);
        openLayerButton.setFocusable(false);
        northToolBar.add(openLayerButton);
        group.add(openLayerButton);

        /* remove layer button */
        JButton removeLayerButton = new JButton(removeLayerAction);
        removeLayerButton.setFocusable(false);
        northToolBar.add(removeLayerButton);
        group.add(removeLayerButton);
        
        northToolBar.add(new JToolBar.Separator());
        
        /* add feature button */
        JToggleButton addFeatureButton = new JToggleButton(addFeatureAction);
        addFeatureButton.setFocusable(false);
        group.add(addFeatureButton);
        northToolBar.add(addFeatureButton);
        
        /* select feature button */
        JToggleButton selectFeatureButton = new JToggleButton(selectFeatureAction);
        selectFeatureButton.setFocusable(false);
        group.add(selectFeatureButton);
        northToolBar.add(selectFeatureButton);
        
        /* move feature button */
        JToggleButton moveFeatureButton = new JToggleButton(moveFeatureAction);
        moveFeatureButton.setFocusable(false);
        group.add(moveFeatureButton);
        northToolBar.add(moveFeatureButton);
        
        northToolBar.add(new JToolBar.Separator());

        /* reset map button */
        JButton resetButton = new JButton(new ResetAction(mapPane));
        resetButton.setFocusable(false);
        northToolBar.add(resetButton);

        /* zoom in button */
        JToggleButton zoomInButton = new JToggleButton(zoomInAction);
        zoomInButton.setFocusable(false);
        group.add(zoomInButton);
        northToolBar.add(zoomInButton);

        /* zoom out button */
        JToggleButton zoomOutButton = new JToggleButton(zoomOutAction);
        zoomOutButton.setFocusable(false);
        group.add(zoomOutButton);
        northToolBar.add(zoomOutButton);

        /* pan button */
        JToggleButton panButton = new JToggleButton(panAction);
        panButton.setFocusable(false);
        group.add(panButton);
        northToolBar.add(panButton);
        
        northToolBar.add(new JToolBar.Separator());
        
        /* apply button */
        JButton applyFeatureButton = new JButton(new ApplyAction(mapPane));
        applyFeatureButton.setFocusable(false);
        group.add(applyFeatureButton);
        northToolBar.add(applyFeatureButton);
        
    }

    private void initComponents() {
        northToolBar = new JToolBar();
        centerPane = new JPanel();

        setLayout(new BorderLayout());

        northToolBar.setRollover(true);
        northToolBar.setBorderPainted(false);
        northToolBar.setFocusable(false);
        northToolBar.setRequestFocusEnabled(false);
        add(northToolBar, BorderLayout.PAGE_START);

        // Placeholder layout with preferred sizes of 574 by 298, which initGisComponents replaces
        // with a BorderLayout.
        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 574, Short.MAX_VALUE)
        );
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );
        add(centerPane, BorderLayout.CENTER);
    }

    public CustomMapPane getMapPane() {
        return mapPane;
    }

    public void setMapPane(CustomMapPane mapPane) {
        // Replaces only the stored field that getMapPane returns.
        this.mapPane = mapPane;
    }
    
}
