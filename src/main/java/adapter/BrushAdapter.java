/*
 * Shows a fixed list of brush options as icons and keeps one selected position, drawn opaque and
 * in the selected state while the other rows are half transparent. Mode, style and selection are
 * set from outside, and each of those setters rebinds every row; setInteractive does not. A tap on
 * a row, when interactive, moves the selection itself and then reports the position to the
 * listener, so the host need not call setSelectedPosition back.
 */
package adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.BrushFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush list of the doodle panel. Mode 0 shows each brush's shape icon, mode 2 its size icon;
 * the selected entry is drawn in the icon colour, the others dimmed.
 */
public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.BrushHolder> {
    public interface OnBrushItemSelectListener {
        void onBrushItemSelected(int position);
    }

    private final LayoutInflater inflater;
    /**
     * Filled once in the constructor with the given list's elements; a null list leaves the
     * adapter empty, and this class never adds or removes items afterwards.
     */
    private final List<BrushFragment.BrushOption> items = new ArrayList<>();
    private OnBrushItemSelectListener listener;
    /**
     * Starts at 0, so the first brush is highlighted before any call; a position outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;
    /**
     * Only the value 2 picks the size icon in onBindViewHolder; 0 or any other value shows the
     * shape icon.
     */
    private int mode = 0;
    private boolean interactive = true;
    private IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    private int iconColor;
    private int backgroundColor;

    public BrushAdapter(Context context, List<BrushFragment.BrushOption> options) {
        inflater = LayoutInflater.from(context);
        if (options != null) {
            items.addAll(options);
        }
    }

    @NonNull
    @Override
    public BrushHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrushHolder(inflater.inflate(R.layout.editor_adapter_brush_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BrushHolder holder, int position) {
        BrushFragment.BrushOption option = items.get(position);
        holder.image.setImageResource(mode == 2 ? option.getSizeIcon() : option.getIcon());
        holder.image.setSelected(position == selectedPosition);
        if (style != IController.TypeStyle.DEFAULT) {
            holder.image.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            holder.itemView.setBackgroundColor(backgroundColor);
        }
        // The selection shows twice: the selected flag for state-dependent drawables, and alpha 1
        // against 0.5 for the rest; e.g. with selectedPosition 1, row 1 is opaque and rows 0 and 2
        // are half transparent.
        holder.image.setAlpha(position == selectedPosition ? 1f : 0.5f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnBrushItemSelectListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Every row is rebound because each row's icon source depends on the mode.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding all rows clears the old highlight as well as drawing the new one, without
        // tracking which row held it.
        notifyDataSetChanged();
    }

    public void setInteractive(boolean interactive) {
        // Read only when a row is tapped, so changing it redraws nothing.
        this.interactive = interactive;
    }

    public void setStyle(IController.TypeStyle style, int iconColor, int backgroundColor) {
        this.style = style;
        this.iconColor = iconColor;
        this.backgroundColor = backgroundColor;
        notifyDataSetChanged();
    }

    public class BrushHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;

        public BrushHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(EditorResourceIds.editor_adapter_brush_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or the data changed before the
            // next layout; such a tap is dropped.
            int position = getAdapterPosition();
            if (!interactive || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listener runs, so the redraw is already
            // requested when the host reacts.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onBrushItemSelected(position);
            }
        }
    }
}
