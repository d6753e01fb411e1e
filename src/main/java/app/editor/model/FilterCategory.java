package app.editor.model;

import com.fenvaro.lib.photos.editor.ColorIds;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the filter panel: its id, name and icon, and its filters with their LUT ids.
 */
public class FilterCategory {
    private int idRes;
    private int nameRes;
    private int iconRes;
    private int colorRes = ColorIds.editor_theme_color;
    private List<FilterItem> items = new ArrayList<>();
    private int[] itemIds;
    private int[] filterTypes;

    public int getIdRes() { return idRes; }

    public void setIdRes(int idRes) { this.idRes = idRes; }

    public int getNameRes() { return nameRes; }

    public void setNameRes(int nameRes) { this.nameRes = nameRes; }

    /** The name as a string resource, for the category list. */
    public int getName() { return nameRes; }

    public int getIconRes() { return iconRes; }

    public void setIconRes(int iconRes) { this.iconRes = iconRes; }

    public int getColorRes() { return colorRes; }

    public void setColorRes(int colorRes) { this.colorRes = colorRes; }

    public List<FilterItem> getItems() { return items; }

    public void setItems(List<FilterItem> items) { this.items = items; }

    public int[] getItemIds() { return itemIds; }

    public void setItemIds(int[] itemIds) { this.itemIds = itemIds; }

    public int[] getFilterTypes() { return filterTypes; }

    public void setFilterTypes(int[] filterTypes) { this.filterTypes = filterTypes; }
}
