package no.torteno.sea2data.imrmap.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import no.torteno.sea2data.imrbase.util.Conversion;

/**
 * Helpers between coordinate lists, JTS geometries, text lines and pixels.
 */
public class JTSUtils {

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    /**
     * A line string through the points, or null when there are fewer than two.
     */
    public static LineString createLineString(List<Coordinate> coords) {
        // Null and one-point lists give null. JTS rejects a line string of a single point.
        if (coords==null||coords.size()<2) return null;
        return GEOMETRY_FACTORY.createLineString(coords.toArray(new Coordinate[0]));
    }

    /**
     * The coordinate of a line that starts with two numbers separated by blanks or tabs, x being
     * the longitude; with lonfirst the longitude comes first. Any other line gives null.
     */
    public static Coordinate createCoordinateFromFileInput(String line, boolean lonfirst) {
        // A null line throws. Fields after the second are ignored: "60.5 5.3 depth" with lonfirst
        // false gives x 5.3 and y 60.5. A blank line splits into one field and gives null.
        String[] s = line.trim().split("[ \t]+");
        if (s.length<2) return null;
        Double a = Conversion.safeStringtoDoubleNULL(s[0]);
        Double b = Conversion.safeStringtoDoubleNULL(s[1]);
        if (a==null||b==null) return null;
        return lonfirst ? new Coordinate(a, b) : new Coordinate(b, a);
    }

    /**
     * The same points, with the first appended where the last differs from it. The given list is
     * not changed.
     */
    public static List<Coordinate> ensureClosed(List<Coordinate> coords) {
        List<Coordinate> res = new ArrayList<>(coords);
        // equals2D compares x and y only, so a differing z adds no closing point. An empty list
        // stays empty.
        if (!res.isEmpty()&&!res.get(0).equals2D(res.get(res.size()-1))) res.add(res.get(0));
        return res;
    }

    /**
     * The coordinate's x and y taken as pixels, rounded.
     */
    public static Point getPointFromCoordinate(Coordinate c) {
        // Math.round rounds halves up: 2.5 gives 3 and -1.5 gives -1.
        return new Point((int) Math.round(c.x), (int) Math.round(c.y));
    }
}
