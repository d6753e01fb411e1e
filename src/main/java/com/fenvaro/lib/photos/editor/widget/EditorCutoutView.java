/*
 * A touch-driven cutout editor view: it fits a source picture into a margin rectangle, turns
 * finger gestures into lasso, brush and eraser strokes recorded both in view pixels and in
 * source-picture pixels, and draws the picture with those strokes applied. Touches flow from
 * dispatchTouchEvent through handleTouch to handleLassoTouch, which appends each finished stroke
 * as a CutoutData to currentData and historyData; currentIndex marks how much of the history is
 * applied, and undo and redo rebuild currentData as that prefix. LassoFilter rebuilds maskBitmap
 * on a background thread; for a committed lasso, undo and redo, isProcessing blocks input until it
 * finishes, and ApplyFilter renders the final result for saving. The drawing child
 * CutoutCanvasView replays the stored strokes every frame through drawContent, and pinch gestures
 * scale the view itself, so updateStrokeScale divides line widths and offsets by the zoom.
 */
package com.fenvaro.lib.photos.editor.widget;

import app.res.StringIds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.DetailView;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.DrawableRes;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;

/**
 * All editing state lives in public fields that the inner AsyncTasks and the drawing child read
 * and write directly; handleLassoTouch, undo and redo set isProcessing before starting
 * LassoFilter, and its onPostExecute clears it again.
 */
public class EditorCutoutView extends DetailView {
    public final String tag = "NewAiCutoutView";
    public CutoutListener cutoutListener;
    public Paint bitmapPaint, guidePaint, overlayPaint, touchPaint, srcInPaint, pointPaint, eraserPaint, whitePaint, blurPaint, clearPaint, edgePaint,
            outlinePaint, shutPaint;
    public Path brushPath, viewPath, imagePath, imageEditPath, eraserPath, lassoPath;
    public CutoutCanvasView cutoutCanvasView;
    public Context context;
    /**
     * Scratch matrix rebuilt on every handleLassoTouch call to map a view point into
     * source-picture pixels.
     */
    public Matrix mappingMatrix = new Matrix();
    public Canvas drawCanvas;
    /**
     * aiBitmap is an alternative base picture given through setAiBitmap; maskBitmap is the
     * LassoFilter result and, when present, replaces whichever base would otherwise be drawn;
     * overlayBitmap is the view-sized faded copy of the source; magnifierBitmap is a blank
     * template copied each magnifier frame; resultBitmap holds the last saved or exported output.
     */
    public Bitmap resultBitmap, aiBitmap, magnifierBitmap, maskBitmap, overlayBitmap;
    /**
     * Current and previous touch positions in view-local coordinates, with offsetY already added
     * to the y values.
     */
    public float touchX, touchY, lastTouchX, lastTouchY;
    /**
     * Stroke width in source-picture pixels, strokeSize divided by imageScale and truncated;
     * stored with brush and eraser entries and used when strokes are replayed onto full-size
     * bitmaps.
     */
    public float imagePaintSize;
    /**
     * Bounding box of touched view points. A reset sets left and top to the view size and right
     * and bottom to 0, so the first expandBounds call replaces all four with the touch point.
     */
    public float boundLeft = 0.0F, boundRight = 0.0F, boundBottom = 0.0F, boundTop = 0.0F;
    /**
     * Brush width in view-local pixels at the current zoom; 28dp at zoom 1.
     */
    public float strokeSize = 10.0f;
    public float paintSizeDp = 28.0f;
    public float defaultPaintSize = 28.0f;
    public int viewWidth, viewHeight;
    /** The source picture's own rectangle (0, 0, width, height). */
    public RectF sourceRect;
    public float pointRadius = 25.0f;
    public int margin = 20;
    public boolean drawMode = false;
    public BitmapDrawable backgroundDrawable;
    public BitmapShader bitmapShader;
    public final int defaultWidth = 500;
    public final int defaultHeight = 500;
    public ShapeDrawable shapeDrawable;
    public final Matrix shaderMatrix = new Matrix();
    public PaintFlagsDrawFilter drawFilter;
    public boolean magnifierOnRight = false;
    /**
     * imageScale maps source pixels to view pixels and imageOffsetX/Y place the scaled picture;
     * imageMatrix holds the same values as a scale followed by a translate.
     */
    public float imageScale = 1.0F;
    public float imageOffsetX, imageOffsetY;
    public float widthRatio = 1.0F, heightRatio = 1.0F;
    public Matrix cropScaleMatrix = new Matrix();
    public Matrix imageMatrix = new Matrix();
    public Matrix overlayMatrix = new Matrix();
    public boolean isDrawing;
    /**
     * Magnifier box half-size and full size in pixels; initPaints replaces these defaults with
     * 50dp and 100dp, and updateStrokeScale divides only the full size by the zoom.
     */
    public int magnifierRadius = 150;
    public int magnifierSize = magnifierRadius * 2;
    public final int initialPointers = 1;
    public boolean isUp = true;
    /**
     * Half the platform touch slop; a single-finger move must exceed it, or half of it when zoomed
     * past 3, before a stroke counts as dragged.
     */
    public int touchSlop = 0;
    public int defaultTouchSlop = 0;
    /**
     * Number of leading historyData entries currently applied; undo, redo and handleLassoTouch
     * keep currentData equal to that prefix, and historyData.size() minus currentIndex is the redo
     * count.
     */
    public int currentIndex = 0;
    public List<CutoutData> currentData = new ArrayList<>();
    public List<CutoutData> historyData = new ArrayList<>();
    public int themeColor = Color.BLUE;
    /**
     * Vertical shift added to every touch y so drawing happens away from the finger; offsetBase is
     * -50dp and offsetY is that divided by the zoom.
     */
    public float offsetY = 0.0F, offsetBase = 0.0F;
    public boolean showPoint = false;
    public int pointSize = 30, basePointSize = 30, innerColor = -1;
    public DashPathEffect dashEffect;
    public float dashLength = 25.0F;
    public int outlineColor = Color.BLUE;
    public boolean isMoved = false;
    public boolean useAi = true;
    public boolean toastShown = false;
    /**
     * aiDirty is raised by renderMask whenever it meets a lasso entry and tells LassoFilter there
     * is a lasso result to combine.
     */
    public boolean aiChanged = false, aiDirty = false;
    public double startDistance = 0.0, currentDistance = 0.0;
    /**
     * Scale factor set on this view, kept within 1 to 8 by the pinch handler.
     */
    public float zoomLevel = 1.0F;
    public boolean isZooming = false;
    public float shadowRadius = 2.0F, shadowBase = 2.0F;
    public float downX, downY;
    public int shutSize;
    public String savedResultPath, savedImagePath, saveName;
    public int saveType = 3;
    /**
     * Result flag shared by the background tasks: keepInside's 1 or 0 from the last LassoFilter or
     * ApplyFilter run; refreshAi starts ApplyFilter only when it is 0.
     */
    public int lassoState = 0;
    public boolean isSave = false;
    public long drawTime;
    public int operateMode = 0;
    /**
     * History position code as produced by getState: 3 empty, 2 at the newest entry, 1 at the
     * start, 0 in between.
     */
    public int cutoutState = 3;
    public long touchDownTime = 0;
    public boolean noSelectionHint = true;
    public int backgroundAlpha = 255;
    public boolean isEraser = false;
    public float blurRadius = 9.0f;
    public float gradientWidth = 9.0f;
    public float gradientBase = 9.0f;
    public int shapePosition = 0;
    public int shapeTitlePosition = 0;
    /**
     * True while a LassoFilter run started by a committed lasso, undo or redo is pending;
     * handleTouch ignores input and undo or redo change nothing until onPostExecute clears it.
     */
    public boolean isProcessing = false;
    public RectF imageRect = new RectF();
    /**
     * Cleared by whichever of setBitmap and onSizeChanged first has both a bitmap and a size.
     */
    public boolean needsLayout = true;
    /**
     * Positions of the two pointers when the second finger came down; pinch panning and the
     * two-finger tap test measure from them.
     */
    public float firstDownX = 0.0F, secondDownX = 0.0F;
    public float firstDownY = 0.0F, secondDownY = 0.0F;
    public boolean isDoubleTap = false;
    public long lastTapTime = 0;
    public boolean isDragged = false;
    public boolean isTwoFingerTap = false;

