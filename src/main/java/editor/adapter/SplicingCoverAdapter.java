/*
 * Shows splicing cover thumbnails loaded from each item's path through one Glide builder made in
 * the constructor. The builder scales each image to the free preview size, center-crops and rounds
 * it, and uses a shared placeholder and error drawable. A visible border marks the single selected
 * index. Taps change it when clicks are enabled and tell OnSplicingSelectedListener the new index,
 * while setData, updateSelection and selectAndRefresh set it from outside.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import model.SplicingCoverItem;
import app.resource.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class SplicingCoverAdapter extends RecyclerView.Adapter<SplicingCoverAdapter.SplicingViewHolder> {
    public final String tag = "PosterCoverAdapter";
    public List<SplicingCoverItem> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public int selectedPosition = 0;
    public int previousSelected;
    public int radius;
    public OnSplicingSelectedListener listener;
    public RequestOptions requestOptions;
    public RequestBuilder imageRequest;
    public boolean clickEnabled = true;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public int cachedIndex = 0;
    public int boundIndex = 0;

    public SplicingCoverAdapter(Context context,
                                @Nullable List<SplicingCoverItem> resetItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Items given here are copied into the adapter's own list; a null list leaves it empty
        // until setData is called.
        if (resetItems != null) {
            items.clear();
            items.addAll(resetItems);
            notifyDataSetChanged();
        }
        radius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);

        requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(radius)));
        // Built once and shared by all rows. override makes each decoded image previewWidth by
        // previewHeight pixels, and CenterCrop runs before RoundedCorners.
        imageRequest = Glide.with(context)
                .asDrawable()
                .error(DrawableIds.icon_photo6)
                .placeholder(DrawableIds.icon_photo6)
                .override(previewWidth, previewHeight)
                .apply(requestOptions);
    }

    @Override
    public void onBindViewHolder(@NonNull SplicingViewHolder holder, int position) {
        if (items != null) {
            //Load the image.
            imageRequest.load(items.get(position).getPath())
                    .into(holder.icon);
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
    public SplicingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.editor_adapter_splicing_cover, parent, false);
        return new SplicingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    public class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView border;
        public AppCompatImageView icon;

        public SplicingViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_splicing_cover_icon);
            border = itemView.findViewById(R.id.editor_splicing_cover_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when the position is NO_POSITION, as during removal or pending
            // updates, and all taps are ignored while clickEnabled is false.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && clickEnabled) {
                previousSelected = selectedPosition;
                // Re-tapping the selected row neither refreshes any row nor calls the listener.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition, R.id.editor_splicing_cover_border);
                    // Guards against a negative index stored through setData, updateSelection or
                    // selectAndRefresh, since notifyItemChanged cannot take one.
                    if (previousSelected >= 0) {
                        notifyItemChanged(previousSelected, R.id.editor_splicing_cover_border);
                    }
                    if (listener != null) {
                        // The second argument is always true on this path.
                        listener.onSplicingSelected(position, true);
                    }
                }
            }
        }
    }

    public void setData(List<SplicingCoverItem> resetItems, int index) {
        if (resetItems != null) {
            //Save the selected position.
            selectedPosition = index;
            // Both indices point at the new selection, so the next updateSelection refreshes this
            // row as the one to clear.
            previousSelected = index;
            items.clear();
            items.addAll(resetItems);
            notifyDataSetChanged();
        }
    }

    public void updateSelection(int index) {
        // Refreshes the new row and the last recorded row, then records the new one. E.g. after
        // setData(list, 1), updateSelection(3) rebinds rows 3 and 1 and previous becomes 3.
        selectedPosition = index;
        notifyItemChanged(selectedPosition, R.id.editor_splicing_cover_border);
        notifyItemChanged(previousSelected, R.id.editor_splicing_cover_border);
        previousSelected = selectedPosition;
    }

    public void setListener(OnSplicingSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSplicingSelectedListener {
        void onSplicingSelected(int index, boolean selected);
    }

    public void selectAndRefresh(int selected) {
        // Rebinds every row, so borders come out right without knowing which row was highlighted
        // before.
        selectedPosition = selected;
        previousSelected = selected;
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }
}
