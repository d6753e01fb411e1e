/*
 * An Android view for cutting regions out of a bitmap by hand. In draw mode, touches go from
 * onTouchEvent to handlePathEvent, which maps each point into bitmap pixels and extends the path
 * for the current operateMode: 0 rectangle, 1 brush, 2 shape template, 3 free. On finger up it
 * records a CutoutData step in both cutoutList and historyList. Shape mode routes through
 * handleShapeTouch, rotateShape, setShapeCenter and updateHandles to move, stretch, scale and
 * rotate a template path until commitShape records it. onDraw replays the drawn steps onto a fresh
 * copy of the source every frame, and undo/redo move stepIndex through historyList. createCutout
 * runs ApplyFilter, which builds the mask and eraser bitmaps, calls the native filter, optionally
 * crops and saves, then switches the view to preview.
 */
package com.fenvaro.cutout.view;

import app.res.ColorRes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.res.DimenRes;
import app.res.DrawableIds;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import java.util.ArrayList;
import java.util.List;

import widget.CropHandles;

import util.EditablePath;
import util.DisplayUtils;

/**
 * Fields used here but not declared here, such as sourceBitmap, viewWidth, viewHeight, displayRect
 * and bitmapRadius, are inherited from DetailView, as is the listener type.
 */
public class CutoutView extends DetailView {

    /**
     * cutoutList holds the steps currently drawn. historyList holds every recorded step, including
     * undone ones. After undo or redo, cutoutList equals the first stepIndex entries of
     * historyList.
     */
    public List<CutoutData> cutoutList = new ArrayList<>();
    public List<CutoutData> historyList = new ArrayList<>();

    /**
     * polygonPath, freePath and rectPath hold the live gesture for their mode in bitmap
     * coordinates and are reset once the step is recorded. currentPath is a separate copy of the
     * gesture that the recorded step keeps.
     */
    public EditablePath polygonPath;
    public EditablePath freePath;
    public EditablePath rectPath;
    public EditablePath currentPath;
    public Canvas drawCanvas;
    public Bitmap drawnBitmap;
    public Paint pointPaint;
    public Paint brushPaint;
    public Paint fillPaint;
    public Paint guidePaint;
    /**
     * Half the brush size in view pixels once init or setPaintSize has run, used for the touch
     * ring and the loupe marker.
     */
    public int pointRadius = 25;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Bounding box of everything drawn, in view coordinates. updateScale and reset set left and
     * top to the view size and right and bottom to 0, so the first updateBounds call replaces all
     * four with the touch point.
     */
    public float boundsLeft = 0, boundsRight = 0, boundsBottom = 0, boundsTop = 0, touchX, touchY;
    public String cutoutName;

    public Bitmap resultBitmap;

    public Matrix mapMatrix = new Matrix();
    /**
     * paintSizeSetting is the brush size in dp. paintSize is that size in pixels, rescaled by
     * updateScale and setPaintSize to bitmap pixels once a bitmap is laid out.
     */
    public int paintSize = 10, paintSizeSetting = 10;

    public BitmapDrawable backgroundDrawable;
    /**
     * previewMode shows previewBitmap instead of the editing layers. drawMode makes
     * dispatchTouchEvent send every event straight to onTouchEvent.
     */
    public boolean previewMode = false, drawMode = false;
    public String savePath, saveName;
    public Paint dashPaint, linePaint;
    public DashPathEffect dashEffect;
    public int shutSize;

    public boolean loupeOnRight = false;
    /**
     * A view-sized copy of the source, built lazily by drawMagnifier and cleared by setBitmap.
     */
    public Bitmap scaledBitmap;
    public Matrix bitmapMatrix = new Matrix();
    public BitmapShader magnifierShader;
    /**
     * Local shader matrix that shifts the loupe so the touched area sits inside it.
     */
    public final Matrix shaderMatrix = new Matrix();
    public ShapeDrawable magnifierDrawable;
    public Paint borderPaint;
    public int loupeSize = 300;
    public int loupeRadius = 150;

    public float downX, downY;
    public int touchSlop = 0;
    public final int baseMode = 1;
    /**
     * False from finger down until finger up. While false, onDraw draws the live path and the
     * loupe.
     */
    public boolean isFinished = true;
    /**
     * Cleared by recorded steps in modes 0 and 1 and by commitShape. canSave requires it to be
     * false, so a session holding only mode 3 steps still counts as unsaved.
     */
    public boolean isUnsaved = true;
    public int stepIndex = 0;

    public Paint maskPaint;

    /**
     * shapeOutline is the template after rotation and edge stretching, in template units.
     * baseShapePath is the reference that rotateShape rebuilds the outline from, so repeated
     * rotations do not compound.
     */
    public EditablePath shapeOutline;

    public Drawable deleteIcon, rotateIcon, confirmIcon;

    public EditablePath baseShapePath;

    public Matrix tempMatrix = new Matrix();

    public CropHandles cropHandles;
    /**
     * Frame corners in view coordinates as x,y pairs: top-left, top-right, bottom-left,
     * bottom-right. cropPoints is rotated by rotation, scaledCropPoints is the same quad shrunk to
     * half size about its centre, and rawCropPoints is the unrotated frame.
     */
    public final float[] cropPoints = new float[8];
    public final float[] scaledCropPoints = new float[8];
    public float[] rawCropPoints = new float[8];

    public Rect deleteBounds = new Rect();
    public Rect rotateBounds = new Rect();
    public Rect confirmBounds = new Rect();

    public Paint previewPaint;

    /**
     * Unrotated frame around the shape in view coordinates, padded by handlePadding. Hit tests and
     * the rotation pivot use it.
     */
    public RectF cropRect = new RectF();
    public boolean isDraggingHandle = false;

    public Paint overlayPaint;
    public boolean hasMoved = false;
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Set while the frame centre is within 3 pixels of the view centre on that axis. They colour
     * the centre guides and can hold the frame still.
     */
    public boolean snapX = false;
    public boolean snapY = false;

    /**
     * Scale from template units to bitmap pixels for the pending shape. setShapePath starts it at
     * 9 times the bitmap-per-view ratio, and rotateShape never lets it drop below 1.
     */
    public float scaleX = 1.f;
    public float scaleY = 1.f;

    public float lastAngle = 0.f;

    public float rotation = 0.f;
    public int handlePadding = 20;
    public int themeColor = 0xff0000ff;

    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    /**
     * Added to every touch Y before use, so points can be drawn at a vertical distance from the
     * finger.
     */
    public float verticalOffset = 0;
    public boolean shouldRefresh = true;
    public int guideColor = 0xff0000ff;

    public int resultCode = 0;
    /**
     * 0 rectangle drawn dashed and stored filled, 1 brush stroke, 2 shape template, 3 free path
     * erased with maskPaint.
     */
    public int operateMode = 0;
    public boolean showLoupe = true;
    /**
     * 2 after a new step, 3 after reset, and the getSate code after undo or redo. buildParameter
     * stores it.
     */
    public int lastAction = 0;

    public EditablePath shapePath;
    public float pressX;
    public float pressY;
    public float pivotX;
    public float pivotY;

    /**
     * Finger spacing at the previous pinch event. Starts at 1 and is set on the second pointer
     * down.
     */
    public float lastPinchDistance = 1;

    public RectF pathBounds = new RectF();
    /**
     * Offset of the template bounds' origin, in view pixels, that setShapeCenter adds to the
     * frame. Callers subtract it from the pivot so the frame lands back on the pivot.
     */
    public float pivotOffsetY;
    public float pivotOffsetX;

    public final String tag = "CutoutView";

    public final float pointHitRadius = 30f;

    /**
     * Zero marks the first scale update of a gesture. rotateShape then takes the current
     * pinchScale as its base, so the scale does not jump.
     */
    public float lastPinchScale;
    public boolean hasShape = false;

    public float strokeScale = .1f;

    public boolean wasDragged = false;

    public float dragOffsetX;
    public float dragOffsetY;

    public Path previewPath = new Path();

    /**
     * Leaving shape mode records any pending shape, so it is not lost when another tool takes
     * over.
     */
    public void setOperateMode(int mode) {
        if (operateMode == 2 && mode != 2) {
            commitShape();
        }
        operateMode = mode;
    }

