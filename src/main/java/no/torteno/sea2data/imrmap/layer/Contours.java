/*
 * Loads coastline and depth-contour lines from text files in the workspace map folders.
 * readPointsFromFile splits a file into segments at lines starting with '>' and passes each
 * finished segment to addCoordinatesToData. That method adds it either to a flat list or, for
 * depth files, to the list keyed by the depth read from the segment header. getContours merges the
 * depth map with the coast under key 0.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import no.torteno.sea2data.imrbase.util.Workspace;
import no.torteno.sea2data.imrmap.utils.JTSUtils;

public class Contours {

    /**
     * Returns null rather than an empty list when the .dat file is absent, so callers can tell a
     * missing file from one with no segments.
     */
    public static List<List<Coordinate>> getCoast(String coastFile) {
        List<List<Coordinate>> res = new ArrayList<>();
        String fileCoast = Workspace.getWorkspaceFolder("map/coast")+"/"+coastFile+".dat";
        if (!new File(fileCoast).exists()) {
            return null;            
        }
        readPointsFromFile(res, fileCoast,false,true);
        return res;
    }

    public static Map<Integer, List<List<Coordinate>>> getDepths() {
        Map<Integer, List<List<Coordinate>>> c = new HashMap<>();
        // Headers in depth.dat must name one of these depths, because addCoordinatesToData looks
        // the list up by key without creating it.
        for (int d : new int[]{20, 50, 100, 200,300, 400, 500, 600, 800, 1000}) {
            c.put(d, new ArrayList<List<Coordinate>>());
        }
        String fileDepth = Workspace.getWorkspaceFolder("map/depth")+ "/depth.dat";
        if (!new File(fileDepth).exists()) {
            return null;            
        }
        readPointsFromFile(c, fileDepth,true,false);
        return c;
    }

    public static Map<Integer, List<List<Coordinate>>> getContours() {
        Map<Integer, List<List<Coordinate>>> c = getDepths();
        // Without depth.dat the coast is returned alone.
        if (c == null) {
            c = new HashMap<>();
        }
        // Key 0 holds the coastline; if the Europe1 file is missing, getCoast gives null and that
        // null is stored under 0.
        c.put(0, getCoast("Europe1"));
        return c;
    }

    static public void addCoordinatesToData(Object data,boolean useDepth, Integer depth, String title, List<Coordinate> coords) {
        // Segments with fewer than three points are dropped, so single points and two-point lines
        // never reach the data.
        if (coords.size() < 3) {
            return;
        }
        LineString ls = JTSUtils.createLineString(coords);
        // A null from createLineString also drops the segment.
        if (ls != null) {
            List<List<Coordinate>> l;
            if (useDepth) {
                // In depth mode data must be the depth-keyed map from getDepths; otherwise it must
                // be a plain list of lines.
                Map<Integer, List<List<Coordinate>>> m = (Map<Integer, List<List<Coordinate>>>) data;
                l = m.get(depth);                
            } else {
                l = (List<List<Coordinate>>) data;
            }
            // The copy is required because readPointsFromFile clears and reuses the same coords
            // list for the next segment.
            l.add(new ArrayList<Coordinate>(coords));
            if (!title.isEmpty()) {
                ls.setUserData(title);
            }
        }
    }

    /**
     * useDepth selects map mode and header depth parsing, and lonfirst is passed to the coordinate
     * parser to set column order. On an IOException the error is logged and segments completed
     * before it stay in data.
     */
    public static void readPointsFromFile(Object data,String fileName, boolean useDepth, boolean lonfirst) {
        BufferedReader br = null;
        int i = 0;
        try {
            br = new BufferedReader(new FileReader(fileName));
            List<Coordinate> coords = new ArrayList<>();
            String s = "";
            String title = "";
            Integer depth = null;
            while ((s = br.readLine()) != null) {
                if (s.trim().isEmpty()) {
                    continue;
                }
                // A line starting with '>' begins a new segment; its title holds the depth when used
                if (s.startsWith(">")) {
                    // Flushes the previous segment before starting a new one; at the first header
                    // coords is usually empty and the size check drops it.
                    addCoordinatesToData(data,useDepth, depth, title, coords);
                    coords.clear();                   
                    title = s.length() > 1 ? s.substring(1) : "";
                    if (useDepth) {
                        // The depth is taken from the first six characters after '>', e.g. header
                        // ">   100" gives title "   100" and depth 100. A shorter header or a
                        // non-number throws an unchecked exception that ends the read.
                        depth = Integer.valueOf(title.substring(0, 6).trim());
                    }
                }
                // Header lines also reach the coordinate parser and add a point only if it returns
                // a non-null coordinate for them.
                Coordinate c = JTSUtils.createCoordinateFromFileInput(s, lonfirst);
                if (c != null) {
                    coords.add(c);
                }
            }
            // Flushes the last segment, which has no header after it.
            addCoordinatesToData(data, useDepth,depth, title, coords);

        } catch (IOException ex) {
            Logger.getLogger(JTSUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

            } catch (IOException ex) {
                Logger.getLogger(JTSUtils.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
