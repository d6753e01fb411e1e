package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.RectChangeListener;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.AspectRatio;

import imageedit.EditorCallback;

/**
 * The editor's canvas on screen: sized to the picture's width:height ratio within the space it
 * gets, it lays the editor out in its bounds, draws its layers and hands it the touches.
 */
public class EditorView extends View implements EditorCallback<EditorView2>, app.editor.AspectRatioListener2 {
    public EditorView2 editor;
    /** Width over height of the picture; the view keeps it when measured (the free editor's canvas its save's 2:3 instead). */
    public float radio = 1f;
    public AspectRatio ratio;
    /** The largest side of a picture the editor decodes and renders (the largest save size's). */
    public static final int MAX_PICTURE_SIDE = 4096;
    public int maxWidth, maxHeight, screenHeight;
    public boolean canScale = true, wBalanceMode, panelShowing;
    /** The last bounds notice's request: the layer shows its crop (true) or the whole picture. */
    public boolean applyCrop;
    public View layerOverEditor;
    public IController.TypeOfEditor typeOfEditor;

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditor(EditorView2 editor) {
        this.editor = editor;
        requestLayout();
        invalidate();
    }

    public void setRadio(float radio) {
        if (radio > 0 && radio != this.radio) {
            this.radio = radio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (screenHeight > 0 && (maxHeight == 0 || screenHeight < maxHeight)) {
            maxHeight = screenHeight;
        }
        float radio = typeOfEditor == IController.TypeOfEditor.Free ? AspectRatio.TwoToThree.ratio() : this.radio;
        int width = maxWidth;
        int height = Math.round(width / radio);
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
            width = Math.round(height * radio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (editor != null) {
            RectF rect = new RectF(0, 0, right - left, bottom - top);
            editor.onLayout(changed, rect.left, rect.top, rect.right, rect.bottom, false);
            editor.updateBounds(rect, rect, rect, applyCrop);
        }
        // The view over the editor (the crop frame) lies on the picture's rectangle.
        if (layerOverEditor instanceof RectChangeListener) {
            ((RectChangeListener) layerOverEditor).onRectChanged(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (editor != null) {
            editor.drawContent(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editor != null) {
            // While a panel draws on the picture (wBalanceMode), the layer it edits takes the touches itself.
            for (imageedit.ElementEffect layer : editor.getLayerStack()) {
                if (wBalanceMode && layer.isEditing()) {
                    layer.handleTouch(event);
                    return true;
                }
            }
            editor.handleTouchEvent(event, false, false);
        }
        return true;
    }

    @Override
    public void onBoundsChanged(RectF bounds, RectF baseBounds, boolean request) {
        // The picture's bounds and the part of it shown, in the picture's pixels: the view takes
        // that part's ratio (onLayout hands the editor the new size, and the request with it).
        applyCrop = request;
        if (baseBounds.width() > 0 && baseBounds.height() > 0) {
            setRadio(baseBounds.width() / baseBounds.height());
        }
    }

    @Override
    public void onSelectionChanged() {
        invalidate();
    }

    /** What the editor shows, drawn at the view's size. */
    @Override
    public Bitmap getFinalBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(bitmap));
        return bitmap;
    }

    public int getEditorWidth() {
        return getWidth();
    }

    public int getEditorHeight() {
        return getHeight();
    }

    /** The largest picture the editor makes: the measured space is the view's, not the picture's. */
    public int getMaxWidth() {
        return MAX_PICTURE_SIDE;
    }

    public int getMaxHeight() {
        return MAX_PICTURE_SIDE;
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    /** A picked canvas ratio: the view takes its width:height (Free and Origin keep the current one). */
    @Override
    public void onAspectRatioChanged(int index, AspectRatio aspectRatio) {
        ratio = aspectRatio;
        setRadio(aspectRatio.ratio());
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setWBalanceMode(boolean wBalanceMode) {
        this.wBalanceMode = wBalanceMode;
    }

    public void setLayerOverEditor(View layerOverEditor) {
        this.layerOverEditor = layerOverEditor;
    }

    public void setPanelShowing(boolean panelShowing) {
        this.panelShowing = panelShowing;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        requestLayout();
    }

    public void setTypeOfEditor(IController.TypeOfEditor typeOfEditor) {
        this.typeOfEditor = typeOfEditor;
        requestLayout();
    }
}
