/*
 * Lists collage background images from Background items and draws a border around the selected
 * one. Each file URI is loaded through a Glide request supplied by the caller. A tap moves the
 * selection with selectItem, then reports the index to OnBackgroundSelectedListener and the
 * Background itself to OnBackgroundPickListener. setData replaces the whole list together with the
 * selected index.
 */
package editor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import editor.background.Background;
import editor.background.OnBackgroundPickListener;

import java.util.ArrayList;
import java.util.List;

public class CollageBackgroundAdapter extends RecyclerView.Adapter<CollageBackgroundAdapter.CollageViewHolder> {
    public List<Background> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Caller-configured Glide builder shared by every row, so its options apply to all backgrounds
     * alike.
     */
    public RequestBuilder imageRequest;
    public int selectedPosition = 0;
    public int previousSelected = 0;
    public OnBackgroundSelectedListener listener;
    public OnBackgroundPickListener callback;

    public CollageBackgroundAdapter(Context context, RequestBuilder imageRequest) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageRequest = imageRequest;
    }

    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position) {
        Background item = items.get(position);
        // Rows whose item is null or has an empty URI get neither an image load nor a border
        // update here.
        if (item != null && !TextUtils.isEmpty(item.getFileUri())) {
            //Load the image.
            imageRequest.load(item.getFileUri())
                    .into(holder.icon);
            if (position == selectedPosition) {
                holder.border.setShowBorder(true);
            } else {
                holder.border.setShowBorder(false);
            }
            // Runs on every bind of a row with a URI, so after any such rebind previousSelected
            // equals selectedPosition.
            previousSelected = selectedPosition;
        }
    }

    @NonNull
    @Override
    public CollageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_collage_background, parent, false);
        return new CollageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView icon;
        public BorderImageView border;

        public CollageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.editor_adapter_collage_background);
            border = itemView.findViewById(R.id.editor_adapter_collage_background_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position, which matches what is on screen at tap time, is used directly
            // as the index into items.
            int position = getLayoutPosition();
            // The selection change and both callbacks happen only once a listener is set. callback
            // is then used without its own check, so setCallback has to be called before taps once
            // a listener exists.
            if (listener != null) {
                selectItem(position);
                listener.onBackgroundSelected(position);
                Background item = items.get(position);
                callback.onBackgroundPicked(item);
            }
        }
    }

    public void setData(List<Background> resetItems, int selectedIndex) {
        // Null or empty lists are ignored, and the current items and selection stay as they were.
        if (resetItems != null && resetItems.size() > 0) {
            items.clear();
            items.addAll(resetItems);
            previousSelected = selectedPosition;
            selectedPosition = selectedIndex;
            // A full refresh is used because the list contents, not just the highlight, may have
            // changed.
            notifyDataSetChanged();
        }
    }

    public void selectItem(int index) {
        previousSelected = selectedPosition;
        selectedPosition = index;
        // Notifies both the new and the old row so the border moves; e.g. going from 1 to 4
        // rebinds rows 4 and 1.
        notifyItemChanged(index);
        notifyItemChanged(previousSelected);
    }

    public void setListener(OnBackgroundSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int index);
    }

    public void setCallback(OnBackgroundPickListener callback) {
        this.callback = callback;
    }
}
