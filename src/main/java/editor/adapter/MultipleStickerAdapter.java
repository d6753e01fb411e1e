/*
 * Lists sticker categories as an icon and a name per row, with a background marking the row at
 * selectedIndex. The constructor copies the category list once. Every bind loads the icon URL
 * through the shared Glide request. A tap on a row's container only passes the row's position to
 * the listener.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.StickerItem;

public class MultipleStickerAdapter extends RecyclerView.Adapter<MultipleStickerAdapter.StickerViewHolder> {
    public List<StickerItem> stickers = new ArrayList<>();
    /**
     * -1 matches no position, so no row gets the selected background while it stays -1.
     */
    public int selectedIndex = -1;
    public int lastIndex = -1;
    public LayoutInflater inflater;
    public RequestBuilder<Drawable> imageLoader;
    public OnStickerClickListener listener;

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        StickerItem sticker = stickers.get(position);
        // Every bind reloads the icon and resets the name, so a recycled holder never keeps the
        // previous sticker.
        imageLoader.load(sticker.getIconUrl()).into(holder.icon);
        holder.nameText.setText(sticker.getName());
        if (position == selectedIndex) {
            holder.container.setBackgroundResource( DrawableRes.editor_layout_bg_select_shape);
        } else {
            holder.container.setBackgroundResource( DrawableRes.editor_layout_bg_shape);
        }
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to categories are not
     * seen. A null list makes addAll throw NullPointerException.
     */
    public MultipleStickerAdapter(Context context, RequestBuilder<Drawable> imageLoader, List<StickerItem> categories) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        stickers.clear();
        stickers.addAll(categories);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate( EditorLayoutIds.editor_fragment_multiple_sticker_adapter, parent, false);
        StickerViewHolder holder = new StickerViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView icon;
        public AppCompatTextView nameText;
        public LinearLayoutCompat container;

        public StickerViewHolder(View itemView) {
            super(itemView);
            icon = (AppCompatImageView) itemView.findViewById( EditorResourceIds.editor_multiple_adapter_sticker_icon);
            nameText = (AppCompatTextView) itemView.findViewById( EditorResourceIds.editor_multiple_adapter_sticker_name);
            container = (LinearLayoutCompat) itemView.findViewById( EditorResourceIds.ll_multiple_adapter_sticker);
            // Clicks are registered on the container instead of the root, and onClick checks the
            // container's id.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() ==  EditorResourceIds.ll_multiple_adapter_sticker) {
                int index = getAdapterPosition();
                if (index == -1) return;
                if (listener != null) {
                    listener.onStickerClick(index);
                }
            }
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int index);
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

}
