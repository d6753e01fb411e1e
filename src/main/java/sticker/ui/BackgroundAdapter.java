/*
 * Binds a list of SplicingSticker entries to poster-background rows. Every preview loads through
 * one shared Glide request that center-crops the image and rounds its corners. Each entry's
 * splicing type picks the image source and whether the download overlay shows. For overlay rows,
 * the entry's status and progress choose between a circular bar with a percentage label and a
 * download icon. updateItem copies progress and status into the held entry and rebinds that row,
 * so a download can be reported row by row. Taps on a row or its download icon are resolved to the
 * current position and sent to the BackgroundListener.
 */
package sticker.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import resource.DimenIds;
import app.resource.DrawableRes;
import resource.LayoutIds;
import app.resource.ViewIds;

import app.room.entity.SplicingSticker;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;

import config.AssetPaths;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.List;

//FreeBackgroundAdapter
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    private final String tag = "FreeBackgroundAdapter";
    private LayoutInflater inflater;
    private int halfWidth;
    private List<SplicingSticker> items = new ArrayList<>();
    private RequestOptions requestOptions;
    private boolean showProgress = true;
    private Context context;
    private BackgroundListener listener;
    private RequestBuilder requestBuilder;

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen; a null or empty list leaves the adapter empty. showProgress decides, for every
     * overlay row, whether any progress or download widget may appear.
     */
    public BackgroundAdapter(Context context, RequestManager requestManager, List<SplicingSticker> data, boolean showProgress) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.showProgress = showProgress;
        if (data != null && data.size() > 0) {
            items.clear();
            items.addAll(data);
        }
        int radius = context.getResources().getDimensionPixelOffset(DimenIds.sticker_free_shop_radius);
        // Center crop runs before rounding, so the corners are cut on the cropped image rather
        // than on the full source; the radius is a pixel offset read from a dimension.
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        halfWidth = dm.widthPixels / 2;
        // Built once with its placeholder, error image and transforms and reused by every bind,
        // which only adds the source and the target view.
        requestBuilder = requestManager.asDrawable().placeholder(DrawableRes.ic_no_date).error(DrawableRes.ic_no_date).apply(requestOptions);
    }

    @NonNull
    @Override
    public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.sticker_adapter_poster_background, parent, false);
        BackgroundViewHolder holder = new BackgroundViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundAdapter.BackgroundViewHolder holder, int position) {
        SplicingSticker item = items.get(position);
        if (item != null) {
            int type = item.getSplicingType();
            String path = AssetPaths.getStickerRoot() + item.getDownloadPath();
            // Type 2 hides the overlay and loads the file at the sticker root plus the download
            // path; type 0 hides it and loads the entry's own path instead.
            if (type == 2) {
                holder.downloadLayout.setVisibility(View.GONE);
                requestBuilder.load(path).into(holder.previewImage);
            } else if (type == 0) {
                holder.downloadLayout.setVisibility(View.GONE);
                requestBuilder.load(item.getPath()).into(holder.previewImage);
            } else if (type == 1) {
                holder.downloadLayout.setVisibility(View.VISIBLE);
                int progress = item.getProgress();
                if (showProgress) {
                    if (item.getStatus() == 1) {
                        holder.progressView.setProgress(progress);
                        holder.progressText.setText(progress + "%");
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.downloadImage.setVisibility(View.GONE);
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.GONE);
                        holder.downloadImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.downloadImage.setVisibility(View.GONE);
                }
                requestBuilder.load(path).into(holder.previewImage);
            }
            // Visibility is set both ways so that a rebind clears a hot badge that no longer
            // applies.
            if (item.isHot()) {
                holder.hotImage.setVisibility(View.VISIBLE);
            } else {
                holder.hotImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay; otherwise the list is
     * replaced and every row rebinds.
     */
    public void setItems(List<SplicingSticker> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only progress and status are copied from the given entry into the held one. Only the
     * two-argument bind is overridden, so the payload does not narrow the update and the whole row
     * is rebound.
     */
    public void updateItem(SplicingSticker item, int position) {
        if (item == null || items == null || position >= items.size()) return;
        int progress = item.getProgress();
        items.get(position).setProgress(progress);
        items.get(position).setStatus(item.getStatus());
        notifyItemChanged(position, ViewIds.circle_progress);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(BackgroundListener listener) {
        this.listener = listener;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView previewImage;
        private AppCompatImageView downloadImage;
        private CircleProgressBar progressView;
        private AppCompatTextView progressText;
        private RelativeLayout downloadLayout;
        private AppCompatImageView hotImage;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(ViewIds.iv_poster_shop_preview);
            downloadImage = itemView.findViewById(ViewIds.iv_poster_shop_download);
            progressView = itemView.findViewById(ViewIds.circle_progress);
            progressText = itemView.findViewById(ViewIds.tv_poster_shop_progress);
            downloadLayout = itemView.findViewById(ViewIds.rl_poster_shop_download);
            hotImage = itemView.findViewById(ViewIds.iv_poster_shop_hot);
            itemView.setOnClickListener(this);
            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 means the holder is not tied to a current row, so the tap
                    // is dropped, as it is when no listener is set.
                    int position = getAdapterPosition();
                    if (position == -1 || listener == null) return;
                    SplicingSticker item = BackgroundAdapter.this.items.get(position);
                    if (item != null && listener != null) {
                        if (listener != null)
                            listener.onDownloadClick(item, position);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == -1 || listener == null) return;
            SplicingSticker item = BackgroundAdapter.this.items.get(position);
            if (item != null && listener != null) {
                if (listener != null) listener.onItemClick(item, position);
            }
        }

    }

    public interface BackgroundListener {
        void onItemClick(SplicingSticker item, int position);

        void onDownloadClick(SplicingSticker item, int position);
    }
}
