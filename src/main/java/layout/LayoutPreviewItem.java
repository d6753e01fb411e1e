package layout;

/** A layout offered in the layouts panel, shown by its preview. */
public class LayoutPreviewItem {
}
