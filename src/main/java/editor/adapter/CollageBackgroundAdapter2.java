/*
 * Shows a row of background-group icons and draws a border around the selected one. The host fills
 * the list with setItems, moves the border with setSelectedPosition, and receives taps through
 * ItemClickListener. A tap does not change the selection, so the host must call
 * setSelectedPosition to move the border. Icons load through the RequestBuilder given to the
 * constructor, so that builder's options apply to every row.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import editor.background.BackgroundGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.ArrayList;
import java.util.List;

public class CollageBackgroundAdapter2 extends RecyclerView.Adapter<CollageBackgroundAdapter2.CollageViewHolder> {
    private Context context;
    private List<BackgroundGroup> items = new ArrayList<>();
    /**
     * Index of the row drawn with a border; it starts on the first row.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * Keeps the selection from before the latest change so that both the old and the new row can
     * be redrawn.
     */
    private int previousPosition = 0;
    private RequestBuilder requestManager;

    public CollageBackgroundAdapter2(Context context, RequestBuilder requestManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position) {
        BackgroundGroup item = items.get(position);
        // A row whose group or icon URI is null gets no image load; its recycled image is cleared
        // and its border still follows selectedPosition.
        if (item != null && item.getIconUri() != null) {
            // Loading into a recycled view replaces that view's earlier request, so a row never
            // keeps another group's icon once this load finishes.
            requestManager.load(item.getIconUri()).into(holder.image);
            if (position == selectedPosition) {
                holder.borderImage.setShowBorder(true);
            } else {
                holder.borderImage.setShowBorder(false);
            }
            previousPosition = selectedPosition;
        } else {
            // Clearing cancels any pending load for this recycled view, so an icon from a request
            // started for an earlier row cannot arrive later and cover the empty state.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.borderImage.setShowBorder(position == selectedPosition);
        }
    }

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_collage_background_head, parent, false);
        return new CollageViewHolder(view);
    }

    /**
     * Null or empty input is ignored, and the previous list and display stay as they were.
     */
    public void setItems(List<BackgroundGroup> data) {
        if (data != null && data.size() > 0) {
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws both rows. For example, moving from 2 to 5 sets previousPosition to 2 and refreshes
     * rows 5 and 2. Passing the current position refreshes that one row twice.
     */
    public void setSelectedPosition(int position) {
        this.previousPosition = selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    @Override
    public int getItemCount() {
        // items is created at construction and only cleared or refilled, so this returns its size.
        return items != null ? items.size() : 0;
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView image;
        private BorderImageView borderImage;

        public CollageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_adapter_collage_background_head);
            borderImage = itemView.findViewById(R.id.editor_adapter_collage_background_head_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives whatever position the holder reports, including
            // RecyclerView.NO_POSITION while an adapter update is still pending.
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
