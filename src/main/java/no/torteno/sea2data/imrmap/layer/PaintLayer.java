/*
 * Keeps lines of JTS coordinates and draws them through an IMapLayout: each line as a line string,
 * then, where drawSymbol is set, one symbol per point, sized by the point's index. Mouse and key
 * handling works on the same coordinate objects. A click changes the selection set. A press on an
 * editable layer starts a drag that moves the coordinate in place. A double click on an extendable
 * layer appends the cursor to the last line, and Delete removes selected points. Hit tests search
 * in reverse drawing order, so the point painted on top wins, and points are compared by position
 * through Coordinate.equals.
 */
package no.torteno.sea2data.imrmap.layer;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import no.torteno.sea2data.imrmap.api.IIMRMap;

/**
 * A named layer of lines of coordinates, drawn as lines, fills and symbols, whose points can be
 * selected, dragged, deleted and added with the mouse and keys.
 */
public class PaintLayer extends LayerBase {

    String description;
    /**
     * Each inner list is one line. A null list draws nothing and is created on the first double
     * click or New polygon action.
     */
    List<List<Coordinate>> lines;
    Boolean drawFill = false;
    Boolean drawLine = true;
    Boolean drawSymbol = false;
    Boolean drawSymbolText = false;
    Color lineColor = Color.BLACK;
    Color fillColor = Color.LIGHT_GRAY;
    Color symbolLineColor = Color.BLACK;
    Color symbolFillColor = Color.WHITE;
    Color selectColor = Color.RED;
    Integer lineWidth = 1;
    /**
     * Must hold at least one size, since getSize reads the last entry for every index beyond the
     * list; Arrays.asList gives a fixed-size list.
     */
    List<Integer> symbolSize = Arrays.asList(6);
    Integer symbol = IIMRMap.SYMBOL_CIRCLE;
    Boolean isVisible = true;
    /**
     * With SELECT_METHOD_NONE no hit is searched on a click, so clicks leave the selection alone.
     * SELECT_METHOD_SINGLE replaces the selection, and any other value toggles points and allows
     * shift ranges.
     */
    Integer selectionType = IIMRMap.SELECT_METHOD_NONE;
    Boolean editable = false;
    Boolean extendable = false;
    /**
     * As a HashSet it finds coordinates by their x and y, so a coordinate must leave the set
     * before its position changes.
     */
    Set<Object> selection = new HashSet<>();
    String selectedTag;
    /**
     * Anchor of a shift-click range: the last point toggled by a plain click when selection is not
     * single.
     */
    Coordinate startRangeSelection;
    // The point being dragged, and whether it has moved since the press.
    Coordinate dragged;
    boolean draggedMoved;