    /**
     * Sets up sizes and every Paint from resources and the display density; the constructor calls
     * it before any touch or draw, and later size changes overwrite only some of these values.
     */
    public final void initPaints(Context context) {
        this.context = context;
        margin = DisplayUtils.dp2px(context, 10.0F);
        Resources resources = context.getResources();
        // The touch offset is negative, so the drawing point sits 50dp above the finger at zoom 1.
        offsetBase = DisplayUtils.dp2px(context, -50.0F);
        offsetY = offsetBase;
        themeColor = resources.getColor(ColorIds.cutout_theme_color);
        // Adds the anti-alias flag (1) to everything drawn on canvases given this filter.
        drawFilter = new PaintFlagsDrawFilter(0, 1);
        pointSize = resources.getDimensionPixelSize(DimenRes.cutout_point_size);
        basePointSize = pointSize;
        innerColor = getResources().getColor(ColorIds.editor_point_circle_inner_color);
        // At density 2 the default 28dp gives a 56px stroke and a 28px point radius.
        strokeSize = DisplayUtils.dp2px(context, defaultPaintSize);
        pointRadius = strokeSize / 2.0f;

        bitmapPaint = new Paint();
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeWidth(strokeSize);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColor(Color.BLUE);

        overlayPaint = new Paint();
        overlayPaint.setStrokeJoin(Paint.Join.ROUND);
        overlayPaint.setStrokeCap(Paint.Cap.ROUND);
        overlayPaint.setAlpha(0xFE);

        guidePaint = new Paint();
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(2.0f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(0x7D);
        guidePaint.setColor(Color.WHITE);

        shutSize = resources.getDimensionPixelSize(app.res.DimenRes.cutout_shut_size);
        shutPaint = new Paint();
        shutPaint.setStrokeJoin(Paint.Join.ROUND);
        shutPaint.setStrokeCap(Paint.Cap.ROUND);
        shutPaint.setStrokeWidth(shutSize);
        shutPaint.setStyle(Paint.Style.STROKE);
        shutPaint.setColor(Color.RED);
        // Dashes and gaps are both dashLength long, with the pattern started half a dash in;
        // updateStrokeScale rebuilds it with zoom-divided lengths.
        dashEffect = new DashPathEffect(new float[]{dashLength, dashLength}, dashLength / 2.0F);
        shutPaint.setPathEffect(dashEffect);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeCap(Paint.Cap.ROUND);
        edgePaint.setStrokeJoin(Paint.Join.ROUND);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(strokeSize);
        // edgePaint adds soft-edged coverage; drawStrokeLayer and drawCurrentStroke draw
        // eraser-mode strokes with it.
        edgePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(strokeSize);
        // CLEAR turns every pixel under the stroke transparent, so brush-mode strokes drawn with
        // this paint cut holes in whatever layer or bitmap is the target.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(strokeSize);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        whitePaint = new Paint(1);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(strokeSize);

        clearPaint = new Paint(1);
        // clearPaint is borrowed by renderMask, which switches it to FILL to clear a whole lasso
        // area and then puts STROKE back.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeWidth(strokeSize);
        clearPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        pointPaint = new Paint(1);
        pointPaint.setColor(context.getResources().getColor(ColorIds.cutout_theme_color));
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(5.0f);
        pointPaint.setAlpha(200);
        // The shadow uses one value for its radius and both offsets; updateStrokeScale divides it
        // by the zoom.
        pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, innerColor);

        outlineColor = context.getResources().getColor(ColorIds.cutout_theme_color);
        int outlineWidth = DisplayUtils.dp2px(context, 2.0F);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(outlineColor);

        // Tiled background picture; setCutoutBackgroundBitmap replaces it.
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.img_cutout_bg_white);
        backgroundDrawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);

        // magnifierRadius becomes 50dp and magnifierSize twice that; at density 2 that is 100px
        // and 200px.
        magnifierSize = DisplayUtils.dp2px(context, 50.0F);
        magnifierRadius = magnifierSize;
        magnifierSize = magnifierRadius * 2;

        shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        shaderMatrix.setScale(1.0F, 1.0F);

        brushPath = new Path();
        eraserPath = new Path();
        lassoPath = new Path();
        imagePath = new Path();

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Example: a platform slop of 16px gives touchSlop 8.
        touchSlop = viewConfiguration.getScaledTouchSlop() / 2;
        defaultTouchSlop = touchSlop;

        touchPaint = new Paint(1);
        touchPaint.setAntiAlias(true);
        touchPaint.setStrokeJoin(Paint.Join.ROUND);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
        touchPaint.setStrokeWidth(20.0f);
        touchPaint.setColor(Color.RED);

        srcInPaint = new Paint(1);
        // SRC_IN draws the overlay only where the target layer already has pixels, and with their
        // alpha.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Adds the child that does all drawing, filling this view (-1 is MATCH_PARENT); invalidate and
     * invalidateCanvas redraw only this child.
     */
    public final void addCanvasView(Context context) {
        cutoutCanvasView = new CutoutCanvasView(context);
        addView(cutoutCanvasView, new ViewGroup.LayoutParams(-1, -1));
    }

    public EditorCutoutView(Context context) {
        this(context, null);
    }

    public EditorCutoutView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * API level 24 gets a software layer and every other level a hardware layer; the drawing child
     * is added before initPaints runs.
     */
    public EditorCutoutView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        int buildVersion = Build.VERSION.SDK_INT;
        if (buildVersion < 29) {
            if (buildVersion == 24) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        addCanvasView(context);
        initPaints(context);
    }

    /**
     * Every event goes to handleTouch instead of the usual dispatch, so children never receive
     * touches; the return value tells the parent whether the gesture was consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    /**
     * Turns raw pointer events into strokes, pinch zoom and pan, and taps. Single-finger moves
     * grow the current mode's path through handleLassoTouch; on lift, a move past the drag
     * threshold becomes a stored CutoutData and anything smaller is discarded. A second finger
     * switches to zooming, which discards an undragged stroke and, in lasso mode, also a dragged
     * one on lift.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        // While a mask is being rebuilt every event is refused, so no new stroke can change
        // currentData under the background task.
        if (isProcessing)
            return false;

        // Eraser mode with nothing selected and no AI picture: single-finger touches only show a
        // hint. The toast shows once, and toastShown re-arms only on a lift more than 500ms after
        // it was shown, so holding or quick tapping does not stack toasts.
        if (operateMode == 3 && noSelectionHint && !useAi && motionEvent.getPointerCount() == 1 && !isZooming) {
            if (!toastShown) {
                toastShown = true;
                touchDownTime = System.currentTimeMillis();
                Toast.makeText(context, context.getResources().getString(StringIds.cutout_no_select_area), Toast.LENGTH_SHORT).show();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - touchDownTime > 500)
                    toastShown = false;
            }
            return true;
        }

        // Outside draw mode, or with no picture, events go to the parent class's onTouchEvent.
        if (!drawMode || sourceBitmap == null)
            return super.onTouchEvent(motionEvent);

        // Works on a copy of the event, recycled at the end; the masked action is the standard
        // MotionEvent code: 0 down, 1 up, 2 move, 3 cancel, 5 and 6 a further pointer down and up.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        switch (event.getAction() & 255) {
            case 0:
                // A new gesture starts fresh view and picture paths; a down within 500ms of the
                // last tap marks a possible double tap.
                isUp = false;
                isMoved = false;
                viewPath = new Path();
                imageEditPath = new Path();
                downX = event.getX();
                downY = event.getY() + offsetY;
                isDoubleTap = System.currentTimeMillis() - lastTapTime < 500;
                touchX = downX;
                lastTouchX = touchX;
                touchY = downY;
                lastTouchY = touchY;
                handleLassoTouch(event, touchX, touchY);
                invalidateCanvas();
                break;
            case 1:
            case 3:
                showPoint = false;
                if (System.currentTimeMillis() - touchDownTime > 500)
                    toastShown = false;
                // A lift within 2px of the down point with no move counts as a tap; a second such
                // tap while zoomed in restores zoom 1 and centres the pivot.
                float upX = event.getX();
                float upY = event.getY() + offsetY;
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                if (deltaX < 2.0f && deltaY < 2.0f && !isMoved) {
                    lastTapTime = System.currentTimeMillis();
                    if (isDoubleTap && zoomLevel > 1.0F) {
                        isDoubleTap = false;
                        zoomLevel = 1.0F;
                        setScale(zoomLevel);
                        setPivot(getWidth() / 2, getHeight() / 2);
                    }
                }
                isMoved = false;
                isUp = true;
                if (isDrawing) {
                    isDrawing = false;
                    // A stroke shorter than 7px on both axes, or 2px above zoom 7, is too small to
                    // keep. Example: at zoom 1 a 5px by 3px wobble is dropped.
                    boolean isSmallMove = deltaX < 7.0f && deltaY < 7.0f;
                    if (zoomLevel > 7.0f)
                        isSmallMove = deltaX < 2.0f && deltaY < 2.0f;
                    // Only a single-finger stroke past the drag threshold is committed, by passing
                    // the up event to handleLassoTouch; a lasso gesture that involved a pinch is
                    // discarded. A cancel event reaches handleLassoTouch as action 3, which
                    // matches none of its cases, so nothing is stored.
                    if (!isZooming || operateMode != 0) {
                        if (isSmallMove || !isDragged)
                            clearPaths();
                        else
                            handleLassoTouch(event, upX, upY);
                    } else {
                        clearPaths();
                    }
                }
                isDragged = false;
                invalidateCanvas();
                // Line widths are recalculated once per pinch, at lift, rather than on every move.
                if (isZooming)
                    updateStrokeScale();
                isZooming = false;
                break;
            case 2:
                touchX = event.getX();
                touchY = event.getY() + offsetY;
                float moveX = touchX - lastTouchX;
                float moveY = touchY - lastTouchY;
                // Any motion above 0.1px counts; lastTouchX/Y are updated at the end of every
                // move.
                isMoved = Math.abs(moveX) > 0.1f || Math.abs(moveY) > 0.1f;
                // Two-finger move: pan and zoom. The pan is minus the average displacement of both
                // fingers from where they came down, applied only when zoomed in. The zoom grows
                // on every move event by three times the spacing change since the second finger
                // landed, divided by the view width. Example: width 1000 and a spacing 100px wider
                // than at the start add 0.3 per event.
                if (event.getPointerCount() == 2 && isMoved) {
                    float firstX = event.getX(0);
                    float secondX = event.getX(1);
                    float firstY = event.getY(0);
                    float secondY = event.getY(1);
                    double deltaFirstX = firstX - firstDownX;
                    double deltaSecondX = secondX - secondDownX;
                    double deltaFirstY = firstY - firstDownY;
                    double deltaSecondY = secondY - secondDownY;
                    if (zoomLevel > 1.0F)
                        movePivot(-(float) (deltaFirstX / 2.0 + deltaSecondX / 2.0), -(float) (deltaFirstY / 2.0 + deltaSecondY / 2.0));
                    isZooming = true;
                    currentDistance = getPointerSpacing(event);
                    double scaledDistance = (currentDistance - startDistance) * 3.0;
                    zoomLevel = (float) (zoomLevel + scaledDistance / getWidth());
                    // Zoom is kept within 1 to 8.
                    if (zoomLevel <= 1.0F) {
                        zoomLevel = 1.0F;
                    } else if (zoomLevel >= 8.0F) {
                        zoomLevel = 8.0F;
                    }
                    setScale(zoomLevel);
                    invalidateCanvas();
                } else if (isMoved && !isZooming) {
                    float dragX = Math.abs(touchX - downX);
                    float dragY = Math.abs(touchY - downY);
                    if (!isDragged) {
                        if (zoomLevel >= 7.5F) {
                            isDragged = dragX > 0.0f || dragY > 0.0f;
                        } else if (zoomLevel > 6.0F) {
                            isDragged = dragX > touchSlop / 2 || dragY > touchSlop / 2;
                        } else if (zoomLevel > 3.0F) {
                            isDragged = dragX > touchSlop / 2 || dragY > touchSlop / 2;
                        } else {
                            isDragged = dragX > touchSlop || dragY > touchSlop;
                        }
                    }
                    // Each move extends the paths whether or not the drag threshold was passed;
                    // the threshold only decides what happens at lift.
                    isDrawing = true;
                    handleLassoTouch(event, touchX, touchY);
                    invalidateCanvas();
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            // Second finger down starts a pinch and records both positions and the starting
            // spacing; a stroke not yet dragged is thrown away so the first finger's touch leaves
            // no mark.
            case 5:
                isZooming = true;
                if (event.getPointerCount() == 2) {
                    firstDownX = event.getX(0);
                    firstDownY = event.getY(0);
                    secondDownX = event.getX(1);
                    secondDownY = event.getY(1);
                    startDistance = getPointerSpacing(event);
                    if (!isDragged) {
                        clearPaths();
                        break;
                    }
                }
                break;
            // A pointer going up while two are down: if the first pointer moved less than 50px
            // each way it counts as a two-finger tap, which discards an undragged stroke. The
            // start positions are zeroed, and a lasso in progress is dropped.
            case 6:
                if (event.getPointerCount() == 2) {
                    float firstX = event.getX(0);
                    float firstY = event.getY(0);
                    double tapDeltaX = firstX - firstDownX;
                    double tapDeltaY = firstY - firstDownY;
                    isTwoFingerTap = Math.abs(tapDeltaX) < 50.0D && Math.abs(tapDeltaY) < 50.0D;
                    if (!isDragged && isTwoFingerTap)
                        clearPaths();
                    firstDownX = 0.0F;
                    firstDownY = 0.0F;
                    secondDownX = 0.0F;
                    secondDownY = 0.0F;
                    if (operateMode == 0) {
                        lassoPath.reset();
                    }
                }
        }
        event.recycle();
        return true;
    }

    // Records the touch both in view coordinates and mapped into the source image's coordinates.
    public final void handleLassoTouch(MotionEvent motionEvent, float touchX, float touchY) {
        // sourceRect only exists after the first fit, so touches before it are ignored.
        if (sourceBitmap == null || sourceRect == null) {
            return;
        }

        // Maps the view point to source pixels, the inverse of imageMatrix: scale by 1/imageScale,
        // move by the scaled sourceRect corner (the origin here), then subtract the offset scaled
        // the same way. Example: imageScale 0.5, offset (20, 200) and touch (220, 400) give (220*2
        // - 40, 400*2 - 400) = (400, 400), and imageMatrix maps (400, 400) back to (220, 400).
        mappingMatrix.reset();
        float[] points = new float[]{touchX, touchY};
        float scaleFactor = 1.0f / imageScale;
        mappingMatrix.postScale(scaleFactor, scaleFactor);
        RectF sourceBounds = new RectF();
        mappingMatrix.mapRect(sourceBounds, sourceRect);
        mappingMatrix.postTranslate(-sourceBounds.left, -sourceBounds.top);
        mappingMatrix.mapPoints(points);
        float mappedX = points[0] - (imageOffsetX * scaleFactor);
        float mappedY = points[1] - (imageOffsetY * scaleFactor);

        // Brush and lasso touches widen the stroke bounds; modes 2 and 3 leave them as they are.
        if (operateMode != 2 && operateMode != 3) {
            expandBounds(touchX, touchY);
        }

        switch (motionEvent.getAction()) {
            // Down: each mode starts its own live path, and viewPath and imageEditPath start with
            // it; a brush or lasso touch clears the no-selection hint.
            case 0:
                viewPath = new Path();
                imageEditPath = new Path();
                if (operateMode == 3) {
                    eraserPath.moveTo(touchX, touchY);
                } else if (operateMode == 1) {
                    noSelectionHint = false;
                    brushPath.moveTo(touchX, touchY);
                } else if (operateMode == 0) {
                    noSelectionHint = false;
                    lassoPath.moveTo(touchX, touchY);
                }
                viewPath.moveTo(touchX, touchY);
                imagePath.moveTo(mappedX, mappedY);
                imageEditPath.moveTo(mappedX, mappedY);
                break;

            // Up: the finished gesture becomes a CutoutData. A lasso closes its paths and uses
            // width 1; other modes keep the view stroke width and the source-pixel width. The
            // entry holds imageEditPath in source pixels as its path, viewPath in view pixels as
            // its fill path, and the bounds so far.
            case 1:
                CutoutData cutoutData = new CutoutData();
                if (operateMode == 0) {
                    lassoPath.close();
                    viewPath.close();
                    imageEditPath.close();
                    imagePath.close();
                    cutoutData.setBaseWidth(1.0f);
                } else {
                    cutoutData.setBaseWidth(strokeSize);
                    cutoutData.setPaintSize(imagePaintSize);
                }

                cutoutData.setMode(operateMode);
                cutoutData.setBlurRadius(blurRadius);
                cutoutData.setPath(imageEditPath);
                cutoutData.setFillPath(viewPath);
                cutoutData.setLeft(boundLeft);
                cutoutData.setRight(boundRight);
                cutoutData.setTop(boundTop);
                cutoutData.setBottom(boundBottom);
                cutoutData.setEraser(isEraser);

                // New entries go on both lists. After an undo historyData is longer, so the sizes
                // differ and history is cut back to the current list, dropping the redo branch.
                // Example: history 5 at index 3 gives current 4 and history 6, then history
                // becomes those 4 entries and currentIndex 4.
                currentData.add(cutoutData);
                historyData.add(cutoutData);

                brushPath.reset();
                imagePath.reset();
                eraserPath.reset();
                lassoPath.reset();

                if (historyData.size() != currentData.size()) {
                    historyData.clear();
                    historyData.addAll(currentData);
                }

                currentIndex = historyData.size();
                // 2 is getState's at-newest-entry code, which always holds right after a commit.
                cutoutState = 2;

                if (cutoutListener != null) {
                    cutoutListener.onHistoryChanged(cutoutState, currentIndex, getNextSize());
                }

                // A lasso needs a new mask built off the main thread; input stays blocked until
                // LassoFilter.onPostExecute clears isProcessing.
                if (operateMode == 0) {
                    isProcessing = true;
                    new LassoFilter().execute();
                } else {
                    isProcessing = false;
                }
                break;

            // Move: extend the mode's live path and both stored paths; the null checks cover a
            // move that arrives without a preceding down.
            case 2:
                if (operateMode == 3) {
                    eraserPath.lineTo(touchX, touchY);
                } else if (operateMode == 1) {
                    brushPath.lineTo(touchX, touchY);
                } else if (operateMode == 0) {
                    lassoPath.lineTo(touchX, touchY);
                }

                if (viewPath == null) {
                    viewPath = new Path();
                    viewPath.moveTo(touchX, touchY);
                    viewPath.lineTo(touchX, touchY);
                }
                viewPath.lineTo(touchX, touchY);

                if (imagePath == null) {
                    imagePath = new Path();
                    imagePath.moveTo(mappedX, mappedX);
                }
                imagePath.lineTo(mappedX, mappedY);

                if (imageEditPath == null) {
                    imageEditPath = new Path(null);
                    imageEditPath.moveTo(mappedX, mappedX);
                }
                imageEditPath.lineTo(mappedX, mappedY);
                break;
        }
    }

    /**
     * Mode 3 is the only one that sets isEraser, which makes drawContent show the faded source
     * under the result.
     */
    public void setOperateMode(int mode) {
        operateMode = mode;
        isEraser = (operateMode == 3);
    }

    /**
     * Packs the editing state into a CutoutParameter that setCutoutParameter can restore. With
     * isUri the Uri's string form is stored as the path, otherwise editInputPath. As a side effect
     * strokeSize is reset to the zoom-1 width for paintSizeDp, which is also the value stored.
     */
    public CutoutParameter buildParameter(String editInputPath, Uri editInputUri, boolean isUri, boolean keepPath) {
        CutoutParameter cutoutParameter = new CutoutParameter();
        cutoutParameter.setIsUri(isUri);
        if (isUri)
            cutoutParameter.setPath(editInputUri.toString());
        else
            cutoutParameter.setPath(editInputPath);
        cutoutParameter.setEnabled(true);
        cutoutParameter.setCurrentIndex(currentIndex);
        cutoutParameter.setHistoryList(historyData);
        cutoutParameter.setCutoutList(currentData);
        cutoutParameter.setBottom(boundBottom);
        cutoutParameter.setTop(boundTop);
        cutoutParameter.setLeft(boundLeft);
        cutoutParameter.setRight(boundRight);
        cutoutParameter.setOffset(offsetBase);
        cutoutParameter.setOperateMode(operateMode);
        cutoutParameter.setShowPoint(showPoint);
        cutoutParameter.setThemeColor(themeColor);
        cutoutParameter.setState(cutoutState);
        cutoutParameter.setUseAi(useAi);
        cutoutParameter.setSaveType(saveType);
        cutoutParameter.setNoSelectionHint(noSelectionHint);
        cutoutParameter.setKeepPath(keepPath);
        strokeSize = DisplayUtils.dp2px(context, paintSizeDp);
        cutoutParameter.setPaintSize(strokeSize);
        cutoutParameter.setShapePosition(shapePosition);
        cutoutParameter.setShapeTitlePosition(shapeTitlePosition);
        cutoutParameter.setFinished(false);
        return cutoutParameter;
    }

    /**
     * Drops every in-progress path; viewPath is left alone because handleTouch replaces it on the
     * next down, and imageEditPath is checked because it is only created on the first down.
     */
    public final void clearPaths() {
        brushPath.reset();
        if (imageEditPath != null) {
            imageEditPath.reset();
        }
        eraserPath.reset();
        imagePath.reset();
        lassoPath.reset();
    }


    /**
     * With showPoint set, draws a filled dot of pointSize at the touch point when an offset is
     * active, and a ring of pointRadius shifted again by offsetY; touchY already contains one
     * offset.
     */
    public final void drawPointIndicator(Canvas canvas) {
        if (showPoint) {
            if (offsetY != 0.0F) {
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(touchX, touchY, pointSize, pointPaint);
            }
            pointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(touchX, touchY + offsetY, pointRadius, pointPaint);
        }
    }

    /**
     * Child view that does all drawing; invalidate on the outer view is routed here.
     */
    public class CutoutCanvasView extends View {
        public CutoutCanvasView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTime = System.currentTimeMillis();
            canvas.setDrawFilter(drawFilter);
            try {
                if (sourceBitmap != null && viewWidth > 0) {
                    // Each frame picks one base bitmap: maskBitmap whenever it exists, else
                    // aiBitmap when useAi is on and it exists, else the source; nothing is drawn
                    // until a source is set and the view has a width.
                    if (useAi && aiBitmap != null) {
                        if (maskBitmap != null) {
                            drawContent(canvas, maskBitmap);
                        } else {
                            drawContent(canvas, aiBitmap);
                        }
                    } else if (maskBitmap != null) {
                        drawContent(canvas, maskBitmap);
                    } else {
                        drawContent(canvas, sourceBitmap);
                    }

                    drawPointIndicator(canvas);

                    // While a finger is down outside a pinch a ring marks the touch point; the
                    // magnifier appears only in lasso mode at zoom 1.
                    if (!isUp && !isZooming) {
                        canvas.drawCircle(touchX, touchY, pointRadius, pointPaint);
                        if (operateMode == 0 && zoomLevel <= 1.0F) {
                            drawMagnifier(canvas);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Composes one frame: the base bitmap through imageMatrix, brush entries and the live brush
     * stroke cut out with CLEAR, a faded source in eraser mode, a layer holding all stored strokes
     * with the overlay masked to them, and the lasso outline on top. Paint state for each entry is
     * set just before it is drawn, since the same paints serve every entry.
     */
    public final void drawContent(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        canvas.save();

        // Brush entries (mode 1) are replayed in view coordinates, each with its own blur and
        // width.
        for (CutoutData cutoutData : currentData) {
            eraserPaint.setMaskFilter(new BlurMaskFilter(cutoutData.getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
            eraserPaint.setStrokeWidth(cutoutData.getBaseWidth());
            if (cutoutData.getMode() == 1) {
                canvas.drawPath(cutoutData.getFillPath(), eraserPaint);
            }
        }

        // The live brush stroke is cut out as it is drawn, with the current blur and width.
        if (!isUp && operateMode != 3) {
            eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            if (operateMode == 1) {
                eraserPaint.setStrokeWidth(strokeSize);
                canvas.drawPath(brushPath, eraserPaint);
            }
        }
        canvas.restore();

        // In eraser mode the source shows at alpha 100 of 255 beneath the layer, except while
        // saving.
        if (isEraser && !isSave) {
            bitmapPaint.setAlpha(100);
            canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
            bitmapPaint.setAlpha(255);
        }

        // Everything between drawStrokeLayer and restoreToCount goes into one offscreen layer:
        // stored strokes, the live stroke, then the overlay, which SRC_IN limits to pixels the
        // strokes left; restoring blends the layer onto the frame.
        int saveCount = drawStrokeLayer(canvas);
        drawCurrentStroke(canvas);

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, overlayMatrix, srcInPaint);
        }
        canvas.restoreToCount(saveCount);

        // The lasso outline is drawn after the layer, so SRC_IN does not affect it.
        if (operateMode == 0 && !isUp) {
            canvas.drawPath(lassoPath, shutPaint);
        }
    }

    /**
     * Draws the stroke under the finger into the open layer: mode 3 with edgePaint at the current
     * blur adds coverage, mode 1 with eraserPaint removes it; nothing is drawn after lift.
     */
    public final void drawCurrentStroke(Canvas canvas) {
        canvas.save();

        if (!isUp) {
            if (operateMode == 3) {
                edgePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                edgePaint.setStyle(Paint.Style.STROKE);
                edgePaint.setStrokeWidth(strokeSize);
                canvas.drawPath(eraserPath, edgePaint);
            } else if (operateMode == 1) {
                eraserPaint.setStrokeWidth(strokeSize);
                canvas.drawPath(brushPath, eraserPaint);
            }
        }
        canvas.restore();
    }

    // Opens a layer for the finished strokes; the caller restores it.
    public final int drawStrokeLayer(Canvas canvas) {
        return drawStrokeLayer(canvas, edgePaint, eraserPaint);
    }

    private int drawStrokeLayer(Canvas canvas, Paint edgePaint, Paint eraserPaint) {
        // Strokes are replayed oldest to newest, so a later
        // stroke overrides an earlier one: type 3 adds blurred coverage with edgePaint and type 1
        // clears it with eraserPaint.
        int saveCount = canvas.saveLayer(new RectF(0.0F, 0.0F, viewWidth, viewHeight), null, Canvas.ALL_SAVE_FLAG);

        for (CutoutData cutoutData : currentData) {
            int type = cutoutData.getMode();
            if (type == 3) {
                edgePaint.setStyle(Paint.Style.STROKE);
                edgePaint.setMaskFilter(new BlurMaskFilter(cutoutData.getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
                edgePaint.setStrokeWidth(cutoutData.getBaseWidth());
                canvas.drawPath(cutoutData.getFillPath(), edgePaint);
            } else if (type == 1) {
                eraserPaint.setMaskFilter(new BlurMaskFilter(cutoutData.getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setStrokeWidth(cutoutData.getBaseWidth());
                canvas.drawPath(cutoutData.getFillPath(), eraserPaint);
            }
        }
        return saveCount;
    }

    /**
     * Shows the area around the touch point at 1:1 in a magnifierSize square in a top corner. Each
     * frame copies a blank template the size of imageRect, draws the base bitmap, lasso outline
     * and touch ring into it, and uses it as a shader whose translation puts the touch point at
     * the box centre; near the edges the translation is clamped so the box stays filled. The copy
     * is recycled at the end.
     */
    public final void drawMagnifier(Canvas canvas) {
        // The template is made once, blank and as big as imageRect; cropScaleMatrix collects the
        // source-to-rect scale.
        if (magnifierBitmap == null && sourceBitmap != null) {
            float scaleX = imageRect.width() * 1.0F / sourceBitmap.getWidth();
            float scaleY = imageRect.height() * 1.0F / sourceBitmap.getHeight();
            cropScaleMatrix.postScale(scaleX, scaleY);
            magnifierBitmap = Bitmap.createBitmap((int) imageRect.width(), (int) imageRect.height(), Bitmap.Config.ARGB_4444);
        }

        Bitmap magnifierBmp = magnifierBitmap.copy(magnifierBitmap.getConfig(), true);
        int imageWidth = magnifierBmp.getWidth();
        int imageHeight = magnifierBmp.getHeight();
        Canvas magnifierCanvas = new Canvas(magnifierBmp);
        if (useAi && aiBitmap != null) {
            if (maskBitmap != null) {
                magnifierCanvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);
            } else {
                magnifierCanvas.drawBitmap(aiBitmap, imageMatrix, bitmapPaint);
            }
        } else if (maskBitmap != null) {
            magnifierCanvas.drawBitmap(maskBitmap, imageMatrix, bitmapPaint);
        } else {
            magnifierCanvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
        }

        if (operateMode == 0) {
            magnifierCanvas.drawPath(lassoPath, shutPaint);
        }
        magnifierCanvas.drawCircle(touchX, touchY, pointRadius, pointPaint);
        bitmapShader = new BitmapShader(magnifierBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shapeDrawable.getPaint().setShader(bitmapShader);
        // Example: magnifierRadius 100 and touch (300, 400) in a 1040x1400 copy translate by
        // (-200, -300), so the touch pixel lands at (100, 100), the centre of the 200px box.
        if (touchX > magnifierRadius && touchX < (imageWidth - magnifierRadius) && touchY > magnifierRadius && touchY < (imageHeight - magnifierRadius)) {
            shaderMatrix.setTranslate(magnifierRadius - touchX, magnifierRadius - touchY);
        } else if (touchX < magnifierRadius && touchY < magnifierRadius) {
            shaderMatrix.setTranslate(0.0F, 0.0F);
        } else if (touchX < magnifierRadius && touchY > (imageHeight - magnifierRadius)) {
            shaderMatrix.setTranslate(0.0F, magnifierSize - imageHeight);
        } else if (touchX > (imageWidth - magnifierRadius) && touchY < magnifierRadius) {
            shaderMatrix.setTranslate(magnifierSize - imageWidth, 0.0F);
        } else if (touchX > (imageWidth - magnifierRadius) && touchY > (imageHeight - magnifierRadius)) {
            shaderMatrix.setTranslate(magnifierSize - imageWidth, magnifierSize - imageHeight);
        } else if (touchX < magnifierRadius) {
            shaderMatrix.setTranslate(0.0F, magnifierRadius - touchY);
        } else if (touchY < magnifierRadius) {
            shaderMatrix.setTranslate(magnifierRadius - touchX, 0.0F);
        } else if (touchY > (imageHeight - magnifierRadius)) {
            shaderMatrix.setTranslate(magnifierRadius - touchX, magnifierSize - imageHeight);
        } else if (touchX > (imageWidth - magnifierRadius)) {
            shaderMatrix.setTranslate(magnifierSize - imageWidth, magnifierRadius - touchY);
        }

        // A touch in the top-left box area moves the magnifier to the right and one in the
        // top-right area moves it back left; elsewhere it stays on its side, so it does not jump.
        if (touchX < magnifierSize && touchY < magnifierSize) {
            magnifierOnRight = true;
        } else if (touchX > (imageWidth - magnifierSize) && touchY < magnifierSize) {
            magnifierOnRight = false;
        }

        if (magnifierOnRight) {
            shapeDrawable.setBounds(imageWidth - magnifierSize, 0, imageWidth, magnifierSize);
        } else {
            shapeDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        }

        shapeDrawable.getPaint().getShader().setLocalMatrix(shaderMatrix);
        shapeDrawable.draw(canvas);
        // bitmapPaint is left white, 5px wide and stroked; -1 is fully opaque, so later drawBitmap
        // calls with it still draw at full alpha.
        bitmapPaint.setColor(-1);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeWidth(5.0f);
        if (magnifierOnRight) {
            canvas.drawRect(imageWidth - magnifierSize, 0.0F, imageWidth, magnifierSize, bitmapPaint);
        } else {
            canvas.drawRect(0.0F, 0.0F, magnifierSize, magnifierSize, bitmapPaint);
        }
        if (!magnifierBmp.isRecycled()) {
            magnifierBmp.recycle();
        }
    }

    /**
     * Grows the bounds to include the point. Example: after a reset left equals the view width,
     * say 1080; a touch at x 300 makes it 300, and right goes from 0 to 300.
     */
    public final void expandBounds(float touchX, float touchY) {
        boundLeft = Math.min(touchX, boundLeft);
        boundTop = Math.min(touchY, boundTop);
        boundBottom = Math.max(touchY, boundBottom);
        boundRight = Math.max(touchX, boundRight);
    }

    /**
     * Fits the source inside imageRect by the smaller of the two ratios, centred, and rebuilds
     * imageMatrix as scale then translate. Example: imageRect 20..1060 by 20..1420 and a 2080x2080
     * source give ratios 0.5 and about 0.67, scale 0.5 and offset (540 - 520, 720 - 520) = (20,
     * 200); a 56px stroke then spans 112 source pixels. The touch point moves to the view centre
     * and the bounds are reset.
     */
    public final void fitToImage(boolean isInitialLayout) {
        if (sourceBitmap != null) {
            imageMatrix.reset();
            widthRatio = imageRect.width() * 1.0F / sourceBitmap.getWidth();
            heightRatio = imageRect.height() * 1.0F / sourceBitmap.getHeight();
            imageScale = Math.min(widthRatio, heightRatio);
            imageMatrix.postScale(imageScale, imageScale);
            imageOffsetX = imageRect.centerX() - (imageScale * sourceRect.centerX());
            imageOffsetY = imageRect.centerY() - (imageScale * sourceRect.centerY());
            imageMatrix.postTranslate(imageOffsetX, imageOffsetY);
            imagePaintSize = (int) (strokeSize / imageScale);
            touchX = viewWidth / 2;
            touchY = viewHeight / 2;
            boundLeft = viewWidth;
            boundTop = viewHeight;
            boundRight = 0.0F;
            boundBottom = 0.0F;
            invalidate();
        }
    }

    /**
     * Steps back one entry (not below 0), rebuilds currentData as the first currentIndex history
     * entries, drops the mask and has LassoFilter build it again from the lassos that remain.
     * Returns the getState code either way; while a task runs nothing changes. Example: history 3
     * at index 3 goes to 2 and returns 0.
     */
    public int undo() {
        if (!isProcessing) {
            isProcessing = true;
            currentIndex--;
            if (currentIndex <= 0)
                currentIndex = 0;

            currentData.clear();
            for (int i = 0; i < currentIndex; i++) {
                currentData.add(historyData.get(i));
            }

            if (currentIndex == 0)
                noSelectionHint = true;

            maskBitmap = null;
            new LassoFilter().execute();
        }
        return getState();
    }

    /**
     * Steps forward one entry, capped at the history size, and reapplies the prefix. Unlike undo
     * the mask is kept, so LassoFilter cuts it further with the newest lasso in currentData
     * instead of building it afresh.
     */
    public int redo() {
        if (!isProcessing) {
            isProcessing = true;
            noSelectionHint = false;
            currentIndex++;
            if (currentIndex >= historyData.size())
                currentIndex = historyData.size();

            currentData.clear();
            for (int i = 0; i < currentIndex; i++) {
                currentData.add(historyData.get(i));
            }

            new LassoFilter().execute();
        }
        return getState();
    }

    /**
     * Returns to the freshly loaded state: no strokes, history or mask, zoom 1 with a centred
     * pivot and sizes recomputed for it.
     */
    public void resetCutout() {
        isProcessing = false;
        noSelectionHint = true;
        maskBitmap = null;
        currentIndex = 0;
        brushPath.reset();
        eraserPath.reset();
        currentData.clear();
        historyData.clear();
        lassoPath.reset();
        boundLeft = viewWidth;
        boundTop = viewHeight;
        boundRight = 0.0F;
        boundBottom = 0.0F;
        aiChanged = true;
        zoomLevel = 1.0F;
        setScale(1.0F);
        setPivot(getWidth() / 2, getHeight() / 2);
        updateStrokeScale();
        invalidate();
    }

    /**
     * Moves the zoom pivot by the given amounts and keeps it near the view. The first three
     * branches raise a negative coordinate to 0 for the sign combinations they test; the others
     * cap the positive coordinates they check at the view width or height.
     */
    public final void movePivot(float firstX, float firstY) {
        float pivotX = firstX + getPivotX();
        float pivotY = firstY + getPivotY();

        if (pivotX < 0.0F && pivotY < 0.0F) {
            pivotX = 0.0F;
            pivotY = 0.0F;
        } else if (pivotX > 0.0F && pivotY < 0.0F) {
            if (pivotX > getWidth()) {
                pivotX = getWidth();
            }
            pivotY = 0.0F;
        } else if (pivotX < 0.0F && pivotY > 0.0F) {
            if (pivotY > getHeight()) {
                pivotY = getHeight();
            }
            pivotX = 0.0F;
        } else {
            if (pivotX > getWidth()) {
                pivotX = getWidth();
            }
            if (pivotY > getHeight()) {
                pivotY = getHeight();
            }
        }

        setPivot(pivotX, pivotY);
    }

    public void setPivot(float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
    }

    /**
     * Scales the whole view, drawing child included; touch coordinates reaching handleTouch stay
     * in unscaled local pixels, which is why sizes are divided by the zoom elsewhere.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Distance between the first two pointers, or 0 unless exactly two are down. Example: pointers
     * at (0, 0) and (30, 40) give 50.
     */
    @Override
    public float getPointerSpacing(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 2) {
            float dx = motionEvent.getX(0) - motionEvent.getX(1);
            float dy = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
        return 0.0F;
    }

    /**
     * Sets the brush size in dp and recomputes the widths at the current zoom. Example: 20dp at
     * density 3 and zoom 2 gives strokeSize 30 and pointRadius 15 and, at imageScale 0.5,
     * imagePaintSize 60; eraserPaint gets its width at draw time.
     */
    public void setPaintSize(float size) {
        defaultPaintSize = size;
        paintSizeDp = size;
        strokeSize = DisplayUtils.dp2px(context, size) / zoomLevel;
        imagePaintSize = (int) (strokeSize / imageScale);
        pointRadius = strokeSize / 2.0F;
        clearPaint.setStrokeWidth(strokeSize);
        edgePaint.setStrokeWidth(strokeSize);
        bitmapPaint.setStrokeWidth(strokeSize);
    }

    // Rescales stroke, point and dash sizes so they keep their on-screen size at the current zoom.
    public final void updateStrokeScale() {
        // Example: 28dp at density 2 is 56px; at zoom 2 strokeSize is 28 local pixels, which the
        // view scale shows as 56 on screen again.
        float baseStroke = DisplayUtils.dp2px(context, paintSizeDp);
        strokeSize = baseStroke / zoomLevel;
        imagePaintSize = (int) (baseStroke / imageScale / zoomLevel);
        pointRadius = baseStroke / 2.0F / zoomLevel;
        pointPaint.setStrokeWidth(5.0f / zoomLevel);
        // The touch offset, dash pattern, blur radius, magnifier box, point dot and shadow all
        // shrink by the zoom in the same way; blurRadius comes from gradientWidth.
        offsetY = offsetBase / zoomLevel;
        float shutStroke = shutSize / zoomLevel;
        float dashLen = dashLength / zoomLevel;
        dashEffect = new DashPathEffect(new float[]{dashLen, dashLen}, dashLen / 2.0F);
        shutPaint.setPathEffect(dashEffect);
        shutPaint.setStrokeWidth(shutStroke);
        blurRadius = gradientWidth / zoomLevel;
        clearPaint.setStrokeWidth(strokeSize);
        edgePaint.setStrokeWidth(strokeSize);
        if (cutoutListener != null)
            cutoutListener.onCutoutScaleChanged(zoomLevel);
        magnifierSize = (int) ((magnifierRadius * 2) / zoomLevel);
        pointSize = (int) (basePointSize / zoomLevel);
        shadowRadius = shadowBase / zoomLevel;
        pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, innerColor);
    }

    /**
     * Makes a view-sized copy of the source as placed by imageMatrix, at backgroundAlpha, for
     * drawContent and ApplyFilter to draw with SRC_IN. Matrix.setScale replaces what set copied,
     * and with the overlay as large as the view both factors are 1, so it is drawn unshifted with
     * its pixels already in place.
     */
    public final void updateOverlay(Bitmap bitmap) {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0)
            return;
        overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        Paint paint = new Paint();
        paint.setAlpha(backgroundAlpha);
        canvas.drawBitmap(sourceBitmap, imageMatrix, paint);
        float scaleX = (overlayBitmap.getWidth() * 1.0F) / viewWidth;
        float scaleY = (overlayBitmap.getHeight() * 1.0F) / viewHeight;
        overlayMatrix.set(imageMatrix);
        overlayMatrix.setScale(scaleX, scaleY);
    }

    public final void invalidateCanvas() {
        if (cutoutCanvasView != null)
            cutoutCanvasView.invalidate();
    }

    // Only the drawing child needs to be redrawn.
    @Override
    public void invalidate() {
        if (cutoutCanvasView != null)
            cutoutCanvasView.invalidate();
    }

    /**
     * Takes the offered size; a height of 0 becomes the width, making the view square. Example:
     * width 1080 and height 0 measure as 1080x1080.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSize <= 0) {
            heightSize = widthSize;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // imageRect is the view inset by margin on every side. Example: 1080x1440 with a 20px
        // margin gives 20..1060 by 20..1420.
        imageRect.set(margin, margin, w - margin, h - margin);

        // needsLayout makes the fit happen once, in whichever of onSizeChanged and setBitmap first
        // finds both a bitmap and the view's size.
        if (sourceBitmap != null && needsLayout) {
            needsLayout = false;
            sourceRect = new RectF(0.0F, 0.0F, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            fitToImage(true);
            updateOverlay(sourceBitmap);
        }
    }

    /**
     * Consumes every event that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    public void refreshView() {
        invalidate();
    }

    /**
     * Frees the derived bitmaps and nulls their fields. The source is not recycled here, and
     * resultBitmap is skipped when it is the source itself, as after a save with no strokes.
     */
    public void recycleBitmaps() {
        if (aiBitmap != null && !aiBitmap.isRecycled()) {
            aiBitmap.recycle();
            aiBitmap = null;
        }
        if (magnifierBitmap != null && !magnifierBitmap.isRecycled()) {
            magnifierBitmap.recycle();
            magnifierBitmap = null;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (resultBitmap != null && resultBitmap != sourceBitmap && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    /**
     * Restores state saved by buildParameter: lists are appended to the current ones, bounds,
     * offset, mode, history position and options are copied, the listener hears the history
     * change, and LassoFilter rebuilds the mask from the restored lassos. Zoom is not touched, so
     * offsetY takes the unscaled base.
     */
    public void setCutoutParameter(CutoutParameter cutoutParameter) {
        if (cutoutParameter != null) {
            if (cutoutParameter.getHistoryList() != null && cutoutParameter.getHistoryList().size() > 0) {
                historyData.addAll(cutoutParameter.getHistoryList());
            }
            if (cutoutParameter.getCutoutList() != null && cutoutParameter.getCutoutList().size() > 0) {
                currentData.addAll(cutoutParameter.getCutoutList());
            }
            boundBottom = cutoutParameter.getBottom();
            boundTop = cutoutParameter.getTop();
            boundRight = cutoutParameter.getRight();
            boundLeft = cutoutParameter.getLeft();
            offsetBase = cutoutParameter.getOffset();
            offsetY = offsetBase;
            operateMode = cutoutParameter.getOperateMode();
            cutoutState = cutoutParameter.getState();
            useAi = cutoutParameter.getUseAi();
            saveType = cutoutParameter.getSaveType();
            noSelectionHint = cutoutParameter.getNoSelectionHint();
            currentIndex = cutoutParameter.getCurrentIndex();
            shapeTitlePosition = cutoutParameter.getShapeTitlePosition();
            if (cutoutListener != null)
                cutoutListener.onHistoryChanged(cutoutState, currentIndex, getNextSize());
            new LassoFilter().execute();
        }
    }

    public void setChangeAi(boolean aiChanged) {
        this.aiChanged = aiChanged;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    /**
     * Sets the zoom-1 touch offset and the current one for the present zoom. Example: -100 at zoom
     * 2 gives offsetY -50.
     */
    public void setOffset(float offset) {
        offsetBase = offset;
        offsetY = offset / zoomLevel;
        invalidate();
    }

    public float getOffset() {
        return offsetY;
    }

    /**
     * Redo steps left: history size minus the applied count. Example: 6 entries with 4 applied
     * give 2.
     */
    public int getNextSize() {
        return historyData.size() - currentIndex;
    }

    /**
     * Replaces the tiled background, but only once a source is set.
     */
    public void setCutoutBackgroundBitmap(Bitmap backgroundBitmap, boolean isDefaultGradient) {
        if (sourceBitmap != null) {
            backgroundDrawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
            backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            backgroundDrawable.setDither(true);
            invalidate();
        }
    }

    public boolean isTouchUp() {
        return isUp;
    }

    public void setUp(boolean isUp) {
        this.isUp = isUp;
    }

    public void setBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        // Before the view has its size, onSizeChanged does the fit.
        if (sourceBitmap != null && needsLayout && viewWidth > 0) {
            needsLayout = false;
            sourceRect = new RectF(0.0F, 0.0F, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            fitToImage(true);
            updateOverlay(this.sourceBitmap);
        }
    }

    public void setAiBitmap(Bitmap aiBitmap) {
        this.aiBitmap = aiBitmap;
        invalidate();
    }

    /**
     * Starts ApplyFilter, which saves when isSave is set and otherwise masks a copy of the source
     * with the AI bitmap; nothing starts while lassoState is non-zero.
     */
    public void refreshAi(boolean clearCache) {
        if (lassoState == 0) {
            new ApplyFilter().execute();
        }
    }

    public boolean hasData() {
        return currentData != null && currentData.size() > 0;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setUseAi(boolean useAi) {
        this.useAi = useAi;
    }

    public Bitmap getAiBitmap() {
        return aiBitmap;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setCutoutViewListener(CutoutListener listener) {
        cutoutListener = listener;
    }

    public void setShapePosition(int shapePosition) {
        this.shapePosition = shapePosition;
    }

    public void setShapeTitlePosition(int shapeTitlePosition) {
        this.shapeTitlePosition = shapeTitlePosition;
    }

    public int getShapePosition() {
        return shapePosition;
    }

    public int getShapeTitlePosition() {
        return shapeTitlePosition;
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
        updateOverlay(sourceBitmap);
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * A width of 0 becomes 1, so the blur radius derived from it stays positive. Example: width 18
     * at zoom 2 gives blurRadius 9.
     */
    public void setGradientWidth(int gradientWidth) {
        if (gradientWidth == 0) {
            this.gradientWidth = 1.0f;
        } else {
            this.gradientWidth = gradientWidth;
        }
        blurRadius = this.gradientWidth / zoomLevel;
        invalidate();
    }

    public int getOperateMode() {
        return operateMode;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSave(boolean isSave) {
        this.isSave = isSave;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    /**
     * Example: 3 entries with 1 applied give 0; 3 with 3 applied give 2.
     */
    private int getState() {
        int size = historyData.size();
        if (size == 0)
            return 3;
        if (currentIndex == size)
            return 2;
        if (currentIndex == 0)
            return 1;
        return 0;
    }

    /**
     * Counts lasso entries (mode 0) in currentData; LassoFilter uses it to decide how many lassos
     * to combine.
     */
    private int getShutSize() {
        int size = 0;
        for (CutoutData cutoutData : currentData) {
            if (cutoutData.getMode() == 0)
                size++;
        }
        return size;
    }

    /**
     * Cuts a view-sized render down to the rectangle the fitted picture occupies: the output is
     * the source size times imageScale, and drawing with minus the offset moves the picture's
     * corner to (0, 0). Example: a 2080px source at scale 0.5 and offset (20, 200) gives a
     * 1040x1040 bitmap starting at view pixel (20, 200). Returns null without a source.
     */
    public final Bitmap toImageSpace(Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (sourceBitmap != null) {
            newBitmap = Bitmap.createBitmap((int) (sourceBitmap.getWidth() * imageScale), (int) (sourceBitmap.getHeight() * imageScale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(0);
            Matrix matrix = new Matrix();
            matrix.postTranslate(-imageOffsetX, -imageOffsetY);
            canvas.drawBitmap(bitmap, matrix, null);
        }
        return newBitmap;
    }

    /**
     * Rebuilds maskBitmap off the main thread from the lasso entries in currentData; onPostExecute
     * swaps the mask in and releases input.
     */
    public class LassoFilter extends AsyncTask<String, String, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {
            Bitmap result = null;
            // Runs only when no earlier result is still flagged. renderMask(1) is the picture with
            // the newest lasso cleared, and aiDirty tells whether any lasso exists; with none the
            // result is null and the mask is removed.
            if (lassoState == 0) {
                Bitmap loadBitmap = renderMask(1);
                if (aiDirty) {
                    aiDirty = false;
                    if (maskBitmap == null) {
                        // With two or more lassos and no mask yet, the earlier lassos are
                        // combined oldest first so the latest one can be combined on top of them.
                        if (getShutSize() > 1) {
                            // renderMask(n) clears the oldest lasso. Each nativeLasso call keeps
                            // pixels of its first bitmap inside the cleared area of the second and
                            // writes them into the second, so the chain keeps the picture inside
                            // the oldest lasso, then inside each later one in turn, ending with
                            // loadBitmap holding the area common to all lassos. Example: with
                            // three lassos the loop runs once, for the second newest.
                            Bitmap previousMask = renderMask(getShutSize());
                            if (useAi && aiBitmap != null) {
                                lassoState = nativeLasso(aiBitmap, previousMask, aiBitmap.getWidth(), aiBitmap.getHeight());
                            } else {
                                lassoState = nativeLasso(sourceBitmap, previousMask, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                            }
                            for (int shutIndex = getShutSize() - 1; shutIndex > 1; shutIndex--) {
                                Bitmap lassoMask = renderMask(shutIndex);
                                lassoState = nativeLasso(previousMask, lassoMask, lassoMask.getWidth(), lassoMask.getHeight());
                                previousMask.recycle();
                                previousMask = lassoMask;
                            }
                            lassoState = nativeLasso(previousMask, loadBitmap, loadBitmap.getWidth(), loadBitmap.getHeight());
                            previousMask.recycle();
                        } else {
                            // With a single lasso the result is the base picture inside it; the
                            // copy only serves as input and is recycled.
                            Bitmap copy;
                            if (useAi && aiBitmap != null) {
                                copy = aiBitmap.copy(aiBitmap.getConfig(), true);
                            } else {
                                copy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                            }
                            lassoState = nativeLasso(copy, loadBitmap, copy.getWidth(), copy.getHeight());
                            if (!copy.isRecycled()) {
                                copy.recycle();
                            }
                        }
                    } else {
                        // With a mask already present the newest lasso cuts it further: only mask
                        // pixels inside it are kept.
                        lassoState = nativeLasso(maskBitmap, loadBitmap, loadBitmap.getWidth(), loadBitmap.getHeight());
                    }
                    result = loadBitmap;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A 1 from keepInside is reset so refreshAi can start ApplyFilter later. The old mask
            // is recycled before the new one, possibly null, takes its place on the main thread.
            if (lassoState == 1) {
                lassoState = 0;
            }
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = bitmap;
            aiChanged = true;
            isProcessing = false;
            invalidate();
        }
    }

    // Copies the current image and clears the lasso area that is shutIndex-th counted from the latest one.
    public Bitmap renderMask(int shutIndex) {
        Bitmap sourceBmp;
        if (useAi && aiBitmap != null) {
            sourceBmp = aiBitmap.copy(aiBitmap.getConfig(), true);
        } else {
            sourceBmp = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        }

        int shutCount = 0;
        Canvas maskCanvas = new Canvas(sourceBmp);
        // Lassos are counted from the newest backwards, so shutIndex 1 is the newest and
        // getShutSize() the oldest; meeting any lasso raises aiDirty.
        for (int i = currentData.size() - 1; i >= 0; i--) {
            CutoutData cutoutData = currentData.get(i);
            if (cutoutData.getMode() == 0) {
                shutCount++;
                aiDirty = true;
                if (shutCount == shutIndex) {
                    // The lasso and its soft edge in picture pixels, as the bitmap is.
                    clearPaint.setMaskFilter(new BlurMaskFilter(cutoutData.getBlurRadius() / imageScale, BlurMaskFilter.Blur.NORMAL));
                    clearPaint.setStrokeWidth(cutoutData.getPaintSize());
                    // FILL clears the whole enclosed area; the stroke width plays no part in a
                    // fill.
                    clearPaint.setStyle(Paint.Style.FILL);
                    maskCanvas.drawPath(cutoutData.getPath(), clearPaint);
                    break;
                }
            }
        }

        // clearPaint is shared, so it is set back to a stroke with an inner blur at the current
        // radius.
        clearPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));
        clearPaint.setStyle(Paint.Style.STROKE);

        return sourceBmp;
    }

    /**
     * Either renders and saves the cutout (isSave) or masks a copy of the source by the AI bitmap
     * into pendingBitmap, off the main thread; onPostExecute reports a save by saveType and ends
     * with onLoadingFinished whenever a listener is set.
     */
    public class ApplyFilter extends AsyncTask<String, String, Integer> {
        @Override
        public Integer doInBackground(String... strings) {
            if (sourceBitmap != null) {
                if (isSave) {
                    // The output is view-sized and built the way onDraw builds a frame, without
                    // the magnifier or live strokes.
                    Bitmap outputBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    Canvas outputCanvas = new Canvas(outputBitmap);
                    outputCanvas.drawColor(0);
                    outputCanvas.setDrawFilter(drawFilter);
                    Bitmap sourceBmp;
                    if (useAi && aiBitmap != null) {
                        if (maskBitmap != null) {
                            sourceBmp = maskBitmap;
                        } else {
                            sourceBmp = aiBitmap;
                        }
                    } else if (maskBitmap != null) {
                        sourceBmp = maskBitmap;
                    } else {
                        sourceBmp = sourceBitmap;
                    }

                    // Brush entries are cleared from a copy of the base in source pixels, using
                    // each entry's picture path and width, so the cut matches the full-resolution
                    // bitmap before it is drawn through imageMatrix.
                    Bitmap tempBitmap = sourceBmp.copy(sourceBmp.getConfig(), true);
                    drawCanvas = new Canvas(tempBitmap);
                    Paint saveEraserPaint = new Paint(eraserPaint);
                    for (CutoutData cutoutData : currentData) {
                        // The stroke and its soft edge in picture pixels, as tempBitmap is.
                        saveEraserPaint.setMaskFilter(new BlurMaskFilter(cutoutData.getBlurRadius() / imageScale, BlurMaskFilter.Blur.NORMAL));
                        int type = cutoutData.getMode();
                        saveEraserPaint.setStrokeWidth(cutoutData.getPaintSize());
                        if (type == 1) {
                            saveEraserPaint.setStyle(Paint.Style.STROKE);
                            drawCanvas.drawPath(cutoutData.getPath(), saveEraserPaint);
                        }
                    }

                    outputCanvas.drawBitmap(tempBitmap, imageMatrix, bitmapPaint);
                    // Stored strokes and the overlay are then composed in a layer as in
                    // drawContent, with copied paints.
                    int layerCount = drawStrokeLayer(outputCanvas, new Paint(edgePaint), saveEraserPaint);
                    if (overlayBitmap != null)
                        outputCanvas.drawBitmap(overlayBitmap, overlayMatrix, srcInPaint);
                    outputCanvas.restoreToCount(layerCount);
                    if (isSave) {
                        // No entries: the result is the AI picture when used, else the source;
                        // saveType 1 saves the source and 3 the result. With entries: 4 crops to
                        // the content without saving, 1 cuts to the picture rectangle and saves, 3
                        // crops and saves, 0 cuts to the picture rectangle without saving.
                        if (!hasData()) {
                            if (useAi && aiBitmap != null) {
                                resultBitmap = aiBitmap;
                            } else {
                                resultBitmap = sourceBitmap;
                            }
                            if (saveType != 4) {
                                if (saveType == 1) {
                                    savedImagePath = DisplayUtils.saveBitmap(context, sourceBitmap, saveName);
                                } else if (saveType == 3) {
                                    savedResultPath = DisplayUtils.saveBitmap(context, resultBitmap, saveName);
                                }
                            }
                        } else {
                            if (saveType == 4) {
                                resultBitmap = cropToContent(outputBitmap);
                            } else if (saveType == 1) {
                                resultBitmap = toImageSpace(outputBitmap);
                                savedImagePath = DisplayUtils.saveBitmap(context, resultBitmap, saveName);
                            } else if (saveType == 3) {
                                resultBitmap = cropToContent(outputBitmap);
                                savedResultPath = DisplayUtils.saveBitmap(context, resultBitmap, saveName);
                            } else if (saveType == 0) {
                                resultBitmap = toImageSpace(outputBitmap);
                            }
                        }
                    }

                    // The working copy is released once the output is composed.
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        tempBitmap.recycle();
                    }
                } else {
                    // Not saving: pendingBitmap becomes a copy of the source with every pixel made
                    // transparent where the AI bitmap's pixel is transparent.
                    pendingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                    lassoState = nativeApplyAiMask(pendingBitmap, aiBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                }
            }
            return lassoState;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // lassoState is cleared whatever the task returned. Callbacks by saveType: 0 and 1
            // report an export with savedImagePath, 4 a masked result, 3 a saved file with
            // savedResultPath.
            lassoState = 0;
            if (isSave && cutoutListener != null) {
                if (saveType == 0) {
                    cutoutListener.onCutoutExported(resultBitmap, savedImagePath);
                } else {
                    if (saveType == 4) {
                        cutoutListener.onCutoutMasked(resultBitmap, resultBitmap);
                    } else if (saveType == 1) {
                        cutoutListener.onCutoutExported(resultBitmap, savedImagePath);
                    } else if (saveType == 3) {
                        cutoutListener.onCutoutSaved(resultBitmap, savedResultPath);
                    }
                }
            }

            invalidate();

            if (cutoutListener != null) {
                cutoutListener.onLoadingFinished(isSave);
            }
        }
    }

    /**
     * Keeps the pixels of source inside the lasso, which renderMask cleared in mask (mask alpha 0
     * there), and writes them into mask; the rest of mask becomes transparent. Returns 1 when a
     * pixel was kept, 0 otherwise.
     */
    public int nativeLasso(Bitmap source, Bitmap mask, int width, int height) {
        return keepInside(source, mask, mask, width, height, true);
    }

    /** Keeps the pixels of target where the AI mask is opaque, in place; 1 when a pixel was kept. */
    public int nativeApplyAiMask(Bitmap target, Bitmap aiMask, int width, int height) {
        return keepInside(target, aiMask, target, width, height, false);
    }

    /** Keeps the pixels where the mask is clear (whereClear) or where it is not. */
    public int keepInside(Bitmap source, Bitmap mask, Bitmap out, int width, int height, boolean whereClear) {
        // Returns 0 without writing when a bitmap is missing or the source or mask is recycled.
        if (source == null || mask == null || out == null || source.isRecycled() || mask.isRecycled()) {
            return 0;
        }
        // Only the top-left region common to the requested size and both bitmaps is processed;
        // pixels of out beyond it stay as they were.
        int w = Math.min(width, Math.min(source.getWidth(), mask.getWidth()));
        int h = Math.min(height, Math.min(source.getHeight(), mask.getHeight()));
        int[] src = new int[w * h];
        int[] msk = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        mask.getPixels(msk, 0, w, 0, 0, w, h);
        int kept = 0;
        for (int i = 0; i < src.length; i++) {
            // A pixel is kept when the mask's alpha-is-zero test equals whereClear; otherwise the
            // source pixel becomes transparent. Example: with whereClear true, mask alpha 0 keeps
            // it and mask alpha 255 clears it.
            if ((Color.alpha(msk[i]) == 0) == whereClear) {
                kept++;
            } else {
                src[i] = Color.TRANSPARENT;
            }
        }
        // Marks out as having alpha so the transparent pixels written next are not shown opaque.
        out.setHasAlpha(true);
        out.setPixels(src, 0, w, 0, 0, w, h);
        // The count only decides between 1 and 0; a fully cleared result gives 0.
        return kept > 0 ? 1 : 0;
    }

    /**
     * Crops a render to its visible content plus 10dp, falling back to the stroke bounds when
     * getContentBounds reports an empty area, and copies the crop into a fresh ARGB_8888 bitmap.
     * Returns the source when there is no input or nothing left to crop.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int padding = DisplayUtils.dp2px(context, 10.0F);
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            RectF contentBounds = getContentBounds(bitmap, 16);
            if (contentBounds.width() == 0.0F || contentBounds.height() == 0.0F) {
                contentBounds = new RectF();
                // Fallback: stroke bounds from getCropRectFScale, scaled from view to bitmap size;
                // for a view-sized render both factors are 1.
                RectF scaledRect = getCropRectFScale();
                float scaleX = bitmapWidth * 1.0F / viewWidth;
                float scaleY = bitmapHeight * 1.0F / viewHeight;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scaleX, scaleY);
                scaleMatrix.mapRect(contentBounds, scaledRect);
            } else {
                // Example: padding 20px and content (100, 50, 400, 300) become (80, 30, 420, 320);
                // coordinates are truncated to whole pixels.
                float left = (int) (contentBounds.left - padding);
                float top = (int) (contentBounds.top - padding);
                float right = (int) (contentBounds.right + padding);
                contentBounds.set(left, top, right, ((int) contentBounds.bottom + padding));
            }

            // Clamps to the bitmap so createBitmap never reads outside it.
            if (contentBounds.left < 0) {
                contentBounds.left = 0;
            }
            if (contentBounds.top < 0) {
                contentBounds.top = 0;
            }
            if (contentBounds.right > bitmapWidth) {
                contentBounds.right = bitmapWidth;
            }
            if (contentBounds.bottom > bitmapHeight) {
                contentBounds.bottom = bitmapHeight;
            }

            if (contentBounds.width() > 0.0f && contentBounds.height() > 0.0f) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (int) contentBounds.left, (int) contentBounds.top, (int) contentBounds.width(), (int) contentBounds.height());
                bitmap = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas outputCanvas = new Canvas(bitmap);
                outputCanvas.drawColor(0);
                outputCanvas.drawBitmap(cropped, 0.0F, 0.0F, null);
                return bitmap;
            } else {
                return sourceBitmap;
            }
        } else {
            return sourceBitmap;
        }
    }

    /**
     * Stroke bounds widened by half the stroke on each side. Any bound exactly 0, as right and
     * bottom are after a reset, gives an empty rect. Example: bounds 100..400 and strokeSize 56
     * give 72..428.
     */
    public RectF getCropRectFScale() {
        RectF rectF = new RectF();
        if (boundLeft != 0.0F && boundTop != 0.0F && boundRight != 0.0F && boundBottom != 0.0F) {
            int halfStroke = (int) strokeSize / 2;
            rectF.set((int) (boundLeft - halfStroke), (int) (boundTop - halfStroke), (int) (boundRight + halfStroke), ((int) boundBottom + halfStroke));
        }
        return rectF;
    }

    /**
     * Receives the AI-masked copy of the source from ApplyFilter.
     */
    public Bitmap pendingBitmap;

    /**
     * Saves the AI bitmap cropped to its content, then reports it the way ApplyFilter does. editor
     * must be set before execute, since both methods read everything through it; onLoadingFinished
     * is only called when isSave is set.
     */
    public class ImmediatelySaveAi extends AsyncTask<String, String, String> {
        public EditorCutoutView editor;

        @Override
        public String doInBackground(String... strings) {
            if (editor.aiBitmap != null) {
                editor.resultBitmap = editor.cropToContent(editor.aiBitmap);
                editor.savedResultPath = DisplayUtils.saveBitmap(editor.context, editor.resultBitmap, editor.saveName);
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (editor.isSave && editor.cutoutListener != null) {
                if (editor.saveType == 0) {
                    editor.cutoutListener.onCutoutExported(editor.resultBitmap, editor.savedImagePath);
                } else {
                    if (editor.saveType == 4) {
                        editor.cutoutListener.onCutoutMasked(editor.resultBitmap, editor.resultBitmap);
                    } else if (editor.saveType == 1) {
                        editor.cutoutListener.onCutoutExported(editor.resultBitmap, editor.savedImagePath);
                    } else if (editor.saveType == 3) {
                        editor.cutoutListener.onCutoutSaved(editor.resultBitmap, editor.savedResultPath);
                    }
                }
                editor.cutoutListener.onLoadingFinished(editor.isSave);
            }
        }
    }

}
