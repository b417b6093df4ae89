/*
 * Shared listener handling for the layer collection and its layers: listeners are kept in the
 * order added, and each event is forwarded to all of them with this object's name.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import no.torteno.sea2data.imrmap.api.IIMRMapListener;

public class LayerBase {

    protected List<IIMRMapListener> listeners = new ArrayList<>();

    String name;

    public void addListener(IIMRMapListener listener) {
        listeners.add(listener);
    }

    protected void onLayerChanged() {
        for (IIMRMapListener l : listeners) {
            l.onLayerChanged(name);
        }
    }

    public void onCursorChanged(Coordinate c) {
        for (IIMRMapListener l : listeners) {            
            l.onCursorChanged(c);
        }
    }    

    public void onLayerSelectionChanged() {
        for (IIMRMapListener l : listeners) {
            l.onLayerSelectionChanged(name);
        }
    }

    /**
     * Asks listeners in the order added and returns the first non-null polygon; with none, it
     * returns a new empty list, so callers need no null check.
     */
    protected List<Coordinate> createUserPolygon() {
        for (IIMRMapListener l : listeners) {
            List<Coordinate> pol = l.createUserPolygon(name);
            if (pol!=null) {
                return pol;
            }            
        }
        return new ArrayList<>();        
    }

    public String getName() {
        return name;
    }

}
