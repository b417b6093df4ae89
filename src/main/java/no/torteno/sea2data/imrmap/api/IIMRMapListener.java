/*
 * Callbacks for map events: cursor moves, selection and layer changes, and a request to supply a
 * polygon for a named layer.
 */
package no.torteno.sea2data.imrmap.api;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.List;

public interface IIMRMapListener {
    
    public void onCursorChanged(Coordinate cursor);
    public void onLayerSelectionChanged(String layerName);
    public void onLayerChanged(String layerName);
    public  List<Coordinate> createUserPolygon(String layerName);
    
    
}
