/*
 * Shows one text cell per shape group, filled by setData and recoloured by setSelectedPosition. A
 * tap on a cell first moves the highlight to it and then reports its position to the listener, so
 * the listener already sees the new selection. Every change rebinds all rows through
 * notifyDataSetChanged.
 */
package com.fenvaro.cutout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.model.CutoutGroup;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;

/**
 * Strip of the shape group titles; the selected group's title is in the theme colour.
 */
public class CutoutAdapter extends RecyclerView.Adapter<CutoutAdapter.TitleHolder> {
    private final Context context;
    private final List<CutoutGroup> titles = new ArrayList<>();
    /**
     * Starts at 0, so the first title is highlighted before any tap. The value is not clamped to
     * the list, so a position outside it highlights no title.
     */
    private int selectedPosition = 0;
    private OnTitleClickListener listener;

    public CutoutAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list. selectedPosition is kept, so the same index
     * stays highlighted in the new data.
     */
    public void setData(List<CutoutGroup> list) {
        titles.clear();
        titles.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView view = new AppCompatTextView(context);
        // 12 dp of side padding in pixels; for example, density 2.0 gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        // The width wraps the title text and the height fills the strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        // The title id is passed to setText(int), so it must be a string resource id.
        holder.title.setText(titles.get(position).getTitleId());
        // Both branches are colour resource ids, resolved here on every bind.
        holder.title.setTextColor(context.getResources().getColor(position == selectedPosition ? ColorRes.cutout_theme_color : ColorRes.cutout_bottom_text_color));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class TitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final AppCompatTextView title;

        TitleHolder(AppCompatTextView view) {
            super(view);
            title = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the data is changing. Returning here keeps a
            // stale cell from selecting or reporting anything.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(position);
            if (listener != null) {
                listener.onTitleClick(position);
            }
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
