package org.dorrotia.app.panels;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.canvas.mxSvgCanvas;
import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.layout.mxOrganicLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxDomUtils;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.util.png.mxPngEncodeParam;
import com.mxgraph.util.png.mxPngImageEncoder;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphSelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.etc.ImageFileFilter;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectModel;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.dorrotia.model.best.data.Species;

/**
 * Toolbar plus a graph view of the active project's species. The graph is rebuilt from scratch on
 * every refresh and never edited in place.
 */
public class GraphPanel extends JPanel {

    private final JPanel graphPanel = new JPanel(); // the component that holds the graph
    private mxGraphComponent graphComponent;        // the mxGraph component showing the graph

    // enumerator for classifing each item
    private enum ItemType { HUMAN, PREDATOR, PREY }

    // the item to be displayed in the graph ie: each vertex
    public class GraphItem {
        private final Object object  ;
        private final ItemType  type ;

        public GraphItem( Object object, ItemType type ) {
            this.object = object;
            this.type   = type  ;
        }

        @Override
        public String toString() { return (object.toString() ); }

    } // end of inner class GraphItem

    // constructor
    public GraphPanel() {

        // create the toolbar to refresh the graph
        JToolBar toolBar = new JToolBar();

        // add "refresh" button
        JButton refreshGraphButton = new JButton();
        refreshGraphButton.setIcon( new ImageIcon(getClass().getResource( "/org/dorrotia/app/resources/icons/refresh.png") ) );
        refreshGraphButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshGraph();
            }
        });
        toolBar.add( refreshGraphButton );

        // add "save as image" button
        JButton saveAsImageButton = new JButton();
        saveAsImageButton.setIcon( new ImageIcon(getClass().getResource( "/org/dorrotia/app/resources/icons/image.png") ) );
        saveAsImageButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveAsImage();
            }
        });
        toolBar.add( saveAsImageButton );

        // put the toolbar in the north position
        setLayout( new BorderLayout() );
        add( toolBar, BorderLayout.NORTH );

        // graph panel in the center of this component
        graphPanel.setLayout( new BorderLayout() );
        add( graphPanel , BorderLayout.CENTER );

    } // end of constructor GraphPanel

    // recreate the graph
     private void refreshGraph() {

        // reset the graph panel
        graphPanel.setVisible( false );
        graphPanel.removeAll();

        // do nothing if there is not an active project
        Project project = Project.getActiveProject();
        if ( project == null ) return;

        // creates the new graph component with details of current active project
        createGraph( project.getModel() );
        graphPanel.setVisible( true );

    } // end of refreshGraph

    // clear the graph
    public void clear() {

        // reset the graph panel
        graphPanel.setVisible( false );
        graphPanel.removeAll();
        graphComponent = null;
        graphPanel.setVisible( true );

    } // end of clear

    // create the graph that displays the current active project
    private void createGraph( ProjectModel model ) {
        
        // creates a new graph object that be used as a layer
        mxGraph graph = new mxGraph();
        
        // disable cell actions
        graph.setCellsDeletable( false );
        graph.setAllowDanglingEdges( false );
        graph.setCellsEditable ( false );
        graph.setCellsDisconnectable( false );
        // The begin and end calls must stay paired. All inserts made by createBestGraph are
        // batched into a single model change.
        graph.getModel().beginUpdate();

        // describes the graph using the current model
        if ( model instanceof BestModel ) {
            createBestGraph( graph, (BestModel) model );
        }

        graph.getModel().endUpdate();
        // On every selection change, the first selected cell carrying a GraphItem decides what is
        // selected in the project. If no such cell exists, for example only edges with empty
        // labels or an empty selection, the project itself is selected.
        graph.getSelectionModel().addListener (

                "change",

                new mxEventSource.mxIEventListener() {

                    @Override
                    public void invoke( Object sender, mxEventObject evt ) {
                                                                                
                        if ( sender instanceof mxGraphSelectionModel ) {
                            for ( Object object : ((mxGraphSelectionModel) sender).getCells() ) {
                                if ( object instanceof mxCell ) {
                                    mxCell cell = (mxCell) object;
                                    if ( cell.getValue() instanceof GraphItem ) {
                                        GraphItem item = (GraphItem) cell.getValue();

                                        // retrieve the item
                                        ProjectItem i = Project.getActiveProject().findProjectItem( item.object );

                                        if ( i != null )
                                            Project.getActiveProject().selectItem( i ); // select the item
                                        else 
                                            Project.getActiveProject().selectItem( Project.getActiveProject() ); // select the project

                                        return;

                                    }
                                }
                            }
                            Project.getActiveProject().selectItem( Project.getActiveProject() );
                        }

                    } // end of invoke method

                } // end of mxIEventListener

        ); // end of addListener method

        // adds graph component
        graphComponent = new mxGraphComponent(graph);

        // sets the background to white
        Color backgroundColor = Color.WHITE ;
        graphComponent.setOpaque    (true) ;
        // This stops the user from dragging new edges out of vertices.
        graphComponent.setConnectable  (false) ;
        graphComponent.setBackground(backgroundColor);
        // The viewport paints its own background, so it is set too; otherwise the area around the
        // graph would not be white.
        graphComponent.getViewport  ().setOpaque    (true);
        graphComponent.getViewport  ().setBackground(backgroundColor);
        graphPanel.add(graphComponent, BorderLayout.CENTER);

        // arrange graph using the selected layout
        layoutGraph(graph);

        // move the graph a bit
        moveCells(graph);

        // refresh the graph
        graphComponent.refresh();

    } // end of createGraph

    // draws the specified DORROTIA model into the specified graph
    private void createBestGraph(mxGraph graph, BestModel model) {
        
        // Maps each model species to its vertex cell. Later passes consult it to skip species
        // already drawn and to connect to an existing vertex instead of adding a second one.
        HashMap<Object, Object> vertexMap = new HashMap<Object, Object>();

        // first pass; get humans with preys
        ArrayList<Species> speciesItems = model.getSpeciesList();
        for ( Species speciesItem : speciesItems ) {

            if ( speciesItem instanceof Human ) {
                Human human = (Human) speciesItem;

                // check the associated option before continuing with this item
                if ( OptionModel.getInstance().isShowSingles() == false && human.getDietList().isEmpty() ) 
                    continue;

                Object humanVertex = addVertex(graph, human, ItemType.HUMAN, vertexMap );
                ArrayList<HumanDiet> humanDietItems = human.getDietList();
                for (HumanDiet humanDietItem : humanDietItems) {
                    Species humanPrey = humanDietItem.getPrey();

                    // a prey might also be a predator
                    boolean isPredator = humanPrey instanceof Predator;
                    Object predatorVertex = vertexMap.get( humanPrey );
                    if ( predatorVertex != null ) {
                        addEdge( graph, humanVertex, predatorVertex );
                        continue;
                    }
                    predatorVertex = addVertex(graph, humanPrey, isPredator ? ItemType.PREDATOR : ItemType.PREY, vertexMap );
                    addEdge(graph, humanVertex, predatorVertex );

                    // if the prey is a predator, continue adding the prey of prey
                    if ( isPredator ) {
                        Predator predator = (Predator) humanPrey;
                        ArrayList<PredatorDiet> predatorDietItems = predator.getDietList();
                        for (PredatorDiet predatorDietItem : predatorDietItems) {
                            Species predatorPrey = predatorDietItem.getPrey();
                            // Reusing the mapped vertex means a prey eaten by several predators
                            // appears once, with one incoming edge per predator.
                            Object predatorPreyVertex = vertexMap.get( predatorPrey );
                            if ( predatorPreyVertex == null ) {
                                predatorPreyVertex = addVertex( graph, predatorPrey, ItemType.PREY, vertexMap );
                            }
                            addEdge( graph, predatorVertex, predatorPreyVertex );
                        }
                    }

                }
            }
        }

        // second pass; get predator and it's preys that have not been seen before
        for ( Species speciesItem : speciesItems ) {

            if ( speciesItem instanceof Predator) {
                Predator predator = (Predator) speciesItem;

                // check the option before adding the item if it is not yet dealt in the first pass
                Object predatorVertex = vertexMap.get( predator );
                if ( predatorVertex == null ) {

                    // Without show-singles, a predator with no diet that no human eats is left
                    // out.
                    if ( ! OptionModel.getInstance().isShowSingles() && predator.getDietList().isEmpty() )
                        continue;

                    predatorVertex = addVertex( graph, predator, ItemType.PREDATOR, vertexMap );
                    ArrayList<PredatorDiet> predatorDietItems = predator.getDietList();
                    for (PredatorDiet predatorDietItem :  predatorDietItems ) {
                        Species predatorPrey = predatorDietItem.getPrey();
                        Object predatorPreyVertex = vertexMap.get( predatorPrey );
                        if ( predatorPreyVertex == null ) {
                            predatorPreyVertex = addVertex(graph, predatorPrey, ItemType.PREY, vertexMap );
                        }
                        addEdge( graph, predatorVertex, predatorPreyVertex );
                    }

                }

            }

        }

        // third pass; get any prey that has not been seen before
        for ( Species speciesItem : speciesItems ) {

            // only concerned with items that are not human or predator
            if ( speciesItem instanceof Predator|| speciesItem instanceof Human  )
                continue;

            // check the option before adding the item if it is not yet dealt in the first and second pass
            Object speciesVertex = vertexMap.get( speciesItem );
            // A prey still unmapped here has no edge from any drawn predator. It is a single and
            // is shown only when the option allows.
            if ( speciesVertex == null ) {

                if ( ! OptionModel.getInstance().isShowSingles() ) continue;
                addVertex( graph, speciesItem, ItemType.PREY, vertexMap );

            }
            
        }

    } // end of createBestGraph

    // adds a vertex to the graph using the specified object and item type as a label
    private Object addVertex( mxGraph graph, Object object, ItemType type, HashMap<Object, Object> vertexMap  ) {

        Object parent = graph.getDefaultParent();
        GraphItem item = new GraphItem( object, type );
        // The 20,20 position is replaced by the layout, and the 80x30 size by updateCellSize in
        // styleVertex.
        Object vertex = graph.insertVertex ( parent, null, item, 20, 20, 80, 30 ) ;
        styleVertex( graph, vertex );

        // store parent's object to parent's vertex map
        vertexMap.put(object, vertex);

        return vertex;
        
    } // end of addVertex

    // add an edge between the specified source and target vertices
    private Object addEdge( mxGraph graph, Object source, Object target ) {

        Object parent = graph.getDefaultParent();
        Object edge = graph.insertEdge ( parent, null, "", source, target );
        // Edge colour follows the source vertex, so edges leaving a human take the human colour.
        styleEdge( graph, source, edge );

        return edge;

    } // end of addEdge

    // stylizes the specified vertex
    private void styleVertex( mxGraph graph, Object vertex ) {

        // get color of item
        Color itemColor = Color.BLUE;
        // Outline and label use the colour configured for the item's type. Blue remains only when
        // the cell does not carry a GraphItem.
        if ( vertex instanceof mxCell ) {
            mxCell cell = (mxCell) vertex;
            Object value = cell.getValue();
            if ( value instanceof GraphItem ) {
                GraphItem item = (GraphItem) value;
                if      ( item.type == ItemType.HUMAN    ) itemColor = OptionModel.getInstance().getHumanColor() ;
                else if ( item.type == ItemType.PREDATOR ) itemColor = OptionModel.getInstance().getPredatorColor() ;
                if      ( item.type == ItemType.PREY     ) itemColor = OptionModel.getInstance().getPreyColor() ;
            }
        }

        String style = null ;
        style += ";" + mxConstants.STYLE_SHAPE             + "=" + mxConstants.SHAPE_RECTANGLE ;
        style += ";" + mxConstants.STYLE_PERIMETER         + "=" + mxConstants.PERIMETER_RECTANGLE;
        style += ";" + mxConstants.STYLE_ROUNDED           + "=" + false ;
        style += ";" + mxConstants.STYLE_FILLCOLOR         + "=" + mxUtils.hexString(Color.WHITE) ;
        style += ";" + mxConstants.STYLE_DASHED            + "=" + false ;
        style += ";" + mxConstants.STYLE_STROKEWIDTH       + "=" + 1f    ;
        style += ";" + mxConstants.STYLE_STROKECOLOR       + "=" + mxUtils.hexString(itemColor) ;
        style += ";" + mxConstants.STYLE_FONTFAMILY        + "=" + "arial";
        style += ";" + mxConstants.STYLE_FONTSIZE          + "=" + String.valueOf(12);
        style += ";" + mxConstants.STYLE_FONTCOLOR         + "=" + mxUtils.hexString(itemColor) ;
        style += ";" + mxConstants.STYLE_ALIGN             + "=" + mxConstants.ALIGN_CENTER ;
        style += ";" + mxConstants.STYLE_VERTICAL_ALIGN    + "=" + mxConstants.ALIGN_MIDDLE ;
        style += ";" + mxConstants.STYLE_SPACING_TOP       + "=" + 2 ;
        style += ";" + mxConstants.STYLE_SPACING_LEFT      + "=" + 2 ;
        style += ";" + mxConstants.STYLE_SPACING_BOTTOM    + "=" + 0 ;
        style += ";" + mxConstants.STYLE_SPACING_RIGHT     + "=" + 2 ;
        style += ";" + mxConstants.STYLE_HORIZONTAL        + "=" + true ;
        graph.setCellStyle( style, new Object[] { vertex } );
        // This must come after setCellStyle, since the size is computed from the label using the
        // font and spacing just set.
        graph.updateCellSize(vertex);

    } // end of styleVertex

    // stylizes the specified edge
    private void styleEdge( mxGraph graph, Object source, Object edge ) {

        // get color of item
        Color itemColor = Color.BLUE;
        if ( source instanceof mxCell ) {
            mxCell cell = (mxCell) source;
            Object value = cell.getValue();
            if ( value instanceof GraphItem ) {
                GraphItem item = (GraphItem) value;
                if      ( item.type == ItemType.HUMAN    ) itemColor = OptionModel.getInstance().getHumanColor() ;
                else if ( item.type == ItemType.PREDATOR ) itemColor = OptionModel.getInstance().getPredatorColor() ;
                if      ( item.type == ItemType.PREY     ) itemColor = OptionModel.getInstance().getPreyColor() ;
            }
        }

        String style = null;
        style += ";" + mxConstants.STYLE_EDGE        + "=" + mxConstants.EDGESTYLE_ELBOW ;
        style += ";" + mxConstants.STYLE_ROUNDED     + "=" + true ;
        style += ";" + mxConstants.STYLE_STARTARROW  + "=" + mxConstants.NONE ;
        style += ";" + mxConstants.STYLE_ENDARROW    + "=" + mxConstants.ARROW_CLASSIC ;
        style += ";" + mxConstants.STYLE_DASHED      + "=" + false ;
        style += ";" + mxConstants.STYLE_STROKEWIDTH + "=" + 1f ;
        style += ";" + mxConstants.STYLE_STROKECOLOR + "=" + mxUtils.hexString(itemColor) ;
        style += ";" + mxConstants.STYLE_FONTFAMILY  + "=" + "arial";
        style += ";" + mxConstants.STYLE_FONTSIZE    + "=" + String.valueOf(12);
        style += ";" + mxConstants.STYLE_FONTCOLOR   + "=" + mxUtils.hexString(itemColor) ;
        graph.setCellStyle( style, new Object[] { edge } );

    } // end of styleEdge

    // use the selected graph layout to process the specified graph
    private void layoutGraph( mxGraph graph ) {

        // sets the layout
        mxIGraphLayout layout;
        String layoutOption = OptionModel.getInstance().getLayoutOption();

        // These strings must match the layout option values exactly. Any other value falls back to
        // a vertical hierarchical layout.
        if ( layoutOption.equals("Vertical Hierarchical") )
            layout = new mxHierarchicalLayout(graph);  // default orientation is NORTH
        else if ( layoutOption.equals("Horizontal Hierarchical") )
            layout = new mxHierarchicalLayout(graph, SwingConstants.WEST);
        else if ( layoutOption.equals("Vertical Tree") )
            layout = new mxCompactTreeLayout(graph, false);
        else if ( layoutOption.equals("Horizontal Tree") )
            layout = new mxCompactTreeLayout(graph, true);
        else if ( layoutOption.equals("Organic Layout") )
            layout = new mxOrganicLayout(graph);
        else if ( layoutOption.equals("Circle Layout") )
            layout = new mxCircleLayout(graph);
        else
            layout = new mxHierarchicalLayout(graph);

        // process the graph
        Object parent = graph.getDefaultParent();
        // Running the layout inside an update applies all of its moves as one model change.
        graph.getModel().beginUpdate();
        layout.execute(parent);
        graph.getModel().endUpdate();

    } // end of layoutGraph

    // move everything in the specified graph by a few px
    private void moveCells( mxGraph graph ) {

        // Only direct children of the default parent are visited, and only vertices are shifted.
        // Geometry is changed in place.
        Object parent = graph.getDefaultParent();
        graph.getModel().beginUpdate();

        // look for every cells
        for ( int i = 0; i < graph.getModel().getChildCount(parent); i++ )
        {

            // if the cell is a vertex
            Object obj = graph.getModel().getChildAt( parent, i );
            if ( obj instanceof mxCell ) {

                mxCell cell = (mxCell) obj;
                if ( cell.isVertex() ) {

                    // move it 4 px down and 4 px right
                    mxGeometry gm = cell.getGeometry();
                    double x = gm.getX();
                    double y = gm.getY();
                    gm.setX( x + 4 );
                    gm.setY( y + 4 );
                }
            }
        }

        graph.getModel().endUpdate();

    } // end of moveCells

    // create an image of the graph
    public Image getImage() {

        // if there is a graph component available
        if ( graphComponent != null ) {
            Color bgColor = graphComponent.getBackground();
            // The image is rendered at scale 2 with antialiasing, with the whole graph as the
            // clip. This returns null until a refresh has created a component, and after clear.
            return mxCellRenderer.createBufferedImage(graphComponent.getGraph(), null, 2, bgColor, true, null, graphComponent.getCanvas()) ;
        }

        return null;

    } // end of getImage

    // save the graph as a PNG or SVG file chosen by the user
    private void saveAsImage()
    {
        // check if there is a graph component
        if (graphComponent != null)
        {

            // show the file chooser dialog
            JFileChooser fileChooser = new JFileChooser(new File("").getAbsolutePath());
            ImageFileFilter fileFilter = new ImageFileFilter();
            fileChooser.resetChoosableFileFilters();
            fileChooser.addChoosableFileFilter(fileFilter);
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.setFileFilter(fileFilter);
            fileChooser.setFileHidingEnabled(true);
            fileChooser.setDialogTitle("Save as image");

            // cancels if does not select appropriate file
            if (fileChooser.showSaveDialog(MainFrame.getInstance()) != JFileChooser.APPROVE_OPTION) return;

            // set the cursor to busy during the drawing of the graph
            MainFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // selected path; the extension is checked in lower case
            String path = fileChooser.getSelectedFile().getAbsolutePath().trim();
            // The extension is tested on a lower-cased copy while the user's spelling is kept for
            // the file name. Any other name gets ".png" appended, so "web.jpg" is saved as
            // "web.jpg.png" in PNG format.
            String lowerPath = path.toLowerCase();

            // file name might not have a proper extension
            if (!lowerPath.endsWith(".png") && !lowerPath.endsWith(".svg"))
            {
                path += ".png";
                lowerPath += ".png";
            }

            // save the image in the appropriate format
            if (lowerPath.endsWith(".png"))
            {
                // create a BufferedImage from the graph at scale 2
                Color bgColor = graphComponent.getBackground();
                BufferedImage image = mxCellRenderer.createBufferedImage(graphComponent.getGraph(), null, 2, bgColor, true, null, graphComponent.getCanvas());

                // do nothing if not successful
                if (image != null)
                {
                    try
                    {
                        // add a 4 px margin filled with the background colour
                        int wm = 4;
                        int hm = 4;
                        // The image grows by 4 px on each side, for example 400x300 becomes
                        // 408x308. The whole area is filled with the background colour and the
                        // graph is drawn at 4,4.
                        BufferedImage im = new BufferedImage(image.getWidth() + 2 * wm, image.getHeight() + 2 * hm, image.getType());
                        Graphics g = im.getGraphics();
                        g.setColor(bgColor);
                        g.fillRect(0, 0, image.getWidth() + 2 * wm, image.getHeight() + 2 * hm);
                        g.drawImage(image, wm, hm, null);
                        g.dispose();
                        image = im;

                        // save the image to disk
                        mxPngEncodeParam param = mxPngEncodeParam.getDefaultEncodeParam(image);
                        FileOutputStream outputStream = new FileOutputStream(new File(path));
                        mxPngImageEncoder encoder = new mxPngImageEncoder(outputStream, param);
                        encoder.encode(image);
                        outputStream.close();
                    }
                    catch (Exception ignore)
                    {
                    }
                }
            }
            else if (lowerPath.endsWith(".svg"))
            {
                try
                {
                    // create an mxSvgCanvas from the graph
                    mxSvgCanvas canvas = (mxSvgCanvas) mxCellRenderer.drawCells(graphComponent.getGraph(), null, 2, null, new mxCellRenderer.CanvasFactory()
                    {
                        public mxICanvas createCanvas(int width, int height)
                        {
                            mxSvgCanvas canvas = new mxSvgCanvas(mxDomUtils.createSvgDocument(width, height));
                            canvas.setEmbedded(true);
                            return canvas;
                        }
                    });
                    canvas.setDrawLabels(true);
                    canvas.setEmbedded(true);

                    // save the image to disk
                    mxUtils.writeFile(mxXmlUtils.getXml(canvas.getDocument()), path);
                }
                catch (Exception ignore)
                {
                }
            }

            // restore the cursor
            MainFrame.getInstance().setCursor(Cursor.getDefaultCursor());

        }

    } // end of saveAsImage

}
