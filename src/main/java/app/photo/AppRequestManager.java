package app.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager subclass that hands out AppRequestBuilder instances and keeps its default options
 * as AppRequestOptions.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide,
                             Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode,
                             Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void C(@NonNull RequestOptions requestOptions) {
        // Plain options are wrapped so the app's own options type is always used
        if (requestOptions instanceof AppRequestOptions) {
            super.C(requestOptions);
        } else {
            // The options passed to super are the result of a() on a fresh AppRequestOptions, not
            // the caller's requestOptions object.
            super.C(new AppRequestOptions().a(requestOptions));
        }
    }

    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> c(@NonNull Class<ResourceType> resourceClass) {
        // Built directly from the parent's g and h fields. The casts in the methods below hold
        // only while the parent creates its builders through this method.
        return new AppRequestBuilder<>(g, this, resourceClass, h);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> m() {
        return (AppRequestBuilder<Drawable>) super.m();
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> r(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.r(bitmap);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> s(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.s(uri);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> t(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.t(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> u(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.u(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> v(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.v(string);
    }
}
