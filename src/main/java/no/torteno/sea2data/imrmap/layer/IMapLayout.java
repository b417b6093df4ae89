/*
 * Canvas view used by layers: projects coordinates to panel points, reports zoom, size, cursor and
 * mouse state, and redraws, scales and saves the panel.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

public interface IMapLayout {

    Point getXYByPos(Coordinate pos);

    double getZoom();

    Dimension getSize();

    Coordinate getCoordinate();

    boolean isMousePressed();

    void reDraw();

    JPanel getPanel();

    int getHorScale();

    void setHorScale(int scale);

    void saveImage();

}
