/*
 * Backs a list of adjustment items, each drawn as a ProgressView that shows the item's intensity
 * out of 100, together with its name. The adapter tracks one selected position. The constructor
 * copies the given items into the adapter's own list and sizes every cell to a fifth of the screen
 * width. The caller registers a listener and may set a style, which holders read when they are
 * created. A tap moves the selection, tells the listener and redraws the whole list.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.FilterAdjustment;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class TuneAdapter extends RecyclerView.Adapter<TuneAdapter.TuneViewHolder> {
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public OnTuneItemSelectedListener listener;
    public LayoutInflater inflater;
    public List<FilterAdjustment> items = new ArrayList<>();
    public Context context;
    /**
     * Starts at 0, so the first item is drawn as selected before any tap.
     */
    public int selectedPosition = 0;
    public int previousPosition = 0;
    public int itemWidth;
    public int styleColor;

    public TuneAdapter(Context context, List<FilterAdjustment> items) {
        this.context = context;
        // The adapter fills its own list, so later changes to the caller's list do not show until
        // replaceItems or updateItems.
        this.items.clear();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide display gives 216 per cell, so five cells fill the width.
        this.itemWidth = dm.widthPixels / 5;
    }

    @Override
    public void onBindViewHolder(@NonNull TuneViewHolder holder, int position) {
        holder.bindItem(this.items.get(position), position);
    }


    @NonNull
    @Override
    public TuneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_tune_item, parent, false);
        // Overrides the inflated width so that every cell has the same width, whatever the layout
        // file says.
        view.getLayoutParams().width = this.itemWidth;
        return new TuneViewHolder(view);
    }

    /**
     * Only reports the tap; it changes no selection state and redraws nothing.
     */
    public void notifyItemSelected(int position) {
        FilterAdjustment item = this.items.get(position);
        if (this.listener != null) {
            this.listener.onItemSelected(position, item);
        }
    }

    public void replaceItems(List<FilterAdjustment> items) {
        // A null argument leaves both the list and the view unchanged.
        if (this.items != null && null != items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws both the old and the new position so only one shows as selected. For example, moving
     * from 2 to 4 rebinds rows 2 and 4.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.previousPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void setStyle(IController.TypeStyle style, int styleColor) {
        this.typeStyle = style;
        this.styleColor = styleColor;
    }

    /**
     * Unlike replaceItems, this redraws only the selected row, so other rows show new data only
     * when they are next bound. A null argument still triggers that redraw.
     */
    public void updateItems(List<FilterAdjustment> items) {
        if (this.items != null && null != items) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public class TuneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ProgressView progressView;

        public TuneViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.editor_categoryItemText);
            progressView = (ProgressView) itemView.findViewById(R.id.editor_categoryItemIcon);
            itemView.setOnClickListener(this);
            // Style fields are read only here, so holders that already exist keep their look after
            // a later setStyle.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                progressView.setCircleBgColor(context.getResources().getColor(R.color.editor_black_ten));
                progressView.setReverseProgressColor(context.getResources().getColor(R.color.editor_white_mode_icon_color));
                progressView.setStyleIconColor(styleColor);
                progressView.setTypeStyle(typeStyle);

            }
        }

        public final void bindItem(FilterAdjustment item, int position) {
            nameView.setText(item.getLevel());
            // The selected row gets a selected progress view and the default text color; all other
            // rows get the category text color.
            if (position == selectedPosition) {
                progressView.setSelect(true);
                nameView.setTextColor(context.getResources().getColor(R.color.editor_colorDefaultText));
            } else {
                progressView.setSelect(false);
                nameView.setTextColor(context.getResources().getColor(R.color.editor_colorCategoryText));
            }
            progressView.setResource(item.getOffset());
            // Intensity is cast to int and drawn against a fixed maximum of 100.
            progressView.setMaxValue(100);
            progressView.setProgressValue((int) item.getIntensity());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The whole list is redrawn rather than the two changed rows, which also clears the
            // old highlight.
            selectedPosition = position;
            if (position != RecyclerView.NO_POSITION) {
                notifyItemSelected(position);
            }
            notifyDataSetChanged();
            previousPosition = position;
        }
    }

    public void setListener(OnTuneItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTuneItemSelectedListener {
        public void onItemSelected(int position, FilterAdjustment item);
    }
}
