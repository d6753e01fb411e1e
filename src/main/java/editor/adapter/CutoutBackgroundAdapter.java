/*
 * Shows downloadable cutout stencils as a horizontal picker of rounded preview tiles. Each tile
 * shows a download badge and a progress percentage while its item is still remote, and the
 * selected tile gets a border. A single Glide request template, built in the constructor, is
 * reused for every row. Selection lives in selectedPosition and previousPosition. A user tap
 * changes it, rebinds the old and new rows and reports the stencil to the listener. selectPosition
 * changes it from code without calling the listener. Download progress is pushed in by position
 * through updateItemProgress, which rewrites the stored item and rebinds that row.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import util.FileUtils;
import app.photo.AppRequestOptions;
import app.resource.DrawableIds;
import app.room.entity.CutoutStencil;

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

public class CutoutBackgroundAdapter extends RecyclerView.Adapter<CutoutBackgroundAdapter.CutoutViewHolder> {

    public final String tag = "FreeBackgroundAdapter";

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first tile has the border before any tap; the border depends only on
     * this field and the bound position.
     */
    public int selectedPosition = 0;

    public CutoutItemListener listener;
    public List<CutoutStencil> items = new ArrayList<>();
    /**
     * Holds the row selected before the latest tap, so that row can be rebound to drop its border.
     */
    public int previousPosition;
    public int radius;

    /**
     * Gates only taps; selectPosition still moves the selection when this is false.
     */
    public boolean clickable = true;
    public AppRequestOptions requestOptions;

    /**
     * Shared by every row: placeholder and error icon, a fixed decode size, then center-crop
     * followed by rounded corners.
     */
    public RequestBuilder imageRequest;

    public int previewHeight = 0;
    public int previewWidth = 0;

    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int defaultColor = Color.BLACK;

    public CutoutBackgroundAdapter(Context context, List<CutoutStencil> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        // The same radius feeds Glide's RoundedCorners and the view outline, so the bitmap corners
        // and the clip match.
        radius = context.getResources().getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(DimenRes.editor_cutout_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(DimenRes.editor_cutout_preview_width);
        requestOptions = new AppRequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
        // override fixes the decode size to the preview dimensions, whatever size the tile view
        // ends up with.
        imageRequest = Glide.with(context).asDrawable().error(DrawableIds.icon_photo6).placeholder(DrawableIds.icon_photo6).override(previewWidth, previewHeight).apply(requestOptions);
    }

    @Override
    public CutoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(EditorLayoutIds.editor_adapter_cutout_background_item, parent, false);
        return new CutoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CutoutViewHolder holder, final int position) {
        if (position != RecyclerView.NO_POSITION) {
            CutoutStencil item = items.get(position);
            int type = item.getStatus();
            String imageUrl = "https://cdn.example/photolib/" + item.getUrl();
            // Status 1 is a remote item: the preview always comes from the network and the
            // download badge is shown. Any status other than 0, 1 or 2 leaves the image and icons
            // as the recycled holder had them.
            if (type == 1) {
                imageRequest.load(imageUrl).into(holder.image);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // Progress text only appears while downloadState is 1; for example, progress 42
                // displays "42%".
                if (item.getDownloadState() == 1) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(item.getProgress() + "%");
                } else {
                    holder.progressText.setVisibility(View.GONE);
                }
            } else if (type == 2 || type == 0) {
                // Without a connection, show the locally stored copy
                if (FileUtils.isNetworkAvailable(context)) {
                    imageRequest.load(imageUrl).into(holder.image);
                } else {
                    // Offline, the stored local path is loaded instead of the built address.
                    imageRequest.load(item.getLocalPath()).into(holder.image);
                }
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }
            // The border must be set both ways, because holders are recycled and may still carry a
            // border from another row.
            if (position == selectedPosition) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null list is ignored. Items are copied into the adapter's own list, so later edits to the
     * caller's list are not seen until this is called again.
     */
    public void setItems(List<CutoutStencil> mData) {
        if (mData != null) {
            items.clear();
            items.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * Both fields take the same value and every row is rebound. The listener is not called, so
     * this is how code restores a selection without a callback.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        previousPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Copies progress and download state from the given object onto the stored item at that index,
     * then rebinds that one row. The payload id does not change what is bound, because only the
     * two-argument onBindViewHolder is overridden, so the full bind runs again. Indexes at or past
     * the end are ignored.
     */
    public void updateItemProgress(CutoutStencil cutoutStencil, int position) {
        if (cutoutStencil != null) {
            if (items != null && position < items.size()) {
                int currentProgress = cutoutStencil.getProgress();
                items.get(position).setProgress(currentProgress);
                items.get(position).setDownloadState(cutoutStencil.getDownloadState());
                notifyItemChanged(position, IdRes.tv_cutout_download_progress);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class CutoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView border;
        public AppCompatImageView downloadIcon;
        public AppCompatTextView progressText;

        public CutoutViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(IdRes.iv_cutout_background_image);
            border = itemView.findViewById(IdRes.editor_cutout_background_border);
            downloadIcon=itemView.findViewById(IdRes.iv_cutout_background_download);
            progressText=itemView.findViewById(IdRes.tv_cutout_download_progress);
            itemView.setOnClickListener(this);
            // The outline is computed from the view's current size each time it is requested, so
            // the placeholder and error icon are clipped to the same rounded shape as loaded
            // images.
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
            // Tapping the row that is already selected does nothing. For example, with row 0
            // selected, a tap on row 3 rebinds rows 3 and 0 and passes index 3 and items[3] to the
            // listener.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (clickable) {
                    previousPosition = selectedPosition;
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        // This check allows previousPosition to be negative, in which case only
                        // the new row is refreshed.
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


    public void setListener(CutoutItemListener listener) {
        this.listener = listener;
    }

    public interface CutoutItemListener {
        void onItemSelected(int position, CutoutStencil stencil);
    }
}
