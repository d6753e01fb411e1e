/*
 * Shows a list of Sticker entries as image cells and reports a tapped sticker to a BaseController.
 * One constructor builds its own Glide request with no disk cache and lets the shop flag choose a
 * square cell sized by setItemSize. The other uses a request supplied by the caller and always the
 * plain layout.
 */
package sticker.ui;

import android.content.Context;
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

import app.room.entity.Sticker;

import controller.BaseController;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Held by reference from setItems, not copied; it is null until then, which gives zero rows.
     */
    private List<Sticker> items;
    private LayoutInflater inflater;
    private BaseController listener;
    private RequestBuilder requestBuilder;
    private int itemSize;
    private boolean isShopLayout;

    public ImageAdapter(Context context, RequestManager requestManager, boolean isShopLayout) {
        inflater = LayoutInflater.from(context);
        // Disk caching is off, so previews are never written to Glide's disk cache; the memory
        // cache stays on.
        requestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()).skipMemoryCache(false).placeholder(DrawableIds.icon_photo6).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.noAnimation());
        this.isShopLayout = isShopLayout;
    }

    /** With the caller's own request, as is (the editor's sticker page); plain item layout. */
    public ImageAdapter(Context context, RequestBuilder requestBuilder) {
        // isShopLayout stays false on this path, so only the plain item layout is used.
        inflater = LayoutInflater.from(context);
        this.requestBuilder = requestBuilder;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The shop cell is forced square at itemSize, which is read when the view is created.
        // setItemSize must therefore be called before rows are created; left unset, it is 0.
        if (isShopLayout) {
            view = inflater.inflate(LayoutIds.sticker_adapter_shop_item_layout, parent, false);
            view.getLayoutParams().width = getItemSize();
            view.getLayoutParams().height = getItemSize();
        } else {
            view = inflater.inflate(LayoutIds.sticker_adapter_item_layout, parent, false);
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Sticker item = items.get(position);
        if (item != null) {
            // Asset stickers pass the Sticker object itself as the load model; others load by
            // their stored path.
            if (item.isAsset()) {
                requestBuilder.load(item).into(holder.image);
            } else {
                requestBuilder.load(item.getPath()).into(holder.image);
            }
        }
    }

    public void setItems(List<Sticker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setListener(BaseController listener) {
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.sticker_item_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // -1 means the holder has no current row. The sticker is read from the live list at
            // tap time and sent with a fixed second argument of 0.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == -1 || listener == null) {
                return;
            }
            Sticker sticker = items.get(adapterPosition);
            if (sticker != null) {
                listener.onStickerClick(sticker, 0);
            }
        }
    }

}
