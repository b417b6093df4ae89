/*
 * Draws a zoomable, pannable map of layers and converts between screen pixels and
 * longitude/latitude around an origin that sits at the canvas centre. Latitude maps linearly to y
 * at pixPerDeg pixels per degree, while longitude is also scaled by a quadratic factor of
 * latitude, so converting a pixel to longitude needs its latitude first. Mouse, wheel and key
 * events go to the layer collection first, and only when it declines do they pan, click or open a
 * popup of layer actions. setFitLayer marks a point list so the next draw centres and zooms the
 * view to enclose it.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public class MapCanvas extends PaintCanvas {
    private static final int DEFAULT_PIX_PER_DEG = 20;      // pixels per degree at normal zoom level

    /**
     * Origo longitude
     */
    private double origLon = 2.44;

    /**
     * Origo latitude
     */
    private double origLat = 66.33;

    /**
     * true if panning is active
     */
    private boolean panning = false;

    /**
     * Horizontal scale in tenths, read only by fitLayerToWindow, where the default 4 gives a
     * factor of 0.4 on the longitude extent.
     */
    private int horScale = 4;

    /**
     * Pan anchor in pixels: set on a press no layer takes, then moved to the cursor after each pan
     * step.
     */
    protected int panY, panX;

    /**
     * Map position under the cursor from the latest mouse move; null until the first move, and
     * then wheel zoom leaves the origin unchanged.
     */
    Coordinate coordinate;

    protected LayerCollection layers;

    private boolean dirtyFit = true;

    List<Coordinate> fitLayer = null;

    /**
     * Bounding box of fitLayer, reset and filled by fitLayerToWindow; getMinPoint and getMaxPoint
     * fold into these current values rather than starting fresh.
     */
    private double minlat = 90.0;
    private double minlon = 180.0;
    private double maxlon = -180.0;
    private double maxlat = -90.0;

    /**
     * Distance in pixels from the pan anchor while a button is held; mouseReleased reads it to
     * tell a short move from a pan.
     */
    int panstartdist = 0;

    /**
     * Forwards key codes from a global AWT listener to onKeyPressed; the cast requires it to
     * receive only key events.
     */
    class KeyListener implements AWTEventListener {
        MapCanvas mapCanvas;

        public KeyListener(MapCanvas mapCanvas) {
            this.mapCanvas = mapCanvas;
        }

        @Override
        public void eventDispatched(AWTEvent event) {
            mapCanvas.onKeyPressed(((KeyEvent) event).getKeyCode());
        }
    }


    public MapCanvas(LayerCollection layers) {
        this.layers = layers;
    }


    public void setOrigLat(double origLat) {
        // NaN is ignored, so the origin keeps its last value.
        if (!Double.isNaN(origLat)) {
            this.origLat = origLat;
        }
    }

    public void setOrigLon(double origLon) {
        if (!Double.isNaN(origLon)) {
            this.origLon = origLon;
        }
    }

    @Override
    protected void onPan() {
        // Remove old pan and add current
        double panYLat = getLatByY(panY);
        double panXLon = getLonByXAndLat(panX, panYLat);

        double lat = getLatByY(ypos);
        // Longitude depends on latitude through the cosine factor, so both longitudes are taken at
        // the latitude of the point being dragged, which ends up under the cursor.
        setOrigLat(origLat + (panYLat - lat));
        setOrigLon(origLon + (panXLon - getLonByXAndLat(xpos, panYLat)));

        // Moving the anchor to the cursor makes the next step apply only the movement since this
        // one.
        panY = ypos;
        panX = xpos;
    }


    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        coordinate = getPosByXY(xpos, ypos);

        // Layers get first refusal with code 0; otherwise, with a button held, the move becomes a
        // pan once it exceeds 10 pixels, e.g. 8 right and 7 down gives 10 (truncated from 10.6),
        // not yet a pan.
        if (!panning)
            if (!layers.mouseOp(this, 0, e.isShiftDown())) {
                if (mousePressed) {
                    panstartdist = (int) Math.sqrt(Math.pow(xpos - panX, 2) + Math.pow(ypos - panY, 2));
                    if (panstartdist > 10) {  // Move started. Have moved more than 10 pixels

                        panning = true;
                    }
                }
            }

        if (panning)
            onPan();


        invalidate();
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The meta flag marks the right button, which only opens the popup on click; otherwise
        // code 3 goes to the layers and, if unused, the press point becomes the anchor.
        if (!e.isMetaDown()) {
            super.mousePressed(e);

            if (!layers.mouseOp(this, 3, e.isShiftDown())) {
                panY = ypos;
                panX = xpos;
            }

            invalidate();
            repaint();
        }

    }


    @Override
    public void mouseClicked(MouseEvent e) {
        if (!panning) {
            if (e.isMetaDown()) {
                rightClick(e);
            } else {
                // Code 2 for a double click and 1 otherwise; clicks during a pan are skipped.
                int code = e.getClickCount() == 2 ? 2 : 1;
                layers.mouseOp(this, code, e.isShiftDown());
            }
        }

        invalidate();
        repaint();
    }


    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);

        // A release after only a short movement counts as a click

        if (!layers.mouseOp(this, 4, e.isShiftDown())) {
            if (!panning && panstartdist > 0 && panstartdist <= 10)
                mouseClicked(e);
        }


        // Reset on every release so the next press starts without a pan or distance.
        panning = false;
        panstartdist = 0;
    }


    /**
     * Moves the first value toward the second by 1/zoomfac of their gap; with cursor lon 10,
     * origin 4 and zoom-in 1.5 it gives 10 + (4 - 10)/1.5 = 6, so the cursor point keeps its
     * screen place.
     */
    private double getZoomedOrigo(double origo, double cursor, double zoomfac) {
        return (origo + (cursor - origo) / (zoomfac));
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        boolean zoomin = e.getPreciseWheelRotation() < 0;

        // Init values:
        double zoomfac = 1.5;

        // Adjust if zoom out, but not below one pixel per degree:
        if (!zoomin) {
            zoomfac = 1 / zoomfac;
            // E.g. at zoom 0.06, 20 * 0.06 / 1.5 = 0.8 truncates to 0, so the wheel does nothing.
            if ((int) (DEFAULT_PIX_PER_DEG * zoom * zoomfac) < 1) {
                return;
            }
        }

        // calculate new origo:
        if (coordinate != null) {
            setOrigLon(getZoomedOrigo(coordinate.x, origLon, zoomfac));
            setOrigLat(getZoomedOrigo(coordinate.y, origLat, zoomfac));
        }

        zoom *= zoomfac;

        invalidate();
        repaint();
    }


    public int pixPerDeg() {
        // Truncated to int; the wheel stops zooming out before this reaches 0.
        return (int) (DEFAULT_PIX_PER_DEG * zoom);
    }


    /**
     * Pixel position: half the given pixel distance plus the offset of the given degrees
     */
    public int offsetInPixels(int distanceInPix, double distanceInDeg) {
        // Both parts are truncated separately; width 800 and 1.5 degrees at zoom 1 give 400 + 30 =
        // 430.
        int pixmid = (int) (distanceInPix * 0.5);
        int offsinpix = (int) (distanceInDeg * pixPerDeg());
        return pixmid + offsinpix;
    }


    // cosine factor
    public double getCFByLat(double lat) {
        // Taking the absolute value makes the factor the same north and south; it is 1 at latitude
        // 0 and about 0.586 at 60.
        lat = Math.abs(lat);
        // Second order of fit
        double a = -0.0001406;
        double b = 0.00154;
        return a * lat * lat + b * lat + 1;
    }


    public Coordinate getPosByXY(int x, int y) {
        double lat = getLatByY(y);
        double lon = getLonByXAndLat(x, lat);
        return new Coordinate(lon, lat);
    }

    public int getXByPos(double lon, double lat) {
        // Longitude offset is shrunk by the factor at the point's own latitude, matching
        // getLonByXAndLat.
        return offsetInPixels(getWidth(), getCFByLat(lat) * (lon - origLon));
    }

    private int getYByLat(double lon, double lat) {
        return offsetInPixels(getHeight(), origLat - lat);
    }

    public double getLatByY(int y) {
        // Inverse of getYByLat: y grows downward, so latitude falls as y rises.
        return (0.5 * getHeight() - y) / pixPerDeg() + origLat;
    }

    public double getLonByXAndLat(int x, double lat) {
        return (x - 0.5 * getWidth()) / (pixPerDeg() * getCFByLat(lat)) + origLon;
    }

    public double getOrigLon() {
        return origLon;
    }

    public double getOrigLat() {
        return origLat;
    }

    @Override
    public int getHorScale() {
        return horScale;
    }

    @Override
    public void setHorScale(int horScale) {
        this.horScale = horScale;
    }

    @Override
    public Coordinate getCoordinate() {
        return coordinate;
    }


    @Override
    public Point getXYByPos(Coordinate p) {
        return new Point(getXByPos(p.x, p.y), getYByLat(p.x, p.y));
    }

    @Override
    protected void draw(Graphics2D g) {
        // Cleared before fitting, so each setFitLayer leads to one fit attempt at the next draw.
        if (dirtyFit) {
            dirtyFit = false;
            fitLayerToWindow();
        }
        layers.draw(this, g);
    }

    /**
     * Key pressed. Ask layers if any want to do something
     *
     * @param keyCode the key code
     */
    public void onKeyPressed(int keyCode) {
        if (layers.onKeyPressed(this, keyCode)) {
            reDraw();
        }
    }


    @Override
    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            onKeyPressed(e.getKeyCode());
        }
    }


    /**
     * Layers add their actions to the list; with none, no popup is shown.
     */
    private void rightClick(MouseEvent e) {
        List<Action> actions = new ArrayList<>();
        layers.getActions(this, actions);
        if (actions.isEmpty()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (Action a : actions) {
            menu.add(a);
        }
        menu.show(e.getComponent(), xpos, ypos);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return layers.getToolTipText(event);
    }

    public Coordinate getMinPoint() {
        // Throws if fitLayer is null; results depend on the bounds left by the last fit.
        for (Coordinate p : fitLayer) {
            minlat = Math.min(minlat, p.y);
            minlon = Math.min(minlon, p.x);
        }
        return new Coordinate(minlon, minlat);
    }

    public Coordinate getMaxPoint() {
        for (Coordinate p : fitLayer) {
            maxlat = Math.max(maxlat, p.y);
            maxlon = Math.max(maxlon, p.x);
        }
        return new Coordinate(maxlon, maxlat);
    }

    public Coordinate getMiddlePoint() {
        Coordinate minPoint = getMinPoint();
        Coordinate maxPoint = getMaxPoint();
        return new Coordinate((minPoint.x + maxPoint.x) * 0.5, (minPoint.y + maxPoint.y) * 0.5);
    }

    public void fitLayerToWindow() {

        // Fewer than two points or an unsized canvas leaves the view unchanged.
        if (fitLayer == null || fitLayer.size() <= 1 || getHeight() == 0 || getWidth() == 0) {
            return;
        }

        minlat = 90.0;
        minlon = 180.0;
        maxlon = -180.0;
        maxlat = -90.0;

        for (Coordinate p : fitLayer) {
            minlat = Math.min(minlat, p.y);
            minlon = Math.min(minlon, p.x);
            maxlat = Math.max(maxlat, p.y);
            maxlon = Math.max(maxlon, p.x);
        }

        // The bounds are already set above, so this yields the centre of the box.
        Coordinate point = getMiddlePoint();
        setOrigLon(point.x);
        setOrigLat(point.y);

        // zoom out if point(s) are too close to given origo
        boolean canXZoom = origLon != minlon, canYZoom = origLat != minlat;
        double dFrame = 0.1; // fraction of the canvas kept free around the points
        double minYZoom = 0.0;
        double minXZoom = 0.0;

        if (canYZoom) {
            // Both factors are negative, keeping 0.4 of the height per half extent; height 400 and
            // lat 60 to 64 give -160 / (20 * -2) = 4.
            minYZoom = (0.0 + dFrame - 0.5) * getHeight() / (DEFAULT_PIX_PER_DEG * (origLat - maxlat));
            if (!canXZoom) {
                zoom = minYZoom;
            }
        }

        if (canXZoom) {
            // Width 500, lon 0 to 10 and horScale 4 give 200 / (20 * 0.4 * 5) = 5.
            minXZoom = (1.0 - dFrame - 0.5) * getWidth() / (DEFAULT_PIX_PER_DEG * (horScale / 10.0) * (maxlon - origLon));
            if (!canYZoom) {
                zoom = minXZoom;
            }
        }

        if (canXZoom && canYZoom) {
            // The smaller zoom makes both extents fit; with neither possible, zoom is kept.
            zoom = Math.min(minXZoom, minYZoom);
        }
    }

    public void setFitLayer(List<Coordinate> fitLayer) {
        // The list itself is stored, not copied.
        this.fitLayer = fitLayer;
        dirtyFit = true;
    }
}
