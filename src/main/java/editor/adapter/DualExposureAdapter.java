/*
 * Lists dual-exposure presets as rounded thumbnails with titles, and marks the selected one with a
 * border drawable and a theme-coloured title. A thumbnail shows the item's result bitmap when it
 * has one and its source bitmap otherwise; one shared RequestOptions center-crops and rounds every
 * thumbnail. A non-default style from setStyle changes the title colour and shows a cover view;
 * setEnabled gates taps and, when on, hides that cover. A tap reports its position through
 * ItemSelectListener, and the selection moves only when the host calls setSelectedPosition.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import app.editor.model.DualExposureItem;

import java.util.ArrayList;
import java.util.List;

public class DualExposureAdapter extends RecyclerView.Adapter<DualExposureAdapter.DualExposureViewHolder> {
    private int selectedPosition = 0;
    /**
     * -1 means there is no earlier selection yet.
     */
    private int previousPosition = -1;
    private ItemSelectListener listener;
    private List<DualExposureItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The view holder checks this once, at creation. Call setStyle before holders exist if new
     * rows should start with the styled title and a visible cover.
     */
    private IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    private int defaultColor = Color.BLACK;
    private Paint paint;
    private RequestOptions requestOptions;
    private int itemWidth;
    private int cellCount;
    private int blurRadius;
    private boolean enabled = true;

    public DualExposureAdapter(Context context, List<DualExposureItem> items, int cellCount) {
        this.context = context;
        this.cellCount = cellCount;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width that fits about 5.5 items across the screen; for example, a 1080-pixel-wide
        // display gives 1080 / 5.5 = 196.36, which truncates to 196.
        itemWidth = (int) (outMetrics.widthPixels / 5.5);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        // Corner radius in pixels taken from the dimension resource and passed to RoundedCorners
        // below.
        blurRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        // CenterCrop runs before RoundedCorners, so the corners are cut from the image after it
        // has been cropped to fill the target.
        requestOptions = new RequestOptions().transform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(blurRadius)));
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setAlpha(230);
    }

    @Override
    public void onBindViewHolder(@NonNull DualExposureViewHolder holder, int position) {
        try {
            // With a non-default style and taps enabled, the cover set up by the view holder is
            // hidden and the title takes the style colour. While disabled, the cover keeps its
            // state from creation.
            if (typeStyle != IController.TypeStyle.DEFAULT && enabled) {
                holder.cover.setVisibility(View.GONE);
                holder.title.setTextColor(defaultColor);
            }
            if (position != -1) {
                holder.title.setText(items.get(position).getName());
                // Uses the image view's current width as a square target; View.getWidth returns 0
                // for a view that has not been laid out yet.
                int size = holder.image.getWidth();
                Bitmap bitmap = items.get(position).getSourceBitmap();
                // Items without a base bitmap load nothing and show an empty image.
                if (bitmap != null) {
                    Bitmap coverBitmap = items.get(position).getResultBitmap();
                    if (coverBitmap != null) {
                        // A rendered result replaces the source bitmap, but this branch runs only
                        // for items that have a source bitmap.
                        bitmap = coverBitmap;
                    }
                    Glide.with(context).load(bitmap).apply(requestOptions).override(size, size).into(holder.image);
                } else {
                    // Cancels any pending load into this recycled view so it does not show another
                    // item's thumbnail.
                    Glide.with(context).clear(holder.image);
                }

                // The selected row gets the border and the theme colour, which overrides the title
                // colour set above.
                if (position == selectedPosition) {
                    holder.border.setBackgroundResource(R.drawable.editor_dual_exposure_shape);
                    holder.title.setTextColor(context.getResources().getColor(R.color.editor_theme_color));
                } else {
                    holder.border.setBackground(null);
                    if (typeStyle != IController.TypeStyle.DEFAULT) {
                        holder.title.setTextColor(defaultColor);
                    } else {
                        holder.title.setTextColor(context.getResources().getColor(R.color.editor_white));
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @NonNull
    @Override
    public DualExposureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_dual_exposure, parent, false);
        return new DualExposureViewHolder(view);
    }

    public class DualExposureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView image;
        private AppCompatImageView border;
        private AppCompatTextView title;
        private View cover;

        public DualExposureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_dual_img);
            border = itemView.findViewById(R.id.editor_dual_border);
            title = itemView.findViewById(R.id.editor_dual_exposure_title);
            cover = itemView.findViewById(R.id.editor_bg_cover);
            itemView.setOnClickListener(this);
            // Runs once per holder, so a later style change reaches existing rows only through
            // onBindViewHolder.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                title.setTextColor(context.getResources().getColor(R.color.editor_black_ten));
                cover.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps while the row's position is unknown, for example during removal or a
            // pending layout. Disabled adapters also drop the tap.
            if (position != RecyclerView.NO_POSITION) {
                if (enabled && listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }
    }

    /**
     * Rebinds every row so the cover and title rules in onBindViewHolder follow the new state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Null leaves the current list in place but still rebinds every row.
     */
    public void setItems(List<DualExposureItem> datas) {
        if (datas != null) {
            this.items.clear();
            this.items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: moving from 0 to 3 sets previousPosition to 0, then rebinds rows 0 and 3.
     */
    public void setSelectedPosition(int position) {
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Redraws nothing; rows pick up the new style on their next bind, such as after setItems or
     * setEnabled.
     */
    public void setStyle(IController.TypeStyle typeStyle, int defaultColor) {
        this.typeStyle = typeStyle;
        this.defaultColor = defaultColor;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
