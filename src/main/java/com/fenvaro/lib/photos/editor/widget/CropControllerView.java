/*
 * Overlay view that hosts a CropFrameController and relays crop events to a CropRectListener. It
 * is live only between onCropShow, which sets cropActive and shows the view, and onCropEnd, which
 * clears the flag and hides it; while inactive, drawing and touches are skipped. updateMatrix
 * keeps a translation that moves the centre of cropRect onto the centre of referenceRect, the
 * view's own bounds. That translation is applied forward for drawing and inverted for touch
 * events. onRectChanged and onLayout both recompute it.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.editor.CropListener;
import app.editor.CropRectListener;
import com.fenvaro.lib.photos.editor.RectChangeListener;
import com.fenvaro.photos.imageprocs.crop.CropRatio;
import com.fenvaro.photos.imageprocs.model.Mirror;

import editor.model.CropParameter;

import geometry.DefaultRects;

public class CropControllerView extends View implements RectChangeListener, CropListener {
    /**
     * Receives crop events; onParamsChanged and onCropRestore do nothing unless it is set.
     */
    public CropRectListener paramsListener;
    public CropFrameController cropController;
    public boolean cropActive = false;
    public RectF referenceRect;
    public RectF cropRect;
    public CropRatio cropRatio;
    public Matrix cropMatrix;
    public Matrix inverseMatrix;
    public CropParameter cropParameter;
    public PaintFlagsDrawFilter drawFilter;
    //是否有过操作
    public boolean cropState;
    /**
     * Cleared when a touch changes the frame; set again when the ratio becomes Free or through
     * setShowAll.
     */
    public boolean showAll;
    //上一次裁剪区
    public RectF lastCropRect;
    public int saveImageSize;

    public CropControllerView(Context context) {
        this(context, null);
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both rectangles start from the same default; onLayout replaces referenceRect with the
        // view size and onRectChanged replaces cropRect.
        referenceRect = new RectF(DefaultRects.defaultRect);
        cropRect = new RectF(DefaultRects.defaultRect);
        cropRatio = CropRatio.Free;
        cropMatrix = new Matrix();
        inverseMatrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        cropState = false;
        showAll = true;
        lastCropRect = new RectF(DefaultRects.defaultRect);
        // The controller is given this view's cropRect instance.
        cropController = new CropFrameController(getContext(), cropRect);
        setVisibility(View.VISIBLE);

        // A hardware layer is requested only on API levels up to N.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

    }

    public CropParameter getCropParameter() {
        return cropParameter;
    }

    @Override
    public void onParamsChanged(CropParameter cropParameter) {
        // The parameter is stored only when a listener exists, and it is reported through the
        // listener's onCropEnd.
        if (paramsListener != null) {
            paramsListener.onCropEnd(cropParameter);
            this.cropParameter = cropParameter;
        }
    }

    @Override
    public void onCropRatioChanged(CropRatio cropRatio) {
        if (cropController != null) {
            this.cropRatio = cropRatio;
            // Switching to Free resets showAll; other ratios leave it unchanged.
            if (cropRatio == CropRatio.Free) {
                showAll = true;
            }
            cropController.setCropRatio(cropRatio);
            Log.e("CropControllerView", "showCrop onCropRatioChanged=" + cropRatio);
            invalidate();
        }
    }

    @Override
    public void onCropStart(CropParameter cropParameter) {
        // copyRects receives cropRect and the controller's rectangle before the parameter is
        // reported and stored.
        cropParameter.copyRects(cropRect, cropController.getCropRect());
        if (paramsListener != null) {
            paramsListener.onCropEnd(cropParameter);
        }
        this.cropParameter = cropParameter;
    }

    @Override
    public void onCropEnd() {
        cropActive = false;
        if (paramsListener != null) {
            paramsListener.onCropVisible(false);
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onCropRestore(CropParameter cropParameter) {
        // Nothing happens without a listener. With one, the controller's rectangle is also
        // recorded into lastCropRect before onCropRectChanged reports it.
        if (paramsListener != null) {
            cropParameter.copyRects(cropRect, cropController.getCropRect());
            if (paramsListener != null) {
                paramsListener.onCropStart(cropParameter);
            }
            this.cropParameter = cropParameter;
            RectF rectSRC = cropController.getCropRect();
            if (lastCropRect != null) {
                lastCropRect.set(rectSRC);
            }
            paramsListener.onCropRectChanged(cropRect, rectSRC, this.cropParameter, false, true);
        }
    }

    @Override
    public void onCropShow(boolean drawCoverJust) {
        if (cropController != null) {
            // Each time cropping is shown, the last size given to setSaveImageSize is pushed to
            // the controller again.
            cropController.setSaveImageSize(saveImageSize);
        }
        if (cropController != null) {
            // The Free ratio never keeps its aspect; a fixed ratio keeps it only when
            // drawCoverJust is true.
            if (cropRatio == CropRatio.Free) {
                cropController.setKeepRatio(false);
            } else {
                cropController.setKeepRatio(drawCoverJust);
            }
        }
        cropActive = true;
        if (paramsListener != null) {
            paramsListener.onCropVisible(true);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onRectChanged(float left, float top, float right, float bottom) {
        // cropRect is updated in place, so every holder of this instance sees the new bounds.
        cropRect.set(left, top, right, bottom);
        cropController.updateCropRect(cropRect);
        updateMatrix();
        invalidate();
    }

    public RectF getCropRectF() {
        if (cropController != null) {
            return cropController.getCropRect();
        }
        return null;
    }

    /**
     * Returns NONE until a parameter has been stored.
     */
    public Mirror getMirror() {
        if (cropParameter != null) {
            return cropParameter.getMirror();
        }
        return Mirror.NONE;
    }

    /**
     * 当前角度
     */
    public float getStrength() {
        // Returns 0 until a parameter has been stored.
        if (cropParameter != null) {
            return cropParameter.getStraighten();
        }
        return 0;
    }

    /**
     * For a 1080x1920 view and cropRect 100,200,500,600, the centres are 540,960 and 300,400,
     * giving dx 240 and dy 560. Drawing shifts by +240,+560 and touches by -240,-560.
     */
    public final void updateMatrix() {
        cropMatrix.reset();
        inverseMatrix.reset();
        float dx = referenceRect.centerX() - cropRect.centerX();
        float dy = referenceRect.centerY() - cropRect.centerY();
        cropMatrix.postTranslate(dx, dy);
        inverseMatrix.postTranslate(-dx, -dy);
    }

    public void applyCropRect(RectF displayRect) {
        if (cropController != null) {
            if (displayRect == null) {
                // A null rectangle reapplies the controller's current rectangle and redraws.
                cropController.setCropRect(cropController.getCropRect());
            } else {
                cropController.setCropRect(displayRect);
            }
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!cropActive || cropController == null) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        int saveCount = canvas.getSaveCount();
        // setMatrix replaces the canvas matrix rather than adding to it, and setMatrix(null)
        // resets it to identity before the save count is restored.
        canvas.setMatrix(cropMatrix);
        cropController.draw(canvas);
        canvas.setMatrix(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Local coordinates, so the reference rectangle always starts at 0,0 and has the view's
        // width and height.
        referenceRect.set(0, 0, right - left, bottom - top);
        if (cropController != null) {
            cropController.setReferenceRect(referenceRect);
        }
        updateMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropActive || cropController == null) {
            return false;
        }
        // transform changes this event object in place, mapping view coordinates into the
        // controller's space before it sees them.
        event.transform(inverseMatrix);
        cropState = cropController.onTouch(event);
        if (cropState) {
            showAll = false;
            invalidate();
        }
        // Every event is consumed while active, even when the controller reports no change, so the
        // rest of the gesture keeps arriving here.
        return true;
    }

    public RectF getLastCropRect() {
        return lastCropRect;
    }

    public void setLastCropRect(RectF lastCropRect) {
        this.lastCropRect = lastCropRect;
    }

    public void setSaveImageSize(int saveImageSize) {
        this.saveImageSize = saveImageSize;
        // Stored as well as forwarded, so onCropShow can hand it to the controller again.
        if (cropController != null) {
            cropController.setSaveImageSize(saveImageSize);
        }
    }

    /**
     * @param firstInit true ：第一次启动裁剪动画
     */
    public void setFirstInit(boolean firstInit) {
        if (cropController != null) {
            cropController.setFirstInit(firstInit);
        }
    }

    public void setFirstSate(boolean isFirstSate) {
        // The argument is not read; this always passes false to setFirstInit.
        setFirstInit(false);
    }

    @Override
    public void setCropState(boolean state) {
        this.cropState = state;
    }

    public void setDrawCoverJust(boolean drawCoverJust) {
        if (cropController != null) {
            cropController.setDrawCoverJust(drawCoverJust);
        }
    }

    public CropRatio getCropRatio() {
        return cropRatio;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnCropParamsChangeListener(CropRectListener listener) {
        paramsListener = listener;
    }

    @Override
    public void setCropRectF(RectF rectF, boolean onsStartToEnd) {
        // The second flag is not read; this behaves like applyCropRect.
        applyCropRect(rectF);
    }
}
