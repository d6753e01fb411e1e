package com.fenvaro.cutout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.model.CutoutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the preset cutout shapes, one icon each; a tap selects the shape.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
    private final Context context;
    private final RequestBuilder<Drawable> thumbnailRequest;
    private final List<CutoutGroup> shapes = new ArrayList<>();
    private int selectedPosition = -1;
    private ShapeSelectListener listener;

    public ShapeAdapter(Context context, RequestBuilder<Drawable> thumbnailRequest) {
        this.context = context;
        this.thumbnailRequest = thumbnailRequest;
    }

    public void setShapes(List<CutoutGroup> list) {
        shapes.clear();
        shapes.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setShapeSelectListener(ShapeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        AppCompatImageView view = new AppCompatImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, int position) {
        thumbnailRequest.load(shapes.get(position).getIconResId()).into(holder.image);
        holder.image.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return shapes.size();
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
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(position);
            if (listener != null) {
                listener.onShapeSelected(position);
            }
        }
    }

    public interface ShapeSelectListener {
        void onShapeSelected(int position);
    }
}
