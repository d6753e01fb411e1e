/*
 * Shows a palette of colour swatches read from the asset file editor_color.json and tracks one
 * selected swatch. The palette is loaded once in the constructor. onBindViewHolder draws each row
 * from selectedIndex, and every path that changes the selection redraws the old and new rows with
 * notifyItemChanged. Taps in ColorViewHolder move the selection and report it to the listener.
 * selectColor maps an ARGB colour back to a palette row, and setSelectedIndex sets a row directly.
 * All of these share selectedIndex and previousIndex.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.RoundedOutlineProvider;
import io.StreamUtils;
import com.alibaba.fastjson.JSON;

public class BrushColorAdapter extends RecyclerView.Adapter<BrushColorAdapter.ColorViewHolder> {
    /**
     * Palette strings in file order. Each entry must be a format Color.parseColor accepts, because
     * binding, taps and getSelectedColor all parse it and an unparseable entry throws.
     */
    public List<String> colors;
    public int defaultColor;
    public int previousIndex;
    /**
     * Row 1 is both the starting selection and where selectColor(-1) resets to. onBindViewHolder
     * draws row 1 with the white default shape instead of a flat fill.
     */
    public int selectedIndex = 1;
    /**
     * Updated only by a tap that changes the selection while a listener is set, so it stays -1
     * until then.
     */
    public int selectedColor = -1;
    /**
     * When false, onClick ignores taps, but selectColor and setSelectedIndex still move the
     * selection.
     */
    public boolean interactive = true;
    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    public OnColorSelectListener colorListener;
    public LayoutInflater inflater;
    public final String TAG = "BrushColorAdapter";

    /**
     * Loads the palette right away, so getItemCount already gives the final size before the
     * adapter is attached.
     */
    public BrushColorAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        defaultColor = context.getResources().getColor( ColorIds.editor_theme_color);
        loadColors(context);
    }

    /**
     * The bounds check uses position, but the colour returned is read from selectedIndex. Returns
     * -1 when colors is null or position or selectedIndex is out of range.
     */
    public int getSelectedColor(int position) {
        if (colors != null && position < colors.size() && position >= 0
                && selectedIndex >= 0 && selectedIndex < colors.size()) {
            return (Color.parseColor(colors.get(selectedIndex)));
        }
        return -1;
    }

    /**
     * Builds a new list on each call, so calling again replaces the palette. A read or parse
     * failure is logged and keeps any entries added before it. Keys are read as color0 up to
     * color(n-1), where n is the number of keys in the object: with only color0 and color2
     * present, n is 2, color1 is skipped as missing and color2 is never read.
     */
    public final void loadColors(Context context) {
        colors = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            try {
                String jsonStyleText = StreamUtils.readString(assetManager.open("editor_color.json"), "UTF-8");
                JSONObject colorJSON = JSON.parseObject(jsonStyleText);
                if (colorJSON != null) {
                    String colorName;
                    for (int size = 0; size < colorJSON.size(); size++) {
                        colorName = colorJSON.getString("color" + size);
                        if (colorName != null) {
                            colors.add(colorName);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to load editor_color.json", e);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, int position) {
        if (position == -1) {
            return;
        }
        int color = Color.parseColor(colors.get(position));
        // The selected row hides the plain circle and shows the selector and the filled select
        // view. Every other row shows only the plain circle, so the highlight moves only when both
        // rows are rebound.
        if (position == selectedIndex) {
            holder.selectorText.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.colorText.setVisibility(View.GONE);
        } else {
            holder.colorText.setVisibility(View.VISIBLE);
            holder.selectorText.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
        }
        if (position == 1) {
            holder.colorText.setBackgroundResource(DrawableRes.editor_color_default_white_shape);
        } else {
            holder.colorText.setBackgroundColor(color);
        }
        // selectView is filled even when it is hidden, so it already has the right colour when
        // this row becomes selected.
        holder.selectView.setBackgroundColor(color);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_adapter_circle_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * Finds the palette row for an ARGB colour. A value of -1 resets the selection to row 1.
     */
    public void selectColor(int color) {
        if (color == -1) {
            previousIndex = selectedIndex;
            notifyItemChanged(previousIndex);
            selectedIndex = 1;
            notifyItemChanged(selectedIndex);
            return;
        }
        // Replace the first two hex digits (alpha) with '#' to match the palette entries
        String colorStr = Integer.toHexString(color);
        StringBuilder sb = new StringBuilder(colorStr);
        sb.replace(0, 2, "#");
        colorStr = sb.toString();
        // Opaque 0xFF1A2B3C becomes ff1a2b3c and then #1a2b3c. Matching uses contains and is
        // case-sensitive, and toHexString is lowercase, so only lowercase entries match. The first
        // matching row wins, and if nothing matches the selection is left unchanged.
        int size = colors.size();
        for (int i = 0; i < size; i++) {
            if (colorStr.contains(colors.get(i))) {
                // Rows are redrawn only when the matched row differs from the current one.
                if (selectedIndex != i) {
                    previousIndex = selectedIndex;
                    notifyItemChanged(previousIndex);
                    selectedIndex = i;
                    notifyItemChanged(selectedIndex);
                }
                break;
            }
        }
    }

    /**
     * Unlike a tap, this neither calls the listener nor updates selectedColor. It redraws both the
     * new and the old row, and skips only when both old and new are -1.
     */
    public void setSelectedIndex(int index) {
        if (this.selectedIndex == -1 && index == -1) return;
        previousIndex = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(selectedIndex);
        notifyItemChanged(previousIndex);
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView colorText;
        public AppCompatTextView selectorText;
        public AppCompatTextView selectView;

        /**
         * All three views are clipped to the outline from RoundedOutlineProvider, so the
         * backgrounds set during binding are drawn inside that shape.
         */
        public ColorViewHolder(View itemView) {
            super(itemView);
            colorText = itemView.findViewById( EditorResourceIds.editor_adapter_brush_color_text);
            selectorText = itemView.findViewById( EditorResourceIds.editor_adapter_brush_color_selector_text);
            selectView = itemView.findViewById( EditorResourceIds.editor_adapter_brush_color_select);
            itemView.setOnClickListener(this);
            colorText.setOutlineProvider(new RoundedOutlineProvider());
            colorText.setClipToOutline(true);
            selectorText.setOutlineProvider(new RoundedOutlineProvider());
            selectorText.setClipToOutline(true);
            selectView.setOutlineProvider(new RoundedOutlineProvider());
            selectView.setClipToOutline(true);
        }

        @Override
        public void onClick(View v) {
            // previousIndex is recorded even when the current row is tapped, but nothing is
            // redrawn or reported in that case. The old row is redrawn only if it is 0 or more.
            // The listener gets onColorChanging and then onColorSelected with the same colour and
            // position, plus the raw palette string.
            int position = getAdapterPosition();
            if (position == -1) return;
            if (interactive) {
                previousIndex = selectedIndex;
                if (selectedIndex != position) {
                    selectedIndex = position;
                    BrushColorAdapter.this.notifyItemChanged(selectedIndex);
                    if (previousIndex >= 0) {
                        BrushColorAdapter.this.notifyItemChanged(previousIndex);
                    }
                    if (colorListener != null) {
                        String colorName = colors.get(selectedIndex);
                        selectedColor = Color.parseColor(colorName);
                        colorListener.onColorChanging(selectedColor, position);
                        colorListener.onColorSelected(selectedColor, position, colors.get(selectedIndex));
                    }
                }
            }
        }
    }

    /**
     * Both callbacks come from a single tap, onColorChanging first and onColorSelected second.
     */
    public interface OnColorSelectListener {
        void onColorSelected(int color, int index, String colorName);
        void onColorChanging(int color, int index);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setColorListener(OnColorSelectListener colorListener) {
        this.colorListener = colorListener;
    }

}
