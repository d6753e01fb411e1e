/*
 * Shows free backgrounds in a RecyclerView, loading each preview through one shared image request
 * and, for items not yet downloaded, offering a download button and a progress ring. The
 * constructor copies the given items and builds the request once, and onBindViewHolder picks the
 * image source and control visibility from each item's status and download state. Callers push
 * progress into single rows with updateItem and replace the list with updateItems. Taps on a row
 * or its download button go to the FreeBackgroundListener given to setListener.
 */
package sticker.ui;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import resource.DimenRes;
import app.resource.DrawableRes;
import resource.LayoutRes;
import app.resource.ViewIds;

import app.room.entity.FreeSticker;

import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;

import config.AssetPaths;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class FreeBackgroundAdapter extends RecyclerView.Adapter<FreeBackgroundAdapter.FreeViewHolder> {
    public final String TAG = "FreeBackgroundAdapter";
    /**
     * The adapter's own list: the constructor and updateItems copy element references into it, so
     * the FreeSticker objects stay shared with the caller.
     */
    public List<FreeSticker> items = new ArrayList<>();
    public FreeBackgroundListener listener;
    /**
     * When false, rows with status 1 hide the download button, ring and percentage entirely.
     */
    public boolean showProgress = true;
    public LayoutInflater inflater;
    public int imageWidth;
    public RequestOptions requestOptions;
    public RequestBuilder<android.graphics.drawable.Drawable> requestBuilder;
    public Context context;

    public FreeBackgroundAdapter(Context context, RequestManager glide, List<FreeSticker> items, boolean showProgress) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.showProgress = showProgress;

        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }

        int margin = context.getResources().getDimensionPixelOffset(DimenRes.sticker_free_shop_radius);
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(margin)));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Half the screen width in pixels. With 1080 pixels this gives 540, and the override below
        // asks for 540 by (int)(1.3f * 540) = 702.
        imageWidth = dm.widthPixels / 2;
        // Built once and reused for every row, so all previews share the placeholder, error image,
        // target size and the centre-crop then rounded-corner transform.
        requestBuilder = glide.asDrawable()
                .placeholder(DrawableRes.ic_no_date)
                .error(DrawableRes.ic_no_date)
                .override(imageWidth, (int) (1.3f * imageWidth))
                .apply(requestOptions);
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public FreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.sticker_adapter_free_background, parent, false);
        FreeViewHolder holder = new FreeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FreeViewHolder holder, int position) {
        FreeSticker freeSticker = items.get(position);
        if (freeSticker != null) {
            int status = freeSticker.getStatus();
            // Remote address of the preview, built from the base path plus the item's download
            // path; only the status 1 branch loads it.
            String url = AssetPaths.getBasePath() + freeSticker.getDownloadPath();
            // Statuses 2 and 0 are handled the same way: every download control is hidden and the
            // image comes from the item's local path. A status other than 0, 1 or 2 leaves the
            // row's views as they were.
            if (status == 2) {
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                requestBuilder.load(freeSticker.getLocalPath())
                        .into(holder.previewImage);
            } else if (status == 0) {
                holder.progressText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                requestBuilder.load(freeSticker.getLocalPath())
                        .into(holder.previewImage);
            } else if (status == 1) {
                // status 1: not downloaded yet, so the download controls are shown
                if (showProgress) {
                    // Download state 1 shows the ring and text at the stored percentage, so 40
                    // gives a ring at 40 and the text "40%"; any other state hides both. The
                    // download button stays visible either way.
                    if (freeSticker.getDownloadState() == 1) {
                        int progress = freeSticker.getProgress();
                        holder.progressView.setProgress(progress);
                        holder.progressText.setText(progress + "%");
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.GONE);
                    }
                    holder.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                }
                requestBuilder.load(url)
                        .into(holder.previewImage);
            }
        }
    }

    /**
     * Replaces the contents and redraws every row. A null or empty list is ignored, so this method
     * cannot empty the adapter.
     */
    public void updateItems(List<FreeSticker> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Copies only progress and download state onto the stored item, keeping that object in place;
     * positions at or past the end are ignored. The payload is passed on, but since only the
     * two-argument onBindViewHolder is overridden, RecyclerView binds the whole row again and the
     * status logic reruns.
     */
    public void updateItem(FreeSticker freeSticker, int position) {
        if (freeSticker == null || items == null) {
            return;
        }
        if (position >= items.size()) {
            return;
        }
        int progress = freeSticker.getProgress();
        items.get(position).setProgress(progress);
        items.get(position).setDownloadState(freeSticker.getDownloadState());
        notifyItemChanged(position, ViewIds.circle_progress);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(FreeBackgroundListener listener) {
        this.listener = listener;
    }

    public class FreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView previewImage;
        public AppCompatImageView downloadButton;
        public CircleProgressBar progressView;
        public AppCompatTextView progressText;

        /**
         * Both click handlers read the listener at tap time, so a listener set after the holder
         * exists still receives the taps.
         */
        public FreeViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(ViewIds.iv_free_shop_preview);
            downloadButton = itemView.findViewById(ViewIds.iv_free_shop_download);
            progressView = itemView.findViewById(ViewIds.circle_progress);
            progressText = itemView.findViewById(ViewIds.tv_free_shop_progress);
            itemView.setOnClickListener(this);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 when the holder is not bound to a position,
                    // for example while its row is being removed, and the tap is then dropped.
                    int position = getAdapterPosition();
                    if (position == -1) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    FreeSticker freeSticker = items.get(position);
                    if (freeSticker == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onDownloadClick(freeSticker, position);
                }
            });
        }


        @Override
        public void onClick(View view) {
            // The same guards as the download button apply: no position, no listener or a null
            // item drops the tap.
            int position = getAdapterPosition();
            if (position == -1) {
                return;
            }
            if (listener == null) {
                return;
            }
            FreeSticker freeSticker = items.get(position);
            if (freeSticker == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onItemClick(freeSticker, position);
        }
    }

    /**
     * Both callbacks receive the tapped item and its adapter position at the moment of the tap.
     */
    public interface FreeBackgroundListener {
        void onItemClick(FreeSticker sticker, int position);

        void onDownloadClick(FreeSticker sticker, int position);
    }
}
