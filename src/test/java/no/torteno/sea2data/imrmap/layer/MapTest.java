/*
 * Drives an IMRPaintMapImpl through its MapCanvas with synthetic AWT mouse, wheel and key events,
 * then checks layer properties, selection, edits, painted pixels, panning, zoom, tooltips and
 * fitting. Each test starts from a fresh 400x300 canvas with a "stations" layer holding one line
 * of three points at latitude 66, with symbols drawn. A listener records each selection and change
 * notice in heard, and its createUserPolygon always returns the same two-point list. The helpers
 * turn a coordinate into its pixel with getXYByPos, so the assertions hold whatever the view's
 * scale.
 */
package no.torteno.sea2data.imrmap.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

import no.torteno.sea2data.imrmap.api.IIMRMap;
import no.torteno.sea2data.imrmap.api.IIMRMapListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapTest {

    /**
     * A coordinate that supplies its own tooltip: "Station " joined with the double x, so p2 gives
     * "Station 4.0".
     */
    static class Station extends Coordinate implements ITooltipSource {
        Station(double lon, double lat) {
            super(lon, lat);
        }

        @Override
        public String getTooltip() {
            return "Station " + x;
        }
    }

    IMRPaintMapImpl map;
    MapCanvas canvas;
    List<String> heard = new ArrayList<>();
    /**
     * The points are 3 degrees of longitude apart on one latitude, so longitude 2.5 lies on the
     * segment from p1 to p2.
     */
    Coordinate p1 = new Station(1, 66), p2 = new Station(4, 66), p3 = new Station(7, 66);

    @BeforeEach
    void create() {
        map = new IMRPaintMapImpl();
        canvas = (MapCanvas) map.create();
        canvas.setSize(400, 300);
        map.addLayer("stations", "Stations");
        // ArrayLists, not List.of, because the delete test removes a point in place, and an
        // immutable list would throw UnsupportedOperationException.
        map.setLayerData("stations", new ArrayList<>(List.of(new ArrayList<>(List.of(p1, p2, p3)))));
        map.setLayerProp("stations", IIMRMap.PROP_DRAW_SYMBOL, true);
        map.addListener(new IIMRMapListener() {
            public void onCursorChanged(Coordinate cursor) {
            }

            public void onLayerSelectionChanged(String layerName) {
                heard.add("selection " + layerName);
            }

            public void onLayerChanged(String layerName) {
                heard.add("change " + layerName);
            }

            public List<Coordinate> createUserPolygon(String layerName) {
                return new ArrayList<>(List.of(new Coordinate(0, 60), new Coordinate(1, 61)));
            }
        });
    }

    /**
     * Every event reports BUTTON1 with time 0; dispatchEvent passes it through the canvas's own
     * listeners, as a real event would be.
     */
    void send(int id, Point p, int modifiers, int clicks) {
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * Sends the move, press, release and click that a real click produces, all at the same pixel;
     * clicks set to 2 makes it a double-click.
     */
    void click(Coordinate c, int modifiers, int clicks) {
        Point p = canvas.getXYByPos(c);
        send(MouseEvent.MOUSE_MOVED, p, 0, 0);
        send(MouseEvent.MOUSE_PRESSED, p, modifiers, clicks);
        send(MouseEvent.MOUSE_RELEASED, p, modifiers, clicks);
        send(MouseEvent.MOUSE_CLICKED, p, modifiers, clicks);
    }

    /**
     * The press and drag carry BUTTON1_DOWN_MASK, and the release carries no modifiers because the
     * button is up by then.
     */
    void drag(Point from, Point to) {
        send(MouseEvent.MOUSE_MOVED, from, 0, 0);
        send(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, 1);
        send(MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, 0);
        send(MouseEvent.MOUSE_RELEASED, to, 0, 1);
    }

    /**
     * The image has the canvas's size, so the pixels from getXYByPos can be read from it directly.
     */
    BufferedImage paint() {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.createGraphics());
        return image;
    }

    @Test
    void propertiesComeBackAsSet() {
        map.setLayerProp("stations", IIMRMap.PROP_COLOR_LINE, Color.BLUE);
        map.setLayerProp("stations", IIMRMap.PROP_SYMBOL_SIZE, 9);
        map.setLayerProp("stations", IIMRMap.PROP_SELECTABLE, IIMRMap.SELECT_METHOD_TAG);
        assertEquals(Color.BLUE, map.getLayerProp("stations", IIMRMap.PROP_COLOR_LINE));
        // A single symbol size set as 9 comes back as the list [9].
        assertEquals(List.of(9), map.getLayerProp("stations", IIMRMap.PROP_SYMBOL_SIZE));
        assertEquals(IIMRMap.SELECT_METHOD_TAG, map.getLayerProp("stations", IIMRMap.PROP_SELECTABLE));
        assertEquals(true, map.getLayerProp("stations", IIMRMap.PROP_DRAW_SYMBOL));
        // PROP_EDITABLE was never set, so this reads its default.
        assertEquals(false, map.getLayerProp("stations", IIMRMap.PROP_EDITABLE));
        map.setLayerProp("stations", IIMRMap.PROP_COLOR_SYMB_FILL, Color.GREEN);
        map.setLayerProp("stations", IIMRMap.PROP_EXTENDABLE, true);
        assertEquals(Color.GREEN, map.getLayerProp("stations", IIMRMap.PROP_COLOR_SYMB_FILL));
        assertEquals(true, map.getLayerProp("stations", IIMRMap.PROP_EXTENDABLE));
        // assertSame: the layer returns the caller's own Coordinate object, not a copy.
        assertSame(p2, map.getLayerData("stations").get(0).get(1));
    }

    @Test
    void drawsLinesAndSymbolsWithTheSelectColour() {
        map.setLayerProp("stations", IIMRMap.PROP_COLOR_LINE, Color.BLUE);
        map.setLayerProp("stations", IIMRMap.PROP_LINE_WIDTH, 3);
        map.setLayerProp("stations", IIMRMap.PROP_SYMBOL_SIZE, List.of(8, 12));
        map.setLayerProp("stations", IIMRMap.PROP_COLOR_SYMB_FILL, Color.GREEN);
        BufferedImage image = paint();
        Point line = canvas.getXYByPos(new Coordinate(2.5, 66));
        Point symbol = canvas.getXYByPos(p3);
        assertEquals(Color.BLUE.getRGB(), image.getRGB(line.x, line.y));
        // This pixel is 5 right of p3, past the end of the line, so its colour can come only from
        // the symbol fill.
        assertEquals(Color.GREEN.getRGB(), image.getRGB(symbol.x + 5, symbol.y));
        map.setLayerDataSelection("stations", new HashSet<>(Set.of(p3)));
        assertEquals(Color.RED.getRGB(), paint().getRGB(symbol.x + 5, symbol.y));
    }

    @Test
    void clicksSelectByTheSelectionType() {
        map.setLayerProp("stations", IIMRMap.PROP_SELECTABLE, IIMRMap.SELECT_METHOD_SINGLE);
        click(p1, 0, 1);
        click(p2, 0, 1);
        assertEquals(Set.of(p2), map.getLayerDataSelection("stations"));
        click(new Coordinate(10, 60), 0, 1);
        assertTrue(map.getLayerDataSelection("stations").isEmpty());
        map.setLayerProp("stations", IIMRMap.PROP_SELECTABLE, IIMRMap.SELECT_METHOD_MULTIPLE);
        click(p2, 0, 1);
        click(p2, 0, 1);
        // In multiple mode a second click on the same point removes it again.
        assertTrue(map.getLayerDataSelection("stations").isEmpty());
        click(p1, 0, 1);
        click(p3, InputEvent.SHIFT_DOWN_MASK, 1);
        // Shift-clicking p3 with p1 selected adds every point between them in the line, so p2
        // joins as well.
        assertEquals(Set.of(p1, p2, p3), map.getLayerDataSelection("stations"));
        // Each of the seven clicks changed the selection and each sent one notice: p1, p2, the
        // empty spot, p2 twice, p1, then the shift-click.
        assertEquals(7, heard.size());
        assertEquals("selection stations", heard.get(0));
    }

    @Test
    void draggingAnEditablePointMovesIt() {
        map.setLayerProp("stations", IIMRMap.PROP_EDITABLE, true);
        Point to = new Point(50, 60);
        drag(canvas.getXYByPos(p2), to);
        // The drag moves p2 in place, so the test's own reference now holds the position under the
        // release pixel.
        assertEquals(canvas.getPosByXY(to.x, to.y), p2);
        assertEquals(List.of("change stations"), heard);
        map.setLayerProp("stations", IIMRMap.PROP_EDITABLE, false);
        drag(canvas.getXYByPos(p3), to);
        // Once editing is off the same drag leaves the point where it was.
        assertEquals(new Coordinate(7, 66), p3);
    }

    @Test
    void draggingTheMapKeepsThePointUnderTheCursor() {
        Coordinate under = canvas.getPosByXY(300, 50);
        drag(new Point(300, 50), new Point(340, 250));
        // After panning, the position that was under the press pixel is under the release pixel,
        // within 1e-9 degrees.
        assertEquals(under.x, canvas.getPosByXY(340, 250).x, 1e-9);
        assertEquals(under.y, canvas.getPosByXY(340, 250).y, 1e-9);
    }

    @Test
    void theWheelZoomsAroundTheCursor() {
        // The move sets the cursor position that getCoordinate returns, which is the point the
        // zoom must keep fixed.
        send(MouseEvent.MOUSE_MOVED, new Point(100, 80), 0, 0);
        Coordinate under = canvas.getCoordinate();
        canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 80, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        // One notch with rotation -1 takes the zoom to 1.5.
        assertEquals(1.5, canvas.getZoom());
        assertEquals(under.x, canvas.getPosByXY(100, 80).x, 1e-9);
        assertEquals(under.y, canvas.getPosByXY(100, 80).y, 1e-9);
        for (int i = 0; i < 12; i++) {
            canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 80, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        }
        // After twelve notches the other way the scale stays at one pixel per degree, and
        // positions are still finite.
        assertEquals(1, canvas.pixPerDeg());
        assertTrue(Double.isFinite(canvas.getPosByXY(100, 80).y));
    }

    @Test
    void anExtendableLayerGrowsByDoubleClickAndAction() {
        map.addLayer("polygons", "Polygons");
        map.setLayerProp("polygons", IIMRMap.PROP_EXTENDABLE, true);
        click(new Coordinate(5, 62), 0, 2);
        assertEquals(1, map.getLayerData("polygons").size());
        // The tolerance of 0.1 degree allows for the rounding in the
        // coordinate-to-pixel-to-coordinate round trip.
        assertEquals(5, map.getLayerData("polygons").get(0).get(0).x, 0.1);
        List<Action> actions = new ArrayList<>();
        canvas.layers.getActions(canvas, actions);
        assertEquals("New polygon", actions.get(0).getValue(Action.NAME));
        // The "New polygon" action takes a null event and appends the listener's two-point list as
        // a second line; each of the two additions sends one change notice.
        actions.get(0).actionPerformed(null);
        assertEquals(new Coordinate(1, 61), map.getLayerData("polygons").get(1).get(1));
        assertEquals(List.of("change polygons", "change polygons"), heard);
    }

    @Test
    void deleteRemovesTheSelectedPointsOfAnEditableLayer() {
        map.setLayerDataSelection("stations", new HashSet<>(Set.of(p2)));
        // While the layer is not editable, Delete leaves all three points in place and sends no
        // notice.
        canvas.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(3, map.getLayerData("stations").get(0).size());
        map.setLayerProp("stations", IIMRMap.PROP_EDITABLE, true);
        canvas.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(List.of(p1, p3), map.getLayerData("stations").get(0));
        assertTrue(map.getLayerDataSelection("stations").isEmpty());
        // The change notice comes before the selection notice that follows the clearing.
        assertEquals(List.of("change stations", "selection stations"), heard);
    }

    @Test
    void tooltipOfThePointUnderTheMouse() {
        Point p = canvas.getXYByPos(p2);
        assertEquals("Station 4.0", canvas.getToolTipText(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
        // Twenty pixels below the symbol there is no point, so there is no tooltip.
        assertNull(canvas.getToolTipText(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y + 20, 0, false)));
        map.setLayerProp("stations", IIMRMap.PROP_VISIBLE, false);
        // Hidden layers give no tooltips, even at a point's own pixel.
        assertNull(canvas.getToolTipText(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
    }

    @Test
    void fitCentresTheOriginOnTheLayer() {
        map.addLayer("coast", "Coast");
        map.setLayerData("coast", List.of(List.of(new Coordinate(4, 58), new Coordinate(30, 71))));
        map.fitLayerToWindow("coast");
        // The origin is read only after a paint.
        paint();
        // The centre of the box from (4, 58) to (30, 71): (4+30)/2 = 17 and (58+71)/2 = 64.5.
        assertEquals(17, canvas.getOrigLon(), 1e-9);
        assertEquals(64.5, canvas.getOrigLat(), 1e-9);
        assertNotEquals(1.0, canvas.getZoom());
    }
}
