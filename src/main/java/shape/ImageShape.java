package shape;

/** A poster template's image entry: an id, the outline it covers and the picture drawn there. */
public class ImageShape {
    public final int id;
    public final String path;
    public final String image;

    public ImageShape(int id, String path, String image) {
        this.id = id;
        this.path = path;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }
}
