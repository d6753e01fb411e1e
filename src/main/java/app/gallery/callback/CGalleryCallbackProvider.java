/*
 * Abstract source of the gallery callback; subclasses choose the instance returned.
 */
package app.gallery.callback;

public abstract class CGalleryCallbackProvider {

    public abstract CGalleryCallback getCallback();
}
