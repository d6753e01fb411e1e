/*
 * Shows the entries of an ImageLoader as RecyclerView rows, each with its effect's class name and
 * its checked or selected state. The constructor registers the adapter as the loader's list
 * listener, and each change callback is forwarded to the matching notify method with the same
 * arguments. Tapping a row's text selects that entry in the loader, and a swipe removes it.
 */
package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import imageedit.ElementEffect;
import imageedit.ImageLoader;

public class LayerHistoryAdapter extends RecyclerView.Adapter<LayerHistoryAdapter.LayerHistoryViewHolder> implements ImageLoader.ListListener {
    public final LayoutInflater inflater;
    public final ImageLoader history;

    public final Resources resources;

    public LayerHistoryAdapter(Context context, ImageLoader history) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.history = history;
        history.setListener(this);
    }

    @Override
    public void onBindViewHolder(LayerHistoryAdapter.LayerHistoryViewHolder holder, int position) {
        // Adapter positions map directly onto history indices.
        holder.bind(history.get(position));
    }

    @Override
    public LayerHistoryAdapter.LayerHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_layer_history_item, parent,false);
        return new LayerHistoryViewHolder(view);
    }

    /**
     * The RecyclerView is not notified here; row refreshes come only through the listener
     * callbacks below.
     */
    public final void selectAt(final int index) {
        history.select(index);
    }

    public final void selectItem(int position) {
        selectAt(position);
    }

    /**
     * Positions passed in must be in history's index space, since getItemCount reads
     * history.size().
     */
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public int getItemCount() {
        // The count must agree with the callbacks above, or RecyclerView sees inconsistent
        // positions.
        return history.size();
    }

    public final class LayerHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatCheckedTextView textView;
        public ImageButton deleteButton;

        public LayerHistoryViewHolder(View itemView) {
            super(itemView);
            // Only the text view gets this holder as its click listener; the delete button gets
            // none here.
            textView = (AppCompatCheckedTextView)itemView.findViewById(EditorResourceIds.editor_layerHistoryItemText);
            deleteButton = (ImageButton)itemView.findViewById(EditorResourceIds.editor_layerHistoryItemDelete);
            textView.setOnClickListener(this);
        }

        public void bind(ElementEffect effect) {
            textView.setText(effect.getClass().getSimpleName());
            // State 0 clears both flags, and state 8 sets selected while clearing checked.
            switch(effect.getState()) {
                case 0:
                    textView.setSelected(false);
                    textView.setChecked(false);
                    break;
                // State 4 sets checked and clears selected; states other than 0, 4
                // and 8 change neither.
                case 4:
                    textView.setSelected(false);
                    textView.setChecked(true);
                    break;
                case 8:
                    textView.setChecked(false);
                    textView.setSelected(true);
                    break;
            }
        }

        public void toggleDeleteButton(int activePosition) {
            // Any visibility other than VISIBLE, INVISIBLE included, becomes VISIBLE, and the
            // argument plays no part.
            if (deleteButton.getVisibility() == View.VISIBLE) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        /** A swiped row's layer leaves the stack. */
        public void onSwiped(int direction) {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned when the holder has no current position,
            // e.g. while its row is being removed; skipping avoids history.get(-1).
            if (position != -1) {
                // Removal goes by element: the effect is looked up at the position and then passed
                // to remove.
                history.remove(history.get(position));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1) {
                // v is matched against the text view's id, the only view wired to this listener.
                if (v.getId() == EditorResourceIds.editor_layerHistoryItemText) {
                    selectItem(position);
                }
            }
        }
    }
}
