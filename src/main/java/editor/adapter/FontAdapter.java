/*
 * Shows a list of font choices: each row's label is a string resource from fontResIds, drawn in
 * the typeface loaded from the asset path at the same position in fontNames. Callers fill the list
 * with setFontNames, set a FontSelectListener and may call setTypeStyle before rows are created. A
 * tap passes that row's fontNames entry to the listener. Both arrays are indexed by the same row
 * position, so they must list fonts in the same order.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {


    public LayoutInflater inflater;
    public List<String> fontNames;
    public FontSelectListener listener;
    public AssetManager assetManager;
    public IController.TypeStyle typeStyle;
    /**
     * Label colour used when typeStyle is not DEFAULT; it is read only when a holder is created.
     */
    public int fontColor;
    public int fontColorValue;

    public FontAdapter(Context context, AssetManager assetManager) {
        fontNames = new ArrayList<>();
        typeStyle = IController.TypeStyle.DEFAULT;
        inflater = LayoutInflater.from(context);
        this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_adapter_font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        // -1 is RecyclerView.NO_POSITION. Without an AssetManager no typeface can be loaded, so
        // the row is left as it was, which on a recycled holder means the earlier row's text.
        if (position == -1 || assetManager == null) {
            return;
        }
        holder.fontNameView.setText(fontResIds[position]);
        // Position 0 uses the system default typeface, so its fontNames entry is never opened as
        // an asset; every other position creates a new Typeface from assets on each bind.
        if (position != 0) {
            holder.fontNameView.setTypeface(Typeface.createFromAsset(assetManager, fontNames.get(position)));
        } else {
            holder.fontNameView.setTypeface(Typeface.DEFAULT);
        }
    }


    /**
     * A null list is ignored; otherwise the entries are copied into the adapter's own list, so
     * later changes to the caller's list do not reach the adapter.
     */
    public void setFontNames(List<String> fontNames) {
        if (fontNames != null) {
            this.fontNames.clear();
            this.fontNames.addAll(fontNames);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the values and requests no redraw; holders already created keep their text
     * colour, so call this before the list is first laid out.
     */
    public void setTypeStyle(IController.TypeStyle typeStyle, int fontColor, int fontColorValue) {
        this.typeStyle = typeStyle;
        this.fontColor = fontColor;
        this.fontColorValue = fontColorValue;
    }


    @Override
    public int getItemCount() {
        return fontNames != null ? fontNames.size() : 0;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView fontNameView;


        public FontViewHolder(View itemView) {
            super(itemView);
            fontNameView = itemView.findViewById(EditorResourceIds.editor_adapter_font);
            fontNameView.setOnClickListener(this);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                fontNameView.setTextColor(fontColor);
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the layout position, meaning the row as currently shown, and passes its asset
            // path to the listener; position 0 reports its entry too.
            int position = getLayoutPosition();
            if (position == -1) {
                return;
            }
            if (listener != null) {
                listener.onFontSelected(fontNames.get(position));
            }
        }

    }

    public void setListener(FontSelectListener listener) {
        this.listener = listener;
    }

    public interface FontSelectListener {
        void onFontSelected(String path);
    }


    public int[] fontResIds = {
            EditorStringIds.editor_text_font_normal,
            EditorStringIds.editor_text_font_poiretone,
            EditorStringIds.editor_text_font_raleway,
            EditorStringIds.editor_text_font_rubikmonoone,
            EditorStringIds.editor_text_font_handlee,
            EditorStringIds.editor_text_font_dancing,
            EditorStringIds.editor_text_font_monoton,
            EditorStringIds.editor_text_font_limelight,
            EditorStringIds.editor_text_font_permanent,
            EditorStringIds.editor_text_font_orbitron
    };

}