    // 3: no history, 2: at the newest step, 1: at the first step, 0: in between
    private int getSate() {
        // For example, with 5 recorded steps, stepIndex 5 gives 2, stepIndex 0 gives 1 and
        // stepIndex 3 gives 0.
        int size = historyList.size();
        if (size == 0) {
            return 3;
        } else {
            if (stepIndex == size) {
                return 2;
            } else if (stepIndex == 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Grows the drawn bounds to include rect, used for committed shapes whose points never pass
     * through updateBounds. A null rect is ignored.
     */
    private void setBoundsLimit(RectF rect) {
        if (rect != null) {
            boundsLeft = Math.min(boundsLeft, rect.left);
            boundsRight = Math.max(boundsRight, rect.right);
            boundsTop = Math.min(boundsTop, rect.top);
            boundsBottom = Math.max(boundsBottom, rect.bottom);
        }
    }

    /**
     * Grows the bounds to include one point. For example, bounds 100..300 by 50..80 with a touch
     * at (40, 90) become 40..300 by 50..90.
     */
    public final void updateBounds(float touchX, float touchY) {
        boundsLeft = Math.min(touchX, boundsLeft);
        boundsTop = Math.min(touchY, boundsTop);
        boundsBottom = Math.max(touchY, boundsBottom);
        boundsRight = Math.max(touchX, boundsRight);
    }

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In draw mode, events skip child dispatch and touch listeners, so all of them reach this
        // view's onTouchEvent.
        if (drawMode) {
            return onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed and nothing is drawn during preview or for two-finger gestures
        // outside shape mode. The loupe is also hidden.
        if (previewMode || (event.getPointerCount() == 2 && operateMode != 2)) {
            showLoupe = false;
            return true;
        }
        if (!drawMode) {
            return super.onTouchEvent(event);
        }
        showLoupe = true;
        // The switch works on a copy of the event. The action is masked so that
        // ACTION_POINTER_DOWN is recognised whatever its pointer index.
        MotionEvent newEvent = MotionEvent.obtain(event);
        final int actionMasked = newEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                isFinished = false;
                hasMoved = false;
                currentPath = new EditablePath(null);
                downX = newEvent.getX();
                downY = newEvent.getY() + verticalOffset;
                touchX = downX;
                touchY = downY;
                pressX = touchX;
                // startSlideX and startSlideY are the baseline for edge-handle stretching and are
                // moved forward on every stretch step.
                startSlideX = pressX;
                pressY = touchY;
                startSlideY = pressY;
                handlePathEvent(newEvent, pressX, pressY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = newEvent.getX();
                touchY = newEvent.getY() + verticalOffset;
                // Deltas are measured from the down point. Until one exceeds touchSlop, no path is
                // extended. For example, with a slop of 8, a 5-pixel wobble draws nothing.
                int deltaX = (int) (touchX - downX);
                int deltaY = (int) (touchY - downY);

                hasMoved = Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;
                if (hasMoved) {
                    // Pinch: shapeMode 2 is set when a second finger lands. For example, fingers
                    // spreading by 50 pixels in a 1000-pixel-wide view add 8*50/1000/2 = 0.2 to
                    // pinchScale, which rotateShape turns into scale.
                    if (newEvent.getPointerCount() == 2 && shapeMode == 2) {
                        float currentDistance = getPointerSpacing(newEvent);
                        float deltaDistance = currentDistance - lastPinchDistance;
                        float scaleFactor = 8f * deltaDistance;
                        pinchScale += scaleFactor / viewWidth / 2;
                        rotateShape(newEvent, true);
                        lastPinchDistance = currentDistance;
                    } else if (shapeMode == 3) {
                        // Rotate handle: the press-to-touch distance around the frame centre gives
                        // the scale, and rotateShape uses the larger factor of 10.
                        pinchScale = DisplayUtils.getDistanceScale(cropRect.centerX(), cropRect.centerY(),
                                pressX, pressY, touchX, touchY);
                        rotateShape(newEvent, false);
                    } else if (shapeMode == 6 || shapeMode == 8) {
                        // Stretch vertically from the top or bottom handle
                        float slideY = touchY - startSlideY;
                        // The top handle (6) grows the shape when dragged up and the bottom handle
                        // (8) when dragged down or held level. Each move event scales by a fixed
                        // 2% about the bounds centre, whatever the distance, because startSlideY
                        // is reset after each step.
                        boolean grow = shapeMode == 6 ? slideY < 0 : !(slideY < 0);
                        float dY = grow ? 1.02f : .98f;
                        tempMatrix.reset();
                        tempMatrix.setScale(1, dY, pathBounds.centerX(), pathBounds.centerY());
                        shapeOutline.transform(tempMatrix);
                        shapeOutline.computeBounds(pathBounds, true);
                        // Replays a move at the pivot, less pivotOffset, so handleShapeTouch
                        // recomputes the bitmap offset and the frame around the stretched bounds.
                        handlePathEvent(newEvent, pivotX - pivotOffsetX, pivotY - pivotOffsetY);
                        startSlideY = touchY;
                    } else if (shapeMode == 5 || shapeMode == 7) {
                        // Stretch horizontally from the left or right handle
                        float slideX = touchX - startSlideX;
                        boolean grow = shapeMode == 5 ? slideX < 0 : !(slideX < 0);
                        float dX = grow ? 1.02f : .98f;
                        tempMatrix.reset();
                        tempMatrix.setScale(dX, 1, pathBounds.centerX(), pathBounds.centerY());
                        shapeOutline.transform(tempMatrix);
                        shapeOutline.computeBounds(pathBounds, true);
                        handlePathEvent(newEvent, pivotX - pivotOffsetX, pivotY - pivotOffsetY);
                        startSlideX = touchX;
                    } else {
                        handlePathEvent(newEvent, touchX, touchY);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the per-gesture state. The pivot is moved to the frame centre so later
                // rotate and stretch steps keep the frame where it was left.
                hasMoved = false;
                isFinished = true;
                snapX = false;
                snapY = false;
                lastPinchScale = 0;
                float x = newEvent.getX();
                float y = newEvent.getY() + verticalOffset;
                pressX = x;
                pressY = y;
                pivotX = cropRect.centerX();
                pivotY = cropRect.centerY();
                // In modes other than 2, this records the finished gesture as a step.
                handlePathEvent(newEvent, pressX, pressY);
                if (shapeMode == 3 || shapeMode == 2) {
                    hasShape = true;
                }
                // After an edge stretch, the stretched outline becomes the new rotation base, so a
                // later rotation does not undo the stretch.
                if (wasDragged) {
                    baseShapePath.reset();
                    baseShapePath.addPath(shapeOutline);
                }
                shapeMode = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch unless an edge stretch is in progress. There is
                // no break, so the case falls through to the default redraw.
                boolean isTransforming = shapeMode == 6 || shapeMode == 8 ||
                        shapeMode == 5 || shapeMode == 7;
                if (newEvent.getPointerCount() == 2 && !isTransforming) {
                    shapeMode = 2;
                    lastPinchDistance = getPointerSpacing(newEvent);
                }
            default:
                invalidate();
                break;
        }
        return true;
    }

    // Maps a view point into bitmap space and feeds it to the path of the current mode
    public final void handlePathEvent(MotionEvent event, float px, float py) {
        // Without a bitmap or a laid-out size, nothing is mapped. This also avoids dividing by a
        // zero view size.
        if (sourceBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        mapMatrix.reset();
        float[] pts = {px, py};

        // For example, a 2000x1000 bitmap in a 1000x500 view gives ratios of 2, so view point
        // (100, 50) maps to (200, 100), minus the scaled origin of displayRect. That origin is 0
        // when onSizeChanged set displayRect to the whole view.
        ratioX = sourceBitmap.getWidth() * 1.f / viewWidth;
        ratioY = sourceBitmap.getHeight() * 1.f / viewHeight;
        mapMatrix.postScale(ratioX, ratioY);
        RectF src = new RectF();
        mapMatrix.mapRect(src, displayRect);
        mapMatrix.postTranslate(-src.left, -src.top);
        mapMatrix.mapPoints(pts);
        float scaledX = pts[0], scaledY = pts[1];

        // Bounds are grown in view coordinates for rectangle and brush gestures only. Shape bounds
        // are added by commitShape from the frame.
        if (operateMode != 2 && operateMode != 3) {
            updateBounds(px, py);
        }
        // The raw action is compared, so pointer down and up events fall through with no effect
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new EditablePath(null);
                if (operateMode == 3) {
                    freePath.moveTo(scaledX, scaledY);
                } else if (operateMode == 1) {
                    isUnsaved = false;
                    polygonPath.moveTo(scaledX, scaledY);
                } else if (operateMode == 2) {
                    // The shape snap test compares later moves with the down point. downY already
                    // includes verticalOffset.
                    lastTouchX = downX;
                    lastTouchY = downY;
                    handleShapeTouch(scaledX, scaledY, true, (int) px, (int) py);
                } else if (operateMode == 0) {
                    isUnsaved = false;
                    rectPath.moveTo(scaledX, scaledY);
                }
                currentPath.moveTo(scaledX, scaledY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 3) {
                    freePath.lineTo(scaledX, scaledY);
                } else if (operateMode == 1) {
                    polygonPath.lineTo(scaledX, scaledY);
                } else if (operateMode == 2) {
                    handleShapeTouch(scaledX, scaledY, false, (int) px, (int) py);
                } else if (operateMode == 0) {
                    rectPath.lineTo(scaledX, scaledY);
                }
                currentPath.lineTo(scaledX, scaledY);
                break;
            case MotionEvent.ACTION_UP:
                // Shape gestures are not recorded on finger up. Only commitShape, through the
                // confirm icon or a mode change, records them.
                if (operateMode == 2) {
                    return;
                }
                CutoutData data = new CutoutData();
                // Rectangles are closed and stored with width 1 because they are filled when
                // replayed. Other modes keep the current brush width.
                if (operateMode == 0) {
                    rectPath.close();
                    currentPath.close();
                    data.setPaintSize(1.f);
                } else {
                    data.setPaintSize(paintSize);
                }
                data.setMode(operateMode);
                data.setPath(currentPath);
                // The bounds stored are the accumulated bounds of the whole session at this
                // moment, not of this step alone.
                data.setLeft(boundsLeft);
                data.setRight(boundsRight);
                data.setTop(boundsTop);
                data.setBottom(boundsBottom);
                cutoutList.add(data);
                historyList.add(data);

                polygonPath.reset();
                freePath.reset();
                rectPath.reset();

                // Sizes differ only if steps had been undone. The undone tail is then dropped. For
                // example, history 5 with stepIndex 3 leaves 3 drawn steps, adding one makes 4 and
                // 6, and history is rebuilt to those 4.
                if (historyList.size() != cutoutList.size()) {
                    historyList.clear();
                    historyList.addAll(cutoutList);
                }
                stepIndex = historyList.size();
                lastAction = 2;
                if (listener != null) {
                    // The listener receives the action code, the number of steps that can be
                    // undone, and the number that can be redone, which is 0 here.
                    listener.onHistoryChanged(lastAction, stepIndex, historyList.size() - stepIndex);
                }
                break;

        }
    }

    public float getBitmapRadio() {
        return bitmapRadius;
    }

    public void setBitmapRadio(float bitmapRadio) {
        this.bitmapRadius = bitmapRadio;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public DetailView.CutoutListener listener;

    public void setCutoutViewListener(DetailView.CutoutListener l) {
        this.listener = l;
    }

    public int saveType = 3;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public boolean needSave = false;

    public void setSave(boolean state) {
        this.needSave = state;
    }

    /**
     * True only when at least one step is drawn and some step cleared isUnsaved.
     */
    public boolean canSave() {
        return cutoutList != null && cutoutList.size() > 0 && !isUnsaved;
    }

    /**
     * Lists are appended to, not replaced, and stepIndex moves to the end of the drawn steps. The
     * restored bounds are in view coordinates.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            if (parameter.getHistoryList() != null && parameter.getHistoryList().size() > 0) {
                historyList.addAll(parameter.getHistoryList());
            }
            if (parameter.getCutoutList() != null && parameter.getCutoutList().size() > 0) {
                cutoutList.addAll(parameter.getCutoutList());
            }
            // stepIndex is taken from the restored drawn steps, so restored history entries beyond
            // it stay available to redo.
            stepIndex = cutoutList.size();
            boundsBottom = parameter.getBottom();
            boundsTop = parameter.getTop();
            boundsRight = parameter.getRight();
            boundsLeft = parameter.getLeft();
            verticalOffset = parameter.getOffset();
            operateMode = parameter.getOperateMode();
            lastAction = parameter.getLastAction();
            invalidate();
        }
    }

    /**
     * Rebuilds the cut mask from a fresh mutable copy of the source. maskPaint uses DST_IN with
     * alpha 0, so every pixel it covers becomes fully transparent. Steps in mode 1 are stroked,
     * mode 2 filled after the stored translate and scale, mode 0 filled, and mode 3 steps are
     * skipped. On OutOfMemoryError it returns null.
     */
    public Bitmap getDrawBitmap() {
        try {
            // Each call makes a new mutable copy, replacing the previous drawnBitmap reference.
            drawnBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            drawCanvas = new Canvas(drawnBitmap);
            drawCanvas.setDrawFilter(drawFilter);
            int mode;
            for (CutoutData data : cutoutList) {
                mode = data.getMode();
                if (mode == 1) {
                    maskPaint.setStyle(Paint.Style.STROKE);
                    maskPaint.setStrokeWidth(data.getPaintSize());
                    drawCanvas.drawPath(data.getPath(), maskPaint);
                } else if (mode == 2) {
                    maskPaint.setStrokeWidth(data.getPaintSize());
                    maskPaint.setStyle(Paint.Style.FILL);
                    drawCanvas.save();
                    drawCanvas.translate(data.getTranslateX(), data.getTranslateY());
                    drawCanvas.scale(data.getScaleX(), data.getScaleY());
                    drawCanvas.drawPath(data.getPath(), maskPaint);
                    drawCanvas.restore();
                } else if (mode == 0) {
                    maskPaint.setStrokeWidth(data.getPaintSize());
                    maskPaint.setStyle(Paint.Style.FILL);
                    drawCanvas.drawPath(data.getPath(), maskPaint);
                }
            }
            // Stroke is restored because onDraw draws mode 3 steps and the live free path with
            // maskPaint without setting its style.
            maskPaint.setStyle(Paint.Style.STROKE);
        } catch (OutOfMemoryError e) {
            Log.e(tag, " e =" + (e.getMessage()));
            drawnBitmap = null;
        }
        return drawnBitmap;
    }

    /**
     * Marks each step in red on a fresh copy of the source: rectangles with dashPaint in whatever
     * style the last draw left, shapes filled with their stored translate and scale, brush steps
     * stroked, and other modes erased with maskPaint. Unlike getDrawBitmap, it leaves drawnBitmap
     * as it stands on OutOfMemoryError and returns it.
     */
    public Bitmap getEraserBitmap() {
        try {
            drawnBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            drawCanvas = new Canvas(drawnBitmap);
            drawCanvas.setDrawFilter(drawFilter);
            int mode;
            for (CutoutData data : cutoutList) {
                mode = data.getMode();
                if (mode == 0) {
                    drawCanvas.drawPath(data.getPath(), dashPaint);
                } else if (mode == 2) {
                    fillPaint.setColor(0xffff0000);
                    drawCanvas.save();
                    drawCanvas.translate(data.getTranslateX(), data.getTranslateY());
                    drawCanvas.scale(data.getScaleX(), data.getScaleY());
                    drawCanvas.drawPath(data.getPath(), fillPaint);
                    drawCanvas.restore();
                } else if (mode == 1) {
                    brushPaint.setColor(0xffff0000);
                    brushPaint.setStrokeWidth(data.getPaintSize());
                    drawCanvas.drawPath(data.getPath(), brushPaint);
                } else {
                    maskPaint.setStrokeWidth(data.getPaintSize());
                    drawCanvas.drawPath(data.getPath(), maskPaint);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e(tag, " e=" + (e.getMessage()));
        }
        return drawnBitmap;
    }

    /**
     * Creates every paint and path once. paintSize is computed before the paints that take it as a
     * stroke width, and shutSize before dashPaint.
     */
    public final void init(Context context) {
        this.context = context;
        Resources res = context.getResources();

        cropHandles = new CropHandles(res);
        themeColor = res.getColor(ColorRes.cutout_theme_color);
        int eraserColor = 0xffff0000;

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        pointSize = res.getDimensionPixelSize(DimenRes.cutout_point_size);
        // Brush size is converted from dp to view pixels here. updateScale later converts it to
        // bitmap pixels.
        paintSize = DisplayUtils.dpToPx(context, paintSizeSetting);
        pointRadius = (int) (paintSize * 0.5f);
        overlayPaint = new Paint();
        // Alpha 80 lets the loupe show the drawn layer faintly over the image.
        overlayPaint.setAlpha(80);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(paintSize);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLUE);

        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        previewPaint.setAlpha(254);

        previewStrokePaint = new Paint();
        previewStrokePaint.setAntiAlias(true);
        previewStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        previewStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        previewStrokePaint.setStrokeWidth(20);
        previewStrokePaint.setColor(Color.RED);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAlpha(125);
        linePaint.setColor(Color.WHITE);

        shutSize = res.getDimensionPixelSize(DimenRes.cutout_shut_size);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(shutSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.RED);
        // Dashes of 20 on and 20 off with phase 10. updateScale replaces this with intervals
        // scaled to bitmap pixels and phase 0.
        dashEffect = new DashPathEffect(new float[]{20, 20}, 10);
        dashPaint.setPathEffect(dashEffect);

        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.RED);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(paintSize);

        maskPaint = new Paint();
        // DST_IN keeps the destination times the source alpha. With alpha 0, every pixel the paint
        // covers becomes fully transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setAlpha(0);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(paintSize);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(5);
        pointPaint.setAlpha(200);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(1);
        fillPaint.setColor(eraserColor);
        fillPaint.setStyle(Paint.Style.FILL);

        guideColor = context.getResources().getColor(ColorRes.cutout_theme_color);
        int guideStrokeWidth = DisplayUtils.dpToPx(context, 2);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(guideStrokeWidth);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(guideColor);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.editor_cutout_bg);
        backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);


        // The loupe is a square twice the 50dp radius on each side.
        loupeRadius = DisplayUtils.dpToPx(context, 50);
        loupeSize = loupeRadius * 2;
        magnifierDrawable = new ShapeDrawable(new RectShape());
        magnifierDrawable.setBounds(0, 0, loupeSize, loupeSize);

        shaderMatrix.setScale(1, 1);

        polygonPath = new EditablePath(null);
        freePath = new EditablePath(null);
        shapePath = new EditablePath(null);
        baseShapePath = new EditablePath(null);
        rectPath = new EditablePath(null);
        shapeOutline = new EditablePath(null);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        deleteIcon = res.getDrawable(DrawableIds.editor_ic_selected_delete);
        rotateIcon = res.getDrawable(DrawableIds.editor_ic_selected_rotate);
        confirmIcon = res.getDrawable(DrawableIds.ic_cutout_ok);
        // The icons start at the origin at their resource size. updateHandles centres them on the
        // frame corners.
        int offset = res.getDimensionPixelSize(DimenRes.cutout_sizeElementIcon);
        deleteBounds.set(0, 0, offset, offset);
        rotateBounds.set(0, 0, offset, offset);
        confirmBounds.set(0, 0, offset, offset);

        // Divides the base factor by the pixel count of 1dp. updateScale multiplies it by ratioX.
        strokeScale /= DisplayUtils.dpToPx(context, 1);
    }

    /**
     * Rotates the template by the angle the finger sweeps around the frame centre, then applies
     * scale from pinchScale. The outline is rebuilt from baseShapePath each time with the full
     * rotation, so rounding does not accumulate. scaleOnly picks the gentler factor used for
     * pinches.
     */
    public final void rotateShape(MotionEvent event, boolean scaleOnly) {
        float rawDeltaAngle = DisplayUtils.getAngle(cropRect.centerX(), cropRect.centerY(), pressX, pressY, touchX, touchY) % 360;
        float deltaAngle = rawDeltaAngle - lastAngle;

        // Only changes under 9 degrees are applied. Larger jumps, such as the wrap past 360, are
        // skipped, but lastAngle is still updated, so the next change is measured from the new
        // angle.
        if (deltaAngle != 0) {
            if (Math.abs(deltaAngle) < 9) {
                rotation = (rotation + deltaAngle) % 360;
                // Snap back to no rotation near zero
                if (Math.abs(rotation) < 5 && Math.abs(rawDeltaAngle) < 10) {
                    rotation = 0;
                }
                shapeOutline.reset();
                shapeOutline.addPath(baseShapePath);
                tempMatrix.reset();
                tempMatrix.setRotate(rotation, pathBounds.centerX(), pathBounds.centerY());
                shapeOutline.transform(tempMatrix);
            }
        }

        lastAngle = rawDeltaAngle;

        if (lastPinchScale == 0) {
            lastPinchScale = pinchScale;
        }
        float deltaScale;
        if (!scaleOnly) {
            // For example, if pinchScale rises by 0.1 with ratioX 2, the rotate handle adds
            // 0.1*2*10 = 2 to both scales and a pinch adds 1. Both scales are then clamped at 1.
            deltaScale = (pinchScale - lastPinchScale) * ratioX * 10f;
        } else {
            deltaScale = (pinchScale - lastPinchScale) * ratioX * 5f;
        }

        scaleX += deltaScale;
        scaleY += deltaScale;

        if (scaleX < 1) {
            scaleX = 1;
        }
        if (scaleY < 1) {
            scaleY = 1;
        }

        lastPinchScale = pinchScale;
        // Refreshes the frame and offsets from the pivot, as the stretch branches do.
        handlePathEvent(event, pivotX - pivotOffsetX, pivotY - pivotOffsetY);
    }

    // 0 move, 1 delete, 2 pinch, 3 rotate, 4 confirm, 5-8 edge handles, 9 outside the shape
    public int shapeMode = 0;

    /**
     * Accumulated gesture scale, reset by setShapePath. Only the change since lastPinchScale is
     * applied.
     */
    public float pinchScale = 0;

    public Path getShapePath() {
        return shapePath;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public void setCutoutPreview(boolean preview) {
        this.previewMode = preview;
        invalidate();
    }

    public int getOperateMode() {
        return operateMode;
    }

    /**
     * Baseline for edge-handle stretches, reset on every down and after each stretch step.
     */
    public float startSlideX;
    public float startSlideY;

    /**
     * On down, it hit-tests the press to choose shapeMode. On moves, it keeps the chosen mode and
     * recomputes the bitmap offset and the frame. px and py are view coordinates including
     * verticalOffset, so it subtracts the offset for hit tests against the frame and icons.
     */
    public final void handleShapeTouch(float scaledX, float scaledY, boolean isActionDown, int px, int py) {
        if (isActionDown) {
            wasDragged = false;
            // Edge handles are only hit-tested while the shape is nearly unrotated, under 3
            // degrees. They are tested first because they sit on the frame and would otherwise
            // count as a plain drag.
            boolean isRectMode = Math.abs(rotation) < 3f;

            if (cropHandles.getLeftHandle().contains(px, py - verticalOffset)
                    && isRectMode) {
                shapeMode = 5;
                isDraggingHandle = true;
                wasDragged = true;
            } else if (cropHandles.getTopHandle().contains(px, py - verticalOffset)
                    && isRectMode) {
                shapeMode = 6;
                isDraggingHandle = true;
                wasDragged = true;
            } else if (cropHandles.getRightHandle().contains(px, py - verticalOffset)
                    && isRectMode) {
                shapeMode = 7;
                isDraggingHandle = true;
                wasDragged = true;
            } else if (cropHandles.getBottomHandle().contains(px, py - verticalOffset)
                    && isRectMode) {
                shapeMode = 8;
                isDraggingHandle = true;
                wasDragged = true;
            } else if (deleteBounds.contains((int) px, (int) (py - verticalOffset))) {
                shapeMode = 1;
                isDraggingHandle = false;
            } else if (rotateBounds.contains((int) px, (int) (py - verticalOffset))) {
                shapeMode = 3;
                isDraggingHandle = true;
            } else if (confirmBounds.contains((int) px, (int) (py - verticalOffset))) {
                shapeMode = 4;
                isDraggingHandle = false;
            } else if (cropRect.contains(px, py - verticalOffset)) {
                shapeMode = 0;
                isDraggingHandle = false;
                // Remembers, in bitmap pixels, where inside the frame the finger grabbed, so
                // dragging does not jump the shape's centre to the finger.
                this.dragOffsetX = (touchX - cropRect.centerX()) * ratioX;
                this.dragOffsetY = (touchY - cropRect.centerY()) * ratioY;
            } else {
                isDraggingHandle = false;
                shapeMode = 9;
            }
        }

        // A press outside the frame (mode 9) hides the frame overlay and leaves the shape in
        // place.
        if (shapeMode == 9) {
            hasShape = false;
        } else {
            hasShape = true;
        }

        // Delete discards the pending shape without recording it. Confirm records it.
        if (shapeMode == 1) {
            baseShapePath.reset();
            shapeOutline.reset();
            if (listener != null) {
                listener.clearShapeSelection(-1);
            }
        } else if (shapeMode == 4) {
            commitShape();
        }

        // Only moves while the finger is down reposition the shape.
        if (!isActionDown && !isFinished) {
            if (shapeMode != 9) {
                // Every mode except a plain drag drops the grab offset, so the frame follows the
                // pivot point passed in.
                if (shapeMode != 0) {
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                }
                if (shapeMode == 3 || shapeMode == 2) {
                    shouldRefresh = true;
                } else {
                    // Snap to the view center while it is close
                    float dx = cropRect.centerX() - (viewWidth / 2);
                    float dy = cropRect.centerY() - (viewHeight / 2);

                    snapX = Math.abs(dx) < 3;
                    snapY = Math.abs(dy) < 3;

                    float deltaX = Math.abs(px - lastTouchX);
                    float deltaY = Math.abs(py - lastTouchY);

                    if (snapX && deltaX < 3) {
                        shouldRefresh = false;
                    }
                    if (snapY && deltaY < 3) {
                        shouldRefresh = false;
                    }
                    if ((!snapX && !snapY) || deltaX > 3 || deltaY > 3 || isDraggingHandle) {
                        shouldRefresh = true;
                    }
                }
                if (shouldRefresh) {
                    // Bitmap offset that puts the template's scaled centre at the finger, less the
                    // grab offset. For example, scaledX 1000 with bounds left 0, width 100 and
                    // scale 18 gives 1000 - 100*18/2 = 100.
                    offsetX = scaledX - (pathBounds.width() + pathBounds.left) * scaleX / 2 - dragOffsetX;
                    offsetY = scaledY - (pathBounds.height() + pathBounds.top) * scaleY / 2 - dragOffsetY;
                    // The frame is placed in view pixels, so the bitmap-space grab offset is
                    // divided back by the ratios.
                    setShapeCenter((int) (px - dragOffsetX / ratioX), (int) (py - dragOffsetY / ratioY));
                }

                lastTouchX = px;
                lastTouchY = py;
            }
        }


    }

    /**
     * Records the pending outline as a mode-2 step with its current translate, scale and rotation,
     * grows the bounds by the frame, and clears the pending shape. History past stepIndex is
     * dropped as in handlePathEvent. An empty outline records nothing.
     */
    public void commitShape() {
        if (!shapeOutline.isEmpty()) {
            isUnsaved = false;
            setBoundsLimit(cropRect);
            CutoutData data = new CutoutData();
            data.setMode(2);
            data.setPaintSize(1.f);
            currentPath = new EditablePath(null);
            currentPath.addPath(shapeOutline);
            data.setTranslateX(offsetX);
            data.setTranslateY(offsetY);
            data.setScaleX(scaleX);
            data.setScaleY(scaleY);
            data.setRotation(rotation);
            data.setPath(currentPath);
            data.setLeft(boundsLeft);
            data.setRight(boundsRight);
            data.setTop(boundsTop);
            data.setBottom(boundsBottom);
            data.setRotation(rotation);
            cutoutList.add(data);
            historyList.add(data);

            polygonPath.reset();
            freePath.reset();
            baseShapePath.reset();
            shapeOutline.reset();

            if (historyList.size() != cutoutList.size()) {
                historyList.clear();
                historyList.addAll(cutoutList);
            }
            stepIndex = historyList.size();
            lastAction = 2;

            if (listener != null) {
                listener.onHistoryChanged(2, stepIndex, historyList.size() - stepIndex);
                listener.clearShapeSelection(-1);
            }
        }

    }

    /**
     * Ready once a bitmap is set and the view has been laid out.
     */
    public boolean isReady() {
        return sourceBitmap != null && viewWidth > 0 && viewHeight > 0;
    }

    public boolean isCutoutReady() {
        return isReady();
    }

    /**
     * Renders the cut-out off the UI thread; with save set, the result is also saved and reported
     * for saveType.
     */
    public void createCutout(boolean save) {
        needSave = save;
        new ApplyFilter().execute();
    }

    public void process(boolean save) {
        createCutout(save);
    }

    /**
     * Steps back one recorded step; returns the new history state (see getSate).
     */
    public int undo() {
        if (stepIndex > 0) {
            stepIndex--;
            applyStep();
        }
        return getSate();
    }

    /**
     * Steps forward one recorded step. At the newest step it does nothing. It returns the new
     * getSate code.
     */
    public int redo() {
        if (stepIndex < historyList.size()) {
            stepIndex++;
            applyStep();
        }
        return getSate();
    }

    public int getPreviousStep() {
        return undo();
    }

    public int getNextStep() {
        return redo();
    }

    // The drawn steps are the first stepIndex recorded ones.
    private void applyStep() {
        cutoutList.clear();
        cutoutList.addAll(historyList.subList(0, stepIndex));
        // lastAction holds the getSate code rather than an action code.
        lastAction = getSate();
        invalidate();
    }

    /**
     * Drops every step and any pending shape, back to the untouched image.
     */
    public void reset() {
        cutoutList.clear();
        historyList.clear();
        stepIndex = 0;
        isUnsaved = true;
        polygonPath.reset();
        freePath.reset();
        rectPath.reset();
        baseShapePath.reset();
        shapeOutline.reset();
        previewMode = false;
        // Bounds go to the inverted extremes only once there is a bitmap and a width, so the next
        // updateBounds takes the touch point.
        if (sourceBitmap != null && viewWidth > 0) {
            boundsLeft = viewWidth;
            boundsTop = viewHeight;
            boundsRight = 0;
            boundsBottom = 0;
        }
        lastAction = 3;
        if (listener != null) {
            listener.onHistoryChanged(3, 0, 0);
        }
        invalidate();
    }

    public void refreshPaint() {
        invalidate();
    }

    public void updatePaint() {
        refreshPaint();
    }

    public boolean isCutoutPreview() {
        return previewMode;
    }

    public boolean isPreview() {
        return previewMode;
    }

    /**
     * The session's steps and settings, with the image they apply to, for setCutoutParameter.
     */
    public CutoutParameter buildParameter(String path, Uri uri, boolean isUri) {
        CutoutParameter parameter = new CutoutParameter();
        // The lists are copied, so later edits to this view do not change the parameter. The
        // CutoutData objects themselves are shared.
        parameter.setHistoryList(new ArrayList<>(historyList));
        parameter.setCutoutList(new ArrayList<>(cutoutList));
        parameter.setLeft(boundsLeft);
        parameter.setTop(boundsTop);
        parameter.setRight(boundsRight);
        parameter.setBottom(boundsBottom);
        parameter.setOffset(verticalOffset);
        parameter.setOperateMode(operateMode);
        parameter.setLastAction(lastAction);
        // Only one image reference is stored: the Uri when isUri is set, otherwise the file path.
        if (isUri) {
            parameter.setUri(uri);
        } else {
            parameter.setPath(path);
        }
        return parameter;
    }

    public void setUp(boolean up) {
        isFinished = up;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // displayRect covers the whole view. updateScale rescales the paints to bitmap pixels and
        // resets the bounds, but only once a bitmap is set.
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        if (sourceBitmap != null) {
            displayRect = new RectF(0, 0, viewWidth, viewHeight);
            updateScale(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null)
            return;

        canvas.setDrawFilter(drawFilter);

        // Preview shows the tiled background under the filtered bitmap stretched to the view, with
        // previewPath stroked in red on top.
        if (previewMode) {
            drawEditorBackground(canvas);

            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                canvas.drawBitmap(previewBitmap, null, displayRect, previewPaint);
                canvas.drawPath(previewPath, previewStrokePaint);
            }
            return;
        }

        // Every frame copies the source and replays the drawn steps onto it, so undo and redo need
        // no separate cache.
        try {
            drawnBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            drawCanvas = new Canvas(drawnBitmap);
            drawCanvas.setDrawFilter(drawFilter);

            int mode;
            for (CutoutData data : cutoutList) {
                mode = data.getMode();
                // Mode 3 erases with maskPaint. Brush steps are stroked red, shapes filled red
                // under their stored translate and scale, and rectangles filled red.
                if (mode == 3) {
                    maskPaint.setStrokeWidth(data.getPaintSize());
                    drawCanvas.drawPath(data.getPath(), maskPaint);
                } else if (mode == 1) {
                    brushPaint.setColor(0xffff0000);
                    brushPaint.setAlpha(255);
                    brushPaint.setStrokeWidth(data.getPaintSize());
                    drawCanvas.drawPath(data.getPath(), brushPaint);
                } else if (mode == 2) {
                    fillPaint.setColor(0xffff0000);
                    fillPaint.setAlpha(255);
                    drawCanvas.save();
                    drawCanvas.translate(data.getTranslateX(), data.getTranslateY());
                    drawCanvas.scale(data.getScaleX(), data.getScaleY());
                    drawCanvas.drawPath(data.getPath(), fillPaint);
                    drawCanvas.restore();
                } else if (mode == 0) {
                    dashPaint.setColor(0xffff0000);
                    dashPaint.setStyle(Paint.Style.FILL);
                    drawCanvas.drawPath(data.getPath(), dashPaint);
                }
            }

            // The in-progress gesture is drawn in the theme colour, except a free path, which
            // erases.
            if (!isFinished) {
                maskPaint.setStrokeWidth(paintSize);
                brushPaint.setStrokeWidth(paintSize);
                if (operateMode == 3) {
                    drawCanvas.drawPath(freePath, maskPaint);
                } else if (operateMode == 1) {
                    brushPaint.setColor(themeColor);
                    brushPaint.setAlpha(200);
                    drawCanvas.drawPath(polygonPath, brushPaint);
                } else if (operateMode == 0) {
                    dashPaint.setColor(themeColor);
                    dashPaint.setStyle(Paint.Style.STROKE);
                    drawCanvas.drawPath(rectPath, dashPaint);
                }
            }

            // The pending shape goes under its live offset and scale. drawCanvas is discarded
            // after this frame, so the transform is not restored.
            if (operateMode == 2 && !shapeOutline.isEmpty()) {
                fillPaint.setColor(themeColor);
                fillPaint.setAlpha(200);
                drawCanvas.translate(offsetX, offsetY);
                drawCanvas.scale(scaleX, scaleY);
                shapePath.reset();
                shapePath.addPath(shapeOutline);
                drawCanvas.drawPath(shapePath, fillPaint);
            }

            // The edited bitmap is shown at alpha 100 of 255, so the marked image appears
            // translucent over the view.
            int layerCount = canvas.saveLayerAlpha(0, 0, viewWidth, viewHeight, 100);
            canvas.drawBitmap(drawnBitmap, null, displayRect, null);
            canvas.restoreToCount(layerCount);

            drawCropOverlay(canvas);
            drawPointHandle(canvas);

            // The touch ring and loupe appear only while drawing with a finger down outside shape
            // mode.
            if (!isFinished && operateMode != 2) {
                if (showLoupe) {
                    canvas.drawCircle(touchX, touchY, pointRadius, pointPaint);
                    drawMagnifier(canvas);
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Draws the shape frame, its corner icons, its edge handles and the centre guides, only while
     * a shape is pending, not being deleted, and selected.
     */
    public final void drawCropOverlay(Canvas canvas) {
        if (operateMode == 2 && shapeMode != 1 && !shapeOutline.isEmpty() && hasShape) {
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setColor(guideColor);
            // The four lines go top-left, top-right, bottom-right, bottom-left and back, following
            // the pair order of cropPoints.
            canvas.drawLine(cropPoints[0], cropPoints[1], cropPoints[2], cropPoints[3], guidePaint);
            canvas.drawLine(cropPoints[2], cropPoints[3], cropPoints[6], cropPoints[7], guidePaint);
            canvas.drawLine(cropPoints[6], cropPoints[7], cropPoints[4], cropPoints[5], guidePaint);
            canvas.drawLine(cropPoints[4], cropPoints[5], cropPoints[0], cropPoints[1], guidePaint);

            if (deleteIcon != null) {
                deleteIcon.setBounds(deleteBounds);
                deleteIcon.draw(canvas);
            }
            if (rotateIcon != null) {
                rotateIcon.setBounds(rotateBounds);
                rotateIcon.draw(canvas);
            }
            if (confirmIcon != null) {
                confirmIcon.setBounds(confirmBounds);
                confirmIcon.draw(canvas);
            }
            // Edge handles are drawn only while rotation is under 5 degrees. The crosshair shows
            // during a live handle drag.
            if (Math.abs(rotation) < 5) {
                guidePaint.setStyle(Paint.Style.FILL);
                guidePaint.setColor(Color.WHITE);

                canvas.drawCircle(cropHandles.getLeftHandle().centerX(), cropHandles.getLeftHandle().centerY(), cropHandles.getHandleRadius(), guidePaint);
                canvas.drawCircle(cropHandles.getTopHandle().centerX(), cropHandles.getTopHandle().centerY(), cropHandles.getHandleRadius(), guidePaint);
                canvas.drawCircle(cropHandles.getRightHandle().centerX(), cropHandles.getRightHandle().centerY(), cropHandles.getHandleRadius(), guidePaint);
                canvas.drawCircle(cropHandles.getBottomHandle().centerX(), cropHandles.getBottomHandle().centerY(), cropHandles.getHandleRadius(), guidePaint);

                if (!isFinished && isDraggingHandle) {
                    drawCrosshair(canvas);
                }
            }

            // While the shape is being moved, a vertical and a horizontal centre guide are drawn,
            // each in the theme colour when snapped on that axis.
            if (hasMoved && !isDraggingHandle) {

                if (snapX) {
                    linePaint.setColor(guideColor);
                } else {
                    linePaint.setColor(Color.WHITE);
                }
                canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, linePaint);

                if (snapY) {
                    linePaint.setColor(guideColor);
                } else {
                    linePaint.setColor(Color.WHITE);
                }
                canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, linePaint);
            }
        }
    }

    // Loupe in a top corner showing the area under the finger
    public final void drawMagnifier(Canvas canvas) {
        // The view-sized copy is built once per bitmap and reused. Each call still copies it,
        // paints the source and the drawn layer over it at overlayPaint alpha, and marks the touch
        // point.
        if (scaledBitmap == null && sourceBitmap != null) {
            float scaleWidth = viewWidth * 1.f / sourceBitmap.getWidth();
            float scaleHeight = viewHeight * 1.f / sourceBitmap.getHeight();
            bitmapMatrix.postScale(scaleWidth, scaleHeight);
            scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), bitmapMatrix, false);
        }
        int radius = loupeRadius;
        Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Canvas canvas2 = new Canvas(bitmap);
        canvas2.drawBitmap(sourceBitmap, bitmapMatrix, null);
        canvas2.drawBitmap(drawnBitmap, bitmapMatrix, overlayPaint);

        canvas2.drawCircle(touchX, touchY, pointRadius, pointPaint);

        magnifierShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        magnifierDrawable.getPaint().setShader(magnifierShader);
        // The shader is shifted so the touch point lands at the loupe centre, clamped at the
        // edges. For example, radius 150 with touch (400, 500) translates by (-250, -350), putting
        // that point at (150, 150). A touch at (50, 50) translates by (0, 0).
        if (touchX > radius && touchX < bitmapWidth - radius && touchY > radius && touchY < bitmapHeight - radius) {
            shaderMatrix.setTranslate(radius - touchX, radius - touchY);
        } else if (touchX < radius && touchY < radius) {
            shaderMatrix.setTranslate(0, 0);
        } else if (touchX < radius && touchY > bitmapHeight - radius) {
            shaderMatrix.setTranslate(0, loupeSize - bitmapHeight);
        } else if (touchX > bitmapWidth - radius && touchY < radius) {
            shaderMatrix.setTranslate(loupeSize - bitmapWidth, 0);
        } else if (touchX > bitmapWidth - radius && touchY > bitmapHeight - radius) {
            shaderMatrix.setTranslate(loupeSize - bitmapWidth, loupeSize - bitmapHeight);
        } else if (touchX < radius) {
            shaderMatrix.setTranslate(0, radius - touchY * 1.f);
        } else if (touchY < radius) {
            shaderMatrix.setTranslate(radius - touchX * 1.f, 0);
        } else if (touchY > bitmapHeight - radius) {
            shaderMatrix.setTranslate(radius - touchX * 1.f, loupeSize - bitmapHeight);
        } else if (touchX > bitmapWidth - radius) {
            shaderMatrix.setTranslate(loupeSize - bitmapWidth, radius - touchY * 1.f);
        }
        // The loupe moves to the right when the finger enters the top-left loupe area and back to
        // the left in the top-right area. Elsewhere it keeps its side.
        if (touchX < loupeSize && touchY < loupeSize) {
            loupeOnRight = true;
        } else if (touchX > bitmapWidth - loupeSize && touchY < loupeSize) {
            loupeOnRight = false;
        }
        if (loupeOnRight) {
            magnifierDrawable.setBounds(bitmapWidth - loupeSize, 0, bitmapWidth, loupeSize);
        } else {
            magnifierDrawable.setBounds(0, 0, loupeSize, loupeSize);
        }
        magnifierDrawable.getPaint().getShader().setLocalMatrix(shaderMatrix);
        magnifierDrawable.draw(canvas);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);

        if (loupeOnRight) {
            canvas.drawRect(viewWidth - loupeSize, 0, bitmapWidth, loupeSize, borderPaint);
        } else {
            canvas.drawRect(0, 0, loupeSize, loupeSize, borderPaint);
        }
    }

    /**
     * Draws the two lines supplied by cropHandles across the frame while an edge handle is
     * dragged.
     */
    public final void drawCrosshair(Canvas canvas) {
        linePaint.setColor(0xffffffff);
        canvas.drawLine(cropHandles.getFirstLineStart().getX(), cropHandles.getFirstLineStart().getY(),
                cropHandles.getFirstLineEnd().getX(), cropHandles.getFirstLineEnd().getY(), linePaint);

        canvas.drawLine(cropHandles.getSecondLineStart().getX(), cropHandles.getSecondLineStart().getY(),
                cropHandles.getSecondLineEnd().getX(), cropHandles.getSecondLineEnd().getY(), linePaint);
    }

    /**
     * Builds the unrotated frame around view point (x, y). scale/ratio/2 converts template units
     * to half the size in view pixels. For example, scaleX 18, ratioX 2 and width 100 give a half
     * width of 450, so with left 0, x 500 and padding 20, the frame spans 30 to 970.
     */
    public final void setShapeCenter(int x, int y) {
        float halfScaledWidth = scaleX / ratioX / 2;
        float halfScaledHeight = scaleY / ratioY / 2;
        float scaledWidth = pathBounds.width() * halfScaledWidth;
        float scaledHeight = pathBounds.height() * halfScaledHeight;
        pivotOffsetX = pathBounds.left * halfScaledWidth;
        pivotOffsetY = pathBounds.top * halfScaledHeight;
        float leftBound = (int) (x - scaledWidth + pivotOffsetX - handlePadding);
        float topBound = (int) (y - scaledHeight + pivotOffsetY - handlePadding);
        float rightBound = (int) (x + scaledWidth + pivotOffsetX + handlePadding);
        float bottomBound = (int) (y + scaledHeight + pivotOffsetY + handlePadding);
        cropRect.set(leftBound, topBound, rightBound, bottomBound);
        rawCropPoints[0] = leftBound;
        rawCropPoints[1] = topBound;
        rawCropPoints[2] = rightBound;
        rawCropPoints[3] = topBound;
        rawCropPoints[4] = leftBound;
        rawCropPoints[5] = bottomBound;
        rawCropPoints[6] = rightBound;
        rawCropPoints[7] = bottomBound;
        updateHandles();
    }

    /**
     * Rotates the frame corners about the frame centre, builds the half-size inner quad, and
     * centres the delete icon on the top-left corner, confirm on the top-right and rotate on the
     * bottom-right before passing the points to cropHandles.
     */
    public final void updateHandles() {
        tempMatrix.reset();
        tempMatrix.setRotate(rotation, cropRect.centerX(), cropRect.centerY());
        tempMatrix.mapPoints(cropPoints, rawCropPoints);
        tempMatrix.setScale(0.5f, 0.5f, cropRect.centerX(), cropRect.centerY());
        tempMatrix.mapPoints(scaledCropPoints, cropPoints);
        int dx = (int) cropPoints[0] - deleteBounds.centerX();
        int dy = (int) cropPoints[1] - deleteBounds.centerY();
        deleteBounds.offset(dx, dy);
        dx = (int) cropPoints[6] - rotateBounds.centerX();
        dy = (int) cropPoints[7] - rotateBounds.centerY();
        rotateBounds.offset(dx, dy);
        dx = (int) cropPoints[2] - confirmBounds.centerX();
        dy = (int) cropPoints[3] - confirmBounds.centerY();
        confirmBounds.offset(dx, dy);
        cropHandles.setCornerPoints(cropPoints);
        cropHandles.setInnerPoints(scaledCropPoints);
    }

    public int pointSize = 30;
    public boolean showPoint = false;

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setOffset(float offset) {
        verticalOffset = offset;
        invalidate();
    }

    public float getOffset() {
        return verticalOffset;
    }

    /**
     * Loads a new template centred in the view, with its rotation and gesture scale reset. It
     * needs a bitmap and a laid-out size, because it divides by viewWidth.
     */
    public void setShapePath(Path path) {
        hasShape = true;
        pinchScale = 0;
        rotation = 0;
        lastAngle = 0;
        shapeMode = 0;
        baseShapePath.reset();
        baseShapePath.addPath(path);
        baseShapePath.computeBounds(pathBounds, true);

        shapeOutline.reset();
        shapeOutline.addPath(baseShapePath);
        ratioX = sourceBitmap.getWidth() * 1.f / viewWidth;
        ratioY = sourceBitmap.getHeight() * 1.f / viewHeight;
        // The shape starts at 9 view pixels per template unit. For example, a 2000-pixel bitmap in
        // a 1000-pixel view gives a scale of 18, and a template with left 0 and width 100 gets
        // offsetX 1000 - 900 = 100, which centres it in the bitmap.
        scaleX = 9 * ratioX;
        scaleY = 9 * ratioY;
        offsetX = sourceBitmap.getWidth() / 2 - (pathBounds.width() + pathBounds.left) * scaleX / 2.f;
        offsetY = sourceBitmap.getHeight() / 2 - (pathBounds.height() + pathBounds.top) * scaleY / 2.f;
        int w = viewWidth / 2;
        int h = viewHeight / 2;
        pressX = w;
        pressY = h;
        pivotX = pressX;
        pivotY = pressY;
        setShapeCenter(w, h);
        invalidate();
    }

    /**
     * With showPoint set, it draws a ring at the touch point shifted by verticalOffset. When an
     * offset is set, a filled dot also marks the raw touch point.
     */
    public final void drawPointHandle(Canvas canvas) {
        if (showPoint) {
            if (verticalOffset != 0) {
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(touchX, touchY, pointSize, pointPaint);
            }
            pointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(touchX, touchY + verticalOffset, pointRadius, pointPaint);
        }
    }

    /**
     * The tiles extend a fifth past the view width.
     */
    public final void drawEditorBackground(Canvas canvas) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, viewWidth + viewWidth / 5, viewHeight);
            backgroundDrawable.draw(canvas);
        }
    }

    public Paint previewStrokePaint;

    // Crops the bitmap to its drawn content plus a small padding
    public Bitmap cropBitmap(Bitmap source) {
        int padding = DisplayUtils.dpToPx(context, 10);
        if (source != null) {
            int actualWidth = source.getWidth();
            int actualHeight = source.getHeight();

            RectF src = getContentBounds(source, 4);
            if (src.width() == 0 || src.height() == 0) {
                src = new RectF();
                RectF rect = getCropRectFScale();
                float scaleWidth = actualWidth * 1.f / viewWidth;
                float scaleHeight = actualHeight * 1.f / viewHeight;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth, scaleHeight);
                matrix.mapRect(src, rect);
            } else {
                src.set((int) (src.left - padding), (int) (src.top - padding), (int) (src.right + padding), (int) src.bottom + padding);
            }
            if (src.left < 0) {
                src.left = 0;
            }
            if (src.top < 0) {
                src.top = 0;
            }
            if (src.right > actualWidth) {
                src.right = actualWidth;
            }
            if (src.bottom > actualHeight) {
                src.bottom = actualHeight;
            }
            if (src.width() > 0 && src.height() > 0) {
                source = Bitmap.createBitmap(source, (int) src.left, (int) src.top, (int) src.width(), (int) src.height());
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(source, 0.f, 0.f, null);
                source = output;
            } else {
                source = sourceBitmap;
            }
        } else {
            source = sourceBitmap;
        }

        return source;
    }

