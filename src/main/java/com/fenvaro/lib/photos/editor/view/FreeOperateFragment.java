/*
 * Shows a horizontal row of seven image operations and forwards each tap to the controller's path
 * manager. onCreate takes the host activity as the controller when it implements IController, and
 * it fills the items list once. onViewCreated then gives that same list to the adapter, so the
 * list is already populated when the row is first drawn. A tapped position is matched against the
 * index constants, which must match the order of operateTitles and operateIcons. A zoom tap stores
 * the scale returned by the path manager in zoomValue.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.OperateAdapter;
import app.editor.ScaleListener;
import imageedit.OperateItem;

import java.util.ArrayList;
import java.util.List;

public class FreeOperateFragment extends Fragment implements OperateAdapter.OnOperateClickListener {
    public final String tag = FreeOperateFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public OperateAdapter adapter;
    public IController controller;
    public List<OperateItem> items = new ArrayList<>();
    /**
     * Parallel to operateIcons: entry i of each array describes the same item. initItems loops
     * over this array's length and reads operateIcons by the same index, so operateIcons must be
     * at least as long.
     */
    public int[] operateTitles = new int[]{
            EditorStringIds.editor_operate_replace,
            EditorStringIds.editor_operate_flip_horizontal,
            EditorStringIds.editor_operate_flip_vertical,
            EditorStringIds.editor_operate_rorate_smooth,
            EditorStringIds.editor_operate_rorate_inverse,
            EditorStringIds.editor_operate_zoom,
            EditorStringIds.editor_operate_zoom_out

    };

    public int [] operateIcons = new int[]{
       EditorDrawable.ic_single_replace,
       EditorDrawable.ic_single_flip,
       EditorDrawable.ic_single_up,
       EditorDrawable.ic_single_rotate_2,
       EditorDrawable.ic_single_rotate,
       EditorDrawable.ic_single_zoom_in,
       EditorDrawable.ic_single_zoom_out
    };

    /**
     * Last scale returned by onZoomIn or onZoomOut. It starts at 1 and is only written within this
     * class.
     */
    public float zoomValue = 1;

    /**
     * Each index is a position in the two arrays and in the adapter. If the arrays are reordered,
     * these constants must change with them, or taps will run the wrong operation.
     */
    public final int indexReplace = 0;
    public final int indexFlipHorizontal = 1;
    public final int indexFlipVertical = 2;
    public final int indexRotateSmooth = 3;
    public final int indexRotateInverse = 4;
    public final int indexZoomIn = 5;
    public final int indexZoomOut = 6;

    public FreeOperateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        return inflater.inflate(EditorLayoutIds.editor_fragment_free_operating, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(EditorResourceIds.editor_operate_listView);

        // The adapter gets the items list that initItems filled in onCreate, which runs before
        // onViewCreated.
        adapter = new OperateAdapter(getActivity(), items);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Builds one OperateItem per title. Only indexes 5 and 6 (zoom in and zoom out) are marked
     * zoomable. Items are appended without clearing the list, so a second call would duplicate the
     * whole row.
     */
    public final void initItems(){
        for (int i = 0; i < operateTitles.length; i++){
            OperateItem item = new OperateItem();
            item.setTitle(operateTitles[i]);
            item.setIconRes(operateIcons[i]);
            if (i != indexZoomIn && i != indexZoomOut){
                item.setZoomable(false);
            }else {
                item.setZoomable(true);
            }
            items.add(item);
        }
    }

    /**
     * 操作点击监听事件
     */
    @Override
    public void onOperateClick(View view, int position) {
        // With no controller or no path manager, the tap is ignored without any feedback.
        // Positions outside 0 to 6 match no branch.
        if (controller != null){
            ScaleListener scaleListener = controller.getPathManager();
            if (scaleListener != null){
                if (position == indexReplace){
                    //替换
                    scaleListener.onReplaceImage();
                } else if (position == indexFlipHorizontal){
                    //水平翻转
                    scaleListener.onFlipHorizontal();
                } else if (position == indexFlipVertical){
                    //垂直翻转
                    scaleListener.onFlipVertical();
                } else if (position == indexRotateSmooth){
                    //旋转
                    scaleListener.onRotateClockwise();
                } else if (position == indexRotateInverse){
                    //反向旋转
                    scaleListener.onRotateCounterClockwise();
                } else if (position == indexZoomIn){
                    //放大
                    zoomValue = scaleListener.onZoomIn();
                } else if (position == indexZoomOut){
                    //缩小
                    zoomValue = scaleListener.onZoomOut();
                }
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // If the host activity is not an IController, controller stays null and every operation
        // tap does nothing.
        if (activity instanceof IController){
            this.controller = (IController) activity;
        }
        initItems();
    }
}
