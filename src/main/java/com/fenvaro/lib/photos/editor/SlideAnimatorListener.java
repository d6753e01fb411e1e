/*
 * Handles the start and end of the top container's slide-in. The activity's rotating flag is set
 * while the animation runs and cleared when it ends. The end also tidies editor state: it
 * deselects a batch-mode Splicing layer, hides undo and redo, resets the gesture layout, and
 * rescales editors of other types.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.Animator;
import android.graphics.RectF;
import android.view.View;

import com.fenvaro.lib.photos.editor.controller.IController;

public class SlideAnimatorListener implements Animator.AnimatorListener {
    public final FragmentSlideListener outer;

    public SlideAnimatorListener(FragmentSlideListener fragmentSlideListener){
        outer = fragmentSlideListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        PhotoEditorActivity.setRotating(outer.activity,true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PhotoEditorActivity.setRotating(outer.activity,false);
        if(PhotoEditorActivity.getEditorType(outer.activity) == IController.TypeOfEditor.Splicing
                && PhotoEditorActivity.getSelectedLayer(outer.activity) != null){
            if(PhotoEditorActivity.isBatchMode(outer.activity)){
                PhotoEditorActivity.setLoadingImage2(outer.activity,false);
                RectF layerRect = PhotoEditorActivity.getSelectedLayer(outer.activity).getBounds();
                if(layerRect != null){
                    // maxY lies one layer height below the layer's bottom. For example, bounds
                    // with top 200 and bottom 500 give 800, and the view scrolls to 800 only when
                    // that exceeds the editor height.
                    float maxY = layerRect.bottom + layerRect.height();
                    if(maxY > PhotoEditorActivity.getEditorView(outer.activity).getEditorHeight()){
                        PhotoEditorActivity.getScrollView(outer.activity).setScrollY((int) maxY);
                    }
                }
                // The selection is cleared only in batch mode; outside it the layer stays
                // selected.
                PhotoEditorActivity.setSelectedLayer(outer.activity,null);
            }
        }
        PhotoEditorActivity.getRedoButton(outer.activity).setVisibility(View.GONE);
        PhotoEditorActivity.getUndoButton(outer.activity).setVisibility(View.GONE);
        // The gesture layout is handled only when a color panel exists, and the gesture layout
        // itself is not checked for null.
        if(PhotoEditorActivity.getColorPanel(outer.activity) != null) {
            PhotoEditorActivity.getGestureLayout(outer.activity).setCanOperate(false);
            PhotoEditorActivity.getGestureLayout(outer.activity).reset();
        }
        if(PhotoEditorActivity.getEditorType(outer.activity) != IController.TypeOfEditor.Splicing){
            outer.activity.updateEditorScale(outer.fragment,true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        PhotoEditorActivity.getRedoButton(outer.activity).setVisibility(View.GONE);
        PhotoEditorActivity.getUndoButton(outer.activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
