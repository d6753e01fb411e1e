/*
 * Holds one poster template as a reader builds it up: the id is set by the constructor, size, icon
 * and labels through setters, and slots and image entries are appended in order. serialize writes
 * the id, icon and both lists as a member named "Layout". Width, height, title, count label and
 * byId are not written.
 */
package shape;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A poster template: a picture of width by height template pixels with one slot (path shape) per
 * photo and the template's own image entries.
 */
public class PosterShape {
    public final int id;
    public int width;
    public int height;
    public String icon;
    public String countLabel;
    /** The cover's title, shown by the poster panel. */
    public String title;
    /**
     * The getters hand out these lists themselves, so callers can change them. The order in which
     * shapes are added is the order serialize writes them.
     */
    public final List<PathShape> pathShapes = new ArrayList<>();
    public final List<ImageShape> imageShapes = new ArrayList<>();
    /**
     * Filled only by putShape, apart from the lists: adding to a list does not register a shape
     * here. A repeated id replaces the earlier entry, so a path and an image that share an id keep
     * only the later one.
     */
    public final Map<Integer, Object> byId = new HashMap<>();

    public PosterShape(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCountLabel(String countLabel) {
        this.countLabel = countLabel;
    }

    public String getCountLabel() {
        return countLabel;
    }

    public List<PathShape> getPathShapes() {
        return pathShapes;
    }

    public List<ImageShape> getImageShapes() {
        return imageShapes;
    }

    public void addPathShape(PathShape shape) {
        pathShapes.add(shape);
    }

    public void addImageShape(ImageShape shape) {
        imageShapes.add(shape);
    }

    /** Path shapes and image shapes by id. */
    public void putShape(int shapeId, Object shape) {
        byId.put(shapeId, shape);
    }

    /** Writes the "Layout" object the poster layer reads back (Id, Icon, PathShape, Image). */
    public void serialize(JsonWriter writer) throws IOException {
        // Writes a member name, so the caller must already have an object open on the writer and
        // must close it afterwards.
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id").value(id);
        // A null icon is written as JSON null.
        writer.name("Icon").value(icon);
        writer.name("PathShape").beginArray();
        for (PathShape shape : pathShapes) {
            // Path entries carry only Id and Path; image entries below add Image as well.
            writer.beginObject().name("Id").value(shape.getId()).name("Path").value(shape.getPath()).endObject();
        }
        writer.endArray();
        writer.name("Image").beginArray();
        for (ImageShape shape : imageShapes) {
            writer.beginObject().name("Id").value(shape.getId()).name("Path").value(shape.getPath())
                    .name("Image").value(shape.getImage()).endObject();
        }
        writer.endArray();
        writer.endObject();
    }
}
