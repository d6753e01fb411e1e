/*
 * Abstract editor view that holds view, content and image rectangles plus a changed flag, and
 * passes bound changes to subclasses through onRectsChanged and onBoundsChanged. updateBounds
 * decides on the view and image rectangles, while onLayout compares only the view rectangle, edge
 * by edge. Either path sets changed to true, and it stays set until setChanged clears it.
 */
package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.graphics.RectF;

import com.fenvaro.lib.photos.editor.controller.IController;

import geometry.DefaultRects;
import imageedit.BaseEditorView;

public abstract class EditorView2 extends BaseEditorView
{
    public RectF viewRect;
    public RectF contentRect;
    public RectF imageRect;
    public IController controller;
    public boolean changed;
    public IController.TypeOfEditor editorType;

    public EditorView2(Context context, IController controller) {
        super(context);
        // The copy constructor gives each field its own RectF, so later set() calls never write
        // into the shared default.
        this.viewRect = new RectF(DefaultRects.DEFAULT_RECT);
        this.contentRect = new RectF(DefaultRects.DEFAULT_RECT);
        this.imageRect = new RectF(DefaultRects.DEFAULT_RECT);
        this.controller = controller;
        this.changed = false;
        // A null controller leaves editorType null, and getEditorType then returns null.
        if (controller != null) {
            this.editorType = controller.getEditorType();
        }
    }

    @Override
    public void updateBounds(RectF newViewRect, RectF newContentRect, RectF newImageRect, boolean refresh) {
        // contentRect is not compared, so a call that changes only the content rectangle returns
        // without storing it.
        boolean boundsDiffer = !viewRect.equals(newViewRect) || !imageRect.equals(newImageRect);
        if (boundsDiffer) {
            changed = true;
            viewRect.set(newViewRect);
            contentRect.set(newContentRect);
            imageRect.set(newImageRect);
            // The hook gets the caller's rectangles; the stored fields already hold the same
            // values.
            onRectsChanged(newViewRect, newContentRect, newImageRect, refresh);
        }
    }


    @Override
    public final void onLayout(boolean force, float left, float top, float right, float bottom, boolean refresh) {
        boolean boundsDiffer = viewRect.left != left || viewRect.top != top || viewRect.right != right || viewRect.bottom != bottom;
        if (boundsDiffer) {
            // The hook runs before viewRect is updated, so during it viewRect still holds the old
            // edges.
            onBoundsChanged(left, top, right, bottom, refresh);
            changed = true;
            viewRect.set(left, top, right, bottom);
        }

    }

    public abstract void onRectsChanged(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh);

    public abstract void onBoundsChanged(float left, float top, float right, float bottom, boolean refresh);

    public void detachController(){
        if(controller != null){
            // editorType keeps the value read at construction.
            controller = null;
        }
    }



    public IController getController() {
        return controller;
    }

    public final int getRectHeight() {
        // The cast truncates, e.g. a height of 1079.9 gives 1079.
        return (int) viewRect.height();
    }

    public IController.TypeOfEditor getEditorType() {
        return editorType;
    }

    public final int getRectWidth() {
        return (int)viewRect.width();
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
