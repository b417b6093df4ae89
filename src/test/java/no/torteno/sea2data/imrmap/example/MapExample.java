/*
 * Builds the frame on the Swing event thread: the map's create() result fills the centre and a
 * save button sits below. Every layer is added by name, then filled and styled through that name
 * with setLayerData and setLayerProp. Stations carry their names through ITooltipSource, so symbol
 * text and tooltips show them.
 */
package no.torteno.sea2data.imrmap.example;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import no.torteno.sea2data.imrmap.api.IIMRMap;
import no.torteno.sea2data.imrmap.api.IIMRMapListener;
import no.torteno.sea2data.imrmap.layer.Contours;
import no.torteno.sea2data.imrmap.layer.IMRPaintMapImpl;
import no.torteno.sea2data.imrmap.layer.ITooltipSource;

/**
 * The host program's part: a frame with the map, the coast and depths of the workspace (system
 * property "workspace"), a few stations and a polygon layer, and a listener that prints events.
 */
public class MapExample {

    /**
     * A station position with its name as tooltip.
     */
    static class Station extends Coordinate implements ITooltipSource {
        final String name;

        Station(String name, double lon, double lat) {
            // x is the longitude and y the latitude, the same order
            // JTSUtils.createCoordinateFromFileInput uses with lonfirst.
            super(lon, lat);
            this.name = name;
        }

        @Override
        public String getTooltip() {
            return name;
        }
    }

    public static void main(String[] args) {
        // Swing components are built on the event dispatch thread.
        SwingUtilities.invokeLater(MapExample::show);
    }

    static void show() {
        IIMRMap map = new IMRPaintMapImpl();
        JFrame frame = new JFrame("Map example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(map.create(), BorderLayout.CENTER);

        map.addLayer("coast", "Coast");
        map.setLayerData("coast", Contours.getCoast("Europe1"));
        map.addLayer("depth", "Depth contours");
        List<List<Coordinate>> depths = new ArrayList<>();
        // The depth lines of every entry are joined into one layer, so the map's keys are dropped.
        Contours.getDepths().values().forEach(depths::addAll);
        map.setLayerData("depth", depths);
        map.setLayerProp("depth", IIMRMap.PROP_COLOR_LINE, Color.BLUE);

        map.addLayer("stations", "Stations");
        // Both the inner and outer lists are ArrayList copies, since List.of gives unmodifiable
        // lists and the stations layer is editable.
        List<Coordinate> stations = new ArrayList<>(List.of(new Station("Skrova", 14.6, 68.1),
                new Station("Svinoy", 5.2, 62.3), new Station("Utsira", 4.9, 59.3), new Station("Eggakanten", 7.0, 64.5)));
        // One line holds all four stations; with line drawing off, only their symbols show.
        map.setLayerData("stations", new ArrayList<>(List.of(stations)));
        map.setLayerProp("stations", IIMRMap.PROP_DRAW_LINE, false);
        map.setLayerProp("stations", IIMRMap.PROP_DRAW_SYMBOL, true);
        map.setLayerProp("stations", IIMRMap.PROP_DRAW_SYMBOLTEXT, true);
        map.setLayerProp("stations", IIMRMap.PROP_SYMBOL_SIZE, 10);
        map.setLayerProp("stations", IIMRMap.PROP_SELECTABLE, IIMRMap.SELECT_METHOD_MULTIPLE);
        map.setLayerProp("stations", IIMRMap.PROP_EDITABLE, true);

        map.addLayer("polygons", "Polygons");
        map.setLayerProp("polygons", IIMRMap.PROP_DRAW_FILL, true);
        // An alpha of 120 out of 255 keeps the fill translucent, so layers below show through.
        map.setLayerProp("polygons", IIMRMap.PROP_COLOR_FILL, new Color(255, 160, 0, 120));
        map.setLayerProp("polygons", IIMRMap.PROP_EXTENDABLE, true);

        map.fitLayerToWindow("coast");
        map.addListener(new IIMRMapListener() {
            @Override
            public void onCursorChanged(Coordinate cursor) {
                System.out.println("cursor " + cursor);
            }

            @Override
            public void onLayerSelectionChanged(String layerName) {
                // The listener gets layer names and reads the data back from the map.
                System.out.println("selection " + layerName + " " + map.getLayerDataSelection(layerName));
            }

            @Override
            public void onLayerChanged(String layerName) {
                System.out.println("changed " + layerName + " " + map.getLayerData(layerName));
            }

            @Override
            public List<Coordinate> createUserPolygon(String layerName) {
                System.out.println("user polygon for " + layerName);
                return null;
            }
        });

        JButton save = new JButton("Save image");
        save.addActionListener(e -> map.saveImage());
        frame.add(save, BorderLayout.SOUTH);
        frame.setSize(900, 700);
        frame.setVisible(true);
    }
}
