/*
 * Shows poster cover thumbnails in one of two sizes; the multiple flag picks both the dimension
 * resources and the row layout. Every thumbnail goes through one Glide builder made in the
 * constructor, which scales it to the preview size, center-crops and rounds it, and uses a shared
 * placeholder and error drawable. Depending on item type and network state, an image comes from
 * the item's photo URI or from a remote base path plus file name. Selection is a single index:
 * taps move it when clicks are enabled and report the new cover to OnCoverSelectedListener, while
 * setData, updateSelection and selectAndRefresh let callers set it directly.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.R;

import config.AssetPaths;
import app.editor.config.BitmapUtils;
import model.CoverItem;
import util.FileUtils;
import app.resource.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class PosterCoverAdapter extends RecyclerView.Adapter<PosterCoverAdapter.PosterViewHolder> {
    public final String tag = PosterCoverAdapter.class.getSimpleName();
    public List<CoverItem> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public int selectedPosition = 0;
    public int previousSelected;
    public int radius;
    public boolean multiple;
    public OnCoverSelectedListener listener;
    public RequestOptions requestOptions;
    public RequestBuilder imageRequest;
    /**
     * When false, taps are ignored entirely and leave both the selection and the listener
     * untouched.
     */
    public boolean clickEnabled = true;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public int cachedIndex = 0;
    public int boundIndex = 0;

    public PosterCoverAdapter(Context context, @Nullable List<CoverItem> resetItems, boolean multiple) {
        this.context = context;
        this.multiple = multiple;
        this.inflater = LayoutInflater.from(context);
        if (resetItems != null) {
            items.clear();
            items.addAll(resetItems);
            notifyDataSetChanged();
        }
        // The same flag that picks the row layout in onCreateViewHolder picks the matching corner
        // radius and preview size here.
        if (!multiple) {
            radius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
            previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
            previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        } else {
            radius = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_radius);
            previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_height);
            previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_width);
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image.
        requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(radius)));
        // Built once and reused for every row; override decodes each image at previewWidth by
        // previewHeight pixels.
        imageRequest = Glide.with(context)
                .asDrawable()
                .error(DrawableIds.icon_photo6)
                .placeholder(DrawableIds.icon_photo6)
                .override(previewWidth, previewHeight)
                .apply(requestOptions);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        if (items != null) {
            CoverItem item = items.get(position);
            //Load the image.
            if (item.getType() == 2 || item.getType() == 0) {
                imageRequest.load(items.get(position).getPhotoUri())
                        .into(holder.icon);
            } else {
                if (FileUtils.isNetworkAvailable(context)) {
                    // The base path and file name are joined directly, so any separator has to
                    // come from one of them.
                    String path = AssetPaths.getBasePath() + item.getFileName();
                    imageRequest.load(path)
                            .into(holder.icon);
                } else {
                    imageRequest.load(items.get(position).getPhotoUri())
                            .into(holder.icon);
                }

            }

            //Display the border.
            if (position == selectedPosition) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }

            this.boundIndex = cachedIndex;
        }
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (multiple) {
            view = inflater.inflate(R.layout.editor_adapter_poster_cover_multiple, parent, false);
        } else {
            view = inflater.inflate(R.layout.editor_adapter_poster_cover, parent, false);
        }
        return new PosterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView border;
        public AppCompatImageView icon;

        public PosterViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_poster_cover_icon);
            border = itemView.findViewById(R.id.editor_poster_cover_border);
            itemView.setOnClickListener(this);
            // The outline is rebuilt from the view's current size each time it is requested. It
            // covers the whole icon with 5 dp corners, converted to pixels through
            // BitmapUtils.dpToPx.
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    int offset = 0;
                    float corner = BitmapUtils.dpToPx(context, 5.0F);
                    outline.setRoundRect(offset, offset, width, height, corner);
                }
            };
            icon.setOutlineProvider(provider);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && clickEnabled) {
                // Keeps the old index so that row can be refreshed to hide its border once the new
                // one is highlighted.
                previousSelected = selectedPosition;
                // The listener fires only when the selection actually changes; re-tapping the
                // selected cover has no effect.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // The payload still ends in the two-argument onBindViewHolder, the only bind
                    // variant implemented, so the image is reloaded along with the border.
                    notifyItemChanged(selectedPosition, R.id.editor_splicing_cover_border);
                    // Skips the notify when a negative index was stored, for example through
                    // setData or selectAndRefresh, because notifyItemChanged needs a valid
                    // position.
                    if (previousSelected >= 0) {
                        notifyItemChanged(previousSelected, R.id.editor_splicing_cover_border);
                    }
                    if (listener != null) {
                        listener.onCoverSelected(position, items.get(position));
                    }
                }
            }
        }
    }

    public void setData(List<CoverItem> resetItems, int index) {
        if (resetItems != null) {
            //Save the selected position.
            selectedPosition = index;
            // Both indices are set to the new selection, so the next updateSelection clears
            // exactly this row.
            previousSelected = index;
            items.clear();
            items.addAll(resetItems);
            notifyDataSetChanged();
        }
    }

    public void updateSelection(int index) {
        // Refreshes the new row and the recorded previous row, then records the new one. E.g. with
        // previous at 2, updateSelection(5) rebinds rows 5 and 2 and leaves previous at 5.
        selectedPosition = index;
        notifyItemChanged(selectedPosition, R.id.editor_splicing_cover_border);
        notifyItemChanged(previousSelected, R.id.editor_splicing_cover_border);
        previousSelected = selectedPosition;
    }

    public void setListener(OnCoverSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCoverSelectedListener {
        void onCoverSelected(int index, CoverItem item);
    }

    public void selectAndRefresh(int selected) {
        // A full refresh redraws every border without needing to know which row was highlighted
        // before.
        selectedPosition = selected;
        previousSelected = selected;
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }
}
