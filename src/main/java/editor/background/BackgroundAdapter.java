/*
 * Shows Background thumbnails in a RecyclerView and tracks one selected item. Binding loads each
 * thumbnail through the shared Glide RequestBuilder and draws a border only on the selected
 * position. A tap stores the new position, sends the picked Background to the pick listener and
 * the position to the click listener, then rebinds the old and new positions so the border moves.
 * setBackgrounds replaces the list and refreshes every row; until it is called the list is null
 * and the adapter reports zero items.
 */
package editor.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter {
    public Context context;
    public RequestBuilder requestManager;
    public List<Background> backgrounds;
    public OnBackgroundPickListener pickListener;
    /**
     * -1 means nothing is selected; compared against each position in onBindViewHolder.
     */
    public int selectedPosition = -1;
    public OnItemClickListener clickListener;
    public LayoutInflater inflater;
    /**
     * Position tapped last, kept so its border can be cleared on the next tap.
     */
    public int previousPosition = -1;

    public BackgroundAdapter(Context context, RequestBuilder requestManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Background background = backgrounds.get(position);
        // A "vector" item is handed to Glide as the Background object itself, so the request
        // builder must be able to load that model; every other type loads the asset thumbnail URI.
        if (background.getType().equals("vector")) {
            requestManager.load(background).into(((ViewHolder) holder).imageView);
        } else {
            requestManager.load(background.getFileUri()).into(((ViewHolder) holder).imageView);
        }

        // The border is set in both directions because recycled holders keep the state of the item
        // they showed before.
        if (position == selectedPosition) {
            ((ViewHolder) holder).imageView.setShowBorder(true);
        } else {
            ((ViewHolder) holder).imageView.setShowBorder(false);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_background_list_item, parent, false);
        return new BackgroundAdapter.ViewHolder(view);
    }


    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BorderImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(EditorResourceIds.editor_stickerItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getLayoutPosition();
            // Listeners are only told about a real position; NO_POSITION skips them.
            if(selectedPosition!=RecyclerView.NO_POSITION){
                dispatchPick(selectedPosition);
                if(clickListener!=null){
                    clickListener.onItemClick(selectedPosition);
                }
            }
            // Redraw the newly selected and the previously selected items
            BackgroundAdapter.this.notifyItemChanged(selectedPosition);
            BackgroundAdapter.this.notifyItemChanged(previousPosition);
            previousPosition = selectedPosition;
        }
    }

    public void setBackgrounds(List<Background> backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return backgrounds != null ? backgrounds.size() : 0;
    }


    public void setPickListener(OnBackgroundPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the Background at position and passes it to the pick listener; does nothing when
     * the listener or the list is null.
     */
    public final void dispatchPick(int position) {
        if (pickListener != null && backgrounds != null) {
            Background background = backgrounds.get(position);
            pickListener.onBackgroundPicked(background);
        }
    }
}
