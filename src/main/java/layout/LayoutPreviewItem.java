package layout;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A layout offered in the layouts panel, shown by its preview. */
public class LayoutPreviewItem {
    public final List<LayoutCell> cells = new ArrayList<>();
    /** The preview picture the layouts panel shows. */
    public String previewPath;

    public List<LayoutCell> getCells() {
        return cells;
    }

    /** Writes the layout's cells ("Layout": Id, X, Y, Rotate, Width, Height, Scale, as LayoutCell.create reads them). */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginArray();
        for (LayoutCell cell : cells) {
            writer.beginObject();
            writer.name("Id").value(cell.getId());
            writer.name("X").value(cell.getX());
            writer.name("Y").value(cell.getY());
            writer.name("Rotate").value(cell.getRotate());
            writer.name("Width").value(cell.getWidth());
            writer.name("Height").value(cell.getHeight());
            writer.name("Scale").value(cell.getScale());
            writer.endObject();
        }
        writer.endArray();
    }

    public String getPreviewPath() {
        return previewPath;
    }
}
