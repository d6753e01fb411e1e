package splicing;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A splicing template: how several images are joined into one picture. Its slots (paths) lie in
 * a picture of width by height template pixels; the images are joined with a spacing between them
 * and a padding around them. A template shape ("isTemplate") is a designed picture the user can
 * move the images inside; it may come with a background image or a colour.
 */
public class SplicingShape {
    public final int id;
    public int width;
    public int height;
    public String icon;
    public String pathCount;
    public boolean templateUse;
    public float padding;
    public float spacing;
    public float radius;
    public String shapePath;
    public String backgroundPath;
    /** A template that names no colour keeps the white the splicing background starts with. */
    public String colorString = "#FFFFFF";
    /** The template's category (the cover panel groups templates by it). */
    public int category;
    public final List<ShapePath> paths = new ArrayList<>();
    public final List<SplicingImage> images = new ArrayList<>();
    public final Map<Integer, Object> byId = new HashMap<>();

    public SplicingShape(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPathCount(String pathCount) {
        this.pathCount = pathCount;
    }

    public void setTemplateUse(boolean templateUse) {
        this.templateUse = templateUse;
    }

    public boolean isTemplate() {
        return templateUse;
    }

    public boolean isUseTemplates() {
        return templateUse;
    }

    public float getPadding() {
        return padding;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getRadius() {
        return radius;
    }

    public String getShapePath() {
        return shapePath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getColorString() {
        return colorString;
    }

    public List<ShapePath> getPaths() {
        return paths;
    }

    public List<SplicingImage> getImages() {
        return images;
    }

    public void addPath(ShapePath path) {
        paths.add(path);
    }

    public void addImage(SplicingImage image) {
        images.add(image);
    }

    /** Paths and images by id. */
    public void putPath(int pathId, Object item) {
        byId.put(pathId, item);
    }

    /** Writes the "Layout" object the splicing layer reads back (Id, Icon, PathShape, Image). */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id").value(id);
        writer.name("Icon").value(icon);
        writer.name("PathShape").beginArray();
        for (ShapePath path : paths) {
            writer.beginObject().name("Id").value(path.getId()).name("Path").value(path.getPath()).endObject();
        }
        writer.endArray();
        writer.name("Image").beginArray();
        for (SplicingImage image : images) {
            writer.beginObject().name("Id").value(image.getId()).name("Spacing").value(image.getSpacing()).endObject();
        }
        writer.endArray();
        writer.endObject();
    }
}
