/*
 * Defines the map component API: create builds the Swing panel, then layers are added by name,
 * filled with lists of coordinate lines and styled through integer property codes. Selection is
 * exposed per layer as a set of objects or a tag string, and listeners receive cursor, selection
 * and layer-change events. The constant groups give the selection types, symbol shapes and the
 * PROP keys that getLayerProp and setLayerProp take.
 */
package no.torteno.sea2data.imrmap.api;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import no.torteno.sea2data.imrmap.layer.PaintLayer;

public interface IIMRMap {
    // Selection method values
    int SELECT_METHOD_NONE = 0;
    int SELECT_METHOD_SINGLE = 1;
    int SELECT_METHOD_MULTIPLE = 2;
    int SELECT_METHOD_TAG = 3;    
    // Symbol types
    int SYMBOL_TRIANGLE = 0;
    int SYMBOL_SQUARE = 1;
    int SYMBOL_CIRCLE = 2;
    int SYMBOL_Z = 3;    
    // Layer properties
    int PROP_DRAW_FILL = 0;
    int PROP_DRAW_LINE = 1;
    int PROP_DRAW_SYMBOL = 2;
    int PROP_DRAW_SYMBOLTEXT = 3;
    int PROP_COLOR_LINE = 4;
    int PROP_COLOR_FILL = 5;
    int PROP_COLOR_SYMB_LINE = 6;
    int PROP_COLOR_SYMB_FILL = 7;
    int PROP_COLOR_SELECT = 8;
    int PROP_LINE_WIDTH = 9;
    int PROP_SYMBOL_SIZE = 10;
    int PROP_SYMBOL = 11;
    int PROP_VISIBLE = 12;
    int PROP_SELECTABLE = 13;
    int PROP_EDITABLE = 14;
    int PROP_EXTENDABLE = 15;

    /**
     * In IMRPaintMapImpl the layer collection and canvas are made here, so the other calls need
     * create to have run first.
     */
    JPanel create();
    void addListener(IIMRMapListener stoxMapListener);
    void addLayer(String layerName, String description);
    void addLayer(PaintLayer paintLayer);
    List<List<Coordinate>> getLayerData(String layerName);
    void setLayerData(String layerName, List<List<Coordinate>> data);
    Object getLayerProp(String layerName, Integer prop);
    void setLayerProp(String layerName, Integer prop, Object value);
    Set<Object> getLayerDataSelection(String layerName);
    String getLayerDataSelectedTag(String layerName);
    void setLayerDataSelectedTag(String layerName, String selectedTag);
    void setLayerDataSelection(String layerName, Set<Object> selection);
    void setHorScale(int scale);
    void reDraw();
    void saveImage();
    void fitLayerToWindow(String layerName);
}
