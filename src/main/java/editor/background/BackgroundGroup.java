/*
 * One named group of backgrounds, filled in document order by addBackground while the XML is
 * parsed. getIconUri puts the icon in the asset folder named after the group, the same folder its
 * backgrounds get.
 */
package editor.background;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackgroundGroup {
    public final int id;
    public final String name;
    public final String icon;
    public final List<Background> backgrounds;

    public BackgroundGroup(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        backgrounds = new ArrayList<>();
    }

    public String getIconUri() {
        return "file:///android_asset/editor_backgrounds" + File.separatorChar + name + File.separatorChar + icon;
    }

    public void addBackground(Background background) {
        backgrounds.add(background);
    }

    /**
     * Returns the live list, so changes made by the caller affect the group.
     */
    public List<Background> getBackgrounds() {
        return backgrounds;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
