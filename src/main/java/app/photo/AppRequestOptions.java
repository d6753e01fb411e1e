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
    public AppRequestOptions r0(boolean skip) {
        return (AppRequestOptions) super.r0(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k0(@NonNull Key signature) {
        return (AppRequestOptions) super.k0(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions l0(float sizeMultiplier) {
        return (AppRequestOptions) super.l0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions m0(boolean isCacheable) {
        return (AppRequestOptions) super.m0(isCacheable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a0(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.a0(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d0(@NonNull Priority priority) {
        return (AppRequestOptions) super.d0(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions p0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.p0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions j0(
            @NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the option to its value type at compile time, so a mismatched value does not
        // compile.
        return (AppRequestOptions) super.j0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions clone() {
        // The cast depends on the parent's copy keeping the AppRequestOptions runtime class.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull BaseRequestOptions<?> options) {
        // The argument may be any BaseRequestOptions subtype. Only the receiver decides the
        // returned type.
        return (AppRequestOptions) super.a(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions m() {
        return (AppRequestOptions) super.m();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k(int resourceId) {
        return (AppRequestOptions) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions l(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h(@NonNull DiskCacheStrategy transitionFactory) {
        return (AppRequestOptions) super.h(transitionFactory);
    }

    @NonNull
    @Override
    public AppRequestOptions g(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.g(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c0(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.c0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b0(int resourceId) {
        return (AppRequestOptions) super.b0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }
}
