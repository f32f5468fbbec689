/*
 * Wraps a GeoTools feature source and a LayerModel as a project item. The constructor builds a
 * style from the model's colours and visible attribute names, then creates the FeatureLayer under
 * the model's title. The style methods turn the model, plus OptionModel's selection colours for
 * selections, into rules drawn on the "the_geom" property. getPropertyModel exposes title, labels
 * and colours for editing, and valueChanged turns each edit into a FieldEdit run through the
 * active Project. Polygon styling is the default, chosen through getCurrentStyle and
 * getCurrentSelectedStyle.
 */
package org.dorrotia.app.gis;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.project.LayerModel;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.undo.FieldEdit;
import org.dorrotia.components.general.model.ColorComboBoxModel;
import org.dorrotia.components.general.model.ExtraModelEvent;
import org.dorrotia.components.general.model.ExtraModelListener;
import org.dorrotia.components.general.model.ExtraTextFieldModel;
import org.dorrotia.components.general.model.TableComboBoxModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;
import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.model.best.ConcentrationLayerFacade;
import org.geotools.data.FeatureSource;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.map.FeatureLayer;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.swt.utils.Utils;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.filter.identity.FeatureId;

public class LayerFacade implements ProjectItem, ExtraModelListener{

    protected LayerModel model;
    protected FeatureLayer layer;
    /**
     * Given at construction; its schema supplies the attribute choices in getPropertyModel.
     */
    protected FeatureSource featureSource;
    /**
     * Fixed at construction and returned by getStyle; nothing in this class updates it afterwards.
     */
    protected Style style;
    /**
     * Path set through setFile; no logic in this class depends on it.
     */
    protected String file;
    /**
     * Stroke width for polygon outlines; point marks use width 1 instead.
     */
    public static final float LINE_WIDTH=0.2f;
    

    /**
     * The style is built before the layer exists, so an override of getCurrentStyle must not touch
     * layer, which is still null at that point.
     */
    public LayerFacade(FeatureSource featureSource,LayerModel model){
        this.model=model;
        this.featureSource=featureSource;
        style=getCurrentStyle();
        layer = new FeatureLayer(featureSource, style, model.getTitle());
    }

    @Override
    public void drawNote(){
    }

    public Style getPointStyle(){
        Rule rule = createPointRule(model.getStrokeColor(),model.getFillColor(),6);
        Style style = Utils.styleFactory.createStyle();
        style.featureTypeStyles().add(Utils.styleFactory.createFeatureTypeStyle(new Rule[]{rule}));
        return style;
    }

    /**
     * The selected rule draws features whose ids are in the set, using OptionModel's selection
     * colours. The else rule catches every feature that no other rule matched, so the rest keep
     * the layer's own colours.
     */
    public Style getPointSelectedStyle(Set<FeatureId> ids){
        OptionModel m = OptionModel.getInstance();
        Rule selectedRule = createPointRule(m.getSelectStrokeColor(),m.getSelectFillColor(),6);
        selectedRule.setFilter(Utils.filterFactory.id(ids));
        Rule defaultRule = createPointRule(model.getStrokeColor(),model.getFillColor(),6);
        defaultRule.setElseFilter(true);
        Style style = Utils.styleFactory.createStyle();
        style.featureTypeStyles().add(Utils.styleFactory.createFeatureTypeStyle(new Rule[]{selectedRule, defaultRule}));
        return style;
    }

    public Style getPolygonStyle(){
        Rule rule=createPolygonRule(model.getStrokeColor(),model.getFillColor());
        Style style = Utils.styleFactory.createStyle();
        style.featureTypeStyles().add(Utils.styleFactory.createFeatureTypeStyle(new Rule[]{rule}));
        return style;
    }
    
    /**
     * Same two-rule scheme as getPointSelectedStyle, with polygon symbolizers.
     */
    public Style getPolygonSelectedStyle(Set<FeatureId> ids){
       OptionModel m = OptionModel.getInstance();
        Rule selectedRule = createPolygonRule(m.getSelectStrokeColor(),m.getSelectFillColor());
        selectedRule.setFilter(Utils.filterFactory.id(ids));
        Rule defaultRule = createPolygonRule(model.getStrokeColor(),model.getFillColor());
        defaultRule.setElseFilter(true);
        Style style = Utils.styleFactory.createStyle();
        style.featureTypeStyles().add(Utils.styleFactory.createFeatureTypeStyle(new Rule[]{selectedRule, defaultRule}));
        return style;
    }

