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
 * Glide RequestBuilder subclass. Every override calls super and casts, so chained calls keep both
 * AppRequestBuilder and TranscodeType. The casts are unchecked because TranscodeType is erased at
 * runtime. A wrong type argument would not fail at the cast. It would fail later, where the loaded
 * resource is used as TranscodeType. Each cast also needs the parent to return this builder or a
 * copy of the same runtime class.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * transcodeClass fixes TranscodeType for this builder. AppRequestManager creates these with
     * its own Glide instance and context.
     */
    public AppRequestBuilder(@NonNull Glide glide,
                             RequestManager requestManager,
                             Class<TranscodeType> transcodeClass,
                             Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Valid only while the parent's copy keeps the AppRequestBuilder runtime class. Unlike the
        // other overrides, this one has no @CheckResult or @NonNull.
        return ((AppRequestBuilder<TranscodeType>) super.clone());
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> p0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.p0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> r0(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.r0(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull DiskCacheStrategy transitionFactory) {
        return (AppRequestBuilder<TranscodeType>) super.h(transitionFactory);
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i() {
        return (AppRequestBuilder<TranscodeType>) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> l(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> m() {
        return (AppRequestBuilder<TranscodeType>) super.m();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> n(long timeoutMs) {
        return (AppRequestBuilder<TranscodeType>) super.n(timeoutMs);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> I0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.I0(requestListener);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> K0(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.K0(bitmap);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> L0(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.L0(uri);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> M0(@Nullable Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.M0(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> N0(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.N0(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> O0(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.O0(string);
    }

    @CheckResult
    @Deprecated
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> T0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.T0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> t0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.t0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> Z(int strategy) {
        return (AppRequestBuilder<TranscodeType>) super.Z(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k0(@NonNull Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.k0(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> l0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.l0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> m0(boolean isCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.m0(isCacheable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a0(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.a0(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> d0(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.d0(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> j0(
            @NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.j0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> c0(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.c0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> b0(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.b0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> W() {
        return (AppRequestBuilder<TranscodeType>) super.W();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> T() {
        return (AppRequestBuilder<TranscodeType>) super.T();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> U() {
        return (AppRequestBuilder<TranscodeType>) super.U();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> V() {
        return (AppRequestBuilder<TranscodeType>) super.V();
    }
}