    public PaintLayer(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Draws each line, then, where set, the symbol and text of each of its points.
     */
    public void draw(IMapLayout layout, Graphics2D g) {
        if (lines == null) {
            return;
        }
        for (List<Coordinate> line : lines) {
            GraphicsUtils.drawLineString(layout, g, line, drawFill, drawLine, fillColor, lineColor, false, lineWidth);
            if (!drawSymbol) {
                continue;
            }
            // Symbol outlines are stroked one pixel wide, apart from lineWidth.
            g.setStroke(new BasicStroke(1f));
            for (int j = 0; j < line.size(); j++) {
                Coordinate c = line.get(j);
                Point p = layout.getXYByPos(c);
                int size = getSize(j);
                Shape s = getSymbolShape(p, size);
                // Selected points are matched by position, so any point lying where a selected one
                // lies is also filled with selectColor.
                g.setColor(selection.contains(c) ? selectColor : symbolFillColor);
                g.fill(s);
                g.setColor(symbolLineColor);
                g.draw(s);
                if (drawSymbolText && c instanceof ITooltipSource) {
                    // The text starts two pixels right of the symbol's edge and four below the
                    // point: size 10 at pixel (100, 50) puts it at (107, 54).
                    g.drawString(((ITooltipSource) c).getTooltip(), p.x + size / 2 + 2, p.y + 4);
                }
            }
        }
    }

    /**
     * The size of a line's point by its index: symbolSize in order, its last size serving the rest.
     */
    private int getSize(int index) {
        // With symbolSize [10, 6], index 0 gives 10 and index 3 gives entry min(3, 1) = 1, that is
        // 6.
        return symbolSize.get(Math.min(index, symbolSize.size() - 1));
    }

    private Shape getSymbolShape(Point p, int size) {
        // Integer half size, so an odd size loses a pixel: size 7 gives h = 3, and a triangle or Z
        // six pixels wide, while square and circle stay seven.
        int h = size / 2;
        switch (symbol) {
            case IIMRMap.SYMBOL_TRIANGLE:
                return new Polygon(new int[]{p.x - h, p.x, p.x + h}, new int[]{p.y + h, p.y - h, p.y + h}, 3);
            case IIMRMap.SYMBOL_SQUARE:
                return new Rectangle(p.x - h, p.y - h, size, size);
            case IIMRMap.SYMBOL_Z:
                Path2D z = new Path2D.Double();
                z.moveTo(p.x - h, p.y - h);
                z.lineTo(p.x + h, p.y - h);
                z.lineTo(p.x - h, p.y + h);
                z.lineTo(p.x + h, p.y + h);
                return z;
            // SYMBOL_CIRCLE and any value not matched above draw a circle.
            default:
                return new Ellipse2D.Double(p.x - h, p.y - h, size, size);
        }
    }

    /**
     * The line and point index of the point whose pixel lies within half its symbol size of the
     * given pixel, the last drawn first; null where there is none.
     */
    private int[] getPointAt(IMapLayout layout, Point pix) {
        if (lines == null) {
            return null;
        }
        for (int i = lines.size() - 1; i >= 0; i--) {
            List<Coordinate> line = lines.get(i);
            for (int j = line.size() - 1; j >= 0; j--) {
                // With size 6 a point counts up to 3.0 pixels away; the distance is measured in
                // screen pixels, not in coordinates.
                if (layout.getXYByPos(line.get(j)).distance(pix) <= getSize(j) / 2.0) {
                    return new int[]{i, j};
                }
            }
        }
        return null;
    }

    /**
     * Handles a mouse operation (0 move, 1 click, 2 double click, 3 press, 4 release); true where
     * the layer used it.
     */
    public boolean mouseOp(IMapLayout layout, int opCode, boolean isShiftDown) {
        Coordinate cursor = layout.getCoordinate();
        // While a drag is going on, the drag takes every mouse operation: moves with the button
        // down move the point, a release ends the drag, and the rest are consumed.
        if (editable && dragged != null) {
            if (opCode == 0 && layout.isMousePressed()) {
                // The coordinate leaves the hash-based selection before its x and y change and
                // goes back after, because its hash follows its position; otherwise the set could
                // no longer find or remove it.
                boolean selected = selection.remove(dragged);
                dragged.x = cursor.x;
                dragged.y = cursor.y;
                if (selected) {
                    selection.add(dragged);
                }
                draggedMoved = true;
            } else if (opCode == 4) {
                // Only a drag that moved fires onLayerChanged, so a press and release at one spot
                // changes nothing.
                if (draggedMoved) {
                    onLayerChanged();
                }
                dragged = null;
            }
            return true;
        }
        // Only a click on a selectable layer and a press on an editable one look for the point hit.
        boolean findHit = opCode == 1 && selectionType != IIMRMap.SELECT_METHOD_NONE || opCode == 3 && editable;
        int[] hit = findHit && cursor != null ? getPointAt(layout, layout.getXYByPos(cursor)) : null;
        switch (opCode) {
            case 1:
                // Called even when nothing is hit, so a click on empty space can clear a single
                // selection.
                return select(hit, isShiftDown);
            case 2:
                if (!extendable) {
                    return false;
                }
                if (lines == null) {
                    lines = new ArrayList<>();
                }
                if (lines.isEmpty()) {
                    lines.add(new ArrayList<>());
                }
                // The cursor coordinate goes onto the last line, after the list of lines and an
                // empty first line are created where missing.
                lines.get(lines.size() - 1).add(cursor);
                onLayerChanged();
                return true;
            case 3:
                if (hit == null) {
                    return false;
                }
                // The coordinate object itself is kept, so moves change it inside its line.
                dragged = lines.get(hit[0]).get(hit[1]);
                draggedMoved = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * Changes the selection by the selection type on a click on the given point or on nothing.
     */
    private boolean select(int[] hit, boolean isShiftDown) {
        // A click on nothing clears only a single selection. With multiple selection the selection
        // stays, and false leaves the click to others.
        if (hit == null) {
            if (selectionType == IIMRMap.SELECT_METHOD_SINGLE && !selection.isEmpty()) {
                selection.clear();
                onLayerSelectionChanged();
            }
            return false;
        }
        List<Coordinate> line = lines.get(hit[0]);
        Coordinate point = line.get(hit[1]);
        if (selectionType == IIMRMap.SELECT_METHOD_SINGLE) {
            selection.clear();
            selection.add(point);
        } else if (isShiftDown && startRangeSelection != null && line.contains(startRangeSelection)) {
            int start = line.indexOf(startRangeSelection);
            selection.addAll(line.subList(Math.min(start, hit[1]), Math.max(start, hit[1]) + 1));
        } else {
            // A plain click toggles the point and makes it the range anchor.
            if (!selection.remove(point)) {
                selection.add(point);
            }
            startRangeSelection = point;
        }
        onLayerSelectionChanged();
        return true;
    }

    /**
     * Where editable, Delete takes the selected points out of the lines.
     */
    public boolean onKeyPressed(IMapLayout layout, int keyCode) {
        if (!editable || keyCode != KeyEvent.VK_DELETE || lines == null || selection.isEmpty()) {
            return false;
        }
        for (List<Coordinate> line : lines) {
            // Points are removed by position from every line, so each point equal to a selected
            // one goes, even in other lines. Emptied lines stay as empty lists.
            line.removeIf(selection::contains);
        }
        selection.clear();
        onLayerChanged();
        onLayerSelectionChanged();
        return true;
    }

    /**
     * Where extendable, adds the action that appends the listeners' user polygon as a new line.
     * Returns false, so the layers below add theirs too.
     */
    public boolean getActions(IMapLayout layout, List<Action> actions) {
        if (extendable) {
            // The action reads lines when it runs, not when the menu is built, and redraws through
            // the layout captured here.
            actions.add(new AbstractAction("New polygon") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (lines == null) {
                        lines = new ArrayList<>();
                    }
                    lines.add(createUserPolygon());
                    onLayerChanged();
                    layout.reDraw();
                }
            });
        }
        return false;
    }

    /**
     * The tooltip of the point under the event's position, where the layer is visible and the
     * point is an ITooltipSource.
     */
    public String getToolTipText(MouseEvent e) {
        if (!isVisible) {
            return null;
        }
        // The event's component is cast to IMapLayout, so tooltips work only on a component that
        // implements it, such as a PaintCanvas. The hit test uses the event's pixel directly.
        int[] hit = getPointAt((IMapLayout) e.getComponent(), e.getPoint());
        if (hit == null) {
            return null;
        }
        Coordinate point = lines.get(hit[0]).get(hit[1]);
        return point instanceof ITooltipSource ? ((ITooltipSource) point).getTooltip() : null;
    }

    public List<List<Coordinate>> getLines() {
        return lines;
    }

    /**
     * The layer keeps and edits the given lists, not copies: double click and Delete change them,
     * and a drag moves their coordinates, so they must be modifiable.
     */
    public void setLines(List<List<Coordinate>> lines) {
        this.lines = lines;
    }

    public Boolean getDrawFill() {
        return drawFill;
    }

    public void setDrawFill(Boolean drawFill) {
        this.drawFill = drawFill;
    }

    public Boolean getDrawLine() {
        return drawLine;
    }

    public void setDrawLine(Boolean drawLine) {
        this.drawLine = drawLine;
    }

    public Boolean getDrawSymbol() {
        return drawSymbol;
    }

    public void setDrawSymbol(Boolean drawSymbol) {
        this.drawSymbol = drawSymbol;
    }

    public Boolean getDrawSymbolText() {
        return drawSymbolText;
    }

    public void setDrawSymbolText(Boolean drawSymbolText) {
        this.drawSymbolText = drawSymbolText;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getSymbolLineColor() {
        return symbolLineColor;
    }

    public void setSymbolLineColor(Color symbolLineColor) {
        this.symbolLineColor = symbolLineColor;
    }

    public Color getSymbolFillColor() {
        return symbolFillColor;
    }

    public void setSymbolFillColor(Color symbolFillColor) {
        this.symbolFillColor = symbolFillColor;
    }

    public Color getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(Color selectColor) {
        this.selectColor = selectColor;
    }

    public Integer getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Integer lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<Integer> getSymbolSize() {
        return symbolSize;
    }

    public void setSymbolSize(List<Integer> symbolSize) {
        this.symbolSize = symbolSize;
    }

    public Integer getSymbol() {
        return symbol;
    }

    public void setSymbol(Integer symbol) {
        this.symbol = symbol;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(Integer selectionType) {
        this.selectionType = selectionType;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getExtendable() {
        return extendable;
    }

    public void setExtendable(Boolean extendable) {
        this.extendable = extendable;
    }

    public Set<Object> getSelection() {
        return selection;
    }

    /**
     * Replaces the set that draw, select and Delete use; the new set must allow clear, add and
     * remove.
     */
    public void setSelection(Set<Object> selection) {
        this.selection = selection;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setStartRangeSelection(Coordinate startRangeSelection) {
        this.startRangeSelection = startRangeSelection;
    }
}