    /**
     * Drawn bounds padded by 10dp on each side, in view coordinates, with values truncated to
     * whole pixels.
     */
    public RectF getCropRectFScale() {
        RectF mCacheRect = new RectF();
        int padding = DisplayUtils.dpToPx(context, 10);
        mCacheRect.set((int) (boundsLeft - padding), (int) (boundsTop - padding), (int) (boundsRight + padding), (int) boundsBottom + padding);
        return mCacheRect;
    }

    /**
     * For example, 10dp at a density of 3 is 30 view pixels, and a 2000-pixel bitmap in a
     * 1000-pixel view doubles it to 60 bitmap pixels. Recorded steps keep their own stored widths.
     */
    public void setPaintSize(int size) {
        paintSizeSetting = size;
        paintSize = DisplayUtils.dpToPx(context, size);
        pointRadius = (int) (paintSize * 0.5f);
        float scaleW;
        if (sourceBitmap != null && viewWidth != 0) {
            scaleW = sourceBitmap.getWidth() * 1.f / viewWidth;
            paintSize *= scaleW;
        }
        maskPaint.setStrokeWidth(paintSize);
        brushPaint.setStrokeWidth(paintSize);
        borderPaint.setStrokeWidth(paintSize);
    }

    public float ratioX = 1;
    public float ratioY = 1;

