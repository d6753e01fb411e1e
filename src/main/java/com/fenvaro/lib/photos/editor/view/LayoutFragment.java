/*
 * Shows a horizontal list of layout choices whose thumbnails are loaded with Glide, cropped and
 * given rounded corners. In onCreate it takes the host activity as controller when it implements
 * IController, reads its style, and switches to white-mode colors for the WHITE style.
 * onViewCreated then builds the list and passes the activity's grid manager to the adapter as its
 * callback. It also restores the selected position from the arguments and applies the background.
 * resetSelection clears the marked entry from outside.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.OverlayListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.LayoutPageAdapter2;

public class LayoutFragment extends Fragment {
    public ConstraintLayout mainLayout;
    public RecyclerView layoutList;
    public LayoutPageAdapter2 layoutAdapter;
    public IController controller;
    /**
     * Stays DEFAULT unless a controller reports another style in onCreate; it decides whether
     * applyBackground paints anything.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * primaryColor and backgroundColor keep these defaults unless the style is WHITE.
     */
    public int primaryColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.layoutList = (RecyclerView) view.findViewById(R.id.editor_layoutsRecyclerView);
        this.mainLayout = (ConstraintLayout) view.findViewById(R.id.editor_layout_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.layoutList.setLayoutManager(layoutManager);
        // The transforms run in order: crop to fill the target, then round the corners with a
        // 20-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        // The builder is created with this fragment, so Glide ties its loads to the fragment's
        // lifecycle.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().apply(requestOptions);
        this.layoutAdapter = new LayoutPageAdapter2(this.getContext(), requestBuilder);
        FragmentActivity activity = getActivity();
        // Without an IController host, the adapter gets no callback.
        if (activity instanceof IController) {
            OverlayListener gridObserver = ((IController) activity).getGridManager();
            this.layoutAdapter.setCallback(gridObserver);
        }
        this.layoutList.setAdapter(this.layoutAdapter);
        Bundle layoutBundle = getArguments();
        if (layoutBundle != null) {
            // A missing key reads as 0, so the first layout is marked. For example, a value of 3
            // marks item 3 and scrolls it into view.
            int defaultPosition = layoutBundle.getInt("layoutSelectPosition");
            layoutAdapter.setSelectedPosition(defaultPosition);
            layoutList.scrollToPosition(defaultPosition);
        }
        // Runs last because it needs mainLayout, which is bound above.
        applyBackground();
    }

    /** The editor calls this when it closes the editing panels: no layout stays marked. */
    public void resetSelection() {
        if (layoutAdapter != null) {
            // -1 matches no item, so none is drawn as selected. Nothing happens if the view has
            // not been created yet, since the adapter is still null.
            layoutAdapter.setSelectedPosition(-1);
        }
    }

    public final void applyBackground() {
        // Only non-DEFAULT styles repaint; DEFAULT keeps the layout's own background. A style
        // other than WHITE paints the initial white.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        // controller stays null when the host is not an IController, which leaves the DEFAULT
        // style.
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
        return inflater.inflate(R.layout.editor_fragment_layout_page, container, false);
    }
}
