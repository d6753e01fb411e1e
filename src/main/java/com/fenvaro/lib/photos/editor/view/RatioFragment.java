/*
 * Shows a horizontal list of nine aspect-ratio icons and reports a tapped ratio to up to two
 * receivers. One is the controller's effect manager; the other is the host activity when it
 * implements AspectRatioListener2. onCreate measures the screen, captures the host in both roles
 * where it fits, and picks colors from the controller's style. onViewCreated builds the inner
 * RatioAdapter, marks the position passed in the arguments and applies the background. Each
 * holder's click goes to the adapter's selectRatio, which notifies the receivers and then redraws
 * the new and previous icons.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AspectRatioListener2;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.AspectRatio;

public class RatioFragment extends Fragment {
    public RelativeLayout mainLayout;
    public RecyclerView ratioList;
    public RatioAdapter ratioAdapter;
    public IController controller;
    public AspectRatioListener2 ratioListener;
    /**
     * Array order is the position reported to receivers: position 0 is OneToOne and position 8 is
     * SixteenToNine.
     */
    public final AspectRatio[] ratios = new AspectRatio[]{
            AspectRatio.OneToOne,
            AspectRatio.TwoToThree,
            AspectRatio.ThreeToTwo,
            AspectRatio.ThreeToFour,
            AspectRatio.FourToThree,
            AspectRatio.FourToFive,
            AspectRatio.FiveToFour,
            AspectRatio.NineToSixteen,
            AspectRatio.SixteenToNine};

    /**
     * A fifth of the screen width in pixels, set in onCreate.
     */
    public int itemWidth;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int primaryColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.ratioList = (RecyclerView) view.findViewById(R.id.editor_ratio_listView);
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.editor_ratio_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.ratioList.setLayoutManager(layoutManager);
        this.ratioAdapter = new RatioAdapter(getContext(), ratios);
        this.ratioList.setAdapter(this.ratioAdapter);
        Bundle ratioBundle = getArguments();
        if (ratioBundle != null) {
            // A missing key defaults to 0, marking OneToOne. This only sets the highlight and
            // sends no event.
            ratioAdapter.setSelectedPosition(ratioBundle.getInt("radioSelectPosition", 0));
        }
        applyBackground();
    }

    public final void applyBackground() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer division: a 1080-pixel-wide display gives 216, and 1082 also gives 216.
        itemWidth = dm.widthPixels / 5;
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        // Checked separately from IController, so a host may implement either interface, both or
        // neither.
        if (activity instanceof AspectRatioListener2) {
            this.ratioListener = (AspectRatioListener2) activity;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            this.primaryColor = getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_ratio, container, false);
    }

    public class RatioAdapter extends RecyclerView.Adapter<RatioViewHolder> {
        public final LayoutInflater inflater;
        public AspectRatio[] ratios;
        public int selectedPosition = -1; // 选中的位置
        public int previousPosition = -1;  // 跟上一次选中的位置

        public RatioAdapter(Context context, AspectRatio[] ratios) {
            this.inflater = LayoutInflater.from(context);
            this.ratios = ratios;
        }

        @Override
        public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
            AspectRatio ratio = this.ratios[position];
            // previousPosition is set while binding the selected row, so it holds the last
            // position drawn as selected. selectRatio uses it to redraw the old icon.
            if (selectedPosition == position) {
                previousPosition = selectedPosition;
                holder.getIconView().setImageResource(ratio.resSelectIconId);
            } else {
                holder.getIconView().setImageResource(ratio.resIconId);
            }
        }


        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.editor_ratio_list_item, parent, false);
            return new RatioViewHolder(view);
        }

        /**
         * Receivers are notified before the selection moves, with the list position and its ratio.
         * For example, a tap on position 2 sends ThreeToTwo.
         */
        public void selectRatio(int position) {
            AspectRatio ratio = this.ratios[position];
            if (getController() != null) {
                AspectRatioListener2 eventManager = getController().getEffectManager();
                if (eventManager != null) {
                    eventManager.onAspectRatioChanged(position, ratio);
                }
            }
            if (getRatioListener() != null) {
                getRatioListener().onAspectRatioChanged(position, ratio);
            }
            // The new position rebinds with its selected icon, and the old one rebinds with the
            // plain icon.
            this.selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(previousPosition);
        }

        public void setSelectedPosition(int position) {
            // Only the new position is redrawn and no receiver is told, so this restores a
            // highlight without firing an event.
            this.selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }

        @Override
        public int getItemCount() {
            return null != this.ratios ? this.ratios.length : 0;
        }
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView iconView;

        public RatioViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.editor_ratio_icon);
            iconView.setOnClickListener(this);
            // The style is read once, when the holder is built, so each holder keeps the
            // background it was created with.
            if (getTypeStyle() != IController.TypeStyle.DEFAULT) {
                iconView.setBackgroundResource(R.drawable.editor_radio_ripple_bg_white);
            }
        }

        public ImageView getIconView() {
            return iconView;
        }

        @Override
        public void onClick(View v) {
            // Taps while the item has no adapter position, such as during removal, are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && getRatioAdapter() != null) {
                getRatioAdapter().selectRatio(position);
            }
        }

    }

    /**
     * These getters give the inner adapter and view holder access to the fragment's fields.
     */
    private IController getController() {
        return controller;
    }

    private AspectRatioListener2 getRatioListener() {
        return ratioListener;
    }

    private IController.TypeStyle getTypeStyle() {
        return typeStyle;
    }

    private RatioAdapter getRatioAdapter() {
        return ratioAdapter;
    }
}
