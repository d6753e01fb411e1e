/*
 * Draws a row of poster group titles in a RecyclerView and tracks which one is selected. The
 * adapter keeps current and previous positions. Each holder's bind reads the current one to choose
 * highlight colours, and a tap moves it and, when it differs from the previous one, tells the
 * PosterSelectListener the old and new positions and the group's type. A tap does not redraw rows
 * by itself; highlights change on the next bind, such as after setSelectedPosition.
 */
package sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import resource.ColorRes;
import app.resource.DrawableRes;
import resource.LayoutRes;
import app.resource.ViewIds;

import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;

import java.util.List;

public class StickerPosterAdapter extends RecyclerView.Adapter<StickerPosterAdapter.PosterViewHolder> {
    /**
     * Both positions start at the int default of 0, so row 0 counts as selected until changed.
     */
    public int mPreviousPosition;
    public List<ShopPosterGroup> mGroupList;
    public Context context;
    public int mCurrentPosition;
    public PosterSelectListener mListener;
    public String mStyle;

    public interface PosterSelectListener {
        void onPosterSelected(int oldPos, int newPos, ShopPosterGroup.EditPosterType type);
    }


    public StickerPosterAdapter(Context ctx, List<ShopPosterGroup> list, PosterSelectListener listener, String style) {
        context = ctx;
        mGroupList = list;
        mListener = listener;
        mStyle = style;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.sticker_edit_poster_item, parent, false);
        return new PosterViewHolder(view, context, mGroupList, mListener);
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mGroupList != null ? mGroupList.size() : 0;
    }

    /**
     * Moves the highlight target without touching the previous position or redrawing. If previous
     * is 0 and this sets 3, a later tap on row 3 still fires the listener with 0 and 3.
     */
    public void updateSelected(int position) {
        mCurrentPosition = position;
    }

    /**
     * Shifts the old current position into previous, then redraws every row so only the new one is
     * highlighted.
     */
    public void setSelectedPosition(int position) {
        mPreviousPosition = mCurrentPosition;
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context context;
        public List<ShopPosterGroup> mGroupList;
        public PosterSelectListener mListener;
        public ConstraintLayout itemLayout;
        public TextView itemText;

        /**
         * Keeps the list and listener it was created with, so replacing the adapter's fields later
         * does not reach holders that already exist.
         */
        public PosterViewHolder(View itemView, Context ctx, List<ShopPosterGroup> list, PosterSelectListener listener) {
            super(itemView);
            context = ctx;
            mGroupList = list;
            mListener = listener;
            itemLayout = itemView.findViewById(ViewIds.poster_item_layout);
            itemText = itemView.findViewById(ViewIds.poster_item_text);
            itemLayout.setOnClickListener(this);

        }

        public void bind(int pos) {
            // A null label falls back to the group's string resource id.
            if (mGroupList.get(pos).getLabel() == null) {
                itemText.setText(mGroupList.get(pos).getNameResId());
            } else {
                itemText.setText(mGroupList.get(pos).getLabel());
            }
            // The "default" style changes both the background shape and the text colour; any other
            // style changes only the colour and keeps the layout's background.
            if ("default".equals(mStyle)) {
                if (StickerPosterAdapter.this.mCurrentPosition == pos) {
                    itemText.setBackgroundResource(DrawableRes.sticker_adpater_title_default_select_shape);
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_select_default_color));
                } else {
                    itemText.setBackgroundResource(DrawableRes.sticker_adpater_title_default_shape);
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_default_color));
                }
            } else {
                if (StickerPosterAdapter.this.mCurrentPosition == pos) {
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_select_color));
                } else {
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_default_white_color));
                }
            }
            itemLayout.setSelected(StickerPosterAdapter.this.mCurrentPosition == pos);
        }

        @Override
        public void onClick(View view) {
            // Example: with previous 0, tapping row 2 sets current to 2, the listener gets (0, 2,
            // type) and previous becomes 2; tapping row 2 again fires nothing. A -1 position
            // leaves current unchanged and fires nothing.
            final int position = getAdapterPosition();
            if (position != -1) {
                StickerPosterAdapter.this.mCurrentPosition = position;
            }
            if (StickerPosterAdapter.this.mPreviousPosition != StickerPosterAdapter.this.mCurrentPosition&&position != -1) {
                ShopPosterGroup.EditPosterType type = mGroupList.get(position).getType();
                if (mListener != null) {

                    mListener.onPosterSelected(StickerPosterAdapter.this.mPreviousPosition, StickerPosterAdapter.this.mCurrentPosition, type);
                }
                StickerPosterAdapter.this.mPreviousPosition = mCurrentPosition;
            }
        }
    }


}
