package collage;

/** A collage layout template, as the activity's loadCollage passes it to the collage layer. */
public class CollageTemplate {
}
