/*
 * Shows poster backgrounds in a RecyclerView with one shared image request and rows whose download
 * controls depend on each item's status and download state. Every row loads its preview from the
 * remote address, and the download controls sit in one container that is shown or hidden as a
 * whole. Callers push progress into single rows with updateItem and replace the list with
 * updateItems, and taps on a row or its download button reach the PosterBackgroundListener given
 * to setListener.
 */
package sticker.ui;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.DrawableRes;
import resource.LayoutRes;
import app.resource.ViewIds;
import resource.DimenRes;

import app.room.entity.PosterSticker;

import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;

import config.AssetPaths;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class PosterBackgroundAdapter extends RecyclerView.Adapter<PosterBackgroundAdapter.PosterBackgroundViewHolder> {
    public final String TAG = "FreeBackgroundAdapter";
    /**
     * The adapter's own list: the constructor and updateItems copy element references into it, so
     * the PosterSticker objects stay shared with the caller.
     */
    public List<PosterSticker> items = new ArrayList<>();
    public PosterBackgroundListener listener;
    /**
     * When false, rows with status 1 keep the container visible but hide the button, ring and
     * percentage inside it.
     */
    public boolean showProgress = true;
    public LayoutInflater inflater;
    public int imageWidth;
    public RequestOptions requestOptions;
    public RequestBuilder<android.graphics.drawable.Drawable> requestBuilder;
    public Context context;

    public PosterBackgroundAdapter(Context context, RequestManager glide, List<PosterSticker> items, boolean showProgress) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.showProgress = showProgress;

        // A null or empty list leaves this list empty instead of failing.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }

        int margin = context.getResources().getDimensionPixelOffset(DimenRes.sticker_free_shop_radius);
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(margin)));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        imageWidth = dm.widthPixels / 2;
        // Built once and reused for every row. No size override is set, so Glide sizes each image
        // from the target view.
        requestBuilder = glide.asDrawable()
                .placeholder(DrawableRes.ic_no_date)
                .error(DrawableRes.ic_no_date)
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
    public PosterBackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.sticker_adapter_poster_background, parent, false);
        PosterBackgroundViewHolder holder = new PosterBackgroundViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PosterBackgroundViewHolder holder, int position) {
        PosterSticker sticker = items.get(position);
        if (sticker != null) {
            int status = sticker.getStatus();
            // All three handled statuses load this remote address, including 0 and 2; this file
            // never reads a local path.
            String url = AssetPaths.getBasePath() + sticker.getDownloadPath();
            Log.e(TAG, "");
            // Statuses 2 and 0 hide the whole download container. A status other than 0, 1 or 2
            // leaves the row's views as they were.
            if (status == 2) {
                holder.downloadLayout.setVisibility(View.GONE);
                requestBuilder.load(url)
                        .into(holder.previewImage);
            } else if (status == 0) {
                holder.downloadLayout.setVisibility(View.GONE);
                requestBuilder.load(url)
                        .into(holder.previewImage);
            } else if (status == 1) {
                // status 1: not downloaded yet, so the download controls are shown
                holder.downloadLayout.setVisibility(View.VISIBLE);
                int progress = sticker.getProgress();
                if (showProgress) {
                    // While downloading (state 1) the ring and percentage take the place of the
                    // download button, so progress 75 shows "75%"; in any other state only the
                    // button is shown.
                    if (sticker.getDownloadState() == 1) {
                        holder.progressView.setProgress(progress);
                        holder.progressText.setText(progress + "%");
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.GONE);
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressText.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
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
    public void updateItems(List<PosterSticker> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Copies only progress and download state onto the stored item, keeping that object in place;
     * positions at or past the end are ignored. The payload is passed on, but with only the
     * two-argument onBindViewHolder overridden the whole row is bound again.
     */
    public void updateItem(PosterSticker sticker, int position) {
        if (sticker == null || items == null) {
            return;
        }
        if (position >= items.size()) {
            return;
        }

        int progress = sticker.getProgress();
        items.get(position).setProgress(progress);
        items.get(position).setDownloadState(sticker.getDownloadState());
        notifyItemChanged(position, ViewIds.circle_progress);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(PosterBackgroundAdapter.PosterBackgroundListener listener) {
        this.listener = listener;
    }

    public class PosterBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView previewImage;
        public AppCompatImageView downloadButton;
        public CircleProgressBar progressView;
        public AppCompatTextView progressText;
        public RelativeLayout downloadLayout;

        /**
         * Row taps call onItemClick and download-button taps call onDownloadClick. Both read the
         * listener at tap time, so one set later still receives them.
         */
        public PosterBackgroundViewHolder(View itemView) {
            super(itemView);

            previewImage = itemView.findViewById(ViewIds.iv_poster_shop_preview);
            downloadButton = itemView.findViewById(ViewIds.iv_poster_shop_download);
            progressView = itemView.findViewById(ViewIds.circle_progress);
            progressText = itemView.findViewById(ViewIds.tv_poster_shop_progress);
            downloadLayout = itemView.findViewById(ViewIds.rl_poster_shop_download);
            itemView.setOnClickListener(this);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 when the holder is not bound to a position,
                    // such as during a removal, and the tap is then dropped.
                    int position = getAdapterPosition();
                    if (position == -1) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    PosterSticker sticker = items.get(position);
                    if (sticker == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onDownloadClick(sticker, position);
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
            PosterSticker sticker = items.get(position);
            if (sticker == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onItemClick(sticker, position);
        }
    }


    /**
     * Both callbacks receive the tapped item and its adapter position at the moment of the tap.
     */
    public interface PosterBackgroundListener {
        void onItemClick(PosterSticker sticker, int position);

        void onDownloadClick(PosterSticker sticker, int position);
    }
}
