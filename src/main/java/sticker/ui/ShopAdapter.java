/*
 * Lists sticker shop categories, each with an image loaded from under the sticker root and a
 * localized name, and hands a tapped category to a StickerSelectListener. The style field picks a
 * white or black row layout at the moment each row view is created.
 */
package sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.resource.DrawableIds;
import resource.LayoutIds;
import app.resource.ViewIds;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.room.entity.StickerItem;

import config.AssetPaths;
import config.ShopConfig;

import localization.LocalizedNames;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
    private List<StickerItem> items;
    private LayoutInflater inflater;
    private StickerSelectListener listener;
    private RequestBuilder requestBuilder;
    private int style = 0;

    public ShopAdapter(Context context, RequestManager requestManager) {
        inflater = LayoutInflater.from(context);
        // One request for every row: center crop, a placeholder, memory cache on, full disk
        // caching and no fade-in.
        requestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()).placeholder(DrawableIds.sticker_ic_no).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.noAnimation());
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // 0: white background, 1: black background
        if (style == 0) {
            view = inflater.inflate(LayoutIds.sticker_adapter_shop_layout_white_bg, parent, false);
        }else if (style == 1){
            view = inflater.inflate(LayoutIds.sticker_adapter_shop_layout_black_bg, parent, false);
        }
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        StickerItem item = items.get(position);
        if (item != null) {
            // The stored path is relative and is joined to the sticker root.
            requestBuilder.load(AssetPaths.getStickerRoot() + item.getPath()).into(holder.image);
            // The title is looked up as a key in the localized name table; when no name comes
            // back, the label falls back to the icon URL text.
            String name = LocalizedNames.get(LocalizedNames.source, ShopConfig.key).getName(item.getTitle());
            if (name != null) {
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText(item.getIconUrl());
            }
        }
    }

    /**
     * Kept by reference, not copied; null gives zero rows.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;
        public AppCompatTextView nameText;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.sticker_adapter_shop_img);
            nameText = itemView.findViewById(ViewIds.sticker_adapter_shop_name);
            itemView.setOnClickListener(this);
            // Setting the listener on the ripple child makes it clickable too, and its taps reach
            // the same handler as the row.
            itemView.findViewById(ViewIds.sticker_adapter_ripple).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // -1 means the holder has no current row; the item is read from the live list at tap
            // time.
            int position = getAdapterPosition();
            if (position == -1 || listener == null) {
                return;
            }
            StickerItem item = items.get(position);
            if (item != null) {
                listener.onStickerSelected(item);
            }
        }
    }
}