    /**
     * Converts the brush size, the dash width and the dash intervals to bitmap pixels when scale
     * is set. The touch point always returns to the view centre and the bounds to the inverted
     * extremes.
     */
    public final void updateScale(boolean scale) {
        mapMatrix.reset();

        float scaleW = sourceBitmap.getWidth() * 1.f / viewWidth;
        float scaleH = sourceBitmap.getHeight() * 1.f / viewHeight;
        mapMatrix.postScale(scaleW, scaleH);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        RectF src = new RectF();
        matrix.mapRect(src, displayRect);
        matrix.postTranslate(-src.left, -src.top);

        if (scale) {
            paintSize = (int) (DisplayUtils.dpToPx(context, paintSizeSetting) * scaleW);
            shutSize = (int) (context.getResources().getDimensionPixelSize(DimenRes.cutout_shut_size) * scaleW);
            dashEffect = new DashPathEffect(new float[]{
                    (int) (20 * scaleW), (int) (20 * scaleW)}, 0);
            dashPaint.setPathEffect(dashEffect);

            dashPaint.setStrokeWidth(shutSize);
            strokeScale *= ratioX;

        }
        touchX = viewWidth / 2;
        touchY = viewHeight / 2;
        boundsLeft = viewWidth;
        boundsTop = viewHeight;
        boundsRight = 0;
        boundsBottom = 0;
        invalidate();
    }

