/*
 * Shows picked media as a row of square thumbnails built in code, each with a small delete icon in
 * its top-right corner. The adapter owns the items list. addItem appends to it, moveItem swaps two
 * entries, and clearItems empties it; each is followed by the matching RecyclerView notification.
 * The remove icon appears only while editMode is on. It deletes its item from the list and then
 * tells the GridItemListener.
 */
package com.cgallery.lib.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The strip of picked items under a multi-picker. In edit mode each item has a remove button.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
    private final Context context;
    private final ArrayList<MediaItem> items = new ArrayList<>();
    private GridItemListener itemListener;
    /**
     * Starts on, so the remove icons show until setEditMode(false); a change only shows after the
     * next bind or refresh.
     */
    private boolean editMode = true;

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(GridItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void addItem(MediaItem item) {
        items.add(item);
        // The new item sits at the last index, for example position 2 when the list grows to
        // three.
        notifyItemInserted(items.size() - 1);
    }

    public void moveItem(int from, int to) {
        // Both positions must be in range, or Collections.swap throws IndexOutOfBoundsException.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    public int getSelectedCount() {
        return items.size();
    }

    public ArrayList<MediaItem> getSelectedItems() {
        // The live list is returned, so changes the caller makes to it bypass the adapter's
        // notifications.
        return items;
    }

    public void clearSelection() {
        clearItems();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 dp in pixels for this screen, for example 128 px at density 2.0; the delete icon
        // takes a third of that.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        ImageView remove = new ImageView(parent.getContext());
        remove.setImageResource(android.R.drawable.ic_delete);
        frame.addView(remove, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.END | Gravity.TOP));
        return new Holder(frame, image, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaItem item = items.get(position);
        Glide.with(context).load(item.getUri()).into(holder.image);
        holder.remove.setVisibility(editMode ? ImageView.VISIBLE : ImageView.GONE);
        holder.remove.setOnClickListener(v -> {
            // The index is looked up at click time because earlier removals shift positions. A
            // negative index means the item is already gone, as with a second tap before the row
            // disappears.
            int index = items.indexOf(item);
            if (index < 0) {
                return;
            }
            // The list changes before the listener runs, so getSelectedItems no longer holds the
            // item when onMediaRemoved is called.
            items.remove(index);
            notifyItemRemoved(index);
            if (itemListener != null) {
                itemListener.onMediaRemoved(item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView remove;

        Holder(FrameLayout view, ImageView image, ImageView remove) {
            super(view);
            this.image = image;
            this.remove = remove;
        }
    }

    /** Hears that an item was taken out of the strip. */
    public interface GridItemListener {
        void onMediaRemoved(MediaItem item);
    }
}
