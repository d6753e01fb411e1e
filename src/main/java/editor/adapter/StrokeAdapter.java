/*
 * Shows a strip of stroke styles as pen icons and marks the selected one with a visible border and
 * the icon's selected state. Each row is sized at creation to a sixth of the screen width. Icons
 * load through the RequestBuilder given to the constructor. Taps go only to StrokeSelectListener,
 * and the border moves when the host calls setSelectedPosition, which rebinds the old and the new
 * row.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.R;

import app.editor.model.StrokeItem;

import java.util.ArrayList;
import java.util.List;

public class StrokeAdapter extends RecyclerView.Adapter<StrokeAdapter.StrokeViewHolder> {
    private final String tag = "BackgroundAdapter";
    private Context context;
    private RequestBuilder requestManager;
    private int selectedPosition = 0, previousPosition = 0;
    private List<StrokeItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int itemWidth;
    private StrokeSelectListener listener;
    public interface StrokeSelectListener {
        void onStrokeSelected(int position);
    }
    public StrokeAdapter(Context context, RequestBuilder requestManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Fits six items across the screen; for example, 1080 pixels gives 180 per row.
        itemWidth = outMetrics.widthPixels / 6;
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(@NonNull StrokeViewHolder holder, int position) {
        // Each item's pen icon is the load source.
        requestManager.load(items.get(position).icon).into(holder.showIcon);
        if (position == selectedPosition) {
            // setSelected lets a state-list drawable on the icon show its selected look.
            holder.showIcon.setSelected(true);
            holder.borderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.showIcon.setSelected(false);
            // INVISIBLE rather than GONE keeps the border's space, so the icon does not shift when
            // the selection moves.
            holder.borderIcon.setVisibility(View.INVISIBLE);
        }
        previousPosition = selectedPosition;
    }

    @NonNull
    @Override
    public StrokeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_stroke, parent, false);
        // Inflating against the parent gives the view layout params, so they are non-null here;
        // the width is changed in place before the view is attached.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        return new StrokeViewHolder(view);
    }

    public class StrokeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView showIcon, borderIcon, nullIcon;
        private RelativeLayout container;

        public StrokeViewHolder(@NonNull View itemView) {
            super(itemView);
            showIcon = itemView.findViewById(R.id.stroke_adapter_show);
            borderIcon = itemView.findViewById(R.id.stroke_adapter_border);
            container = itemView.findViewById(R.id.rl_stroke_adapter);
            nullIcon = itemView.findViewById(R.id.stroke_adapter_null);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps while the row's position is unknown, such as during a pending adapter
            // update.
            if (position != RecyclerView.NO_POSITION) {
                notifyItemSelected(position);
            }
        }
    }

    private void notifyItemSelected(int position) {
        if (listener != null) {
            listener.onStrokeSelected(position);
        }
    }

    /**
     * Null is ignored and nothing is redrawn; any other list replaces the items and rebinds every
     * row.
     */
    public void setItems(List<StrokeItem> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: moving from 1 to 4 sets previousPosition to 1 and rebinds rows 4 and 1.
     */
    public void setSelectedPosition(int position) {
        this.previousPosition = selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public void setListener(StrokeSelectListener listener) {
        this.listener = listener;
    }
}
