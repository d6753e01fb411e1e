/*
 * Feeds a paged list of media into detail pages. It also acts as Glide's preload provider and as a
 * layout listener. Each page is a DetailPageHolder bound with the listeners set here. The host
 * keeps currentHolder pointed at the shown page so onLayoutChange can lay that page out again, and
 * release drops the holder and the listeners.
 */
package com.cgallery.lib.core.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Collections;
import java.util.List;

/**
 * The detail pager's pages over a paged list of media. It also tells Glide which pages to load
 * ahead, and refits the shown page when the bars around the pager change size.
 */
public class PhotoDetailAdapter extends PagedListAdapter<MediaItem, PhotoDetailAdapter.PhotoDetailHolder>
        implements ListPreloader.PreloadModelProvider<MediaItem>, ListPreloader.PreloadSizeProvider<MediaItem>,
        View.OnLayoutChangeListener {
    private final Context context;
    private DetailPageHolder.PageListener pageListener;
    private DetailPageHolder.LoadListener loadListener;
    private RecyclerView.ViewHolder currentHolder;

    public PhotoDetailAdapter(Context context, DiffUtil.ItemCallback<MediaItem> diffCallback) {
        super(diffCallback);
        this.context = context;
    }

    public void setPageListener(DetailPageHolder.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setLoadListener(DetailPageHolder.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setCurrentHolder(RecyclerView.ViewHolder holder) {
        currentHolder = holder;
    }

    /** The item of a page, or null outside the list or where it is not loaded yet. */
    public MediaItem getMediaItem(int index) {
        // The bounds check comes first because getItem throws outside 0..count-1; inside that
        // range a paged list can still return null for a placeholder.
        return index >= 0 && index < getItemCount() ? getItem(index) : null;
    }

    public void release() {
        // Dropping these references lets the page and listeners be collected after the pager goes
        // away. Later binds pass null listeners, which the holder checks before use.
        currentHolder = null;
        pageListener = null;
        loadListener = null;
    }

    @NonNull
    @Override
    public PhotoDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoDetailHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoDetailHolder holder, int position) {
        MediaItem item = getItem(position);
        // A null item is a placeholder for data not loaded yet, so binding is skipped; the page
        // binds again when its data arrives.
        if (item != null) {
            holder.bind(item, pageListener, loadListener);
        }
    }

    @NonNull
    @Override
    public List<MediaItem> getPreloadItems(int position) {
        // One preload item per position, and none where no item is loaded, so Glide skips the
        // gaps.
        MediaItem item = getMediaItem(position);
        return item == null ? Collections.emptyList() : Collections.singletonList(item);
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull MediaItem item) {
        return Glide.with(context).load(item.getUri());
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull MediaItem item, int adapterPosition, int perItemPosition) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Preloads at screen size, the size a full-screen page fills, for example 1080x2340.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a height change counts, for example the pager growing from 2000 to 2200 px when a
        // bar hides. A width-only or position-only change does nothing.
        if (currentHolder != null && bottom - top != oldBottom - oldTop) {
            currentHolder.itemView.requestLayout();
        }
    }

    public static class PhotoDetailHolder extends DetailPageHolder {
        PhotoDetailHolder(FrameLayout frame) {
            super(frame);
        }
    }
}
