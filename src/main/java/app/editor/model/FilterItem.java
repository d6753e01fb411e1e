package app.editor.model;

import com.fenvaro.lib.photos.editor.ColorIds;

/**
 * One filter of the filter panel's detail list: its icon, title and highlight colour, its LUT
 * drawable, and the key and position that identify it in its category.
 */
public class FilterItem {
    private int iconRes;
    private String title;
    private int colorRes = ColorIds.editor_theme_color;
    private boolean enabled;
    private int position;
    private String key;
    private int lutRes;
    private int filterType;

    public FilterItem() {
    }

    public FilterItem(int iconRes, String title, int colorRes, boolean enabled, int position) {
        this.iconRes = iconRes;
        this.title = title;
        this.colorRes = colorRes;
        this.enabled = enabled;
        this.position = position;
    }

    public int getIconRes() { return iconRes; }

    public void setIconRes(int iconRes) { this.iconRes = iconRes; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getColorRes() { return colorRes; }

    public void setColorRes(int colorRes) { this.colorRes = colorRes; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public int getLutRes() { return lutRes; }

    public void setLutRes(int lutRes) { this.lutRes = lutRes; }

    public int getFilterType() { return filterType; }

    public void setFilterType(int filterType) { this.filterType = filterType; }

    /** The strength bar goes with a real filter, not with the category's plain entry. */
    public boolean hasProgress() { return key != null; }
}
