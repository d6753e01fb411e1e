/*
 * Lays out setting titles as quarter-screen-wide chips and marks the selected chip with a
 * highlight background. The theme mode string, fixed at construction, decides whether white-mode
 * colors are applied to each holder and which background the unselected chips use. Selection
 * changes come from taps, which rebind the old and new rows and notify the listener, or from
 * selectPosition, which rebinds everything without a callback.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.SettingItem;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.IdRes;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    public Context context;
    public LayoutInflater inflater;

    public SettingItemListener listener;
    /**
     * The list passed in is kept as-is rather than copied, and a null list gives a count of 0.
     */
    public List<SettingItem> items;

    public int previousPosition;
    public int selectedPosition = 0;

    /**
     * Only the value "white" is checked; any other value, including null, takes the default
     * styling.
     */
    public String themeMode;

    public int textColor;
    public int backgroundColor;

    public int itemWidth;
    public SettingAdapter(Context context, List<SettingItem> items,String themeMode) {
        this.context = context;
        this.themeMode=themeMode;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Each chip is a quarter of the screen width in pixels; for example, 1080 gives 270.
        itemWidth = displayMetrics.widthPixels / 4;
        this.items = items;
        // The two colors are loaded only in white mode. In other modes they stay 0 and the holder
        // never reads them.
        if ("white".equals(this.themeMode)) {
            textColor = context.getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = context.getResources().getColor(ColorIds.editor_white);
        }
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_adapter_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getTitle());
        // The selected chip uses the same highlight shape in every theme.
        if (position == selectedPosition) {
            holder.nameText.setBackgroundResource(DrawableRes.editor_setting_shape);
        } else {
            // In white mode, unselected chips use the dark default shape.
            if ("white".equals(themeMode)) {
                holder.nameText.setBackgroundResource(DrawableRes.editor_setting_default_dark_shape);
            } else {
                holder.nameText.setBackgroundResource(DrawableRes.editor_setting_default_shape);
            }

        }
    }


    /**
     * Sets both selection fields to the same row and rebinds all rows. The listener is not
     * notified.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        previousPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView nameText;
        public RelativeLayout container;

        public SettingViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.editor_adapter_setting_name);
            container=itemView.findViewById(IdRes.rl_adapter_setting);
            itemView.setOnClickListener(this);
            // The chip width is applied once per holder, so recycled holders keep the same width.
            ViewGroup.LayoutParams params = nameText.getLayoutParams();
            params.width = itemWidth;
            nameText.setLayoutParams(params);
            // Only "white" mode applies the colors loaded in the constructor; other modes keep
            // the layout's own colors.
            if ("white".equals(themeMode)) {
                container.setBackgroundColor(backgroundColor);
                nameText.setTextColor(textColor);
            }
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // 虽然选中该项，但把它和之前选中的item比较一下，如果之前一个item是选中的，那么这里把它标识为非选中，并更新这个条目
                // 当上一条目选中状态移除时，这里保存当前选中条目到上一条目状态中
                // 如果上一次的选中状态和当前一致（即，没有上一条目了，那么不需要重建）
                previousPosition = selectedPosition;
                // Both rows are refreshed only on a real change, and the listener receives the
                // newly tapped index.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousPosition);
                    if (listener != null) {
                        listener.onSettingSelected(position);
                    }
                }
            }
        }
    }


    public void setListener(SettingItemListener listener) {
        this.listener = listener;
    }

    public interface SettingItemListener {
        void onSettingSelected(int position);
    }
}
