/*
 * Loads the callback provider by reflection from a fixed class name, so the implementation is
 * bound at run time. It logs the failure and returns null if the class is missing or cannot be
 * constructed.
 */
package app.gallery.callback;

import android.util.Log;

public class CGalleryCallbackFactory {

    public static CGalleryCallbackProvider createCallback() {
        try {
            Class<?> clazz = Class.forName("app.gallery.callback.DefaultCGalleryCallbackProvider");
            // Class.newInstance needs an accessible no-argument constructor, which
            // DefaultCGalleryCallbackProvider has implicitly.
            return (CGalleryCallbackProvider) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("CGalleryCallbackUtils", "ClassNotFoundException  " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("CGalleryCallbackUtils", "InstantiationException  " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("CGalleryCallbackUtils", "IllegalAccessException  " + e.getMessage());
        }
        return null;
    }
}
