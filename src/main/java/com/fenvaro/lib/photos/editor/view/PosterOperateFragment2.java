/*
 * Shows a horizontal strip of image operations for the poster editor and turns taps into calls on
 * the save manager that the host activity exposes through IController. onCreate reads the layout
 * size and template flag from the arguments, captures the controller and fills items.
 * onViewCreated then binds that same list to an OperateAdapter, so the list is already filled
 * before the adapter first reads it. A tap position is mapped back to an operation index, allowing
 * for the swap entry that single-image layouts leave out, and taps are ignored while locked.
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

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.OperateAdapter;

import imageedit.OperateItem;

import app.editor.ValueAdjustCallback2;

import java.util.ArrayList;
import java.util.List;

public class PosterOperateFragment2 extends Fragment implements OperateAdapter.OnOperateClickListener {

    public final String TAG = "PosterOperateFragment";
    public OperateAdapter adapter;
    public RecyclerView recyclerView;
    public List<OperateItem> items = new ArrayList<>();
    public IController controller;
    /**
     * Parallel to operateIconIds: entry i of both arrays describes the operation whose constant
     * below equals i, so both arrays must keep the same length and order as those constants.
     */
    public int[] operateTextIds = {R.string.editor_operate_replace,
            R.string.editor_operate_swap,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out};

    public int[] operateIconIds = {
            R.mipmap.ic_single_replace,
            R.mipmap.ic_single_swap,
            R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up,
            R.mipmap.ic_single_rotate_2,
            R.mipmap.ic_single_rotate,
            R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out
    };

    /**
     * Holds the last value read back from the save manager on a zoom tap; showZoomToast compares
     * it with the 0.5 and 3 bounds.
     */
    public float currentZoom = 0.0f;


    /**
     * Operation indices into operateTextIds and operateIconIds; onOperateClick compares a
     * corrected list position against them.
     */
    public final int operateReplace = 0;

    public final int operateSwap = 1;

    public final int operateFlipHorizontal = 2;

    public final int operateFlipVertical = 3;

    public final int operateRotateSmooth = 4;

    public final int operateRotateInverse = 5;

    public final int operateZoomIn = 6;

    public final int operateZoomOut = 7;

    /**
     * Taken from the "layoutSize" argument; a value of 1 leaves the swap entry out of the list and
     * shifts tap positions.
     */
    public int layoutSize = 0;

    /**
     * While locked is true, onOperateClick ignores every tap; useTemplates decides whether the
     * four operations after flip vertical are listed.
     */
    public boolean useTemplates = false, locked = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.editor_operate_listView);
        // items is the list filled in onCreate, so the adapter sees the operations without a
        // separate update.
        adapter = new OperateAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

    }

    /**
     * Without templates only the first four operations, replace through flip vertical, are listed;
     * with templates all eight are. Swap is left out for a single-image layout. Items are appended
     * without clearing, so each call adds another set.
     */
    public final void initOperateItems(){
        // Worked case: with layoutSize 1 and no templates, index 1 is skipped and nothing past
        // index 3 is added, leaving replace, flip horizontal and flip vertical.
        for (int i = 0; i < operateTextIds.length; i++) {
            if(layoutSize == 1 && i == operateSwap){
                continue;
            }
            OperateItem item = new OperateItem();
            item.setTitle(operateTextIds[i]);
            item.setIconRes(operateIconIds[i]);
            // Only the two zoom operations are flagged zoomable.
            if(i == operateZoomIn || i == operateZoomOut){
                item.setZoomable(true);
            } else {
                item.setZoomable(false);
            }
            if(!useTemplates){
                if(i <= operateFlipVertical ){
                    items.add(item);
                }
            }else {
                items.add(item);
            }
        }
    }

    public void setLocked(boolean isLocked){
        locked = isLocked;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_operating,container,false);
    }

    /**
     * Both bounds are inclusive: 3 or 3.2 shows the maximum message, 0.5 or 0.4 shows the minimum
     * one, and 1.0 shows nothing.
     */
    public final void showZoomToast(float zoom){
        if(zoom >= 3f){
            Toast.makeText(getActivity(),R.string.editor_operate_zoom_in_max,Toast.LENGTH_SHORT).show();
        } else if(zoom <= 0.5f) {
            Toast.makeText(getActivity(),R.string.editor_operate_zoom_out_min,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOperateClick(View view, int position) {
        if(!locked) {
            // with a single-image layout every position after the first one is shifted by one
            if(layoutSize == 1 && position >= 1){
                // Example: in a single-image list position 1 is flip horizontal and becomes index
                // 2, operateFlipHorizontal, while position 0, replace, stays 0.
                position++;
            }

            // Nothing happens when the activity is not an IController or returns no save manager.
            if (controller != null) {
                ValueAdjustCallback2 adjustCallback = controller.getSaveManager();
                if(adjustCallback != null){
                    if(position == operateReplace ){
                        adjustCallback.replaceImage();
                    }else if(position == operateSwap ){
                        adjustCallback.startSwap();
                    }else if(position == operateFlipHorizontal ){
                        adjustCallback.flipHorizontal();
                    }else if(position == operateFlipVertical ){
                        adjustCallback.flipVertical();
                    }else if(position == operateRotateSmooth ){
                        adjustCallback.increaseScale();
                    }else if(position == operateRotateInverse ){
                        adjustCallback.decreaseScale();
                    }else if(position == operateZoomIn ){
                        // For the zoom entries, the value returned by the callback becomes
                        // currentZoom and is checked against the toast bounds.
                        currentZoom = adjustCallback.getElementWidth();
                        showZoomToast(currentZoom);
                    }else if(position == operateZoomOut ){
                        currentZoom = adjustCallback.getElementHeight();
                        showZoomToast(currentZoom);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // controller stays null when the host activity is not an IController, and then every tap
        // does nothing.
        if (activity instanceof IController) {
            controller = (IController) activity;
        }

        Bundle bundle = getArguments();
        // Without arguments, layoutSize stays 0 and useTemplates false, which gives the four-item
        // list that includes swap.
        if(bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
            useTemplates = bundle.getBoolean("isUseTemplates");
        }
        initOperateItems();
    }
}
