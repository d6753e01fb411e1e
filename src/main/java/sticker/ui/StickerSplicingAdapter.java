/*
 * Draws a row of splicing group titles in a RecyclerView and tracks the selected one. The adapter
 * holds current and previous positions, both starting at 0. bind highlights the row that matches
 * the current position, and a tap updates current and notifies the SplicingSelectListener when it
 * differs from previous. A tap alone does not redraw; highlights follow on the next bind, such as
 * after setSelectedPosition.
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

import com.fenvaro.lib.photos.stickershop.model.ShopSplicingGroup;

import java.util.List;

public class StickerSplicingAdapter extends RecyclerView.Adapter<StickerSplicingAdapter.SplicingViewHolder> {

    public int mPreviousPosition = 0;


    public List<ShopSplicingGroup> mGroupList;
    public Context context;

    public SplicingSelectListener mListener;
    public int mCurrentPosition = 0;
    public String mStyle;


    public interface SplicingSelectListener {
        void onSplicingSelected(int oldPos, int newPos, ShopSplicingGroup.EditSplicingType type);
    }


    public StickerSplicingAdapter(Context ctx, List<ShopSplicingGroup> list, SplicingSelectListener listener, String style) {
        context = ctx;
        mGroupList = list;
        mListener = listener;
        mStyle = style;
    }

    @Override
    public SplicingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.sticker_edit_splicing_item, parent, false);
        return new SplicingViewHolder(view, context, mGroupList, mListener);
    }

    @Override
    public void onBindViewHolder(StickerSplicingAdapter.SplicingViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mGroupList != null ? mGroupList.size() : 0;
    }

    /**
     * Moves the highlight target without touching the previous position or redrawing, so the next
     * tap on that row still counts as a change from the old previous position.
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

    /**
     * Returns the current position, which a tap may already have changed before any redraw.
     */
    public int getSelectedPosition() {
        return mCurrentPosition;
    }

    public class SplicingViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        public Context context;
        public List<ShopSplicingGroup> mGroupList;
        public SplicingSelectListener mListener;
        public ConstraintLayout itemLayout;
        public TextView itemText;

        /**
         * Keeps the list and listener it was created with, so replacing the adapter's fields later
         * does not reach holders that already exist.
         */
        public SplicingViewHolder(View itemView, Context ctx, List<ShopSplicingGroup> list, SplicingSelectListener listener) {
            super(itemView);
            context = ctx;
            mGroupList = list;
            mListener = listener;
            itemLayout = itemView.findViewById(ViewIds.splicing_item_layout);
            itemText = itemView.findViewById(ViewIds.splicing_item_text);
            itemLayout.setOnClickListener(this);
        }

        public void bind(int pos) {
            // The label is set as it is, with no fallback to a string resource.
            itemText.setText(mGroupList.get(pos).getLabel());
            itemLayout.setSelected(StickerSplicingAdapter.this.mCurrentPosition == pos);
            // The "default" style changes both the background shape and the text colour; any other
            // style changes only the colour.
            if ("default".equals(mStyle)) {
                if (StickerSplicingAdapter.this.mCurrentPosition == pos) {
                    itemText.setBackgroundResource(DrawableRes.sticker_adpater_title_default_select_shape);
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_select_default_color));
                }else {
                    itemText.setBackgroundResource(DrawableRes.sticker_adpater_title_default_shape);
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_default_color));
                }
            }else {
                if (StickerSplicingAdapter.this.mCurrentPosition == pos) {
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_select_color));
                }else{
                    itemText.setTextColor(context.getResources().getColor(ColorRes.sticker_shop_title_default_white_color));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Example: with previous 0, tapping row 1 sets current to 1, sends (0, 1, type) and
            // makes previous 1; tapping row 1 again sends nothing.
            final int position = getAdapterPosition();
            StickerSplicingAdapter.this.mCurrentPosition = position;
            if (StickerSplicingAdapter.this.mPreviousPosition != StickerSplicingAdapter.this.mCurrentPosition) {
                ShopSplicingGroup.EditSplicingType type = mGroupList.get(position).getType();
                if (mListener != null) {
                    mListener.onSplicingSelected(StickerSplicingAdapter.this.mPreviousPosition, StickerSplicingAdapter.this.mCurrentPosition, type);
                }
                StickerSplicingAdapter.this.mPreviousPosition = mCurrentPosition;
            }
        }
    }


}
