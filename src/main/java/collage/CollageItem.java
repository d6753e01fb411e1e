package collage;

import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.layers.collage.ShapeCell;
import app.layers.collage.ShapeLink;
import app.layers.collage.ShapeNode;

/**
 * A collage layout: the cells the images are placed in (in the unit square) and the nodes (the
 * sides of the dividers between cells) the user drags to resize them. It is written to and read
 * from the "Layout" object of the collage layer's JSON; a layout offered in the list also has a
 * name, a thumbnail and, for a downloaded one, its URL.
 */
public class CollageItem<T> {
    public final int id;
    public final ShapeType shapeType;
    public final List<T> cells = new ArrayList<>();
    public final Map<Class<?>, Map<Integer, Object>> elements = new HashMap<>();
    public String name;
    public String url;
    public Uri thumbnailUri;
    public boolean remote;
    /** False for the collage panel's tool entries (border, ratio, edit) listed before the layouts. */
    public boolean selectable = true;

    public CollageItem(int id, ShapeType shapeType) {
        this.id = id;
        this.shapeType = shapeType;
    }

    /** A collage panel entry shown by its drawable (id), with no cells. */
    public CollageItem(int id) {
        this(id, null);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getId() {
        return id;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public boolean isRectangular() {
        return shapeType != ShapeType.PATH;
    }

    public List<T> getCells() {
        return cells;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public boolean isRemote() {
        return remote;
    }

    /** Cells and nodes by id, one map per kind. */
    public Map<Integer, Object> getElementMap(Class<?> kind) {
        Map<Integer, Object> map = elements.get(kind);
        if (map == null) {
            map = new HashMap<>();
            elements.put(kind, map);
        }
        return map;
    }

    public <E> E findElement(int elementId, Class<E> kind) {
        Object found = getElementMap(kind).get(elementId);
        return kind.isInstance(found) ? kind.cast(found) : null;
    }

    public void addCell(T cell, int cellId) {
        cells.add(cell);
        getElementMap(cell.getClass()).put(cellId, cell);
    }

    public void addNode(ShapeNode node) {
        getElementMap(ShapeNode.class).put(node.getId(), node);
    }

    /** Places the nodes in the layer rectangle, so dragging works in pixels. */
    public void setFrame(RectF frame) {
        for (Object node : getElementMap(ShapeNode.class).values()) {
            ((ShapeNode) node).setFrame(frame);
        }
    }

    /**
     * Reads the cells ("Quadrangle" or "PathShape": Id, Rect [l,t,r,b], Path) and the nodes
     * ("Node": Id, Horizontal, Value, Link, Direction, Linked ids, Edges [[cell id, edge]...]).
     */
    @SuppressWarnings("unchecked")
    public void deserialize(JSONObject layout, PipeType type) {
        JSONArray cellArray = layout.getJSONArray(shapeType == ShapeType.PATH ? "PathShape" : "Quadrangle");
        if (cellArray != null) {
            for (int i = 0; i < cellArray.size(); i++) {
                JSONObject c = cellArray.getJSONObject(i);
                JSONArray r = c.getJSONArray("Rect");
                ShapeCell cell = new ShapeCell(c.getIntValue("Id"), r.getFloatValue(0), r.getFloatValue(1),
                        r.getFloatValue(2), r.getFloatValue(3), c.getString("Path"));
                addCell((T) cell, cell.getId());
            }
        }
        JSONArray nodeArray = layout.getJSONArray("Node");
        if (nodeArray != null) {
            for (int i = 0; i < nodeArray.size(); i++) {
                JSONObject n = nodeArray.getJSONObject(i);
                ShapeNode node = new ShapeNode(n.getIntValue("Id"), n.getBooleanValue("Horizontal"), n.getFloatValue("Value"));
                if (n.containsKey("Link")) {
                    node.setLink(new ShapeLink(n.getIntValue("Link"), n.getIntValue("Direction")));
                }
                JSONArray linked = n.getJSONArray("Linked");
                if (linked != null) {
                    for (int j = 0; j < linked.size(); j++) {
                        node.getLinkedIds().add(linked.getInteger(j));
                    }
                }
                JSONArray edges = n.getJSONArray("Edges");
                if (edges != null) {
                    for (int j = 0; j < edges.size(); j++) {
                        JSONArray e = edges.getJSONArray(j);
                        ShapeCell cell = findElement(e.getIntValue(0), ShapeCell.class);
                        if (cell != null) {
                            node.attach(cell, e.getIntValue(1));
                            cell.getNodes().add(node);
                        }
                    }
                }
                addNode(node);
            }
        }
    }

    /** Writes the "Layout" object that deserialize reads (with the cells' current edges). */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id").value(id);
        writer.name(shapeType == ShapeType.PATH ? "PathShape" : "Quadrangle");
        writer.beginArray();
        for (T t : cells) {
            ShapeCell cell = (ShapeCell) t;
            writer.beginObject();
            writer.name("Id").value(cell.getId());
            writer.name("Rect").beginArray();
            for (float v : cell.rect) {
                writer.value(v);
            }
            writer.endArray();
            if (cell.pathData != null) {
                writer.name("Path").value(cell.pathData);
            }
            writer.endObject();
        }
        writer.endArray();
        writer.name("Node");
        writer.beginArray();
        for (Object o : getElementMap(ShapeNode.class).values()) {
            ShapeNode node = (ShapeNode) o;
            writer.beginObject();
            writer.name("Id").value(node.getId());
            writer.name("Horizontal").value(node.isHorizontal());
            writer.name("Value").value(node.value);
            if (node.getLink() != null) {
                writer.name("Link").value(node.getLink().getTargetId());
                writer.name("Direction").value(node.getLink().getDirection());
            }
            writer.name("Linked").beginArray();
            for (Integer linkedId : node.getLinkedIds()) {
                writer.value(linkedId);
            }
            writer.endArray();
            writer.name("Edges").beginArray();
            for (int i = 0; i < node.cells.size(); i++) {
                writer.beginArray().value(node.cells.get(i).getId()).value(node.edges.get(i)).endArray();
            }
            writer.endArray();
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
    }
}
