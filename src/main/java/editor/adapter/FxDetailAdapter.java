/*
 * Lists FilterItem effects as icon-and-title rows and highlights the row at selectedIndex by
 * painting its background and title in the item's own colour, with a progress icon when the item
 * reports hasProgress. Selection changes either by a tap, which rebinds every row and reports the
 * index and item to the listener, or by setSelectedIndex, which rebinds only the old and new rows
 * without calling the listener. Nothing is selected until one of these runs.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.FilterItem;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class FxDetailAdapter extends RecyclerView.Adapter<FxDetailAdapter.FxDetailViewHolder> {

    public FxDetailListener listener;
    public Context context;
    public LayoutInflater inflater;

    public List<FilterItem> items;

    /**
     * -1 means no row is selected, so every row starts unhighlighted.
     */
    public int selectedIndex;
    public int previousIndex;
    public int itemWidth;
    public IController.TypeStyle typeStyle;
    public int textColor;
    public int previewIndex;

    public FxDetailAdapter(Context context, List<FilterItem> filterItems) {
        selectedIndex = -1;
        items = new ArrayList<>();
        typeStyle = IController.TypeStyle.DEFAULT;
        textColor = Color.BLACK;
        previewIndex = -1;
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen width divided by 7.5; a 1080 px wide display gives 144.
        itemWidth = (int) (metrics.widthPixels / 7.5f);
        if (filterItems != null && filterItems.size() > 0) {
            items.clear();
            items.addAll(filterItems);
        }
    }

    @NonNull
    @Override
    public FxDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_adapter_detail_fx, parent, false);
        return new FxDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FxDetailViewHolder holder, int position) {
        if (position == -1) {
            return;
        }
        holder.iconView.setImageResource(items.get(position).getIconRes());
        holder.nameView.setText(items.get(position).getTitle() + " ");
        // The selected row takes both its background and its title colour from the item's colour
        // resource; the progress icon shows only if the item has progress.
        if (selectedIndex == position) {
            if (items.get(position).hasProgress()) {
                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
            int startColor = context.getResources().getColor(items.get(position).getColorRes());
            holder.backgroundView.setBackgroundColor(startColor);
            holder.nameView.setTextColor(startColor);
        } else {
            // Unselected rows reset each part the selected branch sets, so a recycled holder loses
            // any earlier highlight; the title uses textColor only for non-default styles,
            // otherwise the primary text colour.
            holder.progressView.setVisibility(View.GONE);
            holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                holder.nameView.setTextColor(textColor);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(ColorIds.editor_colorPrimaryText));
            }
        }


    }

    /**
     * Null or empty lists are ignored, so this cannot clear the adapter; otherwise items are
     * replaced and every row is rebound.
     */
    public void setItems(List<FilterItem> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the values without rebinding; the new text colour shows as rows are next bound.
     */
    public void setTypeStyle(IController.TypeStyle typeStyle, int textColor, int previewIndex) {
        this.typeStyle = typeStyle;
        this.textColor = textColor;
        this.previewIndex = previewIndex;
    }

    /**
     * Example: moving from 2 to 4 records 2 as previousIndex, then rebinds rows 2 and 4; passing
     * the current index does nothing.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex != this.selectedIndex) {
            previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            notifyItemChanged(previousIndex);
            notifyItemChanged(this.selectedIndex);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class FxDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView iconView;
        public AppCompatImageView progressView;
        public TextView nameView;
        public View backgroundView;

        public FxDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(EditorResourceIds.iv_fx_detail_icon);
            nameView = itemView.findViewById(EditorResourceIds.tv_fx_detail_name);
            progressView = itemView.findViewById(EditorResourceIds.iv_fx_detail_progress);
            backgroundView = itemView.findViewById(EditorResourceIds.fx_detail_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == -1) {
                return;
            }
            // the first item is not selectable
            if (adapterPosition == 0) {
                return;
            }
            // previousIndex is updated on every tap past position 0, even when the tap hits the
            // selected row and nothing else changes.
            previousIndex = selectedIndex;
            if (selectedIndex != adapterPosition) {
                selectedIndex = adapterPosition;
                // Rebinds all rows, so the old highlight is cleared wherever it was.
                notifyDataSetChanged();

                if (listener != null) {
                    // The listener receives the index and the item at it after the list has been
                    // told to redraw.
                    listener.onFxSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    }

    public void setListener(FxDetailListener listener) {
        this.listener = listener;
    }

    public interface FxDetailListener {
        void onFxSelected(int selectedIndex, FilterItem filterItem);
    }
}
