package resource;

/**
 * A resource the editor offers from its assets (a background, for one); T is what loading it
 * yields.
 */
public interface ResourceItem<T> {
}
