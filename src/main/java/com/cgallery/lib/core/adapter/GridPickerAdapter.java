/*
 * Binds a ListAdapter of media items to square thumbnail cells and dims picked items with a dark
 * tint. The linked PrivacyManager decides where a tap goes: in select mode it toggles the item
 * there, otherwise the GridPickerHost hears it. A long press always reaches the host first and
 * then, in select mode, picks an item that is not yet picked.
 */
package com.cgallery.lib.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cgallery.lib.core.PrivacyManager;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * A grid of media thumbnails. A click goes to the listener, or in select mode picks the item.
 */
public class GridPickerAdapter extends ListAdapter<MediaItem, GridPickerAdapter.Holder> {
    private final Context context;
    private GridPickerHost itemListener;
    private PrivacyManager selection;

    public GridPickerAdapter(Context context, DiffUtil.ItemCallback<MediaItem> diffCallback) {
        super(diffCallback);
        this.context = context;
    }

    public void setItemListener(GridPickerHost itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelection(PrivacyManager selection) {
        this.selection = selection;
    }

    /**
     * Every cell spans one column.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The square view measures its height from its width, so a WRAP_CONTENT height still
        // yields square cells as wide as the column.
        ImageView view = new SquareImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(2, 2, 2, 2);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaItem item = getItem(position);
        ImageView view = (ImageView) holder.itemView;
        view.setContentDescription(item.getDisplayName());
        // The tint is set on every bind, so a recycled cell drops the previous item's dim; a
        // selection change shows once the manager's notifyDataSetChanged rebinds.
        view.setColorFilter(item.isSelected() ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
        Glide.with(context).load(item.getUri()).into(view);
        view.setOnClickListener(v -> {
            if (selection != null && selection.isSelectMode()) {
                selection.toggle(item);
            } else if (itemListener != null) {
                itemListener.onItemClick(v, item);
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemListener != null) {
                // The position is read at press time, so it reflects moves since the bind; it is
                // RecyclerView.NO_POSITION if the item was just removed.
                itemListener.onItemLongClick(item, holder.getBindingAdapterPosition());
            }
            // Only unpicked items are toggled, so a long press never unpicks; returning true
            // consumes the press so no click follows.
            if (selection != null && selection.isSelectMode() && !item.isSelected()) {
                selection.toggle(item);
            }
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
