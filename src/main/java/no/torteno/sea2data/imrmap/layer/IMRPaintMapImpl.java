/*
 * Implements the map API on a LayerCollection of PaintLayers drawn by a MapCanvas. create must run
 * first: it makes the collection and canvas that the other methods reach through the layers and
 * mapLayout fields, and registers the panel for tooltips. Layers are looked up by name on each
 * call, so an unknown name gives null from getLayerByName and the next call on it throws
 * NullPointerException. Methods that change data, properties, selection, tag, scale or fit end
 * with reDraw, while getters only read the layer.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import no.torteno.sea2data.imrmap.api.IIMRMap;
import no.torteno.sea2data.imrmap.api.IIMRMapListener;

public class IMRPaintMapImpl implements IIMRMap {

    /**
     * Null until create runs, so addListener or addLayer before create throws.
     */
    LayerCollection layers = null;

    /**
     * Held through its interface, but fitLayerToWindow casts it back to MapCanvas, so it must stay
     * a MapCanvas.
     */
    IMapLayout mapLayout;

    @Override
    public JPanel create() {
        layers = new LayerCollection();
        // The canvas is given the same collection object that addLayer later fills.
        mapLayout = new MapCanvas(layers).create();
        // Registering with the shared ToolTipManager makes Swing ask the panel for tooltip text.
        ToolTipManager.sharedInstance().registerComponent(getPanel());
        return getPanel();
    }

    /**
     * The collection attaches the listener to its current layers and to any layer added later.
     */
    @Override
    public void addListener(IIMRMapListener stoxMapListener) {
        layers.addListener(stoxMapListener);
    }

    @Override
    public void setHorScale(int scale) {
        mapLayout.setHorScale(scale);
        reDraw();
    }

    public JPanel getPanel() {
        return mapLayout.getPanel();
    }

    /**
     * No redraw happens here; the layer appears at the next change that redraws.
     */
    @Override
    public void addLayer(String layerName, String description) {
        layers.addLayer(new PaintLayer(layerName, description));
    }

    @Override
    public void addLayer(PaintLayer paintLayer) {
        layers.addLayer(paintLayer);
    }

    @Override
    public List<List<Coordinate>> getLayerData(String layerName) {
        return layers.getLayerByName(layerName).getLines();
    }

    @Override
    public void setLayerData(String layerName, List<List<Coordinate>> data) {
        layers.getLayerByName(layerName).setLines(data);
        reDraw();
    }

    /**
     * The value is cast to the type the property needs, so a wrong type fails with
     * ClassCastException and a null for a boolean or int setting fails on unboxing. An unknown
     * code matches no case but still causes a redraw.
     */
    @Override
    public void setLayerProp(String layerName, Integer prop, Object value) {
        PaintLayer layer = layers.getLayerByName(layerName);
        switch (prop) {
            case PROP_DRAW_FILL:
                layer.setDrawFill((Boolean) value);
                break;
            case PROP_DRAW_LINE:
                layer.setDrawLine((Boolean) value);
                break;
            case PROP_DRAW_SYMBOL:
                layer.setDrawSymbol((Boolean) value);
                break;
            case PROP_DRAW_SYMBOLTEXT:
                layer.setDrawSymbolText((Boolean) value);
                break;
            case PROP_COLOR_LINE:
                layer.setLineColor((Color) value);
                break;
            case PROP_COLOR_FILL:
                layer.setFillColor((Color) value);
                break;
            case PROP_COLOR_SYMB_LINE:
                layer.setSymbolLineColor((Color) value);
                break;
            case PROP_COLOR_SYMB_FILL:
                layer.setSymbolFillColor((Color) value);
                break;
            case PROP_COLOR_SELECT:
                layer.setSelectColor((Color) value);
                break;
            case PROP_LINE_WIDTH:
                layer.setLineWidth((Integer) value);
                break;
            case PROP_SYMBOL_SIZE:
                // A single Integer is wrapped in a one-element list, e.g. 5 becomes [5]; a List is
                // passed on as it is.
                layer.setSymbolSize((value instanceof List) ? (List) value : Arrays.asList((Integer) value));
                break;
            case PROP_SYMBOL:
                layer.setSymbol((Integer) value);
                break;
            case PROP_VISIBLE:
                layer.setIsVisible((Boolean) value);
                break;
            case PROP_SELECTABLE:
                layer.setSelectionType((Integer) value);
                break;
            case PROP_EDITABLE:
                layer.setEditable((Boolean) value);
                break;
            case PROP_EXTENDABLE:
                layer.setExtendable((Boolean) value);
                break;
        }
        reDraw();
    }

    /**
     * Mirrors setLayerProp: each code returns the matching getter's value as an Object, and codes
     * outside 0 to 15 return null.
     */
    @Override
    public Object getLayerProp(String layerName, Integer prop) {
        PaintLayer layer = layers.getLayerByName(layerName);
        switch (prop) {
            case PROP_DRAW_FILL:
                return layer.getDrawFill();
            case PROP_DRAW_LINE:
                return layer.getDrawLine();
            case PROP_DRAW_SYMBOL:
                return layer.getDrawSymbol();
            case PROP_DRAW_SYMBOLTEXT:
                return layer.getDrawSymbolText();
            case PROP_COLOR_LINE:
                return layer.getLineColor();
            case PROP_COLOR_FILL:
                return layer.getFillColor();
            case PROP_COLOR_SYMB_LINE:
                return layer.getSymbolLineColor();
            case PROP_COLOR_SYMB_FILL:
                return layer.getSymbolFillColor();
            case PROP_COLOR_SELECT:
                return layer.getSelectColor();
            case PROP_LINE_WIDTH:
                return layer.getLineWidth();
            case PROP_SYMBOL_SIZE:
                return layer.getSymbolSize();
            case PROP_SYMBOL:
                return layer.getSymbol();
            case PROP_VISIBLE:
                return layer.getIsVisible();
            case PROP_SELECTABLE:
                return layer.getSelectionType();
            case PROP_EDITABLE:
                return layer.getEditable();
            case PROP_EXTENDABLE:
                return layer.getExtendable();
        }
        return null;
    }

    @Override
    public void setLayerDataSelection(String layerName, Set<Object> selection) {
        PaintLayer layer = layers.getLayerByName(layerName);
        layer.setSelection(selection);
        // Resetting the range-selection start keeps the replaced selection from continuing an old
        // range.
        layer.setStartRangeSelection(null);
        reDraw();
    }

    @Override
    public Set<Object> getLayerDataSelection(String layerName) {
        PaintLayer layer = layers.getLayerByName(layerName);
        return layer.getSelection();
    }

    /**
     * Read-only: no redraw is needed.
     */
    @Override
    public String getLayerDataSelectedTag(String layerName) {
        PaintLayer layer = layers.getLayerByName(layerName);
        return layer.getSelectedTag();
    }

    @Override
    public void setLayerDataSelectedTag(String layerName, String selectedTag) {
        PaintLayer layer = layers.getLayerByName(layerName);
        layer.setSelectedTag(selectedTag);
        reDraw();
    }

    /**
     * Does nothing before create, because mapLayout is still null then.
     */
    @Override
    public void reDraw() {
        if (mapLayout != null) {
            mapLayout.reDraw();
        }
    }

    /**
     * Unlike reDraw, this has no null check and needs create to have run.
     */
    @Override
    public void saveImage() {
        mapLayout.saveImage();
    }

    @Override
    public void fitLayerToWindow(String layerName) {
        // Only the layer's first line is handed to the canvas to fit; null or empty data passes
        // null.
        List<List<Coordinate>> points = layers.getLayerByName(layerName).getLines();
        ((MapCanvas) mapLayout).setFitLayer(points != null && points.size() > 0 ? points.get(0) : null);
        reDraw();
    }
}