    /**
     * One polygon symbolizer on "the_geom" plus one black 12-point Arial text symbolizer per
     * visible attribute. With two visible attributes the rule carries three symbolizers, and each
     * feature shows two labels.
     */
    public Rule createPolygonRule(Color strokeColor,Color fillColor){
        
        Stroke stroke = Utils.styleFactory.createStroke(Utils.filterFactory.literal(strokeColor), Utils.filterFactory.literal(LINE_WIDTH));
        Fill fill = Utils.styleFactory.createFill(Utils.filterFactory.literal(fillColor));
        Rule rule = Utils.styleFactory.createRule();
        PolygonSymbolizer sym=Utils.styleFactory.createPolygonSymbolizer(stroke, fill, "the_geom");
        rule.symbolizers().add(sym);
        for(String name: model.getVisibleAttributeNames())
            rule.symbolizers().add(Utils.sb.createTextSymbolizer(Color.BLACK, Utils.sb.createFont("Arial", 12), name));
        return rule;
    }

    /**
     * Circle mark of the given size, outlined at width 1, labelled like polygons with one text
     * symbolizer per visible attribute.
     */
    public Rule createPointRule(Color strokeColor,Color fillColor,int size){
        Rule rule = Utils.styleFactory.createRule();
        Graphic gr = Utils.styleFactory.createDefaultGraphic();
        Mark mark = Utils.styleFactory.getCircleMark();
        mark.setStroke( Utils.styleFactory.createStroke(Utils.filterFactory.literal(strokeColor), Utils.filterFactory.literal(1) ) );
        mark.setFill( Utils.styleFactory.createFill( Utils.filterFactory.literal(fillColor) ) );
        // The default graphic's symbols are cleared first, so the circle is the only mark drawn.
        gr.graphicalSymbols().clear();
        gr.graphicalSymbols().add( mark );
        gr.setSize( Utils.filterFactory.literal(size) );
        PointSymbolizer sym=Utils.styleFactory.createPointSymbolizer(gr, "the_geom");
        rule.symbolizers().add(sym);
        for(String name: model.getVisibleAttributeNames())
            rule.symbolizers().add(Utils.sb.createTextSymbolizer(Color.BLACK, Utils.sb.createFont("Arial", 12), name));
        return rule;
    }
    
    /**
     * The item names "Title", "Visible Attributes", "Stroke Color" and "Fill Color" are the keys
     * valueChanged matches on, so renaming one here needs the same change there.
     */
    @Override
    public PropertiesModel getPropertyModel(){
        PropertiesModel pm = new PropertiesModel();
        GroupModel gm= new GroupModel("General");
        ExtraTextFieldModel tm=new ExtraTextFieldModel();
        tm.setName("Type");
        if(this instanceof ConcentrationLayerFacade)
            tm.setValue("Concentration Layer");
        else
            tm.setValue("Layer");
        tm.setEditable(false);
        gm.addProperty(tm);
        tm=new ExtraTextFieldModel();
        tm.setName("Title");
        tm.setValue(model.getTitle());
        gm.addProperty(tm);
        pm.addGroup(gm);
        SimpleFeatureType schema = (SimpleFeatureType) featureSource.getSchema();
        // Only attributes bound to String are offered as label choices.
        List<String> op= new ArrayList();
        if(schema!=null){
            for(AttributeDescriptor type: schema.getAttributeDescriptors())
                if(type.getType().getBinding()== String.class)
                    op.add(type.getName().toString());
        }
        gm= new GroupModel("Visibility");
        TableComboBoxModel tcm = new TableComboBoxModel();
        String[] titles = {"Attributes"};
        boolean[] editables = {true};
        // One row per visible attribute in a single-column table, pre-filled with the current
        // names. The single options row gives that column's choices.
        Object[][] values = new Object[model.getVisibleAttributeNames().size()][1];
        for(int i=0;i<model.getVisibleAttributeNames().size();i++)
            values[i][0] =model.getVisibleAttributeNames().get(i);
        tcm.setName("Visible Attributes");
        tcm.setTitles(titles);
        tcm.setEditables(editables);
        tcm.setOptions(new Object[][]{op.toArray()});
        tcm.setValue(values);
        gm.addProperty(tcm);
        ColorComboBoxModel ccb=new ColorComboBoxModel();
        ccb.setName("Stroke Color");
        ccb.setValue(model.getStrokeColor());
        gm.addProperty(ccb);
        ccb=new ColorComboBoxModel();
        ccb.setName("Fill Color");
        ccb.setValue(model.getFillColor());
        gm.addProperty(ccb);  
        pm.addGroup(gm);
        pm.addListener(this);
        return pm;
    }

