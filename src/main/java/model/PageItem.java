/*
 * Holds one category page of the collage background panel: its tab index, category name,
 * background list and selected entry. Setters store values as given, with no checks.
 */
package model;

import java.util.List;

import editor.background.Background;

/** One background category page of the collage background panel, with its selected entry. */
public class PageItem {
    private int tabPosition;
    private String category;
    private List<Background> backgrounds;
    /**
     * Starts at -1, meaning no background on this page is selected; otherwise it is an index into
     * backgrounds.
     */
    private int selectedPosition = -1;

    public int getTabPosition() { return tabPosition; }

    public void setTabPosition(int tabPosition) { this.tabPosition = tabPosition; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public List<Background> getBackgrounds() { return backgrounds; }

    public void setBackgrounds(List<Background> backgrounds) { this.backgrounds = backgrounds; }

    public int getSelectedPosition() { return selectedPosition; }

    public void setSelectedPosition(int selectedPosition) { this.selectedPosition = selectedPosition; }
}
