/*
 * Creates one EditorLauncher per provider instance and returns that same object from every
 * getCallback call.
 */
package app.gallery.callback;

import app.photo.EditorLauncher;

public final class DefaultCGalleryCallbackProvider extends CGalleryCallbackProvider {

    public final CGalleryCallback callback = new EditorLauncher();

    @Override
    public CGalleryCallback getCallback() {
        return this.callback;
    }
}
