/*
 * Shows collage layout pages as thumbnails from an ItemList, with a background marking the
 * selected page. Each adapter position is passed through pages.getRealPosition before the item is
 * read. Local items load by id and remote items by URL through a shared Glide request. A tap only
 * reports the page and its adapter index to the listener. The highlight moves only when
 * setSelectedIndex or setPages changes selectedIndex.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import collage.CollageItem;
import app.editor.config.BitmapUtils;
import app.editor.config.ItemList;

public class LayoutPageAdapter extends RecyclerView.Adapter<LayoutPageAdapter.LayoutPageViewHolder> {
    public LayoutInflater inflater;
    public ItemList<CollageItem> pages;
    public OnPageClickListener listener;
    public int pageWidth;
    public int selectedIndex = 0;
    public int previousIndex = 0;
    public RequestBuilder<Drawable> imageLoader;

    public LayoutPageAdapter(Context context, RequestBuilder<Drawable> imageLoader) {
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        pageWidth = outMetrics.widthPixels / 5;
        this.imageLoader = imageLoader;
    }

    @Override
    public LayoutPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The item layout is chosen from BitmapUtils.isNormalLayout() when each holder is created.
        // Holders created earlier keep their layout even if that result changes.
        if (BitmapUtils.isNormalLayout()){
            view=inflater.inflate(EditorLayoutIds.editor_fragment_multiple_layout_page_item, parent, false);
        }else{
            view = inflater.inflate( EditorLayoutIds.editor_fragment_layout_page_item_loppip, parent, false);
        }
        LayoutPageViewHolder viewHolder = new LayoutPageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LayoutPageViewHolder holder, int position) {
        // The item is read through getRealPosition, but the highlight compares the raw adapter
        // position with selectedIndex.
        int pos = pages.getRealPosition(position);
        CollageItem item = pages.get(pos);
        // Local items load by id and show their name. Remote items load their URL and hide the
        // name. A remote item with a null URL gets the loader's fallback in place of the earlier
        // image.
        if (!item.isRemote()) {
            imageLoader.load(item.getId()).into(holder.thumbnail);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getName());
        } else {
            imageLoader.load(item.getUrl()).into(holder.thumbnail);
            holder.nameText.setVisibility(View.GONE);
        }
        if (position == selectedIndex) {
            holder.container.setBackgroundResource( DrawableRes.editor_layout_bg_select_shape);
        } else {
            holder.container.setBackgroundResource( DrawableRes.editor_layout_bg_shape);
        }
        // Bind stores the selection in previousIndex. setSelectedIndex overwrites it before using
        // it.
        previousIndex = selectedIndex;
    }

    /**
     * Looks up the item through getRealPosition but passes the listener the raw adapter index. The
     * selection is not changed here.
     */
    public final void notifyPageSelected(int index) {
        int pos = pages.getRealPosition(index);
        CollageItem item = pages.get(pos);
        if (listener != null) {
            listener.onPageClick(item, index);
        }
    }

    /**
     * oldCount becomes the selected index and the whole list is rebound. The previous selection is
     * kept in previousIndex.
     */
    public final void setPages(ItemList<CollageItem> pages, int oldCount) {
        this.pages = pages;
        previousIndex = selectedIndex;
        this.selectedIndex = oldCount;
        this.notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        notifyItemChanged(selectedIndex);
        notifyItemChanged(previousIndex);
    }

    /**
     * pageIndex is used as it is for both set and notifyItemChanged, without getRealPosition. A
     * null item is ignored.
     */
    public void updatePage(int pageIndex, CollageItem item) {
        if (item != null) {
            pages.set(pageIndex, item);
            this.notifyItemChanged(pageIndex);
        }
    }

    @Override
    public int getItemCount() {
        return pages != null ? pages.size() : 0;
    }

    public class LayoutPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbnail;
        public AppCompatTextView nameText;
        public LinearLayoutCompat container;

        public LayoutPageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById( EditorResourceIds.editor_multiple_layoutItem);
            nameText = itemView.findViewById( EditorResourceIds.editor_multiple_name);
            container=itemView.findViewById( EditorResourceIds.editor_multiple_adapter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            if(pos!=-1){
                notifyPageSelected(pos);
            }
        }
    }

    public interface OnPageClickListener {
        void onPageClick(CollageItem item, int index);
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }


}
