/*
 * Creates a new object of the given class on each create call. It uses the no-argument
 * constructor, or, when a Bitmap.Config was supplied, a public constructor that takes that config.
 */
package factory;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

public class InstanceFactory<T> implements Factory<T> {
    public final Bitmap.Config bitmapConfig;
    public final Class<? extends T> clazz;

    public InstanceFactory(Class<? extends T> cls) {
        this(cls, null);
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (this.bitmapConfig == null) {
            return this.clazz.newInstance();
        }
        // Throws NoSuchMethodException if the class has no public constructor whose single
        // parameter is a Bitmap.Config.
        return this.clazz.getConstructor(Bitmap.Config.class).newInstance(this.bitmapConfig);
    }

    public InstanceFactory(Class<? extends T> cls, Bitmap.Config config) {
        this.clazz = cls;
        this.bitmapConfig = config;
    }
}
