/*
 * Shows layout previews from an ItemList in fixed-width rows, mapping each adapter position to a
 * source index through getRealPosition before the item is read. The caller supplies the Glide
 * request used for previews and, through setCallback, both the items and the OverlayListener that
 * hears about selection. selectPage records the new position, reports the item to the callback and
 * rebinds the previous and new rows. The previous row is found through lastPosition, which
 * onBindViewHolder sets to the selection each time a row with a preview is bound.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import app.editor.config.BitmapUtils;
import app.editor.config.ItemList;
import app.editor.OverlayListener;
import layout.LayoutPreviewItem;

public class LayoutPageAdapter2 extends RecyclerView.Adapter<LayoutPageAdapter2.LayoutPageViewHolder> {
    public OverlayListener callback;
    public LayoutInflater inflater;
    public ItemList<LayoutPreviewItem> layoutSource;
    public int selectedPosition = 0;
    /**
     * Selection as seen at the last bind of a row with a preview; used to find the row whose
     * border must be cleared.
     */
    public int lastPosition = 0;
    public int itemWidth;

    public Context context;
    public RequestBuilder requestBuilder;


    public LayoutPageAdapter2(Context context, RequestBuilder requestBuilder) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // One fifth of the screen width, so five items fill it; a 1080 px display gives 216 px per
        // item.
        itemWidth = metrics.widthPixels / 5;
        this.requestBuilder = requestBuilder;
    }


    @Override
    public void onBindViewHolder(@NonNull LayoutPageViewHolder holder, int position) {
        int sourcePos = layoutSource.getRealPosition(position);
        LayoutPreviewItem item = layoutSource.get(sourcePos);
        // A null item or preview path shows no image; only the border is updated.
        if (item == null || item.getPreviewPath() == null) {
            Glide.with(context).clear(holder.layoutImageView);
            holder.layoutImageView.setImageDrawable(null);
            holder.borderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            return;
        }
        requestBuilder.load(item.getPreviewPath()).into(holder.layoutImageView);


        if (position == selectedPosition) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            holder.borderView.setVisibility(View.GONE);
        }
        // Rows without a preview return earlier and leave lastPosition unchanged.
        lastPosition = selectedPosition;

    }


    @NonNull
    @Override
    public LayoutPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The row layout is chosen when each holder is created, so a change in
        // BitmapUtils.isNormalLayout affects only holders made afterwards.
        if (BitmapUtils.isNormalLayout()) {
            view = inflater.inflate(com.fenvaro.lib.photos.editor.EditorLayoutIds.editor_fragment_free_layout_page_item, parent, false);
        } else {
            view = inflater.inflate(EditorLayoutIds.editor_fragment_layout_page_item_loppip, parent, false);
        }

        // Forces every row to itemWidth, whatever width the inflated layout declares.
        view.getLayoutParams().width = itemWidth;


        return new LayoutPageViewHolder(view);
    }

    /**
     * Requires a layout source. Example: with selection 1 already bound, tapping 3 reports the
     * item at getRealPosition(3) to the callback, then rebinds row 1 to drop its border and row 3
     * to show it.
     */
    public final void selectPage(int position) {
        selectedPosition = position;
        int sourcePos = layoutSource.getRealPosition(selectedPosition);
        LayoutPreviewItem item = layoutSource.get(sourcePos);

        if (callback != null) {
            callback.onOverlaySelected(item, selectedPosition);
        }

        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
    }


    public final void setLayoutSource(ItemList<LayoutPreviewItem> layoutSource) {
        this.layoutSource = layoutSource;
        notifyDataSetChanged();
    }

    /**
     * The callback must not be null, since its items become the layout source and every row is
     * rebound.
     */
    public void setCallback(OverlayListener callback) {
        this.callback = callback;
        setLayoutSource(callback.getItems());
    }

    /**
     * Unlike selectPage this does not call the callback; it only rebinds the new row and the one
     * at lastPosition.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(lastPosition);

    }

    @Override
    public int getItemCount() {
        if (layoutSource != null) {
            return layoutSource.size();
        }
        return 0;
    }

    public class LayoutPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView layoutImageView;
        public AppCompatImageView borderView;

        public LayoutPageViewHolder(View itemView) {
            super(itemView);
            layoutImageView = itemView.findViewById(EditorResourceIds.editor_layoutItem);
            borderView = itemView.findViewById(EditorResourceIds.editor_free_layout_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == -1) {
                return;
            }
            // Tapping the row that is already selected still runs selectPage, so the callback is
            // told again.
            selectPage(position);
        }


    }
}
