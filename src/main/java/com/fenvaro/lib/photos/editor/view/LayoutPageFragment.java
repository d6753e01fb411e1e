/*
 * Shows the selectable page layouts in a horizontal list backed by PageAdapter, which gets a Glide
 * drawable request with no transformation and, when the host is an IController, its brush listener
 * as the listener. onCreate reads the controller's style and chooses colours before the view
 * exists; onViewCreated builds the list, preselects and scrolls to the position from the
 * arguments, then applies the background.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import app.editor.BrushListener;

public class LayoutPageFragment extends Fragment {
    public RecyclerView layoutRecycler;
    public PageAdapter layoutAdapter;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public ConstraintLayout mainLayout;
    public IController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_layout_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        layoutRecycler = (RecyclerView) view.findViewById(EditorResourceIds.editor_layoutsRecyclerView);
        mainLayout = (ConstraintLayout) view.findViewById(EditorResourceIds.editor_layout_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        layoutRecycler.setLayoutManager(layoutManager);
        // noTransformation leaves the loaded previews uncropped and unscaled by Glide.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.noTransformation();
        com.bumptech.glide.RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this)
                .asDrawable()
                .apply(options);
        layoutAdapter = new PageAdapter(getContext(), builder);
        FragmentActivity activity = getActivity();
        // If the host is not an IController, the adapter gets no listener.
        if (activity instanceof IController) {
            BrushListener listener = ((IController) activity).getBrushListener();
            layoutAdapter.setListener(listener);
        }
        layoutRecycler.setAdapter(layoutAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, so the first layout is selected and shown.
            int position = bundle.getInt("layoutSelectPosition");
            layoutAdapter.refreshSelection(position);
            layoutRecycler.scrollToPosition(position);
        }
        // Uses the typeStyle and backgroundColor chosen in onCreate.
        applyBackground();
    }

    /**
     * In DEFAULT style the layout keeps its inflated background; any other style paints
     * backgroundColor, which is white unless WHITE loaded the resource colour.
     */
    public final void applyBackground() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity host = getActivity();
        if (host instanceof IController) {
            controller = (IController) host;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        // Only WHITE loads colours from resources; other non-DEFAULT styles keep black and white.
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }
}
