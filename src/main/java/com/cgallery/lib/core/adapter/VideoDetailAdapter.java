/*
 * Works like the paged detail adapter, but over a plain list and with pages that can play video.
 * Each VideoDetailHolder shows the picture first. startPlay on a video item lays a VideoView over
 * the picture and plays the uri, and stopPlay stops that view and removes it. release stops the
 * current holder before clearing the references, so leaving the screen ends playback.
 */
package com.cgallery.lib.core.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Collections;
import java.util.List;

/**
 * The detail pager's pages over a plain list of photos and videos (favourites, private items,
 * recycle bin). A video page plays its video when it becomes the current page.
 */
public class VideoDetailAdapter extends ListAdapter<MediaItem, VideoDetailAdapter.VideoDetailHolder>
        implements ListPreloader.PreloadModelProvider<MediaItem>, ListPreloader.PreloadSizeProvider<MediaItem>,
        View.OnLayoutChangeListener {
    private final Context context;
    private DetailPageHolder.PageListener pageListener;
    private DetailPageHolder.LoadListener loadListener;
    private RecyclerView.ViewHolder currentHolder;

    public VideoDetailAdapter(Context context, DiffUtil.ItemCallback<MediaItem> diffCallback) {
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

    public MediaItem getMediaItem(int index) {
        // Out-of-range indexes give null instead of throwing; getPreloadItems relies on this at
        // the list edges.
        return index >= 0 && index < getItemCount() ? getItem(index) : null;
    }

    public void release() {
        // Stopping goes through stopPlay, which also halts an animated picture by way of the base
        // class.
        if (currentHolder instanceof VideoDetailHolder) {
            ((VideoDetailHolder) currentHolder).stopPlay();
        }
        currentHolder = null;
        pageListener = null;
        loadListener = null;
    }

    @NonNull
    @Override
    public VideoDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoDetailHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDetailHolder holder, int position) {
        // A plain list has no placeholders, so every position is bound without a null check.
        holder.bind(getItem(position), pageListener, loadListener);
    }

    @NonNull
    @Override
    public List<MediaItem> getPreloadItems(int position) {
        MediaItem item = getMediaItem(position);
        // One preload item per position, and none past either end of the list.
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
        // Preloads at screen size, the size a full-screen page fills.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in height lays the shown page out again; a width-only change or a move
        // does nothing.
        if (currentHolder != null && bottom - top != oldBottom - oldTop) {
            currentHolder.itemView.requestLayout();
        }
    }

    public static class VideoDetailHolder extends DetailPageHolder {
        /**
         * Created on the first video play and dropped on stop, so a page that only shows photos
         * never holds a VideoView.
         */
        private VideoView videoView;

        VideoDetailHolder(FrameLayout frame) {
            super(frame);
        }

        @Override
        public void startPlay() {
            // Photos, and a page not yet bound, fall back to the base behaviour, which starts an
            // animated picture if there is one.
            if (item == null || !item.isVideo()) {
                super.startPlay();
                return;
            }
            // The view is reused until stopPlay. It is added after the image, so it draws on top
            // of the picture.
            if (videoView == null) {
                videoView = new VideoView(frame.getContext());
                frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The uri is set on every start, so each start plays from the beginning.
            videoView.setVideoURI(item.getUri());
            videoView.start();
        }

        @Override
        public void stopPlay() {
            super.stopPlay();
            if (videoView != null) {
                // Stopping and then removing the view uncovers the picture beneath it; the null
                // lets the next start build a fresh VideoView.
                videoView.stopPlayback();
                frame.removeView(videoView);
                videoView = null;
            }
        }
    }
}
