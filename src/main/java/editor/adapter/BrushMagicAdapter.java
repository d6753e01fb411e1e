/*
 * Lists brush effect icons with one selected row, using the BrushMagicItem list passed to the
 * constructor. Each row shows the item's icon with a background that marks the selection. An
 * overlay badge is picked by the item's type. When a non-default style is set, the first rows are
 * also tinted. Taps and setSelectedIndex both change selectedIndex: a tap redraws just the old and
 * new rows and tells the listener, while setSelectedIndex rebinds everything.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.List;

import app.editor.model.BrushMagicItem;

public class BrushMagicAdapter extends RecyclerView.Adapter<BrushMagicAdapter.BrushMagicViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<BrushMagicItem> items;
    /**
     * Row 0 is selected at the start.
     */
    public int selectedIndex = 0;
    public int previousIndex;
    public int itemWidth;
    public boolean interactive = true;
    public OnMagicSelectListener listener;
    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    public int filterColor;
    public int filterAlpha;

    public BrushMagicAdapter(Context context, List<BrushMagicItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // One fifth of the display width. The holder constructor applies it to each icon, so about
        // five icons span the screen.
        itemWidth = outMetrics.widthPixels / 5;
        this.items = items;
    }

    @Override
    public BrushMagicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate( EditorLayoutIds.editor_adapter_brush_magic_item, parent, false);
        return new BrushMagicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrushMagicViewHolder holder, int position) {
        if (position == -1) {
            return;
        }
        holder.iconView.setImageResource(items.get(position).getIcon());
        // The selected row gets the selection shape. Other rows get the white default shape in a
        // non-default style and the standard default shape in DEFAULT.
        if (position == selectedIndex) {
            holder.iconView.setBackgroundResource( DrawableRes.editor_brush_select_shape);
        } else {
            if (style != IController.TypeStyle.DEFAULT) {
                holder.iconView.setBackgroundResource( DrawableRes.editor_brush_defalut_white_shape);
            } else {
                holder.iconView.setBackgroundResource( DrawableRes.editor_brush_defalut_shape);
            }
        }

        //magic_type: 0:  no use   1:  text   2:  color
        int magicType = items.get(position).getType();
        // Type values other than 0, 1 and 2 change nothing here, so colorView keeps whatever
        // visibility and image the recycled holder had last.
        if (magicType == 0) {
            holder.colorView.setVisibility(View.GONE);
        } else if (magicType == 1) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.colorView.setImageResource( EditorDrawable.ic_magic_text);
        } else if (magicType == 2) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.colorView.setImageResource( EditorDrawable.ic_magic_color);
        }
        // In a non-default style, rows 0 to 2 are tinted with filterColor and the rest are
        // cleared. In DEFAULT the filter is left untouched.
        if (style != IController.TypeStyle.DEFAULT) {
            if (position < 3) {
                holder.iconView.setColorFilter(filterColor);
            } else {
                holder.iconView.clearColorFilter();
            }
        }
    }

    /**
     * Sets both indices to the same row and rebinds the whole list, so the old row does not need
     * to be tracked.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.previousIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Only stores the values. Rows show the new style the next time they are bound, for example
     * after setSelectedIndex calls notifyDataSetChanged.
     */
    public void setStyle(IController.TypeStyle style, int color, int alpha) {
        this.style = style;
        this.filterColor = color;
        this.filterAlpha = alpha;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class BrushMagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public ImageView colorView;

        /**
         * The icon is widened to itemWidth once per holder, not on every bind.
         */
        public BrushMagicViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById( EditorResourceIds.editor_adapter_brush_magic_img);
            colorView = itemView.findViewById( EditorResourceIds.editor_adapter_magic_color);
            itemView.setOnClickListener(this);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = itemWidth;
            iconView.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == -1) return;
            if (interactive) {
                previousIndex = selectedIndex;
                if (selectedIndex != position) {
                    selectedIndex = position;
                    BrushMagicAdapter.this.notifyItemChanged(selectedIndex);
                    BrushMagicAdapter.this.notifyItemChanged(previousIndex);
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            }
        }
    }

    public interface OnMagicSelectListener {
        void onItemSelected(int index);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setListener(OnMagicSelectListener listener) {
        this.listener = listener;
    }

}
