/*
 * Glide module that runs the base module's registration, then passes the Sticker and Drawable
 * classes and a context-holding StickerLoaderFactory to the registry.
 */
package kx.photo.editor.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import app.room.entity.Sticker;

import glide.BaseGlideModule;

import loader.StickerLoaderFactory;

public class StickerModel extends BaseGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        registry.a(Sticker.class, Drawable.class, new StickerLoaderFactory(context));
    }
}
