package layout;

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

    public String getPreviewPath() {
        return previewPath;
    }
}
