/*
 * Shows a horizontal row of single-image edit actions and forwards each tap to the host's
 * value-adjust callback. onCreate reads layoutSize from the arguments and takes the activity as
 * IController when it implements it. It then fills items, and onViewCreated hands that same list
 * to the adapter and registers this fragment as the adapter's click listener. When layoutSize is 1
 * the swap entry is left out of the list, and onOperateClick shifts tapped positions back onto the
 * fixed action indices. setLocked turns every tap into a no-op.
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
import app.editor.ValueAdjustCallback;
import imageedit.OperateItem;

import java.util.ArrayList;
import java.util.List;

public class PosterOperateFragment extends Fragment implements OperateAdapter.OnOperateClickListener {

    public final String tag = "PosterOperateFragment";
    public RecyclerView recyclerView;
    public OperateAdapter adapter;
    public List<OperateItem> items = new ArrayList<>();
    public IController controller;

    /**
     * Parallel to operateIconIds and to the ACTION_ constants: entry i is the title for action i,
     * so all three must keep the same order and length.
     */
    public int[] operateTextIds = {
            R.string.editor_operate_replace,
            R.string.editor_operate_swap,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out
    };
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
     * Last value read back by a zoom action; it starts at 0 and is used only to choose a toast.
     */
    public float zoomValue = 0f;

    /**
     * Indices into the full eight-entry arrays, before the swap entry is removed; onOperateClick
     * converts list positions into these values.
     */
    public final int ACTION_REPLACE = 0;
    public final int ACTION_SWAP = 1;
    public final int ACTION_FLIP_HORIZONTAL = 2;
    public final int ACTION_FLIP_VERTICAL = 3;
    public final int ACTION_ROTATE_SMOOTH = 4;
    public final int ACTION_ROTATE_INVERSE = 5;
    public final int ACTION_ZOOM_IN = 6;
    public final int ACTION_ZOOM_OUT = 7;

    /**
     * Read from the "layoutSize" argument, where a value of 1 removes the swap entry;
     * Bundle.getInt gives 0 when the key is absent, which keeps all eight entries.
     */
    public int layoutSize = 0;
    public boolean locked = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.editor_fragment_operating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.editor_operate_listView);
        adapter = new OperateAdapter(getActivity(), items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Appends to items without clearing it, and is called from onCreate before onViewCreated
     * builds the adapter over the same list. The zoomable flag comes from the unshifted index, so
     * entries 6 and 7 are marked whether or not swap is skipped.
     */
    public final void populateItems() {
        for (int index = 0; index < operateTextIds.length; index++) {
            OperateItem item = new OperateItem();
            item.setTitle(operateTextIds[index]);
            item.setIconRes(operateIconIds[index]);
            if (index == ACTION_ZOOM_IN || index == ACTION_ZOOM_OUT) {
                item.setZoomable(true);
            } else {
                item.setZoomable(false);
            }
            // The swap entry is left out when layoutSize is 1
            if (layoutSize == 1 && index == 1) {
                continue;
            }
            items.add(item);
        }
    }

    /**
     * Bounds are inclusive: 3.2 or 3.0 shows the maximum message, 0.5 shows the minimum one, and
     * 1.0 shows nothing.
     */
    public final void showZoomToast(float zoomValue) {
        if (zoomValue >= 3f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        } else if (zoomValue <= 0.5f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOperateClick(View view, int position) {
        // A locked fragment ignores taps before any position mapping or lookup.
        if (locked) return;
        // Example with layoutSize 1: the list has seven rows, so position 1 becomes action 2 (flip
        // horizontal) and position 6 becomes action 7 (zoom out), while position 0 stays replace.
        int action = position;
        // Positions after the missing swap entry map one action further
        if (layoutSize == 1 && action >= 1) {
            action++;
        }
        // Without a controller or a manager the tap does nothing; otherwise each action index
        // calls exactly one method of the manager.
        if (controller != null) {
            ValueAdjustCallback mosaicManager = controller.getMosaicManager();
            if (mosaicManager != null) {
                if (action == ACTION_REPLACE) {
                    mosaicManager.replaceImage();
                } else if (action == ACTION_SWAP) {
                    mosaicManager.startSwap();
                } else if (action == ACTION_FLIP_HORIZONTAL) {
                    mosaicManager.flipHorizontal();
                } else if (action == ACTION_FLIP_VERTICAL) {
                    mosaicManager.flipVertical();
                } else if (action == ACTION_ROTATE_SMOOTH) {
                    mosaicManager.increaseScale();
                } else if (action == ACTION_ROTATE_INVERSE) {
                    mosaicManager.decreaseScale();
                } else if (action == ACTION_ZOOM_IN) {
                    // The zoom actions read a value from the manager, store it in zoomValue and
                    // pass it to showZoomToast.
                    zoomValue = mosaicManager.getElementWidth();
                    showZoomToast(zoomValue);
                } else if (action == ACTION_ZOOM_OUT) {
                    zoomValue = mosaicManager.getElementHeight();
                    showZoomToast(zoomValue);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // controller stays null when the host activity does not implement IController, and then
        // onOperateClick does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
        }
        // Items are filled here so the list already holds its entries when onViewCreated creates
        // the adapter over it.
        populateItems();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
