/*
 * Lists cutout shape icons as fixed-width tiles, six to a screen width, and borders the selected
 * tile. Selection enters either through a tile tap or selectShape, which notify the listener, or
 * through setSelectedPosition, which does not. In both cases the previous and new rows are
 * rebound. previousPosition is written both by binding and by setSelectedPosition, and selectShape
 * relies on it to find the row whose border must be cleared.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.CutoutShapeItem;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.IdRes;

import java.util.ArrayList;
import java.util.List;

public class CutoutShapeAdapter2 extends RecyclerView.Adapter<CutoutShapeAdapter2.ShapeViewHolder> {

    public final String tag = "CategoryCutoutShapeAdapter";

    public Context context;
    public LayoutInflater inflater;
    public ShapeSelectListener listener;
    public int itemWidth;
    public List<CutoutShapeItem> shapes = new ArrayList<>();
    /**
     * -1 means no shape is selected, so no row shows a border until one is chosen.
     */
    public int selectedPosition = -1;
    public int previousPosition = 0;
    public RequestBuilder imageRequest;

    public CutoutShapeAdapter2(Context context, RequestBuilder imageRequest) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Tile width is one sixth of the screen width in pixels; for example, 1080 gives 180.
        itemWidth = displayMetrics.widthPixels / 6;
        this.imageRequest = imageRequest;
    }


    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.adapter_editor_cutout_shape, parent, false);
        // The inflated layout params are resized before the holder exists, so every tile gets the
        // computed width.
        view.getLayoutParams().width = itemWidth;
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, final int position) {
        holder.showImage.setImageResource(shapes.get(position).getIconRes());
        if (position == selectedPosition) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
        // Each bind records the current selection here. selectShape later uses it as the row to
        // refresh, so that row loses its border.
        previousPosition = selectedPosition;
    }

    public void setShapes(List<CutoutShapeItem> mData) {
        if (mData != null) {
            shapes.clear();
            shapes.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * The old value is saved before being overwritten, so both the old and new rows are rebound.
     * No listener call is made.
     */
    public void setSelectedPosition(int selectedPosition){
        previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        // An empty or null list both give a count of 0.
        return shapes != null && shapes.size() > 0 ? shapes.size() : 0;
    }

    public class ShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout container;
        public AppCompatImageView showImage;
        public AppCompatImageView border;
        public View lineView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            showImage = itemView.findViewById(IdRes.cutout_adapter_show);
            border = itemView.findViewById(IdRes.cutout_adapter_border);
            container = itemView.findViewById(IdRes.rl_cutout_shape_adapter);
            lineView = itemView.findViewById(IdRes.cutout_adapter_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectShape(position);
            }
        }
    }

    /**
     * The listener is notified before the rows are refreshed. The row refreshed as old is
     * whichever selection the last bind recorded in previousPosition.
     */
    public final void selectShape(int position) {
        selectedPosition = position;
        if (listener != null) {
            listener.onShapeSelected(position);
        }
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    public void setListener(ShapeSelectListener listener) {
        this.listener = listener;
    }

    public interface ShapeSelectListener {
        void onShapeSelected(int position);
    }

}