    /**
     * Clears the cached loupe bitmap and its matrix so both are rebuilt for the new image, and
     * requests a layout.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        scaledBitmap = null;
        bitmapMatrix.reset();
        requestLayout();
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        invalidate();
    }

    public Bitmap previewBitmap;
    public Context context;

    /**
     * Runs one filter pass: the mask and eraser layers are built before execution, the native
     * filter runs in the background, the result is optionally cropped and saved, and the view
     * switches to preview afterwards.
     */
    public class ApplyFilter extends AsyncTask<String, String, Integer> {
        private Bitmap maskBitmap, eraserBitmap;

        @Override
        public void onPreExecute() {
            // The mask and eraser bitmaps are built on the UI thread, which owns the shared paints,
            // canvas and step list. Each makes a new copy, so the two references differ.
            if (sourceBitmap != null) {
                maskBitmap = getDrawBitmap();
                eraserBitmap = getEraserBitmap();
            }
        }

        @Override
        public Integer doInBackground(String... strings) {
            if (sourceBitmap != null) {
                // The filter writes into a fresh copy, so sourceBitmap itself is not altered here.
                previewBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                resultCode = nativeApplyFilterPreview(previewBitmap, maskBitmap, eraserBitmap,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), 0);
                if (needSave) {
                    // Without a saveable step, the untouched source is returned or saved: as
                    // resultBitmap for type 4, under cutoutName for type 1, or under savePath for
                    // type 3.
                    if (!canSave()) {
                        previewBitmap = sourceBitmap;
                        if (saveType == 4) {
                            resultBitmap = sourceBitmap;
                        } else if (saveType == 1) {
                            cutoutName = DisplayUtils.saveBitmap(context, sourceBitmap, saveName);
                        } else if (saveType == 3) {
                            savePath = DisplayUtils.saveBitmap(context, sourceBitmap, saveName);
                        }
                    } else {
                        // With saveable steps, types 4 and 3 crop the filtered result to its
                        // content first. Type 1 saves it uncropped.
                        if (saveType == 4) {
                            resultBitmap = cropBitmap(previewBitmap);
                        } else if (saveType == 1) {
                            cutoutName = DisplayUtils.saveBitmap(context, previewBitmap, saveName);
                        } else if (saveType == 3) {
                            resultBitmap = cropBitmap(previewBitmap);
                            savePath = DisplayUtils.saveBitmap(context, resultBitmap, saveName);
                        }
                    }
                }
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 1 switches the view into preview mode and reports the saved output.
            // onLoadingFinished is called whatever the result.
            if (result == 1) {
                resultCode = 0;
                previewMode = true;
                drawMode = false;
                setPreviewBitmap(previewBitmap);
                if (needSave && listener != null) {
                    // The listener call depends on saveType: types 0 and 1 report the preview with
                    // cutoutName, type 4 the preview with the cropped result, and type 3 the
                    // cropped result with its saved path.
                    if (saveType == 0) {
                        listener.onCutoutExported(previewBitmap, cutoutName);
                    } else if (saveType == 4) {
                        listener.onCutoutMasked(previewBitmap, resultBitmap);
                    } else if (saveType == 1) {
                        listener.onCutoutExported(previewBitmap, cutoutName);
                    } else if (saveType == 3) {
                        listener.onCutoutSaved(resultBitmap, savePath);
                    }
                }
            }
            if (listener != null) {
                listener.onLoadingFinished(needSave);
            }
        }
    }
}
