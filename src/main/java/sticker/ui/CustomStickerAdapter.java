/*
 * Binds custom sticker items to a grid whose first cell is a special button and whose other cells
 * show an image loaded from the item's path. The first cell's picture and tint depend on whether
 * that item is custom and on the filter name and colour set through setBackground. A delete icon
 * appears on custom items past the first cell. Taps, long presses and delete taps go to the
 * CustomListener with the adapter position and, for taps, whether the delete icon is showing.
 */
package sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.resource.DrawableIds;
import resource.LayoutIds;
import app.resource.ViewIds;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import model.CustomStickerItem;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CustomStickerAdapter extends RecyclerView.Adapter<CustomStickerAdapter.CustomViewHolder> {
    private LayoutInflater inflater;
    private List<CustomStickerItem> items = new ArrayList<>();
    private int mode = 0;
    private String filterName = "default";
    private int filterColor = Color.BLACK;
    private RequestBuilder requestBuilder;
    private CustomListener listener;

    public CustomStickerAdapter(Context context, RequestManager requestManager) {
        inflater = LayoutInflater.from(context);
        // Shared by every bind: center crop, a placeholder, memory cache on, full disk caching and
        // no fade-in.
        requestBuilder = requestManager.asDrawable()
                .apply(RequestOptions.centerCropTransform())
                .placeholder(DrawableIds.sticker_ic_no)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.noAnimation());
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.sticker_adapter_custom_white, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        CustomStickerItem item = items.get(position);
        // Position 0 always uses the add-button view and hides the image. For a custom item the
        // tint is cleared and one of two fixed drawables is loaded, chosen by whether filterName
        // is "default". Otherwise the item's own resource is loaded, tinted with filterColor
        // unless filterName is "default". The tint is cleared in the other branches because the
        // view may still carry a tint from an earlier bind.
        if (position == 0) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            if (item.isCustom()) {
                if (!"default".equals(filterName)) {
                    holder.addButton.clearColorFilter();
                    requestBuilder.load(DrawableIds.ic_sticker_style_default_filter_back_white).into(holder.addButton);
                } else {
                    holder.addButton.clearColorFilter();
                    requestBuilder.load(DrawableIds.ic_custom_back).into(holder.addButton);
                }
            } else {
                if (!"default".equals(filterName)) {
                    holder.addButton.setColorFilter(filterColor);
                    requestBuilder.load(item.getResId()).into(holder.addButton);
                } else {
                    holder.addButton.clearColorFilter();
                    requestBuilder.load(item.getResId()).into(holder.addButton);
                }
            }
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            requestBuilder.load(item.getImagePath()).into(holder.image);
        }
        // Delete shows only for custom items past the first cell, so the first cell never offers
        // delete.
        if (!item.isCustom() || position == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null list is ignored; an empty one clears the grid.
     */
    public void setItems(List<CustomStickerItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the values; cells already bound keep their look until the adapter rebinds them,
     * for example after setItems.
     */
    public void setBackground(String filterName, int filterColor) {
        this.filterName = filterName;
        this.filterColor = filterColor;
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0)
            return items.size();
        return 0;
    }

    public void setListener(CustomListener listener) {
        this.listener = listener;
    }

    public interface CustomListener {
        void onImageClick(int position, boolean showClose);

        void onImageLongClick(int position, boolean showClose);

        void onDeleteClick(int position);

    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;
        private AppCompatImageView deleteButton;
        private AppCompatImageView addButton;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.sticker_adapter_custom_img);
            deleteButton = itemView.findViewById(ViewIds.sticker_adapter_custom_delete);
            addButton = itemView.findViewById(ViewIds.sticker_adapter_custom_add);
            image.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // The long press reports whether delete is visible and returns false, leaving the
            // event unconsumed, so the plain click can still fire on release.
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onImageLongClick(CustomViewHolder.this.getAdapterPosition(), deleteButton.getVisibility() == View.VISIBLE);
                    }
                    return false;
                }
            });
        }

        /**
         * The image and the add button share the tap callback and can only be told apart by
         * position; the delete icon goes to its own callback.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            int position = getAdapterPosition();
            if (id == ViewIds.sticker_adapter_custom_img || id == ViewIds.sticker_adapter_custom_add) {
                if (CustomStickerAdapter.this.listener != null) {
                    CustomStickerAdapter.this.listener.onImageClick(position, deleteButton.getVisibility() == View.VISIBLE);
                }
            } else if (id == ViewIds.sticker_adapter_custom_delete) {
                if (CustomStickerAdapter.this.listener != null) {
                    CustomStickerAdapter.this.listener.onDeleteClick(position);
                }
            }
        }
    }


}
