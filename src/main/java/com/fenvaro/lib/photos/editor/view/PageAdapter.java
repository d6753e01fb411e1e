/*
 * Feeds a RecyclerView with one thumbnail per CollageItem page, each item a fifth of the screen
 * wide, with images loaded through the Glide request builder given to the constructor. Pages come
 * from the BrushListener in setListener, or directly from setPages. A tap or refreshSelection
 * moves selectedPosition and redraws the old and new items, but only a tap reports the chosen page
 * to the listener. previousPosition holds the selection value from the most recent bind, so the
 * item redrawn as the old selection depends on what was bound last.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import app.editor.BrushListener;
import app.editor.config.BitmapUtils;
import app.editor.config.ItemList;
import collage.CollageItem;

/**
 * Page strip adapter. Adapter positions go through getRealPosition before lookup, while selection is
 * tracked in adapter positions.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

    public LayoutInflater inflater;
    /**
     * Pixel width forced onto each item view in onCreateViewHolder.
     */
    public int itemWidth;
    public com.bumptech.glide.RequestBuilder requestManager;
    public ItemList<CollageItem> pages;
    /**
     * Adapter position of the highlighted item. It starts at 0, so the first item is selected
     * before any tap.
     */
    public int selectedPosition = 0;
    public int previousPosition = 0;

    public class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;

        public PageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(EditorResourceIds.editor_layoutItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder has no settled position, for
            // example during removal, and that value must not reach selectPage.
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                PageAdapter.this.selectPage(pos);
            }
        }
    }

    public BrushListener listener;

    public PageAdapter(Context context, com.bumptech.glide.RequestBuilder requestManager) {
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Integer division drops the remainder: a 1080-pixel display gives 216, and so does a
        // 1084-pixel one.
        itemWidth = width / 5;
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(@NonNull PageAdapter.PageViewHolder holder, final int position) {
        int realPosition = pages.getRealPosition(position);
        CollageItem item = pages.get(realPosition);
        // An item without a thumbnail URI is skipped entirely, so a recycled holder keeps its
        // previous image and selected state.
        if (item != null && item.getThumbnailUri() != null) {
            this.requestManager.load(item.getThumbnailUri()).into(holder.thumbnail);
            if (position == selectedPosition) {
                holder.thumbnail.setSelected(true);
            } else {
                holder.thumbnail.setSelected(false);
            }
            // Remembers the selection seen at bind time, so selectPage and refreshSelection can
            // pass the earlier one to notifyItemChanged() along with the new one.
            previousPosition = selectedPosition;
        }
    }

    @NonNull
    @Override
    public PageAdapter.PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (BitmapUtils.isNormalLayout())
          view = inflater.inflate(EditorLayoutIds.editor_fragment_layout_page_item, parent, false);
        else
            view = inflater.inflate(EditorLayoutIds.editor_fragment_layout_page_item_loppip, parent, false);
        // Overrides the inflated layout's width, whichever layout was chosen, so five items span
        // about the display width.
        view.getLayoutParams().width = itemWidth;
        return new PageViewHolder(view);
    }

    public final void selectPage(int position) {
        selectedPosition = position;
        int realPosition = pages.getRealPosition(position);
        CollageItem item = pages.get(realPosition);
        if (listener != null) {
            // The listener receives the item at the real position but the unmapped adapter
            // position.
            listener.onPageSelected(item,position);
        }
        // Switches the old highlight off and the new one on. When both positions are equal, the
        // same item is simply notified twice.
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    public final void setPages(ItemList<CollageItem> pages) {
        this.pages = pages;
        // Rebinds every item. selectedPosition is kept, so after a new list it may point at a
        // different page.
        notifyDataSetChanged();
    }

    public void setListener(BrushListener listener) {
        this.listener = listener;
        // listener must not be null, because getPages is called on it at once.
        ItemList<CollageItem> list = listener.getPages();
        setPages(list);
    }

    /**
     * Moves the highlight like selectPage, but without notifying the listener.
     */
    public void refreshSelection(int position) {
        this.selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    @Override
    public int getItemCount() {
        // Until pages are set, the strip reports no items, so binding never reaches the null list.
        if (pages != null)
            return pages.size();
        else
            return 0;
    }


}
