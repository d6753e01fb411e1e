/*
 * Shows cutout shape icons in a horizontal strip, each one fifth of the screen wide, with a border
 * on the selected shape. Icons load through the Glide request passed to the constructor.
 * onBindViewHolder saves the selected row into previousIndex on every bind. notifyShapeSelected
 * relies on that saved value to redraw the row that lost the selection. A tap goes through
 * notifyShapeSelected and calls the listener, while selectPosition changes the selection without
 * calling it.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.CutoutShapeItem;

public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.CutoutShapeViewHolder> {
    public LayoutInflater inflater;
    public OnShapeSelectListener listener;
    public List<CutoutShapeItem> shapes = new ArrayList<>();
    public int itemWidth;
    public int selectedIndex = 0;
    public int previousIndex = 0;
    public Context context;
    public final String TAG = "CategoryCutoutShapeAdapter";
    /**
     * One Glide request is reused for every icon. Each load into a view replaces any earlier
     * request for that view.
     */
    public RequestBuilder<Drawable> imageLoader;

    public CutoutShapeAdapter(Context context, RequestBuilder<Drawable> imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        itemWidth = outMetrics.widthPixels / 5;
        this.imageLoader = imageLoader;
    }

    @Override
    public CutoutShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate( EditorLayoutIds.editor_adapter_cutout_shape, parent, false);
        // Widens the inflated root to one fifth of the screen. This relies on inflate with a
        // parent returning layout params.
        view.getLayoutParams().width = itemWidth;
        return new CutoutShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CutoutShapeViewHolder holder, int position) {
        imageLoader.load(shapes.get(position).getIconRes()).into(holder.showView);
        if (position == selectedIndex) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            holder.borderView.setVisibility(View.GONE);
        }
        // Each bind copies selectedIndex into previousIndex, so when a tap arrives previousIndex
        // holds the highlighted row. With row 0 selected and bound, tapping row 3 sets
        // selectedIndex to 3 and redraws rows 0 and 3.
        previousIndex = selectedIndex;
    }

    /**
     * The listener is told before the two rows are redrawn.
     */
    public final void notifyShapeSelected(int index) {
        selectedIndex = index;
        if (listener != null) {
            listener.onShapeSelected(index);
        }
        notifyItemChanged(previousIndex);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Copies the shapes into the adapter's own list. A null argument is ignored and keeps the
     * current shapes.
     */
    public void setShapes(List<CutoutShapeItem> shapes) {
        if (shapes != null) {
            this.shapes.clear();
            this.shapes.addAll(shapes);
            notifyDataSetChanged();
        }
    }

    /**
     * Selects a row from code: saves the old index itself and does not call the listener.
     */
    public void selectPosition(int pos) {
        previousIndex = selectedIndex;
        selectedIndex = pos;
        notifyItemChanged(previousIndex);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return shapes != null && shapes.size() > 0 ? shapes.size() : 0;
    }

    public class CutoutShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView showView;
        public AppCompatImageView borderView;

        public CutoutShapeViewHolder(View itemView) {
            super(itemView);
            showView = itemView.findViewById( EditorResourceIds.editor_adapter_cutout_show);
            borderView = itemView.findViewById( EditorResourceIds.editor_adapter_cutout_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the layout position, so it refers to the row as it is drawn now.
            int position = getLayoutPosition();
            if (position == -1) {
                return;
            }
            notifyShapeSelected(position);
        }
    }

    public interface OnShapeSelectListener {
        void onShapeSelected(int index);
    }

    public void setListener(OnShapeSelectListener listener) {
        this.listener = listener;
    }

}
