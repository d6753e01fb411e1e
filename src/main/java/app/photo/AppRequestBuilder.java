/*
 * Narrows Glide's RequestBuilder so that each chained call returns AppRequestBuilder instead of
 * the base type, and callers keep the app's own builder type across a whole chain. Every override
 * hands its arguments to the parent unchanged and casts the result, so no option or load logic
 * lives here. Instances come from AppRequestManager.as, which the manager's asBitmap, asDrawable
 * and load methods reach through the parent. A new override has to follow the same
 * delegate-and-cast shape, or a call to it returns the plain RequestBuilder type.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the request finally delivers, such as Bitmap or Drawable; it
 * is fixed at construction and carried through every builder these methods return.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * All four arguments go straight to the parent; AppRequestManager.as passes itself as
     * requestManager and its own glide and context.
     */
    public AppRequestBuilder(@NonNull Glide glide,
                             RequestManager requestManager,
                             Class<TranscodeType> transcodeClass,
                             Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is an AppRequestBuilder and this cast
        // holds; cloning lets one configured builder be branched without the branches changing
        // each other.
        return ((AppRequestBuilder<TranscodeType>) super.clone());
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The cast here, as in every override below, depends on the parent returning this builder
        // or a copy of it, both of which have this class.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Takes the settings from another options object, AppRequestOptions included, since any
        // BaseRequestOptions is accepted.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        // Resource-id form of what shows when the load fails; the Drawable overload below takes an
        // instance instead and accepts null.
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
        // The time is in microseconds, going by the parameter name, and selects which frame of a
        // video source is decoded.
        return (AppRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set earlier on this builder, whereas addListener below keeps
        // them.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Accepts any model type Glide's registry can load; the Bitmap, Uri, Integer and String
        // overloads route the common model types without going through Object.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @Deprecated
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Deprecated in the parent; the multiplier scales this request's own size so a smaller
        // version can be shown first.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Appends to the listeners already set, so each of them is notified for this request.
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> override(int size) {
        // One size sets both width and height, so override(300) behaves like override(300, 300).
        return (AppRequestBuilder<TranscodeType>) super.override(size);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it makes Glide load afresh
        // rather than reuse a cached result.
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // Affects only the memory cache; disk caching is set separately through diskCacheStrategy.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(
            @NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the value's type to the option's type, so an Option<Boolean> accepts only a
        // Boolean.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        // The optional transforms here and below apply only where Glide has a matching
        // transformation for the resource class, and are skipped instead of failing otherwise.
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }
}
