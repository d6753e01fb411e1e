/*
 * Shows a horizontal list of eight single-image operations and forwards taps to the paint manager
 * supplied by the host controller. onCreate captures the host as IController and builds the item
 * list from two parallel arrays of names and icons, marking the two zoom entries. onViewCreated
 * passes that list to the adapter and registers this fragment as its click listener. Taps are
 * dropped while clickDisabled is set or when no paint manager is available.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ValueAdjustListener;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.OperateAdapter;

import imageedit.OperateItem;

import java.util.ArrayList;
import java.util.List;

public class OperateFragment extends Fragment implements OperateAdapter.OnOperateClickListener {

    public final String tag = "CategoryOperateFragment";
    public RecyclerView recyclerView;
    public OperateAdapter adapter;
    /**
     * Filled in onCreate by initOperations before onViewCreated passes it to the adapter.
     */
    public List<OperateItem> operations = new ArrayList<>();
    /**
     * operateNames and operateIcons are parallel: entry i of each describes list position i. The
     * index constants below name those positions, so reordering one array means reordering the
     * other and the constants.
     */
    public int[] operateNames = {R.string.editor_operate_replace, R.string.editor_operate_swap, R.string.editor_operate_flip_horizontal, R.string.editor_operate_flip_vertical, R.string.editor_operate_rorate_smooth, R.string.editor_operate_rorate_inverse, R.string.editor_operate_zoom, R.string.editor_operate_zoom_out};
    public int[] operateIcons = {R.mipmap.ic_single_replace, R.mipmap.ic_single_swap, R.mipmap.ic_single_flip, R.mipmap.ic_single_up, R.mipmap.ic_single_rotate_2, R.mipmap.ic_single_rotate, R.mipmap.ic_single_zoom_in, R.mipmap.ic_single_zoom_out};
    /**
     * Last scale factor read from the paint manager on a zoom tap; it is 0 until the first one.
     */
    public float zoomScale = 0;
    public IController controller;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.editor_operate_listView);
        this.adapter = new OperateAdapter(getActivity(), operations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);
    }

    public final void initOperations() {
        // Loops over the length of operateNames and reads operateIcons at the same index, so the
        // icon array must be at least as long.
        for (int i = 0; i < operateNames.length; i++) {
            OperateItem item = new OperateItem();
            item.setTitle(operateNames[i]);
            item.setIconRes(operateIcons[i]);
            // Only positions 6 and 7 are flagged zoomable.
            if (i == zoomInIndex || i == zoomOutIndex) {
                item.setZoomable(true);
            } else {
                item.setZoomable(false);
            }
            this.operations.add(item);
        }
    }

    public final int replaceIndex = 0;
    public final int swapIndex = 1;
    public final int flipHorizontalIndex = 2;
    public final int flipVerticalIndex = 3;
    public final int rotateSmoothIndex = 4;
    public final int rotateInverseIndex = 5;
    public final int zoomInIndex = 6;
    public final int zoomOutIndex = 7;
    /**
     * While true, onOperateClick returns at once and nothing reaches the paint manager.
     */
    public boolean clickDisabled = false;

    public final void showZoomLimitToast(float newScale) {
        // newScale is a factor (the element's zoom percent / 100). At 3.0 or above the max toast
        // shows, and at 0.5 or below the min toast shows. Values in between show nothing.
        if (newScale >= 3.0f)
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        else if (newScale <= 0.5f)
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOperateClick(View view, int position) {
        if (clickDisabled)
            return;
        ValueAdjustListener paintManager = null;
        // controller is null if the host was not an IController, and the paint manager itself may
        // be null. In either case the tap does nothing.
        if (controller != null) {
            paintManager = controller.getPaintManager();
        }
        if (paintManager != null) {
            // Positions are matched against the index constants; a position outside 0 to 7 matches
            // no branch and is ignored.
            if (position == replaceIndex) {
                paintManager.onPickImage();
            } else if (position == swapIndex) {
                paintManager.onSwapColor();
            } else if (position == flipHorizontalIndex) {
                paintManager.onMirrorHorizontal();
            } else if (position == flipVerticalIndex) {
                paintManager.onMirrorVertical();
            } else if (position == rotateSmoothIndex) {
                paintManager.onZoomIn();
            } else if (position == rotateInverseIndex) {
                paintManager.onZoomOut();
            } else if (position == zoomInIndex) {
                // 缩放
                zoomScale = paintManager.getValue() / 100f;
                showZoomLimitToast(zoomScale);
            } else if (position == zoomOutIndex) {
                // 缩放
                zoomScale = paintManager.getValue() / 100f;
                showZoomLimitToast(zoomScale);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        // onCreate runs before onViewCreated, so the list is filled before the adapter is built.
        initOperations();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_operating, container, false);
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

}
