package splicing;

/** A template's image entry: the slot id it belongs to and the spacing after it (template pixels). */
public class SplicingImage {
    public final int id;
    public final float spacing;

    public SplicingImage(int id, float spacing) {
        this.id = id;
        this.spacing = spacing;
    }

    public int getId() {
        return id;
    }

    public float getSpacing() {
        return spacing;
    }
}