    /**
     * Each accepted change is routed through the active project as a FieldEdit naming the
     * LayerModel field, rather than being set on the model directly. New values of an unexpected
     * type are ignored.
     */
    @Override
    public void valueChanged(ExtraModelEvent evt){
        Project prj =Project.getActiveProject();
        if(evt.getItem().getName().equals("Title")){
            if(evt.getNewValue() instanceof String)
                prj.execute(new FieldEdit(this, model,"title", (String) evt.getNewValue()));
        } else if(evt.getItem().getName().equals("Visible Attributes")){
            Object[][] values=(Object[][]) evt.getNewValue();
            ArrayList<String> v=new ArrayList();
            // Blank rows are dropped, so a table of "name" and "" becomes ["name"].
            for(int i=0;i<values.length;i++){
                if(!values[i][0].equals(""))
                    v.add((String)values[i][0]);
            }
            // List equality also compares order, so reordering alone records an edit, while an
            // unchanged table records none.
            if(!model.getVisibleAttributeNames().equals(v))
                prj.execute(new FieldEdit(this, model,"visibleAttributeNames",v));
        } else if(evt.getItem().getName().equals("Stroke Color")){
            if(evt.getNewValue() instanceof Color)
                prj.execute(new FieldEdit(this, model,"strokeColor", (Color) evt.getNewValue()));
        } else if(evt.getItem().getName().equals("Fill Color")){
            if(evt.getNewValue() instanceof Color)
                prj.execute(new FieldEdit(this, model,"fillColor", (Color) evt.getNewValue()));
        }
    }

    /**
     * Wraps the feature in a plain FeatureFacade; the store argument is not consulted here.
     */
    public FeatureFacade getFeatureFacade(SimpleFeature feature, SimpleFeatureStore store){
        return new FeatureFacade(feature);
    }

    /**
     * The constructor calls this method, so overriding it here and in getCurrentSelectedStyle
     * changes the layer's default drawing.
     */
    public Style getCurrentStyle(){
        return getPolygonStyle(); 
    }

    public Style getCurrentSelectedStyle(Set<FeatureId> ids){
        return getPolygonSelectedStyle(ids); 
    }

    public FeatureLayer getLayer() {
        return layer;
    }

    public void setLayer(FeatureLayer layer) {
        this.layer =layer;
    }

    public LayerModel getModel() {
        return model;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file){
        this.file = file;
    }

    /**
     * Reads the geometry binding of the layer's schema, so layer must be set. Polygon,
     * multipolygon and both line bindings each receive one LineString through all the coordinates.
     * Point takes only coordinates[0], so the array must not be empty, and any other binding adds
     * nothing. SimpleFeatureBuilder.add fills the next attribute in schema order, and
     * buildFeature(null) leaves the builder to generate the feature id.
     */
    public SimpleFeature createFeature(GeometryFactory factory, SimpleFeatureBuilder builder, Coordinate[] coordinates){
        SimpleFeatureSource store= layer.getSimpleFeatureSource();
        SimpleFeatureType featureType = store.getSchema();
        Class geometryClass = featureType.getGeometryDescriptor().getType().getBinding();
        if (geometryClass == MultiPolygon.class) {
            builder.add(factory.createLineString(coordinates));
        } else if (geometryClass == Polygon.class) {
            builder.add(factory.createLineString(coordinates));
        } else if (geometryClass == LineString.class) {
            builder.add(factory.createLineString(coordinates));
        } else if (geometryClass == MultiLineString.class) {
            builder.add(factory.createLineString(coordinates));
        } else if (geometryClass == Point.class) {
            builder.add(factory.createPoint(coordinates[0]));
        }
        return builder.buildFeature(null);
    }

    /**
     * This class keeps no per-feature data model, so it returns null, and the removal below does
     * nothing.
     */
    public Object createFeatureDataModel(String uuid){
        return null;
    }

    public void removeFeatureDataModel(String uuid){
    }

    public FeatureSource getFeatureSource(){
        return featureSource;
    }

    public Style getStyle(){
        return style;
    }
    
}
