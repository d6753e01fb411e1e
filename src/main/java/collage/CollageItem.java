package collage;

/** A collage layout: the cells the images are placed in. */
public class CollageItem<T> {
}
