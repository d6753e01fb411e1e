package model;

import app.room.entity.PosterSticker;
import shape.PosterShape;

/**
 * One row of the poster cover list: a poster sticker, its poster shape and title, its thumbnail,
 * its shop state (type), and the sticker's index in the full sticker list.
 */
public class CoverItem {
    public int position;
    public String title;
    public long id;
    public PosterShape data;
    public PosterSticker sticker;
    public int type;
    public String thumbnail;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PosterShape getData() {
        return data;
    }

    public void setData(PosterShape data) {
        this.data = data;
    }

    public PosterSticker getSticker() {
        return sticker;
    }

    public void setSticker(PosterSticker sticker) {
        this.sticker = sticker;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** The thumbnail shown for a cover that is on the device. */
    public String getPhotoUri() {
        return thumbnail;
    }

    /** The sticker's name on the server, for the remote thumbnail. */
    public String getFileName() {
        return sticker.getFileName();
    }
}
