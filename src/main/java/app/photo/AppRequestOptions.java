/*
 * Gives the app its own RequestOptions type whose chained calls keep returning AppRequestOptions
 * rather than the base class. Each override hands its arguments to RequestOptions and casts the
 * result, adding no behaviour of its own. AppRequestManager.setRequestOptions wraps plain options
 * in a fresh instance through apply, so the manager's default options always have this type.
 * AppRequestBuilder.apply then accepts them like any other BaseRequestOptions.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions signature(@NonNull Key signature) {
        // The key joins the cache key, so a new signature forces a fresh load instead of a cached
        // hit.
        return (AppRequestOptions) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height are set separately here; the builder's one-argument override uses the
        // same size for both.
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // As in every override here, the cast depends on the parent returning this object or a
        // copy of it, both of this class.
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions set(
            @NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is an AppRequestOptions and the cast
        // holds.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // AppRequestManager calls this on a new instance to take in plain options the caller
        // passes, which is how those options gain this type.
        return (AppRequestOptions) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // After this, a change to the locked options is made on a clone instead of on this object;
        // the cast holds because that clone has this class too.
        return (AppRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the decoded image is scaled down toward the requested size.
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        // Sets the resource class decoded before transcoding.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalFitCenter() {
        // The optional transforms here and below are applied only where the resource class
        // supports them, and are skipped rather than failing otherwise.
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }
}
