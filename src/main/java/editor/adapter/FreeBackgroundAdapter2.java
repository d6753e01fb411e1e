/*
 * Shows FreeSticker backgrounds as cropped, rounded thumbnails loaded through one shared Glide
 * request, with a border on the row at selectedIndex. When showThumbnail is true, position 0 is
 * drawn as a colour entry with a title and icon instead of a sticker, although it still counts as
 * one of items. A tap on a different row, while clicks are enabled, moves the selection, rebinds
 * the old and new rows and reports the new position to the listener. Style set through
 * setTypeStyle is applied only when holders are created.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.RequestBuilder;

import app.room.entity.FreeSticker;
import config.AssetPaths;
import app.resource.DrawableIds;
import util.FileUtils;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorDimenRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class FreeBackgroundAdapter2 extends RecyclerView.Adapter<FreeBackgroundAdapter2.FreeBackgroundViewHolder> {

    public final String defaultTag = "FreeBackgroundAdapter";
    public FreeBackgroundListener listener;

    public LayoutInflater inflater;
    public Context context;
    /**
     * Row drawn with the border; starts at 0, so the first row counts as selected until told
     * otherwise.
     */
    public int selectedIndex;
    public List<FreeSticker> items;
    public boolean clickEnabled;
    public int radius;
    public int previewPadding;
    public int previewWidth;
    public RequestOptions requestOptions;
    public RequestBuilder requestBuilder;
    public boolean showThumbnail;
    public IController.TypeStyle typeStyle;
    public int textColor;
    /**
     * Holds the previous selection during a click; setSelectedIndex sets it to the same value as
     * selectedIndex.
     */
    public int selectedPos;

    public FreeBackgroundAdapter2(Context context, List<FreeSticker> stickers) {
        selectedIndex = 0;
        items = new ArrayList<>();
        clickEnabled = true;
        previewPadding = 0;
        previewWidth = 0;
        showThumbnail = true;
        typeStyle = IController.TypeStyle.DEFAULT;
        textColor = Color.BLACK;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty; otherwise the stickers are copied into items.
        if (stickers != null) {
            items.clear();
            items.addAll(stickers);
            notifyDataSetChanged();
        }

        radius = context.getResources().getDimensionPixelOffset(EditorDimenRes.editor_dual_exposure_radius);
        // previewPadding holds the preview height dimension and is passed as the height to
        // override, so each thumbnail is sized to previewWidth by that height.
        previewPadding = context.getResources().getDimensionPixelOffset(EditorDimenRes.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(EditorDimenRes.editor_free_preview_width);
        // Center crop runs before the rounded corners, so the corners are cut from the cropped
        // image rather than from the source.
        requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));

        // Built once with placeholder, error image, size and transform, and reused for every
        // sticker load in onBindViewHolder.
        requestBuilder = Glide.with(context).asDrawable()
                .error(DrawableIds.icon_photo6).placeholder(DrawableIds.icon_photo6)
                .override(previewWidth, previewPadding).apply(requestOptions);

    }

    @NonNull
    @Override
    public FreeBackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(EditorLayoutIds.editor_adapter_free_item, parent, false);
        return new FreeBackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeBackgroundViewHolder holder, int position) {
        if (position == -1) {
            return;
        }
        if (showThumbnail) {
            // The colour entry hides the sticker image and shows the colour container; the sticker
            // at index 0 is not loaded in this mode.
            if (position == 0) {
                holder.titleView.setText(context.getResources().getString(EditorStringIds.draw_color));
                Glide.with(context).load(DrawableRes.editor_ic_color).into(holder.colorIconView);
                holder.colorContainer.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.titleView.setText("");
                FreeSticker sticker = items.get(position);
                // Type 0 loads the asset name directly. Type 2 prefers the base path plus the
                // asset name when storage is available, and otherwise uses the stored file path.
                // Other types clear the recycled image.
                if (sticker.getStatus() == 0) {
                    requestBuilder.load(sticker.getDownloadPath()).into(holder.iconView);
                } else if (sticker.getStatus() == 2) {
                    if (FileUtils.isStorageAvailable(context)) {
                        String path = AssetPaths.getBasePath() + sticker.getDownloadPath();
                        requestBuilder.load(path).into(holder.iconView);
                    } else {
                        requestBuilder.load(sticker.getLocalPath()).into(holder.iconView);
                    }
                } else {
                    Glide.with(context).clear(holder.iconView);
                }
                // Each sticker row resets both visibilities, since a recycled holder may have been
                // the colour entry.
                holder.colorContainer.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without thumbnails position 0 is an ordinary sticker, loaded by the same status
            // rules as above.
            holder.titleView.setText("");
            FreeSticker sticker = items.get(position);
            if (sticker.getStatus() == 0) {
                requestBuilder.load(sticker.getDownloadPath()).into(holder.iconView);
            } else if (sticker.getStatus() == 2) {
                if (FileUtils.isStorageAvailable(context)) {
                    String path = AssetPaths.getBasePath() + sticker.getDownloadPath();
                    requestBuilder.load(path).into(holder.iconView);
                } else {
                    requestBuilder.load(sticker.getLocalPath()).into(holder.iconView);
                }
            } else {
                Glide.with(context).clear(holder.iconView);
            }
            holder.colorContainer.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        // Set on every bind, so a recycled holder never keeps a border from its earlier row.
        if (position == selectedIndex) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            holder.borderView.setVisibility(View.GONE);
        }
    }


    /**
     * Null is ignored; otherwise replaces the contents and rebinds every row, keeping
     * selectedIndex as it was even if the new list is shorter.
     */
    public void setItems(List<FreeSticker> newList) {
        if (newList != null) {
            items.clear();
            items.addAll(newList);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the selection without calling the listener and rebinds every row; an index outside the
     * list leaves no border shown.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        selectedPos = index;
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; holders already created keep their colours and nothing is redrawn.
     */
    public void setTypeStyle(IController.TypeStyle typeStyle, int textColor) {
        this.typeStyle = typeStyle;
        this.textColor = textColor;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public class FreeBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView iconView;
        public AppCompatImageView borderView;
        public AppCompatTextView titleView;
        public AppCompatImageView colorIconView;

        public LinearLayout colorContainer;

        public FreeBackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(EditorResourceIds.iv_free_icon);
            titleView = itemView.findViewById(EditorResourceIds.tv_free_title);
            borderView = itemView.findViewById(EditorResourceIds.editor_free_border);
            colorIconView = itemView.findViewById(EditorResourceIds.iv_free_color_icon);
            colorContainer = itemView.findViewById(EditorResourceIds.ll_free_color);
            itemView.setOnClickListener(this);

            // Applied once per holder, so only holders created after setTypeStyle get the
            // alternate title colour, container background and icon tint.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                titleView.setTextColor(textColor);
                colorContainer.setBackground(context.getResources().getDrawable(DrawableRes.editor_free_bg_default_white_shape));
                colorIconView.setColorFilter(context.getResources().getColor(ColorIds.editor_white_mode_free_bg_color));
            }
        }

        @Override
        public void onClick(View v) {
            // The adapter position reflects pending data changes; -1 means the row is no longer
            // bound.
            int position = getAdapterPosition();
            if (position == -1) {
                return;
            }

            // Example: with row 2 selected, tapping row 5 stores 2 in selectedPos, sets
            // selectedIndex to 5, rebinds rows 5 and 2 and reports 5. Tapping the selected row, or
            // any row while clicks are disabled, does nothing.
            if (clickEnabled) {
                selectedPos = selectedIndex;
                if (selectedIndex != position) {
                    selectedIndex = position;
                    notifyItemChanged(selectedIndex);
                    // Skips the rebind when the previous selection was a negative index, meaning
                    // no row held the border.
                    if (selectedPos >= 0) {
                        notifyItemChanged(selectedPos);
                    }
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            }
        }
    }

    /**
     * While false, taps are ignored entirely, but setSelectedIndex can still change the selection.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Does not rebind by itself; rows already shown switch mode only after a data change
     * notification.
     */
    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    public void setListener(FreeBackgroundListener listener) {
        this.listener = listener;
    }

    public interface FreeBackgroundListener {
        void onItemSelected(int position);
    }
}
