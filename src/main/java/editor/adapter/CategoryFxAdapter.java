/*
 * Shows filter categories in a RecyclerView row, each with an icon sized to a fifth of the display
 * width, a name, a category background colour and a selected or unselected border. The selection
 * is one index kept in the adapter. A tap or selectPosition moves it and refreshes only the old
 * and new rows, and taps are also reported through OnFxSelectedListener.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import app.editor.model.FilterCategory;

import java.util.List;

public class CategoryFxAdapter extends RecyclerView.Adapter<CategoryFxAdapter.FxViewHolder> {
    public final String tag = CategoryFxAdapter.class.getSimpleName();
    public List<FilterCategory> items;
    public Context context;
    public LayoutInflater inflater;
    public int selectedPosition = 0;
    /**
     * Index highlighted before the last change; it is refreshed along with the new one so its
     * border switches back to unselected.
     */
    public int previousSelected;
    public int itemWidth;

    public OnFxSelectedListener listener;

    public interface OnFxSelectedListener {
        void onFxSelected(int position);
    }

    public CategoryFxAdapter(Context context, List<FilterCategory> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        //Calculate the item width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Integer division of the screen width in pixels, e.g. 1080 / 5 = 216, so five icons span
        // the screen. It is computed once in the constructor and not updated afterwards.
        itemWidth = metrics.widthPixels / 5;

        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull FxViewHolder holder, int position) {
        if (position != -1) {
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // Set on every bind, so each icon takes the computed width rather than the layout's
            // own width.
            params.width = itemWidth;
            holder.icon.setLayoutParams(params);
            holder.icon.setImageResource(items.get(position).getIconRes());
            holder.name.setText(items.get(position).getName());
            // getColorRes holds a colour resource id, which is resolved to an actual colour here.
            holder.background.setBackgroundColor(context.getResources().getColor(items.get(position).getColorRes()));
            // Every bind sets one of the two borders, so a recycled row never keeps the previous
            // row's highlight.
            if (position == selectedPosition) {
                holder.container.setBackgroundResource(R.drawable.editor_border_select);
            } else {
                holder.container.setBackgroundResource(R.drawable.editor_border_unselect);
            }
        }
    }

    @NonNull
    @Override
    public FxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_category_fx, parent, false);
        return new FxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    public void selectPosition(int position) {
        // Both rows are notified so the new row draws the select border and the old one the
        // unselect border. If position equals the current selection, the same row is simply
        // rebound twice.
        previousSelected = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousSelected);
    }

    public int getSelection() {
        return selectedPosition;
    }

    public class FxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView name;
        public View background;
        public RelativeLayout container;

        public FxViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_fx_icon);
            name = itemView.findViewById(R.id.tv_fx_name);
            background = itemView.findViewById(R.id.tv_bg);
            container = itemView.findViewById(R.id.rl_fx);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when this is NO_POSITION, as happens while a row is being removed
            // or updates are pending.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                previousSelected = selectedPosition;
                // Re-tapping the selected row skips the refresh but still reaches the listener
                // below.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousSelected);
                }
                if (listener != null) {
                    listener.onFxSelected(position);
                }
            }
        }
    }

    public void setListener(OnFxSelectedListener listener) {
        this.listener = listener;
    }
}
