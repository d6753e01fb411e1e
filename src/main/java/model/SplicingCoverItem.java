package model;

import app.room.entity.SplicingSticker;
import splicing.SplicingShape;

/**
 * One row of the splicing cover list: a downloaded splicing sticker, the shape of its layout, the
 * layout's category, and the sticker's index in the full sticker list.
 */
public class SplicingCoverItem {
    public int position;
    public int category;
    public SplicingShape shape;
    public SplicingSticker sticker;
    /** The layout's picture (its shape's icon), as the layouts panel pairs it. */
    public String layoutPath;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public SplicingShape getShape() {
        return shape;
    }

    public void setShape(SplicingShape shape) {
        this.shape = shape;
    }

    public SplicingSticker getSticker() {
        return sticker;
    }

    public void setSticker(SplicingSticker sticker) {
        this.sticker = sticker;
    }

    /** The picture the list shows: the sticker's file. */
    public String getPath() {
        return sticker.getPath();
    }
}
