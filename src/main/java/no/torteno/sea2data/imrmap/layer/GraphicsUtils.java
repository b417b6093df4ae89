/*
 * Drawing helpers for map layers: drawLineString turns a line of coordinates into pixel positions
 * and fills and/or strokes it on a Graphics2D, and getDiagonalPaint builds a tiled hatch paint.
 * The LineString overloads unpack the coordinates and defer to the list version; the short one
 * uses map projection and line width 1.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import no.torteno.sea2data.imrmap.utils.JTSUtils;

public class GraphicsUtils {
    
    
    public static void drawLineString(IMapLayout mapLayout,
            Graphics2D g, LineString ls, boolean fill, boolean line, Color fillColor, Color lineColor) {
        drawLineString(mapLayout,g,ls,fill,line,fillColor,lineColor,false,1f);        
    }   
    
    /**
     * With asPixel true the coordinates are used as pixel positions directly; otherwise mapLayout
     * projects each one onto the panel.
     */
    public static void drawLineString(IMapLayout mapLayout,
            Graphics2D g, List<Coordinate> ls, boolean fill, boolean line, Color fillColor, Color lineColor, Boolean asPixel,float lineWidth) {
        if (ls == null) {
            return;
        }
        if (fill) {
            // Only a filled shape is passed through ensureClosed, so an unfilled line is stroked
            // open.
            ls = JTSUtils.ensureClosed(ls);
        }
        int[] x = new int[ls.size()];
        int[] y = new int[ls.size()];
        for (int j = 0; j < ls.size(); j++) {
            Point p = asPixel ? JTSUtils.getPointFromCoordinate(ls.get(j)) : mapLayout.getXYByPos(ls.get(j));
            x[j] = p.x;
            y[j] = p.y;
        }
        if (fill) {
            // Fewer than three points enclose no area and are not filled; a null fillColor keeps
            // whatever colour g already has.
            if (ls.size() >= 3) {
                if (fillColor != null) {
                    g.setColor(fillColor);
                }
                g.fillPolygon(x, y, ls.size());
            }
        }
        if (line) {
            if (ls.size() >= 2) {
                // The colour and stroke set here stay on g for whatever the caller draws next.
                g.setColor(lineColor);
                g.setStroke(new BasicStroke(lineWidth));
                g.drawPolyline(x, y, ls.size());
            }
        }   
    }
    
    public static void drawLineString(IMapLayout mapLayout,
            Graphics2D g, LineString ls, boolean fill, boolean line, Color fillColor, Color lineColor, Boolean asPixel,float lineWidth) {
        drawLineString(mapLayout,g, Arrays.asList(ls.getCoordinates()),fill,line,fillColor, lineColor, asPixel, lineWidth);  
    }

    /**
     * White at 30% alpha, for lightening what lies underneath.
     */
    public Color getAlphaHilightColor() {
        return new Color(1f, 1f, 1f, .3f);
    }

    
    /**
     * Black at 30% alpha, for darkening what lies underneath.
     */
    public Color getAlphaDarkColor() {
        return new Color(0f, 0f, 0f, .3f);
    }
    
    /**
     * Draws two line pieces on a transparent gap-by-gap tile so that, when tiled, they join into
     * continuous diagonals. For example, gap 8 with forwardSlash draws (0,4)-(4,0) and
     * (4,8)-(8,4).
     */
    public static Paint getDiagonalPaint(Color col,boolean forwardSlash,int gap) {
        Rectangle r;
        BufferedImage bi;
        TexturePaint tp;
        Graphics2D big;
        r = new Rectangle(0, 0, gap, gap);
        bi = new BufferedImage(gap, gap, BufferedImage.TYPE_INT_ARGB);
        tp = new TexturePaint(bi, r);
        big = bi.createGraphics();
        big.setColor(col);      
        if (forwardSlash) {
            big.drawLine(0, gap / 2, gap / 2, 0);
            big.drawLine(gap / 2, gap, gap, gap / 2);
        } else {
            big.drawLine(0, gap / 2, gap / 2, gap);
            big.drawLine(gap / 2, 0, gap, gap / 2);
        }
        big.dispose();
        return tp;
    }
    
}
