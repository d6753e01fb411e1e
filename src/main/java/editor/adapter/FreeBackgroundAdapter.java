/*
 * Shows free background images as a horizontal picker of rounded tiles. Each tile loads a
 * thumbnail, or the full image when no thumbnail exists, shows a download badge and percentage for
 * items not yet local, and shows a border when selected. One Glide request template, set up in the
 * constructor, serves every row. User taps move the selection, rebind the two affected rows and
 * pass the chosen background to the listener. selectPosition sets the selection silently, and
 * updateItemProgress rewrites one item's progress and rebinds its row.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.AppRequestOptions;
import app.resource.DrawableIds;
import app.room.entity.CutoutBackground;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.IdRes;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class FreeBackgroundAdapter extends RecyclerView.Adapter<FreeBackgroundAdapter.FreeViewHolder> {

    public final String tag = "FreeBackgroundAdapter";

    public Context context;
    public LayoutInflater inflater;
    /**
     * 0 by default, so the first background starts out bordered.
     */
    public int selectedPosition = 0;

    public FreeItemListener listener;
    public List<CutoutBackground> items = new ArrayList<>();
    /**
     * Records the row that was selected before the most recent tap, so its border can be cleared.
     */
    public int previousPosition;
    public int radius;

    /**
     * Only taps check this flag; programmatic selection ignores it.
     */
    public boolean clickable = true;
    public AppRequestOptions requestOptions;

    /**
     * Reused for every tile, carrying the placeholder, error icon, fixed size, center-crop and
     * rounded corners.
     */
    public RequestBuilder imageRequest;

    public int previewHeight = 0;
    public int previewWidth = 0;

    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int defaultColor = Color.BLACK;

    public FreeBackgroundAdapter(Context context, List<CutoutBackground> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        // One radius drives both the Glide rounding and the outline clip in the holder, keeping
        // their corners aligned.
        radius = context.getResources().getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(DimenRes.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(DimenRes.editor_free_preview_width);
        requestOptions = new AppRequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
        // Decoding uses the free-background preview size rather than the view's measured size.
        imageRequest = Glide.with(context).asDrawable().error(DrawableIds.icon_photo6).placeholder(DrawableIds.icon_photo6).override(previewWidth, previewHeight).apply(requestOptions);
    }

    @Override
    public FreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(EditorLayoutIds.editor_adapter_cutout_background_item, parent, false);
        return new FreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FreeViewHolder holder, final int position) {
        if (position != RecyclerView.NO_POSITION) {
            CutoutBackground item = items.get(position);
            int type = item.getStatus();
            String imageUrl = "";
            // Prefer the preview image, fall back to the full image
            if (TextUtils.isEmpty(item.getThumbPath())) {
                // An empty or null thumbnail path falls back to the full download path under the
                // same base address.
                imageUrl = "https://cdn.example/photolib/" + item.getDownloadPath();
            } else {
                imageUrl = "https://cdn.example/photolib/" + item.getThumbPath();
            }
            // The image is loaded for every status, unlike the badge and progress views.
            imageRequest.load(imageUrl).into(holder.image);
            // Only status 1 shows the download badge. Every other status hides both badge and
            // progress, so recycled holders do not keep stale icons.
            if (type == 1) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // The percentage shows only while downloadState is 1; for example, progress 7
                // renders "7%".
                if (item.getDownloadState() == 1) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(item.getProgress() + "%");
                } else {
                    holder.progressText.setVisibility(View.GONE);
                }

            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }
            // Both branches are needed because a recycled holder may carry another row's border.
            if (position == selectedPosition) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null list is ignored. The data is copied into this adapter's own list before a full
     * rebind.
     */
    public void setItems(List<CutoutBackground> mData) {
        if (mData != null) {
            items.clear();
            items.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * The selection and the previous selection become the same row, and all rows are rebound. No
     * listener call follows.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        previousPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Only the stored item at the index gets the new progress and state. An index at or past the
     * end is ignored. The payload id does not reduce the work, because only the two-argument bind
     * is overridden.
     */
    public void updateItemProgress(CutoutBackground cutoutBackground, int position) {
        if (cutoutBackground != null) {
            if (items != null && position < items.size()) {
                int currentProgress = cutoutBackground.getProgress();
                items.get(position).setProgress(currentProgress);
                items.get(position).setDownloadState(cutoutBackground.getDownloadState());
                notifyItemChanged(position, IdRes.tv_cutout_download_progress);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class FreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView border;
        public AppCompatImageView downloadIcon;
        public AppCompatTextView progressText;

        public FreeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(IdRes.iv_cutout_background_image);
            border = itemView.findViewById(IdRes.editor_cutout_background_border);
            downloadIcon = itemView.findViewById(IdRes.iv_cutout_background_download);
            progressText = itemView.findViewById(IdRes.tv_cutout_download_progress);
            itemView.setOnClickListener(this);
            // Rounds the image view itself using its live width and height, so placeholders are
            // clipped like loaded images.
            image.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0,
                            image.getWidth(), image.getHeight(), radius);
                }

            });
            image.setClipToOutline(true);
        }

        @Override
        public void onClick(View v) {
            // A tap on the row that is already selected changes nothing. For example, with row 2
            // selected, a tap on row 5 rebinds rows 5 and 2 and reports index 5 with items[5].
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (clickable) {
                    previousPosition = selectedPosition;
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        // When the previous index is negative, only the new row is refreshed.
                        if (previousPosition >= 0) {
                            notifyItemChanged(previousPosition);
                        }
                        if (listener != null) {
                            listener.onItemSelected(selectedPosition, items.get(selectedPosition));
                        }
                    }
                }
            }
        }
    }


    public void setListener(FreeItemListener listener) {
        this.listener = listener;
    }

    public interface FreeItemListener {
        void onItemSelected(int position, CutoutBackground stencil);
    }
}
