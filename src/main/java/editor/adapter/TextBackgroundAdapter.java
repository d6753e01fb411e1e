/*
 * Shows text-background swatches, each drawn from a drawable resource id in the list, and marks
 * the chosen one. In the default style the image's selected state shows the choice. In any other
 * style from setStyle, the swatch drawable is tinted with the theme colour when selected and with
 * the given default colour otherwise. A tap first selects the row inside the adapter and then
 * reports its position, but only when a listener is set.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class TextBackgroundAdapter extends RecyclerView.Adapter<TextBackgroundAdapter.TextBackgroundViewHolder> {
    private final String tag = "TextBackgroundAdapter";
    private Context context;
    private ColorSelectListener listener;
    /**
     * Each entry is a drawable resource id passed to setBackgroundResource, not a colour value.
     */
    private List<Integer> colors;
    private LayoutInflater inflater;
    /**
     * -1 means nothing is selected until a tap or a call to setSelectedPosition.
     */
    private int selectedPosition = -1;
    private int itemWidth;
    private IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    private int defaultColor = Color.BLACK;

    public TextBackgroundAdapter(Context context, List<Integer> list) {
        this.colors = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);

        if (list != null) {
            this.colors.clear();
            this.colors.addAll(list);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Fits about 5.3 items across the screen; for example, 1080 / 5.3 = 203.77, which
        // truncates to 203 pixels.
        itemWidth = (int) (outMetrics.widthPixels / 5.3f);
    }

    @Override
    public void onBindViewHolder(@NonNull TextBackgroundViewHolder holder, int position) {
        holder.image.setBackgroundResource(colors.get(position));
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            Drawable backgroundDrawable = holder.image.getBackground();
            if (backgroundDrawable != null) {
                if (position == selectedPosition) {
                    // SRC_ATOP paints the colour only over the drawable's existing pixels, so the
                    // swatch keeps its shape and transparent areas.
                    backgroundDrawable.setColorFilter(context.getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
                } else {
                    backgroundDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else {
            holder.image.setSelected(position == selectedPosition);
        }
    }

    @Override
    public TextBackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_text_background, parent, false);
        return new TextBackgroundViewHolder(view);
    }

    public class TextBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView image;
        private LinearLayout container;

        public TextBackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_text_background);
            container = itemView.findViewById(R.id.ll_text_background);
            // Sets the width once per holder from the screen-based itemWidth computed in the
            // constructor.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;
            container.setLayoutParams(params);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            // With no listener set, a tap does nothing, not even a change of selection.
            if (listener != null) {
                setSelectedPosition(position);
                listener.onColorSelected(position);
            }
        }
    }

    /**
     * Rebinds every row because the earlier selection is not stored, so the old highlight can be
     * cleared only by a full refresh.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Redraws nothing; the style applies on the next bind, for example after setSelectedPosition.
     */
    public void setStyle(IController.TypeStyle type, int defaultColor) {
        this.typeStyle = type;
        this.defaultColor = defaultColor;
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public interface ColorSelectListener {
        void onColorSelected(int position);
    }
}
