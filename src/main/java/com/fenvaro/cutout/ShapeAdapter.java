/*
 * Turns either of two inputs into one list of drawable ids: setShapes reads groups and setData
 * reads shape items, and whichever runs last replaces the other. Each cell loads its id through
 * the shared Glide request. The selected cell is flagged with setSelected, so the drawable's
 * selected state decides how the selection looks. A tap selects the cell, then calls the select
 * listener and then the click listener, each only if it is set.
 */
package com.fenvaro.cutout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.model.CutoutGroup;
import com.fenvaro.cutout.model.CutoutShapeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the preset cutout shapes, one icon each; a tap selects the shape.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
    private final Context context;
    private final RequestBuilder<Drawable> thumbnailRequest;
    private final List<Integer> icons = new ArrayList<>();
    /**
     * -1 means no cell is selected until a tap or a call to setSelectedPosition.
     */
    private int selectedPosition = -1;
    private ShapeSelectListener listener;
    private OnItemClickListener itemClickListener;

    public ShapeAdapter(Context context, RequestBuilder<Drawable> thumbnailRequest) {
        this.context = context;
        this.thumbnailRequest = thumbnailRequest;
    }

    /**
     * Keeps only each group's icon id. The groups themselves are not stored, so taps report
     * positions, not objects.
     */
    public void setShapes(List<CutoutGroup> list) {
        icons.clear();
        for (CutoutGroup shape : list) {
            icons.add(shape.getIconResId());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the same list as setShapes. The current selection index is not reset, so it may point
     * at a different shape in the new data.
     */
    public void setData(List<CutoutShapeItem> list) {
        icons.clear();
        for (CutoutShapeItem shape : list) {
            icons.add(shape.getResId());
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setShapeSelectListener(ShapeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Square cells of 56 dp; for example, density 3.0 gives 168 px per side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        AppCompatImageView view = new AppCompatImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, int position) {
        // Each bind starts a load into the holder's view, so a recycled cell shows the icon for
        // its new position.
        thumbnailRequest.load(icons.get(position)).into(holder.image);
        holder.image.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final AppCompatImageView image;

        ShapeHolder(AppCompatImageView view) {
            super(view);
            image = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION shows up while the data is changing. Skipping it keeps both listeners
            // from getting a stale index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection changes before the listeners run, so both of them see the new
            // highlight.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onShapeSelected(position);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public interface ShapeSelectListener {
        void onShapeSelected(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
