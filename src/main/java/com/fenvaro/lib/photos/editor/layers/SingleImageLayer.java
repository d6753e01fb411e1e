/*
 * Displays one bitmap in an editor layer and turns touches into parameters for focus, brush-blur
 * and white-balance filters submitted to a controller. Loaded images arrive through onImageLoaded,
 * layout callbacks fit drawMatrix to the view, and handleTouch moves the shared centre point,
 * angle, radius and stroke paths. applyCropParams, submitWhiteBalance and applyBlurryParams
 * convert those into bitmap pixels and pass them on as preview requests or to the edit listener.
 * draw reads the same fields to render the image, the brush composite, a magnifier and the mode's
 * overlay, while a dial animation and a main-looper handler toggle the overlay; serialize and
 * parseLayer store and restore the settings as JSON.
 */
package com.fenvaro.lib.photos.editor.layers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imagefilters.ImageFilter;
import com.fenvaro.photos.imagefilters.ImageFilterBlurry;
import com.fenvaro.photos.imagefilters.ImageFilterWBalance;
import com.fenvaro.photos.imagefilters.util.Mirror;
import com.fenvaro.photos.imagefilters.util.SinglePathData;
import com.fenvaro.photos.imageprocs.PipeType;

import editor.core.LayerConfig;
import editor.core.R;
import editor.core.layer.BaseLayer;
import editor.core.listener.CropListener;
import editor.core.listener.HistogramListener;
import editor.core.listener.TouchHandler;
import editor.core.listener.WhiteBalanceListener;
import editor.core.util.EditorUtils;
import imaging.filters.FocusFilter;
import imaging.filters.TransformFilter;
import imaging.filters.params.ImageFilterParams;
import imaging.filters.path.NamedPath;
import imaging.procs.BoundsCallback;
import imaging.procs.ImageCallback;
import imaging.procs.LayerRequest;
import imaging.procs.ProcessRequest;
import imaging.procs.geometry.RectUtils;
import imaging.procs.image.ImageHistory;
import imaging.procs.image.LayerImage;
import imaging.procs.info.CropInfo;
import ui.gesture.GestureItem;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleImageLayer extends BaseLayer<ProcessRequest, LayerRequest<ProcessRequest>>
        implements ImageCallback<LayerImage>, CropListener, WhiteBalanceListener, TouchHandler {
    /**
     * Values returned by getHistoryState, undo, redo and clearHistory: EMPTY when no stroke is
     * recorded, LATEST when every recorded stroke is applied, FIRST when all are undone, MIDDLE
     * otherwise. EMPTY is tested first, so an empty history at index 0 reports 3, not 1.
     */
    private static final int STATE_EMPTY = 3;
    private static final int STATE_LATEST = 2;
    private static final int STATE_FIRST = 1;
    private static final int STATE_MIDDLE = 0;

    /**
     * pathList holds the strokes currently applied to the blur mask and historyPaths every
     * recorded stroke; undo and redo rebuild pathList as the first historyIndex entries of
     * historyPaths. With three recorded strokes and historyIndex 2, only the first two are drawn.
     */
    public List<SinglePathData> pathList;
    public List<SinglePathData> historyPaths;
    /**
     * Collects the stroke in progress in bitmap coordinates; ACTION_UP resets it once the stroke
     * is stored in pathList, so draw paints it only while a finger is down.
     */
    public NamedPath drawPath;
    public int historyIndex;

    public Bitmap bitmap;
    public Uri imageUri;

    public boolean touchIdle;
    /**
     * Selects the overlay and touch behaviour: 0 draws a focus circle, 1 a tilted pair of parallel
     * lines with a draggable centre dot, 2 records brush strokes for the blur mask.
     * applyEditParams copies it from the focus parameters and applyBlurry forces 2.
     */
    public int mode;
    public boolean animating;
    public boolean loadingNext;
    /**
     * True until createPreviewRequest or parseLayer runs; onLayerBoundsChanged and onLayoutChanged
     * return it to their caller.
     */
    public boolean dirty;

    public int focusProgress;
    public float focusRadius;
    public float focusRectRadius;
    /**
     * Vertical gap in mode 1 between the centre line and each edge line, computed by
     * applyCropParams from focusRadius and rotationAngle and read by draw.
     */
    public float lineOffset;
    public boolean touchInsideFocus;
    /**
     * tanAngle is the slope of the mode 1 line, the tangent of rotationAngle in degrees;
     * startAngle keeps the angle reached when the previous drag ended, so the next drag rotates on
     * from there.
     */
    public float tanAngle;
    public float rotationAngle;
    public float startAngle;

    public Paint dashPaint;
    public Paint focusPaint;
    public Paint dialPaint;

    public int themeColor;
    public boolean showDial;
    public int dialStyle;
    public float dialRadius;

    /**
     * Pinch factor for the focus size, kept between 0.5 and 3; the radius becomes a fifth of the
     * view width times this factor.
     */
    public float zoomScale;
    public boolean multiTouch;
    public float lastPinchDistance;

    public float touchDownX;
    public float touchDownY;

    public int touchSlop;
    public VelocityTracker velocityTracker;
    public TransformFilter.Params transformer;
    /**
     * baseScale comes from the last transform given to setTransform; scaleX and scaleY are the
     * bitmap-to-bounds ratios from onTransformStart, and getDisplayScaleX and getDisplayScaleY
     * multiply the two.
     */
    public float baseScale;
    public float scaleX;
    public float scaleY;
    /**
     * baseRect is the full bitmap size in pixels and displayRect the part of it shown, equal to
     * baseRect until a crop is applied; drawMatrix maps bitmap pixels to layer coordinates for
     * every bitmap draw.
     */
    public final RectF baseRect = new RectF(RectUtils.EMPTY);
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF(RectUtils.EMPTY);
    /**
     * Set once a crop rectangle arrives through onTransformStart or resetDisplayRect; while set,
     * onLayoutChanged leaves viewRect alone and the coordinate mapping adds the displayRect
     * origin. savedRect keeps the last crop so resetDisplayRect can restore it.
     */
    public boolean rectCustomized = false;
    public final RectF savedRect = new RectF(RectUtils.EMPTY);

    /**
     * Delivers message 0, which hides the focus overlay 1.5 s after a non-brush drag ends; null
     * after releaseHandler.
     */
    public LayerHandler uiHandler;

    /**
     * Alpha 0 with SRC_IN: the Porter-Duff result alpha is source alpha times destination alpha,
     * so each stroke clears pixels of compositeBitmap instead of painting them. pointPaint marks
     * the brush position.
     */
    public Paint strokePaint;
    public Paint pointPaint;

    public int vignetteProgress;
    public int vignetteAlpha;
    public boolean vignetteShow;
    public int vignettePadding;
    public Drawable vignetteDrawable;

    public int brushSize;
    public Paint brushPaint;
    public PaintFlagsDrawFilter drawFilter;
    public int filterType;

    public EditListener editListener;
    public int maxWidth;
    public int maxHeight;

    public int singleWidth;
    public int singleHeight;

    /**
     * Private copy of the filter's blurred bitmap, drawn under compositeBitmap, a per-frame copy
     * of the sharp bitmap with strokes cleared out; together they show blur only where the user
     * has painted.
     */
    public Bitmap previewBitmap;
    public BitmapShader mShader;
    public ShapeDrawable shape;
    /**
     * Half the side of the square magnifier in pixels; the constructor sets it to 50 dp, replacing
     * the default of 150.
     */
    public int magnifierRadius;
    public int magnifierSize;

    public boolean showOriginal;
    public Bitmap compositeBitmap;
    public Canvas canvas;
    public boolean flipped;
    public NamedPath linePath;
    /**
     * Copy of the bitmap already transformed by drawMatrix, built on the first magnifier draw and
     * reused after that.
     */
    public Bitmap loupeSource;

    public FocusFilter.Params editParams;
    public final Matrix shaderMatrix = new Matrix();
    public ImageFilterWBalance.Params whiteBalance;
    public CropInfo pendingInfo;
    public boolean showCrosshair;
    /**
     * Current touch point in layer coordinates, shared by the focus overlay, brush, magnifier and
     * white-balance crosshair.
     */
    public float centerX = 0.0F, centerY = 0.0F;
    public int strokeColor = Color.WHITE;
    public ImageFilterBlurry.Params filter;
    public int blurryRadius;
    public Mirror mirror;
    public int lastAction;
    public RectF viewRect;
    public HistogramListener histogramCallback;

    /**
     * sourceImage is the last image passed to onImageLoaded; fallbackSource is the newest entry of
     * the controller's image history, fetched lazily by loadNextSource.
     */
    public LayerImage sourceImage;
    public LayerImage fallbackSource;


    /**
     * Static accessors used by the animator listeners in startAnimation and by
     * ComputeHistogramTask; each setter returns the value it stored.
     */
    public static boolean setTouchIdle(SingleImageLayer ins, boolean touchIdle) {
        return ins.touchIdle = touchIdle;
    }

    public static Paint getDialPaint(SingleImageLayer ins) {
        return ins.dialPaint;
    }

    public static int setDialStyle(SingleImageLayer ins, int dialStyle) {
        return ins.dialStyle = dialStyle;
    }

    public static float setTanAngle(SingleImageLayer ins, float tanAngle) {
        return ins.tanAngle = tanAngle;
    }

    public static boolean setShowDial(SingleImageLayer ins, boolean showDial) {
        return ins.showDial = showDial;
    }

    public static boolean setAnimating(SingleImageLayer ins, boolean animating) {
        return ins.animating = animating;
    }

    public static int getMode(SingleImageLayer ins) {
        return ins.mode;
    }

    public static void refreshEdits(SingleImageLayer fragment, boolean focus) {
        fragment.applyCropParams(focus);
    }

    public static HistogramListener getHistogramCallback(SingleImageLayer fragment) {
        return fragment.histogramCallback;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Some defaults set first are replaced from resources: focusRadius, focusRectRadius and
     * dialRadius from dimensions, themeColor from a colour, magnifierRadius from 50 dp. The
     * vignette drawable starts at alpha 0 because vignetteAlpha is still 0 here.
     */
    public SingleImageLayer(Context context, LayerConfig config) {
        super(context, config);
        dirty = true;
        vignettePadding = 2;
        vignetteProgress = 100;
        touchIdle = true;
        animating = false;
        zoomScale = 1.0f;
        lastPinchDistance = 1.0f;
        themeColor = Color.BLUE;
        dialRadius = 3;
        singleWidth = 1920;
        singleHeight = 1920;
        pathList = new ArrayList<>();
        historyPaths = new ArrayList<>();
        historyIndex = 0;
        baseScale = 1.0f;
        scaleX = 1.0f;
        scaleY = 1.0f;
        brushSize = 22;
        tanAngle = 0F;
        focusRadius = 150F;
        focusProgress = 90;
        focusRectRadius = 20F;
        mode = 0;
        magnifierRadius = 150;
        magnifierSize = 150 * 2;
        uiHandler = new LayerHandler(this);
        viewRect = new RectF();
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // Adds anti-aliasing and bitmap filtering to every paint used on the canvas in draw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        vignetteDrawable = context.getResources().getDrawable(R.drawable.vignette_white);
        vignetteDrawable.setAlpha(vignetteAlpha);
        Resources res = context.getResources();
        focusRadius = res.getDimensionPixelOffset(R.dimen.editor_focus_radius_default);
        focusRectRadius = res.getDimensionPixelOffset(R.dimen.editor_focus_rect_radius_default);
        dialRadius = res.getDimensionPixelOffset(R.dimen.editor_focus_animation_circle_radius);
        themeColor = context.getResources().getColor(R.color.editor_theme_color);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(3);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 20.0F, 20.0F, 20.0F, 20.0F}, 1));
        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStrokeCap(Paint.Cap.ROUND);
        focusPaint.setStrokeJoin(Paint.Join.ROUND);
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.WHITE);
        focusPaint.setStrokeWidth(3);
        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialPaint.setStrokeCap(Paint.Cap.ROUND);
        dialPaint.setStrokeJoin(Paint.Join.ROUND);
        dialPaint.setStyle(Paint.Style.FILL);
        dialPaint.setColor(Color.WHITE);
        dialPaint.setStrokeWidth(3);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(0);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(context.getResources().getColor(R.color.editor_point_color));
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(brushSize + 5);
        pointPaint.setAlpha(100);
        drawPath = new NamedPath("single_data_path");
        magnifierRadius = EditorUtils.dpToPx(context, 50.0F);
        magnifierSize = magnifierRadius * 2;
        shape = new ShapeDrawable(new RectShape());
        shape.setBounds(0, 0, magnifierSize, magnifierSize);
        shaderMatrix.setScale(1.0f, 1.0f);
    }

    @Override
    public void setTransform(TransformFilter.Params tf) {
        // Rebuilds drawMatrix straight from the transform for the current base and view
        // rectangles, and keeps the transform so updateDisplayMatrix can reapply it on later
        // layout changes.
        Matrix matrix = tf.getMatrix(baseRect, viewRect);
        baseScale = tf.getScale();
        transformer = tf;
        drawMatrix.set(matrix);
        invalidate();
    }


    /**
     * Ends the fallback display started by loadNextSource: clearing loadingNext re-enables the
     * brush rendering in draw, and the loaded image replaces the fallback bitmap.
     */
    public void applySource() {
        loadingNext = false;
        if (sourceImage != null) {
            bitmap = sourceImage.getBitmap();
            invalidate();
        }
    }

    /**
     * Shows the newest entry of the controller's image history for imageUri while loadingNext is
     * set; the entry is looked up once and cached in fallbackSource. With no controller or an
     * empty history, bitmap is left unchanged.
     */
    public void loadNextSource() {
        loadingNext = true;
        if (fallbackSource == null) {
            IController ctrl = host.getController();
            if (ctrl != null) {
                ImageHistory sources = ctrl.getImageHistory(imageUri);
                if (sources != null) {
                    int srcCount = sources.getCount();
                    if (srcCount > 0) {
                        fallbackSource = sources.getImage(srcCount - 1);
                    }
                }
            }
        }


        if (fallbackSource != null) {
            bitmap = fallbackSource.getBitmap();
            invalidate();
        }
    }

    public void setFilterType(int flag) {
        this.filterType = flag;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Turning it on pushes showOriginal into the blur parameters and drops the preview copy, so
     * draw takes a new copy on the next frame if the filter has a blurred bitmap. Turning it off
     * only stores the flag.
     */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        if (showOriginal) {
            applyBlurryParams(false);
            previewBitmap = null;
        }
    }

    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    /**
     * Starts a focus edit: the centre moves to the middle of the view, the angles reset to 0, the
     * parameters are sent with a radius of a fifth of the shorter view side, and the dial
     * animation runs.
     */
    public void applyEditParams(FocusFilter.Params params) {
        editParams = params;
        linePath = null;
        if (viewRect != null) {
            centerX = viewRect.width() / 2F;
            centerY = viewRect.height() / 2F;
        }
        mode = params.getMode();
        rotationAngle = startAngle = tanAngle = 0;
        applyCropParams(true);
        startAnimation();

    }

    /**
     * Switches to brush mode. With reset set and strokes present, every stroke and the undo
     * history are cleared. Marking the parameters changed makes draw re-copy the blurred preview;
     * the listener first gets the history state and then the updated parameters.
     */
    public void applyBlurry(ImageFilterBlurry.Params params, int type, boolean reset) {
        filter = params;
        mode = 2;
        blurryRadius = type;
        if (pathList != null && pathList.size() > 0 && reset) {
            historyIndex = 0;
            pathList.clear();
            drawPath.reset();
            historyPaths.clear();
        }
        if (filter != null) {
            filter.setChanged(true);
        }
        if (editListener != null) {
            editListener.onModeChanged(getHistoryState());
        }
        applyBlurryParams(false);
    }

    /**
     * Toggles flipped and pushes the parameters with showOriginal briefly true, so the listener
     * sees them in that state; the field is back to false before the redraw.
     */
    public void toggleFlip() {
        flipped ^= true;
        showOriginal = true;
        applyBlurryParams(false);
        showOriginal = false;
        invalidate();
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }


    public void setSingleSize(int width, int height) {
        singleWidth = width;
        singleHeight = height;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Wraps all given filters in one preview request for this image and layer, passing commit
     * through.
     */
    @Override
    public List<ProcessRequest> createFilterRequests(List<Pair<Class<? extends ImageFilter>, ? extends ImageFilterParams>> filters, boolean commit) {
        ProcessRequest req = new ProcessRequest(PipeType.Preview, 2);
        req.setUri(imageUri);
        req.setFilters(filters);
        req.setLayer(this);
        req.setCommit(commit);
        return Collections.singletonList(req);
    }


    /**
     * Copies the current brush state (progress, flags, stroke list and the composite mask bitmap)
     * into the blur parameters and hands them to the edit listener. Does nothing until both the
     * parameters and a bitmap exist.
     */
    private void applyBlurryParams(boolean focus) {
        ImageFilterParams params = filter;
        if (params != null && bitmap != null) {
            params.setProgress(focusProgress);
            filter.setFocusProgress(focusProgress);
            filter.setShowOriginal(showOriginal);
            filter.setPathBitmap(compositeBitmap);
            filter.setFlipped(flipped);
            filter.setPaths(pathList);
            filter.setBlurType(blurryRadius);
            if (editListener != null) {
                editListener.onBlurryChanged(filter);
            }
        }
    }

    /**
     * Converts the on-screen centre and radius to bitmap pixels and submits a focus preview
     * request carrying a copy of the parameters. The factor is view width over bitmap width: a
     * 1080-wide view over a 2160-wide bitmap gives sX 0.5, so a centre at x 540 becomes 1080.
     * Needs editParams and bitmap.
     */
    private void applyCropParams(boolean focus) {
        if (editParams != null && bitmap != null) {
            Matrix matrix = new Matrix();
            float vWidth = viewRect.width(), vHeight = viewRect.height();
            float pts[] = new float[]{centerX, centerY};
            matrix.postScale(vWidth / displayRect.width(), vHeight / displayRect.height());
            RectF displayBounds = new RectF();
            matrix.mapRect(displayBounds, displayRect);
            matrix.postTranslate(-displayBounds.left, -displayBounds.top);
            matrix.mapPoints(pts);

            if (focus) {
                // Resets the radius to a fifth of the shorter view side, 216 for a 1080 by 1440
                // view.
                focusRadius = Math.min(vWidth, vHeight) / 5;
            }
            float sX = displayBounds.width() / bitmap.getWidth();
            float sY = displayBounds.height() / bitmap.getHeight();
            float cX = centerX / sX;
            float cY = centerY / sY;
            // With a crop applied, the centre is scaled from the shown part back to the full
            // bitmap and shifted by the crop origin, and the parameters get the larger of the two
            // size ratios as their scale.
            if (rectCustomized && baseRect != null) {
                float fw = displayRect.width() / baseRect.width();
                float fh = displayRect.height() / baseRect.height();
                cX = (centerX / sX) * fw + displayRect.left;
                cY = (centerY / sY) * fh + displayRect.top;
                editParams.setScale(Math.max(fw, fh));
            }
            editParams.setCenter(cX, cY);
            // In mode 1 focusRadius is the perpendicular half-width of the band; dividing by the
            // cosine gives the vertical gap draw uses between centre line and edge lines. At 60
            // degrees and radius 100 the gap is 100 / 0.5 = 200.
            if (mode == 1) {
                if (Math.abs(rotationAngle) == 90F) {
                    lineOffset = focusRadius;
                } else {
                    lineOffset = (float) ((focusRadius * 2) / Math.cos(rotationAngle * Math.PI / 180f)) / 2f;
                }
                editParams.setRadius(lineOffset / sX);
            } else {
                editParams.setRadius(focusRadius / sX);
            }
            editParams.setProgress(focusProgress);
            editParams.setFocusProgress(focusProgress);
            editParams.setSlope(tanAngle);
            editParams.setMirror(mirror);
            IController ctrl = host.getController();
            if (ctrl != null) {
                Pair<Class<? extends ImageFilter>, ? extends ImageFilterParams> param = new Pair<>(FocusFilter.class, new FocusFilter.Params(editParams));
                ProcessRequest request = new ProcessRequest(PipeType.Preview, 2);
                request.setUri(imageUri);
                request.setFilters(Collections.singletonList(param));
                request.setLayer(this);
                ctrl.submit(request);
            }
        }
    }

    // 将触摸点映射到图片坐标并加入涂抹路径
    private void recordPathPoint(boolean action) {
        // Uses the same view-to-bitmap mapping as applyCropParams; linePath and bitmap must be
        // non-null. A true argument starts a subpath with moveTo, false extends it with lineTo,
        // and both the stroke kept for history and drawPath receive the point.
        Matrix matrix = new Matrix();
        float desW = viewRect.width(), desH = viewRect.height();
        float[] pts = new float[]{centerX, centerY};

        matrix.postScale(desW / displayRect.width(), desH / displayRect.height());
        RectF fR = new RectF();
        matrix.mapRect(fR, displayRect);
        matrix.postTranslate(-fR.left, -fR.top);
        matrix.mapPoints(pts);

        float sX = fR.width() / bitmap.getWidth();
        float sY = fR.height() / bitmap.getHeight();
        float finalCX = centerX / sX;
        float finalCY = centerY / sY;

        if (rectCustomized && baseRect != null) {
            float fw = baseRect.width();
            float fh = baseRect.height();
            float scaleX = displayRect.width() / fw;
            float scaleY = displayRect.height() / fh;
            finalCX = (centerX / sX) * scaleX + displayRect.left;
            finalCY = (centerY / sY) * scaleY + displayRect.top;
        }

        if (action) {
            linePath.moveTo(finalCX, finalCY);
            drawPath.moveTo(finalCX, finalCY);
        } else {
            linePath.lineTo(finalCX, finalCY);
            drawPath.lineTo(finalCX, finalCY);
        }
    }

    /**
     * Steps the index back, never below 0, and rebuilds the applied strokes from the start of
     * historyPaths, which is kept so redo can restore them. From index 3 of 3, undo gives index 2,
     * two strokes drawn and STATE_MIDDLE.
     */
    public int undo() {
        historyIndex = --historyIndex <= 0 ? 0 : historyIndex;
        pathList.clear();
        for (int i = 0; i < historyIndex; i++) {
            pathList.add(historyPaths.get(i));
        }
        invalidate();
        return getHistoryState();
    }

    /**
     * Steps forward, never past the number of recorded strokes, rebuilding pathList the same way;
     * reaching the end returns STATE_LATEST.
     */
    public int redo() {
        historyIndex = ++historyIndex >= historyPaths.size() ? historyPaths.size() : historyIndex;
        pathList.clear();
        for (int i = 0; i < historyIndex; i++) {
            pathList.add(historyPaths.get(i));
        }
        invalidate();
        return getHistoryState();
    }

    private int getHistoryState() {
        int size = historyPaths.size();
        return size == 0 ? STATE_EMPTY : historyIndex == size ? STATE_LATEST : historyIndex == 0 ? STATE_FIRST : STATE_MIDDLE;
    }

    /**
     * True within twice focusRectRadius of the centre, so the touch target is double the drawn
     * dot; with a radius of 20 a press 39 px away still grabs it.
     */
    private boolean isInsideFocus(float cx, float cy) {
        double distance = Math.sqrt(Math.pow(cx - centerX, 2) + Math.pow(cy - centerY, 2));
        return (float) distance < focusRectRadius * 2;
    }

    /**
     * Angle at the centre between the rays to the two points, by the law of cosines with a and b
     * the distances from the centre and c the distance between the points. The cosine is capped at
     * 1 so rounding cannot make acos return NaN. Centre (100,100) with points (200,100) and
     * (100,200) gives a = b = 100, c ≈ 141.4, cosine 0, 90 degrees; the result is negative only
     * when the second point lies left of the centre.
     */
    private float computeAngle(float touchX, float touchY, float oldTouchX, float oldTouchY) {
        float cX = centerX, cY = centerY;
        float a = (float) Math.hypot(cX - touchX, cY - touchY);
        float b = (float) Math.hypot(cX - oldTouchX, cY - oldTouchY);
        float c = (float) Math.hypot(oldTouchX - touchX, oldTouchY - touchY);
        float cosB = (a * a + b * b - c * c) / ((2 * b) * a);
        cosB = cosB >= 1.0f ? 1.0f : cosB;
        float angleA = (float) Math.toDegrees((float) Math.acos(cosB));
        return oldTouchX < centerX ? -angleA : angleA;
    }

    /**
     * Draws 36 radial groups of dots outside the focus circle, rotating the canvas 10 degrees
     * after each, so the 36 steps make a full turn and leave the canvas orientation as it was.
     * dialStyle 0 or 1 draws three dots per group, 2 the outer two, 3 only the outermost, any
     * other value none, so stepping the style removes dots from the inside out.
     */
    private void drawDialRing(Canvas canvas) {
        float bigDotMarginLeft = focusRadius * 1.15F;
        float medDotMarginLeft = focusRadius * 1.3F;
        float smallDotMarginLeft = focusRadius * 1.45F;
        float bigDotRadius = dialRadius;
        float medDotRadius = bigDotRadius * 0.95F;
        float smallDotRadius = bigDotRadius * 0.9F;
        int max = 36;
        for (int index = 1; index <= max; index++) {
            if (dialStyle == 1 || dialStyle == 0) {
                canvas.drawCircle(centerX + bigDotMarginLeft, centerY, bigDotRadius, dialPaint);
                canvas.drawCircle(centerX + medDotMarginLeft, centerY, medDotRadius, dialPaint);
                canvas.drawCircle(centerX + smallDotMarginLeft, centerY, smallDotRadius, dialPaint);
            } else if (dialStyle == 2) {
                canvas.drawCircle(centerX + medDotMarginLeft, centerY, medDotRadius, dialPaint);
                canvas.drawCircle(centerX + smallDotMarginLeft, centerY, smallDotRadius, dialPaint);
            } else if (dialStyle == 3) {
                canvas.drawCircle(centerX + smallDotMarginLeft, centerY, smallDotRadius, dialPaint);
            }
            canvas.rotate(10, centerX, centerY);
        }
    }

    /**
     * Mode 1 counterpart: 30 columns of dots a thirtieth of the view width apart, mirrored above
     * and below the centre at 1.15, 1.3 and 1.45 times focusRadius, with the same dialStyle rule.
     * In a 1080-wide view the columns sit every 36 px from x 36 to 1080.
     */
    private void drawDialTicks(Canvas canvas) {
        float bigDotMarginLeft = focusRadius * 1.15F;
        float medDotMarginLeft = focusRadius * 1.3F;
        float smallDotMarginLeft = focusRadius * 1.45F;
        float bigDotRadius = dialRadius;
        float medDotRadius = bigDotRadius * 0.95F;
        float smallDotRadius = bigDotRadius * 0.9F;
        int max = 30;
        float sectionwidth = viewRect.width() / max;
        for (int index = 1; index <= max; index++) {
            if (dialStyle == 1 || dialStyle == 0) {
                canvas.drawCircle(index * sectionwidth, centerY - bigDotMarginLeft, dialRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY - medDotMarginLeft, medDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY - smallDotMarginLeft, smallDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + bigDotMarginLeft, dialRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + medDotMarginLeft, medDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + smallDotMarginLeft, smallDotRadius, dialPaint);
            } else if (dialStyle == 2) {
                canvas.drawCircle(index * sectionwidth, centerY - medDotMarginLeft, medDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY - smallDotMarginLeft, smallDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + medDotMarginLeft, medDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + smallDotMarginLeft, smallDotRadius, dialPaint);
            } else if (dialStyle == 3) {
                canvas.drawCircle(index * sectionwidth, centerY - smallDotMarginLeft, smallDotRadius, dialPaint);
                canvas.drawCircle(index * sectionwidth, centerY + smallDotMarginLeft, smallDotRadius, dialPaint);
            }
        }
    }

    /**
     * Clears all strokes and history and marks the touch idle when strokes are applied or a touch
     * is active; otherwise it only reports the current state.
     */
    public int clearHistory() {
        if ((pathList != null && pathList.size() > 0) || !touchIdle) {
            historyIndex = 0;
            pathList.clear();
            drawPath.reset();
            historyPaths.clear();
            touchIdle = true;
            invalidate();
        }
        return getHistoryState();
    }

    // 放大镜
    private void drawMagnifier(Canvas canvas) {
        // Needs bitmap, previewBitmap and compositeBitmap; draw calls it only in brush mode while
        // touching. The transformed source is copied to a mutable bitmap on each call so the
        // preview, stroke mask and brush dot can be drawn over it in layer coordinates.
        if (loupeSource == null) {
            loupeSource = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), drawMatrix, false);
        }
        Bitmap copy = loupeSource.copy(loupeSource.getConfig(), true);
        int bmpWidth = copy.getWidth();
        int bmpHeight = copy.getHeight();

        // 获取该资源文件并且变成可操作的画布
        Canvas c = new Canvas(copy);
        c.drawBitmap(previewBitmap, drawMatrix, brushPaint);
        c.drawBitmap(compositeBitmap, drawMatrix, brushPaint);
        c.drawCircle(centerX, centerY, brushSize, pointPaint);
        // The factor is 1, so the shader image keeps the layer size and the magnifier shows the
        // area at its real size.
        int sBmpWidth = bmpWidth * 1;
        int sBmpHeight = bmpHeight * 1;
        Bitmap theMagic = Bitmap.createScaledBitmap(copy, sBmpWidth, sBmpHeight, true);
        mShader = new BitmapShader(theMagic, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shape.getPaint().setShader(mShader);

        // Shifts the shader so the touch point lands mid-square: with radius 150 a touch at (400,
        // 500) translates by (-250, -350), placing it at (150, 150). Near an edge or corner the
        // offset is pinned so the square never reaches past the bitmap, for example (0, 0) in the
        // top-left corner.
        if (centerX > magnifierRadius && centerX < bmpWidth - magnifierRadius && centerY > magnifierRadius && centerY < bmpHeight - magnifierRadius) {
            shaderMatrix.setTranslate(magnifierRadius - centerX * 1, magnifierRadius - centerY * 1);
        } else if (centerX < magnifierRadius && centerY < magnifierRadius) {
            shaderMatrix.setTranslate(0, 0);
        } else if (centerX < magnifierRadius && centerY > bmpHeight - magnifierRadius) {
            shaderMatrix.setTranslate(0, magnifierSize - bmpHeight);
        } else if (centerX > bmpWidth - magnifierRadius && centerY < magnifierRadius) {
            shaderMatrix.setTranslate(magnifierSize - bmpWidth, 0);
        } else if (centerX > bmpWidth - magnifierRadius && centerY > bmpHeight - magnifierRadius) {
            shaderMatrix.setTranslate(magnifierSize - bmpWidth, magnifierSize - bmpHeight);
        } else if (centerX < magnifierRadius) {
            shaderMatrix.setTranslate(0, magnifierRadius - centerY * 1);
        } else if (centerY < magnifierRadius) {
            shaderMatrix.setTranslate(magnifierRadius - centerX * 1, 0);
        } else if (centerY > bmpHeight - magnifierRadius) {
            shaderMatrix.setTranslate(magnifierRadius - centerX * 1, magnifierSize - bmpHeight);
        } else if (centerX > bmpWidth - magnifierRadius) {
            shaderMatrix.setTranslate(magnifierSize - bmpWidth, magnifierRadius - centerY * 1);
        }

        // The square normally sits top-left; when the touch falls inside that corner area it moves
        // to the top-right so the touch point is not under it.
        if (centerX < magnifierSize && centerY < magnifierSize) {
            shape.setBounds(bmpWidth - magnifierSize, 0, bmpWidth, magnifierSize);
        } else {
            shape.setBounds(0, 0, magnifierSize, magnifierSize);
        }

        shape.getPaint().getShader().setLocalMatrix(shaderMatrix);
        shape.draw(canvas);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(5.0f);

        // Frames the square with a 5 px white border at the same place the shape was drawn.
        if (centerX < magnifierSize && centerY < magnifierSize) {
            canvas.drawRect(bmpWidth - magnifierSize, 0, bmpWidth, magnifierSize, brushPaint);
        } else {
            canvas.drawRect(0, 0, magnifierSize, magnifierSize, brushPaint);
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public Matrix getDrawMatrix() {
        return drawMatrix;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Takes the maximum layer bounds as the view rectangle and refits drawMatrix once a bitmap
     * exists; returns the dirty flag.
     */
    @Override
    public boolean onLayerBoundsChanged(RectF maxLayerBounds, RectF maxImageBounds, RectF parentBounds, boolean hResize) {
        super.onLayerBoundsChanged(maxLayerBounds, maxImageBounds, parentBounds, hResize);
        viewRect.set(maxLayerBounds);
        if (bitmap != null) {
            updateDisplayMatrix(hResize);
        }
        return dirty;
    }

    /**
     * Uses the layout size with origin 0 as the view rectangle, but only while no crop rectangle
     * is applied; with one, the bounds from onLayerBoundsChanged stay.
     */
    @Override
    public boolean onLayoutChanged(boolean fillCut, float l, float t, float r, float b, Matrix cropM, boolean hResize) {
        super.onLayoutChanged(fillCut, l, t, r, b, cropM, hResize);
        float viewWidth = r - l;
        float viewHeight = b - t;
        if (!rectCustomized) {
            viewRect.set(0, 0, viewWidth, viewHeight);
            if (bitmap != null) {
                updateDisplayMatrix(hResize);
            }
        }
        return dirty;
    }

    /**
     * Fits the bitmap into viewRect. Without hResize the whole baseRect is scaled to the view;
     * with it displayRect is scaled to the view and then shifted to the origin, so only the
     * cropped part fills it. A 1080 square view, 2160 square base and display (540,540,1620,1620)
     * give scale 1 and a shift of -540 on both axes. An active transform replaces the scaling, but
     * the crop shift still follows.
     */
    private void updateDisplayMatrix(boolean hResize) {
        float scaleX = viewRect.width() / (hResize ? displayRect : baseRect).width();
        float scaleY = viewRect.height() / (hResize ? displayRect : baseRect).height();
        Matrix tempMatrix = new Matrix();
        tempMatrix.postScale(scaleX, scaleY);
        RectF viewSrcRect = new RectF();
        tempMatrix.mapRect(viewSrcRect, baseRect);
        if (transformer != null && transformer.isTransformed()) {
            Matrix transformMatrix = transformer.getMatrix(baseRect, viewSrcRect);
            tempMatrix = transformMatrix;
        }
        drawMatrix.set(tempMatrix);
        if (hResize) {
            tempMatrix.reset();
            tempMatrix.postScale(scaleX, scaleY);
            tempMatrix.mapRect(viewSrcRect, displayRect);
            drawMatrix.postTranslate(-viewSrcRect.left, -viewSrcRect.top);
        }
    }


    /**
     * Transform scale minus the larger view-to-bitmap ratio, 1.0 minus 0.5 for a 2160 px bitmap in
     * a 1080 px view.
     */
    public float getMinScale() {
        float scaleX = viewRect.width() / baseRect.width();
        float scaleY = viewRect.height() / baseRect.height();
        return baseScale - Math.max(scaleX, scaleY);
    }


    public float getDisplayScaleX() {
        return scaleX * baseScale;
    }

    public float getDisplayScaleY() {
        return scaleY * baseScale;
    }


    public int getVignetteProgress() {
        return vignetteProgress;
    }

    /**
     * Progress 0 to 100 uses the dark vignette fading out as progress rises, above 100 the light
     * one fading in, with integer alpha: 40 gives 255 - 102 = 153 dark, 100 gives 0, 150 gives 127
     * light. A new drawable is loaded on each call; without a context only the progress is stored.
     */
    public void setVignette(int progress, boolean advance) {
        this.vignetteProgress = progress;
        Context context = this.context;
        if (context != null) {
            if (progress <= 100) {
                vignetteDrawable = context.getResources().getDrawable(R.drawable.vignette_black);
                vignetteAlpha = 255 - progress * 255 / 100;
            } else {
                vignetteDrawable = context.getResources().getDrawable(R.drawable.vignette_white);
                vignetteAlpha = (progress - 100) * 255 / 100;
            }
            vignetteDrawable.setAlpha(vignetteAlpha);
        }
        invalidate();
    }

    public void setVignetteShow(boolean show) {
        this.vignetteShow = show;
        invalidate();
    }

    @Override
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    @Override
    public void clearCrosshair() {
        this.showCrosshair = false;
    }

    /**
     * Runs the 720 ms dial animation unless animating is set. Dial alpha rises from 30 to 210
     * while dialStyle steps every 180 ms through 1, 2, 3 and 4, the last drawing no dots. Start
     * shows the dial and marks the touch active so draw renders the overlay; end hides it and,
     * outside brush mode, resends the focus parameters without resetting the radius.
     */
    private void startAnimation() {
        ValueAnimator anima = ValueAnimator.ofFloat(0, 1);
        if (animating || anima.isRunning()) {
            return;
        }
        anima.setDuration(720);
        anima.setInterpolator(new AccelerateInterpolator());
        anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                getDialPaint(SingleImageLayer.this).setAlpha((int) (value * 180) + 30);
                long currentTime = animation.getCurrentPlayTime();
                if (currentTime < 180) {
                    setDialStyle(SingleImageLayer.this, 1);
                } else if (currentTime < 180 * 2) {
                    setDialStyle(SingleImageLayer.this, 2);
                } else if (currentTime < 180 * 3) {
                    setDialStyle(SingleImageLayer.this, 3);
                } else if (currentTime < 180 * 4) {
                    setDialStyle(SingleImageLayer.this, 4);
                }
                SingleImageLayer.this.invalidate();
            }
        });
        anima.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setTanAngle(SingleImageLayer.this, 0F);
                setDialStyle(SingleImageLayer.this, 0);
                setShowDial(SingleImageLayer.this, true);
                setTouchIdle(SingleImageLayer.this, false);
                setAnimating(SingleImageLayer.this, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTouchIdle(SingleImageLayer.this, true);
                setShowDial(SingleImageLayer.this, false);
                setAnimating(SingleImageLayer.this, false);
                if (getMode(SingleImageLayer.this) != 2) {
                    refreshEdits(SingleImageLayer.this, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anima.start();
    }

    /**
     * Shows the crosshair at the middle of the layer and keeps the parameters that
     * submitWhiteBalance fills with the picked point.
     */
    @Override
    public void beginWhiteBalance(ImageFilterWBalance.Params param) {
        showCrosshair = true;
        whiteBalance = param;
        centerX = getLayerWidth() / 2F;
        centerY = getLayerHeight() / 2F;
        invalidate();
    }

    /**
     * Redraws only when hiding; showing waits for a later redraw.
     */
    @Override
    public void setCrosshairVisible(boolean visible) {
        showCrosshair = visible;
        if (!visible) {
            invalidate();
        }
    }

    public boolean isShowingCrosshair() {
        return showCrosshair;
    }

    /**
     * Counts pixel values per channel off the main thread into one 768-entry array: red at 0 to
     * 255, green at 256 to 511, blue at 512 to 767, so blue 10 adds one at index 522. A recycled
     * bitmap yields all zeros. callback must be set before execution, since onPostExecute reads
     * the listener through it.
     */
    public class ComputeHistogramTask extends AsyncTask<Bitmap, Void, int[]> {
        public SingleImageLayer callback;

        @Override
        public int[] doInBackground(Bitmap... bitmaps) {
            int[] rgb = new int[256 * 3];
            Bitmap bitmap = bitmaps[0];
            int width = bitmap.isRecycled() ? 0 : bitmap.getWidth();
            int height = bitmap.isRecycled() ? 0 : bitmap.getHeight();
            int[] pixels = new int[width * height];
            if (!bitmap.isRecycled()) {
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++)  //从上到下扫描
                    {
                        int index = j * width + i;
                        int r = Color.red(pixels[index]);
                        int g = Color.green(pixels[index]);
                        int b = Color.blue(pixels[index]);
                        rgb[r]++;  //对应数值的像素数增加
                        rgb[g + 256]++;  //对应数值的像素数增加
                        rgb[b + 512]++;  //对应数值的像素数增加
                    }
                }
            }
            return rgb;
        }

        @Override
        public void onPostExecute(int[] ints) {
            if (SingleImageLayer.getHistogramCallback(callback) != null) {
                SingleImageLayer.getHistogramCallback(callback).onHistogram(ints); //执行回调
            }
        }
    }

    public void setHistogramCallback(HistogramListener callback) {
        this.histogramCallback = callback;
    }

    /**
     * Releases the previous image before keeping the new one. On a size change, a layer whose
     * displayRect equals baseRect takes the new size for both; with a crop in place only
     * displayRect is reset to the new full size. The bounds callback is told of either change, the
     * histogram listener gets the image's own histogram, and a null bitmap leaves the display
     * untouched.
     */
    @Override
    public void onImageLoaded(LayerImage image) {
        if (sourceImage != null) {
            sourceImage.release();
        }
        sourceImage = image;
        Bitmap bmp = image.getBitmap();
        if (bmp != null) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            if (baseRect.width() != w || baseRect.height() != h) {
                if (!displayRect.equals(baseRect)) {
                    displayRect.set(0, 0, w, h);
                } else {
                    baseRect.set(0, 0, w, h);
                    displayRect.set(baseRect);
                }
                if (host != null) {
                    BoundsCallback callback = host.getBoundsCallback();
                    if (callback != null) {
                        callback.onBoundsChanged(baseRect, displayRect, false);
                    }
                }
            }
            if (histogramCallback != null) {
                histogramCallback.onHistogram(image.getHistogram());
            }
            bitmap = bmp;
            invalidate();
        }
    }

    /**
     * Reapplies the crop: with a non-empty displayRect and a bounds callback, the rectangle saved
     * by onTransformStart is restored when wider than 2 px and announced as customised. An empty
     * displayRect only clears the customised flag.
     */
    @Override
    public void resetDisplayRect() {
        if (!RectUtils.EMPTY.equals(displayRect)) {
            if (host != null) {
                BoundsCallback callback = host.getBoundsCallback();
                if (callback != null) {
                    rectCustomized = true;
                    if (savedRect.width() > 2.0F) {
                        displayRect.set(savedRect);
                    }
                    callback.onBoundsChanged(baseRect, displayRect, true);
                }
            }
        } else {
            rectCustomized = false;
        }
    }

    @Override
    public void onDetach() {

    }

    /**
     * Builds the initial preview request for this image and clears dirty, so later layout
     * callbacks report no pending change.
     */
    @Override
    public ProcessRequest createPreviewRequest() {
        dirty = false;
        ProcessRequest req = new ProcessRequest(PipeType.Preview, 1);
        req.setUri(imageUri);
        req.setLayer(this);
        return req;
    }

    /**
     * On reset drops the crop and announces the full bitmap as not customised; without a bounds
     * callback only the flag is cleared and displayRect stays.
     */
    @Override
    public void onPreviewChanged(boolean reset) {
        if (reset) {
            rectCustomized = false;
            if (host != null) {
                BoundsCallback callback = host.getBoundsCallback();
                if (callback != null) {
                    displayRect.set(baseRect);
                    callback.onBoundsChanged(baseRect, displayRect, false);
                }
            }
        }
    }

    /**
     * Converts the crop rectangle from bounds space to bitmap pixels by the size ratio: a 4000 px
     * bitmap in 1000 px bounds gives 4, so a left edge at 100 becomes 400. The result becomes
     * displayRect and savedRect, the crop info waits for serialize, and the ratios feed the
     * display scale getters.
     */
    @Override
    public void onTransformStart(RectF bounds, RectF rect, CropInfo info) {
        if (host != null) {
            BoundsCallback callback = host.getBoundsCallback();
            if (callback != null) {
                rectCustomized = true;
                Matrix m = new Matrix();
                float sx = baseRect.width() / bounds.width();
                float sy = baseRect.height() / bounds.height();
                m.postScale(sx, sy);
                m.mapRect(displayRect, rect);
                savedRect.set(displayRect);
                callback.onBoundsChanged(baseRect, displayRect, true);
                pendingInfo = info;
                scaleX = sx;
                scaleY = sy;
            }
        }
    }

    public String getLayerType() {
        return "SingeImage";
    }

    /**
     * Reads back the keys serialize writes and builds one layer request with a process request per
     * preset, each given size limits, this layer and the image URI before parsing its own fields.
     * Downscaling is requested on devices that are not high-end. Clears dirty like
     * createPreviewRequest.
     */
    public LayerRequest<ProcessRequest> parseLayer(JSONObject object, PipeType type) {
        dirty = false;
        if (object != null) {
            vignetteShow = object.getBoolean("vignetteShow");
            vignetteProgress = object.getInteger("vignetteProgress");
            setVignette(vignetteProgress, false);
        }
        maxHeight = object.getInteger("maxHeight");
        maxWidth = object.getInteger("maxWidth");
        singleWidth = object.getInteger("singleWidth");
        singleHeight = object.getInteger("singleHeight");
        Uri uri = Uri.parse(object.getString("IMAGE"));
        LayerRequest<ProcessRequest> lr = new LayerRequest<>(type, uri);
        JSONArray presets = object.getJSONArray("PRESETS");
        final int size = presets.size();
        for (int i = 0; i < size; i++) {
            JSONObject obj = presets.getJSONObject(i);
            int filterType = obj.getIntValue("ProcessType");
            ProcessRequest req = new ProcessRequest(type, filterType);
            if (!EditorUtils.isHighEndDevice()) {
                req.setDownscale(true);
            }
            req.setSingleSize(singleWidth, singleHeight);
            req.setMaxSize(maxWidth, maxHeight);
            req.setLayer(this);
            req.setUri(uri);
            req.parse(obj, type);
            lr.addRequest(req);
        }
        lr.setLayer(this);
        return lr;
    }

    @Override
    public boolean accept(GestureItem item) {
        return false;
    }

    @Override
    public List<Uri> getImageUris() {
        return Collections.singletonList(imageUri);
    }

    @Override
    public int getMimeType() {
        return R.string.fenvaro_mime_type_image;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }


    /**
     * Distance between the first two pointers; needs at least two pointers down.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public void onSelected(int position) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Handles touches only while the crosshair is shown or the layer is adjusting, and only with a
     * bitmap; each handled event ends in a redraw and returns true. Points stay in layer
     * coordinates until parameters are submitted.
     */
    @Override
    public boolean handleTouch(MotionEvent event) {
        if (!showCrosshair && !adjusting) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Outside adjusting the press moves the centre directly, which places the
                // crosshair; while adjusting, mode 1 tests whether the press grabbed the centre
                // dot and mode 2 starts a new stroke at the press.
                if (!adjusting) {
                    centerX = event.getX();
                    centerY = event.getY();
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (mode == 1) {
                    touchInsideFocus = isInsideFocus(touchDownX, touchDownY);
                    if (touchInsideFocus) {
                        focusPaint.setColor(themeColor);
                    } else {
                        focusPaint.setColor(Color.WHITE);
                    }
                } else if (mode == 2) {
                    linePath = new NamedPath(null);
                    centerX = event.getX();
                    centerY = event.getY();
                    recordPathPoint(true);
                }
                touchIdle = false;
                strokeColor = Color.WHITE;
                // The tracker is reused across gestures and released only on ACTION_CANCEL.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                if (showCrosshair) {
                    submitWhiteBalance();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Marks a pinch so single-finger handling pauses until a pointer lifts; brush mode
                // ignores second fingers.
                if (adjusting && mode != 2) {
                    multiTouch = true;
                    lastPinchDistance = getPinchDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;
                // Movement counts only once either axis passes the system touch slop measured from
                // the press point.
                boolean enoughReaction = Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (!multiTouch) {
                    if (mode == 1) {
                        if (touchInsideFocus) {
                            centerX = event.getX();
                            centerY = event.getY();
                            clampCenter();
                        } else if (enoughReaction) {
                            float x = event.getX();
                            float y = event.getY();
                            // When the finger has crossed the vertical line through the centre
                            // since the press, its x is replaced by the centre's, so the angle is
                            // taken to the point straight above or below the centre.
                            if ((touchDownX > centerX && x < centerX) || (touchDownX < centerX && x > centerX)) {
                                updateRotation(centerX, y);
                            } else {
                                updateRotation(x, y);
                            }
                        }
                    } else {
                        centerX = event.getX();
                        centerY = event.getY();
                    }
                }
                // 检测开始移动事件
                if (enoughReaction) {
                    touchIdle = false;
                }


                // With the crosshair shown, a drag that comes to rest, zero velocity on both axes,
                // resubmits the white-balance point.
                if (velocityTracker != null && enoughReaction && showCrosshair) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();
                    if (yVelocity == 0.0f && xVelocity == 0.0f) {
                        submitWhiteBalance();
                    }
                }

                if (enoughReaction && adjusting) {
                    // Pinch resizes the focus: twice the change in finger distance over the view
                    // width is added to zoomScale, clamped to 0.5..3, and the radius becomes a
                    // fifth of width times zoom. In a 1080 view, spreading 54 px adds 108 / 1080 =
                    // 0.1, taking zoom from 1.0 to 1.1 and the radius to 237.6.
                    if (event.getPointerCount() == 2 && mode != 2) {
                        float newDistance = getPinchDistance(event);
                        float deltaScale = (newDistance - lastPinchDistance) * 2;
                        zoomScale += deltaScale / viewRect.width();
                        if (zoomScale > 3.0f) {
                            zoomScale = 3.0f;
                        }
                        if (zoomScale < 0.5f) {
                            zoomScale = 0.5f;
                        }
                        if (zoomScale <= 3.0f && zoomScale >= 0.5f) {
                            focusRadius = viewRect.width() * zoomScale / 5;
                        }
                        lastPinchDistance = newDistance;
                        applyCropParams(false);
                    } else if (event.getPointerCount() == 1 && !multiTouch) {
                        // One finger in brush mode extends the stroke, opening one if none exists;
                        // other modes resend the focus parameters on every move.
                        if (mode == 2) {
                            if (linePath == null) {
                                linePath = new NamedPath(null);
                                recordPathPoint(true);
                            } else {
                                recordPathPoint(false);
                            }
                        } else {
                            applyCropParams(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (showCrosshair) {
                    submitWhiteBalance();
                } else if (adjusting) {
                    // Stores the finished stroke with the brush size it was drawn at. historyPaths
                    // is replaced by pathList whenever their sizes differ or strokes had been
                    // undone, which drops undone strokes; the index then points past the last
                    // stroke, and the listener receives 2, the value of STATE_LATEST.
                    if (mode == 2) {
                        SinglePathData data = new SinglePathData();
                        linePath.setName("single_data_path");
                        data.setLinePath(linePath);
                        data.setSize(brushSize);
                        pathList.add(data);
                        drawPath.reset();
                        if (historyPaths.size() != pathList.size() || historyIndex != historyPaths.size()) {
                            historyPaths.clear();
                            historyPaths.addAll(pathList);
                        }
                        historyIndex = historyPaths.size();
                        lastAction = 2;
                        if (editListener != null) {
                            editListener.onModeChanged(2);
                        }
                    } else {
                        // A focus drag keeps the angle reached as the start for the next drag;
                        // after a pinch only the flag is cleared, because the pinch already sent
                        // its parameters. The overlay hide is scheduled 1.5 s ahead, replacing any
                        // pending one.
                        focusPaint.setColor(Color.WHITE);
                        startAngle = rotationAngle;
                        if (multiTouch) {
                            multiTouch = false;
                        } else {
                            applyCropParams(false);
                        }
                        // 1.5秒后执行的任务 消失
                        if (uiHandler != null) {
                            uiHandler.removeMessages(0);
                            uiHandler.sendEmptyMessageDelayed(0, 1500);
                        }
                    }
                }
                touchIdle = true;
                break;
            // Cancel frees the velocity tracker; the next ACTION_DOWN obtains a new one.
            case MotionEvent.ACTION_CANCEL:
                touchIdle = true;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = false;
                break;
        }


        invalidate();

        return true;
    }

    /**
     * Runs on the main looper and holds the layer weakly, so a pending delayed message neither
     * keeps a discarded layer alive nor reaches one already collected. Message 0 marks the touch
     * idle and redraws, hiding the adjusting overlay.
     */
    public static class LayerHandler extends Handler {

        public final WeakReference<SingleImageLayer> access;

        public LayerHandler(SingleImageLayer access) {
            super(Looper.getMainLooper());
            this.access = new WeakReference<>(access);
        }

        @Override
        public void handleMessage(Message msg) {
            SingleImageLayer target = access.get();
            if (target != null) {
                switch (msg.what) {
                    case 0:
                        target.touchIdle = true;
                        target.invalidate();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Adds the drag angle to the angle left by the previous drag, positive when the finger is
     * below the press point, wraps values past a full turn, and clamps just under ±90 degrees so
     * the tangent stays finite; draw tests for exactly ±89.999 to draw the band vertical.
     * editParams must be set.
     */
    private void updateRotation(float x, float y) {
        float angle = computeAngle(touchDownX, touchDownY, x, y);
        if (y < touchDownY) {
            rotationAngle = startAngle + -angle;
        } else {
            rotationAngle = startAngle + angle;
        }
        if (rotationAngle > 360f) {
            rotationAngle -= 360f;
        }
        if (rotationAngle < -360f) {
            rotationAngle += 360f;
        }
        if (rotationAngle >= 89.999F) {
            rotationAngle = 89.999F;
        } else if (rotationAngle <= -89.999F) {
            rotationAngle = -89.999F;
        }
        tanAngle = (float) Math.tan(rotationAngle * Math.PI / 180f);
        editParams.setSlope(tanAngle);
    }

    /**
     * Keeps the centre dot inside the view, at least focusRectRadius from each edge: 20 to 1060
     * across a 1080-wide view with radius 20.
     */
    private void clampCenter() {
        if (centerX <= focusRectRadius) {
            centerX = focusRectRadius;
        }
        if (centerY <= focusRectRadius) {
            centerY = focusRectRadius;
        }
        if (centerX > viewRect.width() - focusRectRadius) {
            centerX = viewRect.width() - focusRectRadius;
        }
        if (centerY > viewRect.height() - focusRectRadius) {
            centerY = viewRect.height() - focusRectRadius;
        }
    }

    public void setFocusProgress(int progress) {
        this.focusProgress = progress;
    }


    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /**
     * Truncates to whole pixels; affects only new strokes, since each stored stroke keeps its own
     * size.
     */
    public void setBrushSize(float size) {
        brushSize = (int) size;
        strokePaint.setStrokeWidth(brushSize);
        pointPaint.setStrokeWidth(brushSize);
    }

    /**
     * Needs blur parameters from applyBlurry; marking them changed makes draw refresh the preview
     * copy.
     */
    public void setFocusProgressAndApply(int progress) {
        this.focusProgress = progress;
        filter.setChanged(true);
        applyBlurryParams(false);
    }


    /**
     * Clamps the crosshair into the view, maps it to bitmap pixels with the view-to-bitmap factor,
     * and sends a preview request with a copy of the white-balance parameters. Nothing is sent
     * before beginWhiteBalance.
     */
    private void submitWhiteBalance() {
        if (whiteBalance != null) {
            // 标记点的位置
            if (centerX < viewRect.left) {
                centerX = viewRect.left;
            }
            if (centerX > viewRect.right) {
                centerX = viewRect.right;
            }
            if (centerY < viewRect.top) {
                centerY = viewRect.top;
            }
            if (centerY > viewRect.bottom) {
                centerY = viewRect.bottom;
            }
            Matrix m = new Matrix();
            float[] pts = new float[]{centerX, centerY};

            m.postScale(viewRect.width() / displayRect.width(), viewRect.height() / displayRect.height());
            RectF placeRect = new RectF();
            m.mapRect(placeRect, displayRect);
            m.postTranslate(-placeRect.left, -placeRect.top);
            m.mapPoints(pts);
            float iScaleX = placeRect.width() / bitmap.getWidth();
            float iScaleY = placeRect.height() / bitmap.getHeight();
            float finalCenterX = centerX / iScaleX;
            float finalCenterY = centerY / iScaleY;

            whiteBalance.setPoint(baseRect, (int) finalCenterX, (int) finalCenterY);
            IController ctrl = host.getController();
            if (ctrl != null) {
                Pair<Class<? extends ImageFilter>, ? extends ImageFilterParams> param = new Pair<>(ImageFilterWBalance.class, new ImageFilterWBalance.Params(whiteBalance));
                ProcessRequest request = new ProcessRequest(PipeType.Preview, 2);
                request.setUri(imageUri);
                request.setFilters(Collections.singletonList(param));
                request.setLayer(this);
                ctrl.submit(request);
            }
        }
    }

    public boolean adjusting;

    public int getFocusProgress() {
        return focusProgress;
    }

    /**
     * Both getters return 0 before any transform is set.
     */
    public int getTransformRotation() {
        if (transformer != null) {
            return transformer.getRotation();
        }
        return 0;
    }

    public int getTransformFlip() {
        if (transformer != null) {
            return transformer.getFlip();
        }
        return 0;
    }

    /**
     * Single-element list whose element is null until an image is loaded.
     */
    @Override
    public List<LayerImage> getImages() {
        return Collections.singletonList(sourceImage);
    }

    /**
     * Redraws go through the host; without one they are ignored.
     */
    @Override
    public void invalidate() {
        if (host != null) {
            host.invalidate();
        }
    }

    /**
     * Drops pending hide messages; afterwards handleTouch skips scheduling the delayed hide
     * because uiHandler is null.
     */
    public void releaseHandler() {
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Draws the bitmap, then the vignette, the overlay for the current mode and the crosshair. In
     * brush mode, unless a fallback image is shown, the blurred preview goes first with a fresh
     * sharp copy cut by the strokes on top, so blur shows only where painted; without a preview,
     * with showOriginal or at progress 0 the plain bitmap is drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            if (mode == 2 && !loadingNext) {
                Bitmap blurred = filter.getBlurredBitmap();
                // Read as (blurred present and no copy yet) or parameters changed, so a change
                // always refreshes the copy and releases it when the filter has no usable blurred
                // bitmap.
                if (blurred != null && previewBitmap == null || filter.isChanged()) {
                    if (blurred != null && !blurred.isRecycled()) {
                        previewBitmap = blurred.copy(blurred.getConfig(), true);
                    } else if (previewBitmap != null) {
                        previewBitmap.recycle();
                        previewBitmap = null;
                    }
                    if (filter.isChanged()) {
                        filter.setChanged(false);
                    }
                }
                // A new mutable copy each frame keeps cleared pixels from accumulating, so undone
                // strokes disappear; applyBlurryParams passes this bitmap on as the path bitmap.
                compositeBitmap = bitmap.copy(bitmap.getConfig(), true);
                if (previewBitmap != null && drawPath != null && !showOriginal && focusProgress > 0) {
                    canvas.drawBitmap(previewBitmap, drawMatrix, brushPaint);
                    this.canvas = new Canvas(compositeBitmap);
                    for (SinglePathData data : pathList) {
                        strokePaint.setStrokeWidth(data.getSize());
                        this.canvas.drawPath(data.getLinePath(), strokePaint);
                    }
                    strokePaint.setStrokeWidth(brushSize);
                    this.canvas.drawPath(drawPath, strokePaint);
                    canvas.drawBitmap(compositeBitmap, drawMatrix, brushPaint);
                    // While a finger is down the brush point and the magnifier go on top.
                    if (!touchIdle) {
                        canvas.drawCircle(centerX, centerY, brushSize, pointPaint);
                        drawMagnifier(canvas);
                    }
                } else {
                    canvas.drawBitmap(bitmap, drawMatrix, brushPaint);
                }
            } else {
                canvas.drawBitmap(bitmap, drawMatrix, brushPaint);
            }
            if (vignetteShow) {
                // The vignette reaches vignettePadding pixels past each side of the view
                // rectangle.
                vignetteDrawable.setBounds((int) viewRect.left - vignettePadding, (int) viewRect.top - vignettePadding,
                        (int) viewRect.right + vignettePadding, (int) viewRect.bottom + vignettePadding);
                vignetteDrawable.draw(canvas);
            }
            if (adjusting && !touchIdle) {
                if (mode == 0) {
                    brushPaint.setStyle(Paint.Style.STROKE);
                    brushPaint.setColor(Color.WHITE);
                    brushPaint.setStrokeWidth(3.0F);
                    canvas.drawCircle(centerX, centerY, focusRadius, brushPaint);
                    if (showDial) {
                        drawDialRing(canvas);
                    }
                } else if (mode == 1) {
                    brushPaint.setStyle(Paint.Style.STROKE);
                    brushPaint.setColor(Color.WHITE);
                    brushPaint.setStrokeWidth(3.0F);
                    focusPaint.setAlpha(255);
                    canvas.drawCircle(centerX, centerY, focusRectRadius, focusPaint);
                    // At the clamped angle the band is drawn as two red vertical lines focusRadius
                    // left and right of the centre; otherwise as two white lines along the slope,
                    // lineOffset above and below the centre line.
                    if (Math.abs(rotationAngle) == 89.999F) {
                        brushPaint.setColor(Color.RED);
                        canvas.drawLine(centerX - focusRadius, 0.0F, centerX - focusRadius, viewRect.height(), brushPaint);
                        canvas.drawLine(centerX + focusRadius, 0.0F, centerX + focusRadius, viewRect.height(), brushPaint);
                    } else {
                        brushPaint.setColor(Color.WHITE);
                        // The centre line runs from x 0 to twice the larger view side so it
                        // crosses the whole view; centre (540, 720), slope 0.5 and a 1080 by 1440
                        // view give y 450 at x 0 and y 1890 at x 2880.
                        float lineEnd = Math.max(viewRect.width(), viewRect.height()) * 2.0F;
                        float startY = centerY - tanAngle * centerX;
                        float endY = centerY + tanAngle * (lineEnd - centerX);
                        canvas.drawLine(0.0F, startY - lineOffset, lineEnd, endY - lineOffset, brushPaint);
                        canvas.drawLine(0.0F, startY + lineOffset, lineEnd, endY + lineOffset, brushPaint);
                    }
                    if (showDial) {
                        drawDialTicks(canvas);
                    }
                }
            }
            // A 40 px red cross inside a 100 px circle drawn in strokeColor, which touch handling
            // resets to white.
            if (showCrosshair) {
                brushPaint.setStyle(Paint.Style.STROKE);
                brushPaint.setColor(Color.RED);
                brushPaint.setStrokeWidth(3.0F);
                canvas.drawLine(centerX - 20.0F, centerY, centerX + 20.0F, centerY, brushPaint);
                canvas.drawLine(centerX, centerY - 20.0F, centerX, centerY + 20.0F, brushPaint);
                brushPaint.setColor(strokeColor);
                brushPaint.setStrokeWidth(15.0F);
                canvas.drawCircle(centerX, centerY, 100.0F, brushPaint);
            }
        }
    }

    @Override
    public void onPointerEvent(MotionEvent event) {

    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        strokeColor = Color.WHITE;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public int getLayerFlags() {
        return 0;
    }

    /**
     * Writes the layer as one JSON object with the keys parseLayer reads, followed by the image
     * history's own fields. A crop pending from onTransformStart is first built into a history
     * state and applied, so the saved history includes it. Needs imageUri and the host's
     * controller.
     */
    @Override
    public void serialize(JsonWriter w) throws IOException {
        w.beginObject();
        w.name("LAYER");
        w.value(getLayerType());
        w.name("IMAGE");
        w.value(imageUri.toString());

        w.name("vignetteShow");
        w.value(vignetteShow);

        w.name("vignetteProgress");
        w.value(vignetteProgress);

        w.name("maxWidth");
        w.value(maxWidth);
        w.name("maxHeight");
        w.value(maxHeight);

        w.name("singleWidth");
        w.value(singleWidth);
        w.name("singleHeight");
        w.value(singleHeight);

        w.name("focusProgress");
        w.value(focusProgress);


        ImageHistory presets = host.getController().getImageHistory(imageUri);
        if (presets != null) {
            if (pendingInfo != null) {
                presets.applyState(presets.buildState(pendingInfo, imageUri));
            }
        }
        if (presets != null) {
            presets.serialize(w);
        }
        w.endObject();
    }

    /**
     * onModeChanged receives a history state value; onBlurryChanged receives the blur parameters
     * after each update from applyBlurryParams.
     */
    public interface EditListener {
        void onModeChanged(int state);

        void onBlurryChanged(ImageFilterBlurry.Params params);
    }

}
