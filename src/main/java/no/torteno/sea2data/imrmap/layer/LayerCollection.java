/*
 * Holds a map's ordered PaintLayers and passes drawing, mouse, key, action and tooltip handling on
 * to them. Drawing runs first to last over visible layers on a white background, so later layers
 * paint on top. Input handlers run last to first and stop at the first layer that claims the
 * event, so the topmost layer wins. Listeners added here are attached to each existing layer and,
 * through addLayer, to each later one.
 */
package no.torteno.sea2data.imrmap.layer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import no.torteno.sea2data.imrmap.api.IIMRMapListener;

public class LayerCollection extends LayerBase {

    protected List<PaintLayer> objects = new ArrayList<>();

    String name;
    

    @Override
    public void addListener(IIMRMapListener listener) {
        super.addListener(listener);
        for (PaintLayer pl : objects) {
            pl.addListener(listener);
        }
    }

    public List<PaintLayer> getObjects() {
        return objects;
    }

    /**
     * Linear search on exact name; if names repeat the first match wins, and null means no such
     * layer.
     */
    public PaintLayer getLayerByName(String name) {
        for (PaintLayer pl : objects) {
            if (pl.getName().equals(name)) {
                return pl;
            }
        }
        return null;
    }

   
    public void draw(IMapLayout mapLayout,Graphics2D g) {
        g.setColor(Color.WHITE);
        Dimension size = mapLayout.getSize();
        g.fillRect(0, 0, size.width, size.height);
        if (getObjects() != null) {
            for (PaintLayer mo : getObjects()) {
                if (mo.getIsVisible()) {
                    mo.draw(mapLayout,g);
                }
            }
        }
    }

    /**
     * opCode 0 first reports the cursor coordinate to listeners; every code is then offered to the
     * layers, hidden ones included.
     */
    public Boolean mouseOp(IMapLayout layout,int opCode, boolean isShiftDown) {          
        switch (opCode) {
            case 0:
                // notify listeners of the cursor position
                onCursorChanged(layout.getCoordinate());
                break;
            default:
                break;
        }        
        for (int i = getObjects().size() - 1; i >= 0; i--) {
            if (getObjects().get(i).mouseOp(layout,opCode, isShiftDown)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike mouseOp, hidden layers are skipped here.
     */
    public boolean onKeyPressed(IMapLayout mapLayout, int keyCode) {
        for (int i = getObjects().size() - 1; i >= 0; i--) {
            if (getObjects().get(i).getIsVisible()) {
                if (getObjects().get(i).onKeyPressed(mapLayout, keyCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Layers add to the shared actions list; iteration stops when one returns true, so lower
     * layers then add nothing.
     */
    public Boolean getActions(IMapLayout mapLayout,List<Action> actions) {
        for (int i = getObjects().size() - 1; i >= 0; i--) {
            if (getObjects().get(i).getActions(mapLayout,actions)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Attaching the existing listeners here keeps each layer's listeners matching the
     * collection's, whichever is added first.
     */
    public void addLayer(PaintLayer paintLayer) {
        objects.add(paintLayer);
        for (IIMRMapListener l : listeners) {
            paintLayer.addListener(l);
        }
    }
    
    /**
     * Uses the first non-empty text from the top layer down; null means no tooltip.
     */
    public String getToolTipText(MouseEvent event) {
        for (int i = getObjects().size() - 1; i >= 0; i--) {
            String s = getObjects().get(i).getToolTipText(event);            
            if (s!=null && !s.isEmpty()) {
                return s;
            }
        }
        return null;
    }
}
