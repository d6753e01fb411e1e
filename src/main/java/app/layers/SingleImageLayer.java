/*
 * Shows one bitmap through imageMatrix and runs the editing tools that work on it: brush masks
 * that reveal a filtered copy (edit modes 3, 5 and 6), a movable focus-blur circle or tilted band
 * (mode 2) and a white-balance pick point (mode 4). Touch input in handleTouch updates
 * touchX/touchY and either builds stroke paths or converts the point into bitmap pixels and hands
 * a FilterParams to the controller. Crop state lives in cropRect and originalBounds (bitmap
 * pixels) and in viewBounds (view pixels), and every coordinate conversion reads all three.
 * onSuccess must supply sourceBitmap before drawing or touch does anything, and onHistoryStep
 * seeds currentFilter and filterList before focus or white-balance touches submit changes.
 */
package app.layers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import app.editor.CropRectListener;
import app.editor.ElementListProvider;
import app.editor.HistoryListener;
import app.editor.IOCallback;
import app.editor.LayerSelectionListener;
import app.editor.config.BitmapUtils;
import editor.model.CropParameter;
import editor.model.DrawPath;
import app.editor.model.FlipState;
import app.editor.model.ImageSource;
import app.editor2.EditorFilterManager;
import app.filter.BaseFilterItem;
import app.filter.FilterParams;
import geometry.DefaultRects;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import history.ImageProvider;
import imageedit.EditorCallback;
import imageedit.FilterItem;
import imageedit.Listener;
import imageedit.PipeGroup;

/**
 * Receives loaded images through onSuccess, crop events from the crop UI and history-step changes,
 * and supplies the preview and merge pipeline items that the controller runs.
 */
public class SingleImageLayer extends BaseLayer<FilterItem, PipeGroup<FilterItem>> implements Listener<HistoryItem>, ElementListProvider, CropRectListener, HistoryListener {

    /**
     * Compared against drawMode and against each stored stroke's draw mode; only strokes whose
     * mode equals this value are painted.
     */
    private static final int DRAW = 1;

    /**
     * Copied into every preset FilterItem by parsePresets and written out by serialize together
     * with maxHeight.
     */
    public int maxWidth;
    public LayerSelectionListener editListener;
    public HistoryItem imageItem;
    public FilterParams currentFilter;
    public EditorFilterManager filterProcessor;
    /**
     * Stroke in view coordinates for the current gesture; on ACTION_UP it becomes the line path of
     * a new SinglePathData.
     */
    public DrawPath linePath;
    /**
     * The same stroke in bitmap pixel coordinates, built point by point by extendPath from
     * computeCropPoint.
     */
    public DrawPath lineImagePath;
    // 展示 Bitmap
    public Bitmap filteredBitmap;
    /**
     * Crop waiting to be applied: updateViewMatrix uses it once it reports modified, and the
     * handler's crop message maps its crop rect into cropRect.
     */
    public CropParameter pendingCrop;
    /**
     * When set, serialize adds it as an entry of the effect stack before writing that stack.
     */
    public EffectProcessor layerData;
    public IOCallback IOCallback;
    /**
     * Only ever recycled and cleared here, by releaseBitmaps and resetFilterBitmaps.
     */
    public Bitmap tempBitmap;
    public Uri imageUri;
    /**
     * The bitmap being edited; while it is null or recycled, draw paints nothing and handleTouch
     * returns false.
     */
    public Bitmap sourceBitmap;
    /**
     * Output of computeCropPoint: the current touch point in bitmap pixels, crop offset included.
     */
    public float cropX;
    public float cropY;
    public int maxHeight;
    /**
     * Full bitmap rectangle (0, 0, width, height), reset each time a bitmap of a different size is
     * loaded or restored.
     */
    public final RectF originalBounds = new RectF(DefaultRects.DEFAULT_RECT);
    // 标记位，确认初始化完成控制绘制执行
    public boolean layoutReady = true;
    public boolean changed = false;
    public float touchX = 0.0F;
    public float touchY = 0.0F;
    public int activePointer = -1;
    /**
     * Half-length, in view pixels, of each arm of the white-balance cross drawn in mode 4.
     */
    public int crossSize = 20;
    /**
     * Maps bitmap pixels to view pixels for every drawBitmap of the source; rebuilt by
     * updateViewMatrix, onCropStart and onCropEnd.
     */
    public final Matrix imageMatrix = new Matrix();
    public Matrix scratchMatrix = new Matrix();
    /**
     * Crop rectangle in bitmap pixels; it equals originalBounds when nothing is cropped, which is
     * how getCropBitmap and onSuccess tell the two cases apart.
     */
    public final RectF cropRect = new RectF(DefaultRects.DEFAULT_RECT);
    // 保存原图绘图区域
    public final RectF savedCropRect = new RectF(DefaultRects.DEFAULT_RECT);
    // 是否已应用裁剪区域
    public boolean hasCropRect = false;
    /**
     * Obtained on the first ACTION_DOWN, cleared for reuse on later downs and recycled only on
     * ACTION_CANCEL.
     */
    public VelocityTracker velocityTracker = null;
    /**
     * Copy of cropRect taken each time a crop is mapped in, and reset together with it.
     */
    public final RectF displayRect = new RectF(DefaultRects.DEFAULT_RECT);
    public boolean isRectCrop = false;
    // 画笔绘制
    public boolean idle = true;
    /**
     * Where the current gesture began; used for the touch-slop test and as the fixed second point
     * when measuring band rotation.
     */
    public float touchDownX = 0.0F;
    public float touchDownY = 0.0F;
    /**
     * Focus circle radius or half band width in view pixels, recomputed as a fifth of a view side
     * by updateFilterParams(true) and by pinching.
     */
    public float focusRadius = 150.0F;
    // 当前形状
    public int focusShape = 0;
    /**
     * True from the second finger down to any finger up in mode 2; while set, single-finger moves
     * do not move the focus.
     */
    public boolean isPinching = false;
    /**
     * Pinch zoom factor kept within [minZoom, maxZoom]; focusRadius becomes view width times this
     * over 5.
     */
    public float zoomScale = 1.0F;
    public float rotateStart = 0.0F;
    /**
     * Pointer distance at the previous pinch step, so each move adds only the change since then.
     */
    public float lastPinchDistance = 1.0F;
    public final float maxZoom = 3.0F;
    public final float minZoom = 0.5F;
    /**
     * Band angle limit just under 90 degrees, so the tangent in updateRotation stays finite.
     */
    public final float maxAngle = 89.999F;
    public boolean isFocusAnimating = false;
    public int focusProgress = 90;
    /**
     * Slope (tan of tiltAngle) of the two band lines drawn for focus shape 1.
     */
    public float tiltSlope = 0.0F;
    /**
     * Radius of the band's centre knob; also the margin kept from the view edges by
     * clampFocusPoint, and half the grab radius of isNearFocusCenter.
     */
    public float focusRectRadius = 20.0F;
    public boolean touchingFocus = false;
    public float tiltAngle = 0.0F;
    /**
     * Added to the angle measured from the touch-down point in updateRotation.
     */
    public float baseAngle = 0.0F;
    /**
     * Vertical distance from the focus centre to each band line, derived from focusRadius and
     * tiltAngle in updateFilterParams.
     */
    public float tiltOffset = 0.0F;
    public int themeColor = Color.BLUE;
    /**
     * True only while the focus animation runs; it turns on the dotted handle rings.
     */
    public boolean showGuides = false;
    public float focusCircleRadius = 3.0F;
    /**
     * Scale carried by the applied crop parameter; it multiplies the results of getCropScaleX and
     * getCropScaleY.
     */
    public float cropZoom = 1.0F;
    /**
     * Ratio of bitmap width to visible crop-view width, set whenever a crop rect is mapped into
     * bitmap space.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public int singleWidth = 1920;
    public int singleHeight = 1920;
    /**
     * Strokes drawn now: always the first historyIndex entries of historyPaths after undo, redo or
     * a new stroke.
     */
    public List<SinglePathData> visiblePaths = new ArrayList<>();
    public List<SinglePathData> historyPaths = new ArrayList<>();
    /**
     * Number of strokes from historyPaths currently shown, between 0 and historyPaths.size().
     */
    public int historyIndex = 0;
    public float paintSize = 22.0F;
    /**
     * Radius of the brush cursor circle drawn under the finger.
     */
    public float paintHalfSize = 22.0F / 2.0F;
    public boolean isMaskVisible = false;
    public boolean isPresetMode = false;
    public boolean isRestored = false;
    public final Matrix scaleMatrix = new Matrix();
    /**
     * Replaced in the constructor by 50 dp converted to pixels; circleDiameter is kept at twice
     * that.
     */
    public int circleRadius = 150;
    public int circleDiameter = 150 * 2;
    public final int drawBatchSize = 1;
    public boolean firstLayoutPass = true;
    public boolean isDragging = false;
    public Path circlePath = new Path();
    public boolean isOperateMode = false;
    public boolean cropBitmapReady = false;
    public boolean isCropped = false;
    public boolean needsReset = false;
    /**
     * Bitmap pixels per view pixel, set by loadEditMode and stored with each stroke.
     */
    public float viewScale = 1.0F;
    /**
     * Blur radius of stroke edges in pixels; zero or less gives hard edges.
     */
    public float gradientWidth = 10.0F;
    // 绘图方式
    public int drawMode = DRAW;
    public boolean eraseMode = false;
    // 编辑模式
    public int editMode = 0;
    /**
     * Set to 1 when a two-finger pinch starts in mode 2 and to 0 on ACTION_CANCEL.
     */
    public int pinchState = 0;
    public List<Object> pendingList = new ArrayList<>();
    public boolean isLoaded = false;
    /**
     * One-shot flag read by the next onSuccess: in brush modes it clears strokes and filtered
     * bitmaps, and it is passed to merge items with the source bitmap.
     */
    public boolean needsRefit = false;
    public float baseScale = 1.0F;
    public float maxScale = 1.0F;
    /**
     * Maps filteredBitmap into the view in mode 6 while no crop bitmap is ready; set by
     * loadEditMode.
     */
    public Matrix previewMatrix = new Matrix();
    public boolean showOverlay = false;
    /**
     * Divisor for filtered bitmap size in downscaleBitmap, e.g. a 1920 px side becomes 60 px.
     */
    public float downsampleFactor = 32.0F;
    /**
     * Focus animation phase from 0 to 4; higher values draw fewer handle rings.
     */
    public int focusStyle = 0;
    /**
     * Set to 2 after each finished stroke and reported to editListener; reset to 0 by
     * resetFilterBitmaps.
     */
    public int pendingSaveState = 0;
    public List<FilterParams> filterList = new ArrayList<>();
    /**
     * Snapshot of the filter values when a history step was entered; saveFilterChange compares
     * against it to decide whether to record a change.
     */
    public FilterParams previousFilter = new FilterParams();
    /**
     * While true, onSuccess ignores loaded images.
     */
    public boolean isLocked = false;
    public boolean cropChanged = false;
    /**
     * When true, mode 6 shows only the source bitmap without the mask overlay.
     */
    public boolean readOnly = false;
    /**
     * Passed to onLayerSelected, so only the first loaded image is reported as the first load.
     */
    public boolean firstLoad = true;
    /**
     * Main-thread handler for bounds and crop refresh messages; release sets it to null.
     */
    public LayerHandler handler = new LayerHandler(this);
    /**
     * View-space drawing area; applyBounds puts its origin at (0, 0), onBoundsChanged copies the
     * given rect.
     */
    public RectF viewBounds = new RectF();
    // 画笔部分
    public Paint strokePaint;
    public PaintFlagsDrawFilter drawFilter;
    public int touchSlop;
    public Paint dashedPaint;
    public Paint focusCirclePaint;
    public Paint handlePaint;
    public Paint eraserPaint;
    public Paint pathPaint;
    public Paint pointPaint;
    // 选区蚂蚁线
    public Paint selectionPaint;
    /**
     * SRC_IN keeps the filtered bitmap only where the offscreen layer already holds stroke pixels.
     */
    public Paint maskPaint;
    /**
     * In-progress stroke in view coordinates, drawn by drawCurrentStroke and reset once the stroke
     * is stored on ACTION_UP.
     */
    public DrawPath historyPath;
    /**
     * Bitmap-space counterpart of historyPath, extended by extendPath and reset together with it.
     */
    public DrawPath historyLinePath;
    public ShapeDrawable boundsDrawable;
    public IController controller;
    /**
     * Null when no controller existed at construction; onHistoryStep fetches it again.
     */
    public HistorySteps historySteps;
    /**
     * Draws the filtered bitmap in mode 6 with SRC_IN and without bitmap filtering, so it appears
     * only inside the strokes.
     */
    public Paint imagePaint;
    public PorterDuffXfermode srcInXfermode;

    public SingleImageLayer(Context context, EditorView2 editorView) {
        super(context, editorView);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        // Clears no paint flags and sets anti-aliasing and bitmap filtering on any canvas it is
        // installed on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Resources resources = context.getResources();
        focusRadius = resources.getDimensionPixelOffset(DimenRes.editor_focus_radius_default);
        focusRectRadius = resources.getDimensionPixelOffset(DimenRes.editor_focus_rect_radius_default);
        focusCircleRadius = resources.getDimensionPixelOffset(DimenRes.editor_focus_animation_circle_radius);
        themeColor = context.getResources().getColor(ColorIds.editor_theme_color);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        paintSize = resources.getDimensionPixelSize(DimenRes.editor_default_paint_size);

        paintHalfSize = paintSize / 2.0F;

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setStrokeWidth(3.0F);
        // Dashes and gaps of 20 px each, starting 1 px into the pattern.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 20.0F, 20.0F, 20.0F, 20.0F}, 1.0F));

        focusCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        focusCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        focusCirclePaint.setStyle(Paint.Style.FILL);
        focusCirclePaint.setColor(Color.WHITE);
        focusCirclePaint.setStrokeWidth(3.0F);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(3.0F);

        gradientWidth = resources.getDimensionPixelSize(DimenRes.editor_gradient_width);

        // 橡皮擦画笔
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeWidth(paintSize);
        eraserPaint.setFilterBitmap(false);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR removes pixels under the stroke; the blur mask gives the erased edge a
        // gradientWidth falloff.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setMaskFilter(new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL));

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(paintSize);
        // Default stroke paint; drawPathLayer and drawCurrentStroke set its width, blur and
        // transfer mode again for each stroke before drawing.
        pathPaint.setMaskFilter(new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(resources.getColor(ColorIds.editor_point_color));
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        int size = resources.getDimensionPixelSize(DimenRes.editor_point_width);
        pointPaint.setStrokeWidth(size);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(themeColor);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setStrokeJoin(Paint.Join.ROUND);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(5.0F);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        historyPath = new DrawPath("single_data_path");
        historyLinePath = new DrawPath("single_data_path");

        // Radius becomes 50 dp in pixels and the diameter twice that, e.g. 150 and 300 at a
        // density of 3.
        circleDiameter = (circleRadius = (int) BitmapUtils.dp2px(context, 50.0F)) * 2;

        boundsDrawable = new ShapeDrawable(new RectShape());
        // Square bounds just large enough for the circle path below.
        boundsDrawable.setBounds(0, 0, circleDiameter, circleDiameter);

        scaleMatrix.setScale(1.0F, 1.0F);
        // Circle centred at (r, r), so it fills the square from (0, 0) to the diameter.
        circlePath.addCircle(circleRadius, circleRadius, circleRadius, Path.Direction.CW);

        IController controller = this.editorView.getController();
        this.controller = controller;
        // The controller is read once here; without it, history steps stay null until
        // onHistoryStep.
        if (controller != null) {
            historySteps = controller.getHistorySteps();
        }
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(false);
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        imagePaint.setXfermode(srcInXfermode);
    }

    @Override
    public void onCropRectChanged(RectF visibleBounds, RectF viewCropRect, CropParameter cropParam, boolean animate, boolean changed) {
        this.cropChanged = changed;
        // 更新到历史记录中
        if (historySteps != null) {
            // History gets the crop parameter first, even when no callback is present to redraw.
            historySteps.setParameter(cropParam);
        }
        EditorView2 editorView = this.editorView;
        if (editorView != null) {
            EditorCallback callback = editorView.getCallback();
            if (callback != null) {
                originalBounds.set(cropParam.getOriginBounds());
                hasCropRect = true;
                Matrix matrix = new Matrix();
                // 计算原始尺寸到裁剪尺寸的缩放因子
                float scaleX = originalBounds.width() / visibleBounds.width();
                float scaleY = originalBounds.height() / visibleBounds.height();
                matrix.postScale(scaleX, scaleY);
                matrix.mapRect(cropRect, viewCropRect);
                displayRect.set(cropRect);
                this.scaleX = scaleX;
                this.scaleY = scaleY;
                // With animation the callback gets the new bounds now; otherwise a pendingCrop is
                // built from the view crop and visible bounds for updateViewMatrix or the handler
                // to apply later.
                if (animate) {
                    // 通知回调，边界已应用
                    callback.notifyBounds(originalBounds, cropRect, true);
                } else {
                    pendingCrop = new CropParameter();
                    pendingCrop.resetWith(viewCropRect, visibleBounds);
                }
            }
        }
    }

    /**
     * Rebuilds a pipe group from JSON of the shape serialize writes plus a PRESETS array; the
     * integer and boolean keys must be present, since their values are unboxed. It clears
     * layoutReady and sets isPresetMode, which stops brush overlays from drawing in modes 3, 5 and
     * 6.
     */
    public PipeGroup<FilterItem> parsePresets(JSONObject source, PipeType type) {
        this.layoutReady = false;
        this.isPresetMode = true;
        this.maxHeight = source.getInteger("maxHeight");
        this.maxWidth = source.getInteger("maxWidth");
        this.singleWidth = source.getInteger("singleWidth");
        this.singleHeight = source.getInteger("singleHeight");
        this.isOperateMode = source.getBoolean("isOperateMode");
        Uri imageUri = Uri.parse(source.getString("IMAGE"));
        PipeGroup<FilterItem> filterPipeBundle = new PipeGroup<>(type, imageUri);
        JSONArray array = source.getJSONArray("PRESETS");

        int entryCount = array.size();
        for (int index = 0; index < entryCount; index++) {
            JSONObject entry = array.getJSONObject(index);
            int processType = entry.getIntValue("ProcessType");
            FilterItem filterPipe = new FilterItem(type, processType);
            // Each item is flagged for low performance when the device is not reported as high
            // performance.
            if (!BitmapUtils.isHighPerformance()) {
                filterPipe.setLowPerformance(true);
            }
            filterPipe.setSingleSize(this.singleWidth, this.singleHeight);
            filterPipe.setMaxSize(this.maxWidth, this.maxHeight);
            filterPipe.setListener(this);
            filterPipe.setImageUri(imageUri);
            filterPipe.setSingleMode(true);
            // Sizes, URI and single mode are set on the item before its own entry is deserialized
            // into it.
            filterPipe.deserialize(entry, type);
            filterPipeBundle.addItem(filterPipe);
        }

        // The group and each item report back to this layer, so results arrive in onSuccess.
        filterPipeBundle.setListener(this);
        return filterPipeBundle;
    }

    /**
     * Turns the view-space focus point into bitmap pixels and writes centre and radius into
     * currentFilter before submitting it. The scale matrix maps cropRect onto a rect as wide as
     * the view, so widthScale is view width over bitmap width. Example: view 1000, bitmap 4000,
     * touchX 250 gives centre x 1000. Does nothing until both sourceBitmap and currentFilter
     * exist.
     */
    public final void updateFilterParams(boolean isAnimating) {
        if (sourceBitmap != null && currentFilter != null) {
            Matrix matrix = new Matrix();

            float vwidth = viewBounds.width();
            float vheight = viewBounds.height();

            float[] points = {touchX, touchY};

            matrix.postScale(vwidth / cropRect.width(), vheight / cropRect.height());

            RectF dstRect = new RectF();
            matrix.mapRect(dstRect, cropRect);

            matrix.postTranslate(-dstRect.left, -dstRect.top);

            matrix.mapPoints(points);

            if (isAnimating) {
                // Entering the mode resets the radius to a fifth of the shorter view side, e.g.
                // 216 for a 1080x1440 view.
                focusRadius = Math.min(vwidth, vheight) / 5.0F;
            }

            float widthScale = dstRect.width() / sourceBitmap.getWidth();
            float heightScale = dstRect.height() / sourceBitmap.getHeight();

            // 计算经过缩放后的坐标
            float newX = touchX / widthScale;
            float newY = touchY / heightScale;

            // With a crop applied the point is scaled by crop over original size and shifted by
            // the crop's left and top. Example: crop 2000 wide at left 1000 of a 4000 bitmap turns
            // x 1000 into 1000 * 0.5 + 1000 = 1500.
            if (hasCropRect && originalBounds != null) {
                // 缩放因子
                float dstscaleX = cropRect.width() / originalBounds.width();
                float dstscaleY = cropRect.height() / originalBounds.height();

                // 坐标转换：先应用缩放，再偏移
                newX = newX * dstscaleX + cropRect.left;
                newY = newY * dstscaleY + cropRect.top;
            }

            // 设置经过变换后的坐标
            currentFilter.setCenterX(newX);
            currentFilter.setCenterY(newY);

            // For the band, the vertical gap to each line is focusRadius over cos(angle), so the
            // perpendicular half-width stays focusRadius; at 60 degrees it is twice the radius. At
            // exactly 90 degrees the cosine is zero, so the radius is used as is.
            if (focusShape == 1) {
                if (Math.abs(tiltAngle) == 90.0F) {
                    tiltOffset = focusRadius;
                } else {
                    tiltOffset = (float) (focusRadius * 2.0F / Math.cos(tiltAngle * Math.PI / 180.0)) / 2.0F;
                }
                currentFilter.setRadius(focusRadius / widthScale);
            } else {
                // The circle radius is sent as the diameter over bitmap width. Example: radius
                // 200, view 1000, bitmap 4000 gives 400 / 0.25 / 4000 = 0.4.
                currentFilter.setRadius(focusRadius * 2.0F / widthScale / sourceBitmap.getWidth());
            }

            // 提交处理后的滤镜参数
            submitFilter(filterList, currentFilter);
        }
    }

    /**
     * Needs at least two pointers in the event; returns the straight-line distance between
     * pointers 0 and 1.
     */
    public final float getPointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Adds the bitmap-space point from computeCropPoint to both bitmap-space paths, starting a new
     * subpath when flag is true and extending the line otherwise.
     */
    public final void extendPath(boolean flag) {
        computeCropPoint();
        if (lineImagePath == null) {
            lineImagePath = new DrawPath(null);
        }
        if (flag) {
            lineImagePath.moveTo(cropX, cropY);
            historyLinePath.moveTo(cropX, cropY);
        } else {
            lineImagePath.lineTo(cropX, cropY);
            historyLinePath.lineTo(cropX, cropY);
        }
    }

    /**
     * Copies only the fields the current mode owns: centre for white balance, centre plus
     * softness, strength and radius for blur, and only the id otherwise. The copy replaces the
     * same-id entry of filterList, and the controller then receives a preview item holding just
     * this one filter and no flips.
     */
    public final void submitFilter(List<FilterParams> filterList, FilterParams filterParams) {
        IController controller = editorView.getController();
        if (controller != null && filterParams != null) {
            FilterParams newFilterParams = new FilterParams();
            newFilterParams.setFilterId(filterParams.getFilterId());

            if (editMode == 4) {
                newFilterParams.setCenterX(filterParams.getCenterX());
                newFilterParams.setCenterY(filterParams.getCenterY());
            } else if (editMode == 2) {
                newFilterParams.setCenterX(filterParams.getCenterX());
                newFilterParams.setCenterY(filterParams.getCenterY());
                newFilterParams.setSoftness(filterParams.getSoftness());
                newFilterParams.setStrength(filterParams.getStrength());
                newFilterParams.setRadius(filterParams.getRadius());
            }
            addOrReplaceFilter(filterList, newFilterParams);
            controller.setSourceItems(getFilteredElements(Collections.singletonList(newFilterParams), new FlipState(false, false, false)));
        }
    }

    // 模糊模式滑动
    public void setFilterAmounts(FilterParams params) {
        FilterParams item = currentFilter;
        if (item != null && params != null) {
            item.setStrength(params.getStrength());
            currentFilter.setSoftness(params.getSoftness());
            submitFilter(filterList, currentFilter);
        }
    }

    /**
     * Paints the unfinished stroke only while a gesture is active, using the same width, blur and
     * erase rules as stored strokes so it matches them once stored.
     */
    public final void drawCurrentStroke(Canvas canvas) {
        canvas.save();

        if (!idle) {

            if (eraseMode) {
                pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                pathPaint.setXfermode(null);
            }

            if (drawMode == DRAW) {
                pathPaint.setStrokeWidth(paintSize);
                if (gradientWidth > 0.0F) {
                    pathPaint.setMaskFilter(new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL));
                } else {
                    pathPaint.setMaskFilter(null);
                }

                canvas.drawPath(historyPath, pathPaint);
            }
        }

        canvas.restore();
    }

    public void setSingleSize(int width, int height) {
        this.singleWidth = width;
        this.singleHeight = height;
    }

    /**
     * Opens an offscreen layer over viewBounds and paints every stored stroke into it; erasing
     * strokes clear pixels of earlier ones. Returns the save count, and the caller must draw the
     * filtered bitmap with SRC_IN and then restoreToCount with it.
     */
    public final int drawPathLayer(Canvas canvas) {
        int saveLayer = canvas.saveLayer(viewBounds, null, Canvas.ALL_SAVE_FLAG);
        if (visiblePaths.iterator().hasNext()) {
            try {
                for (SinglePathData item : visiblePaths) {
                    int drawMode = item.getDrawMode();
                    if (item.isEraser()) {
                        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    } else {
                        pathPaint.setXfermode(null);
                    }
                    if (drawMode == DRAW) {
                        pathPaint.setStrokeWidth(item.getSize());
                        if (item.getGradientWidth() > 0.0F) {
                            pathPaint.setMaskFilter(new BlurMaskFilter(item.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                        } else {
                            pathPaint.setMaskFilter(null);
                        }
                        canvas.drawPath(item.getLinePath(), pathPaint);
                    }
                }
            } catch (ConcurrentModificationException e) {
                Log.e("SingleImageLayer", "drawPaths: " + e.getMessage());
            }
        }
        return saveLayer;
    }

    /**
     * Sends the current bounds and crop to the editor callback with animation; the handler runs
     * this after onSuccess.
     */
    public final void refreshCropBounds() {
        EditorView2 editorView = this.editorView;
        if (editorView != null) {
            EditorCallback callback = editorView.getCallback();
            if (callback != null) {
                callback.notifyBounds(originalBounds, cropRect, true);
            }
        }
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /**
     * Steps back one stroke, not below zero, and rebuilds visiblePaths from the start of
     * historyPaths. Example: 3 strokes at index 3 leaves index 2 and the first two strokes shown.
     * The result is a getHistoryState code.
     */
    public int undo() {
        historyIndex--;
        if (historyIndex <= 0) {
            historyIndex = 0;
        }
        visiblePaths.clear();
        for (int i = 0; i < historyIndex; i++) {
            visiblePaths.add(historyPaths.get(i));
        }
        invalidateView();
        return getHistoryState();
    }

    /**
     * Steps forward one stroke, not beyond historyPaths.size(), and rebuilds visiblePaths the same
     * way as undo.
     */
    public int redo() {
        historyIndex++;
        if (historyIndex >= historyPaths.size()) {
            historyIndex = historyPaths.size();
        }
        visiblePaths.clear();
        for (int i = 0; i < historyIndex; i++) {
            visiblePaths.add(historyPaths.get(i));
        }

        invalidateView();
        return getHistoryState();
    }

    /**
     * Drops all strokes, redo entries included, and the in-progress path; the result is 3, the
     * empty-history code.
     */
    public int clearHistory() {
        historyIndex = 0;
        if (visiblePaths != null) {
            visiblePaths.clear();
        }

        historyPath.reset();
        historyPaths.clear();
        idle = true;

        invalidateView();
        return getHistoryState();
    }

    /**
     * Reads the history steps from the controller at call time, not the cached field.
     */
    public final void pushBitmapToHistory(Bitmap bitmap) {
        if (controller != null && bitmap != null) {
            HistorySteps steps = controller.getHistorySteps();
            if (steps != null) {
                steps.setSourceBitmap(bitmap);
            }
        }
    }

    /**
     * Both branches clear the same stroke state, leave erase mode and return editMode to 0; the
     * second runs whenever visiblePaths is non-null. updateView decides whether a redraw is
     * requested.
     */
    public int resetPaths(boolean updateView) {
        if (!idle) {
            historyIndex = 0;
            if (visiblePaths != null) {
                visiblePaths.clear();
            }
            historyPath.reset();
            historyPaths.clear();
            idle = true;
            eraseMode = false;
            editMode = 0;
        } else {
            if (visiblePaths != null && visiblePaths.size() >= 0) {
                historyIndex = 0;
                eraseMode = false;
                visiblePaths.clear();
                historyPath.reset();
                historyPaths.clear();
                idle = true;
                editMode = 0;
            }
        }

        if (updateView) {
            invalidateView();
        }

        return getHistoryState();
    }

    /**
     * Filters are keyed by id: when the list is reported to hold the id, the first matching entry
     * has its values overwritten in place; otherwise the new params object is appended.
     */
    public final void addOrReplaceFilter(List<FilterParams> filterList, FilterParams newFilterParams) {
        ImageProcess.FilterIds filterId = newFilterParams.getFilterId();
        if (BitmapUtils.containsFilter(filterId, filterList)) {
            for (FilterParams filter : filterList) {
                if (filter.getFilterId() == filterId) {
                    filter.setFilterId(filterId);
                    filter.setCenterX(newFilterParams.getCenterX());
                    filter.setCenterY(newFilterParams.getCenterY());
                    filter.setStrength(newFilterParams.getStrength());
                    filter.setSoftness(newFilterParams.getSoftness());
                    filter.setRadius(newFilterParams.getRadius());
                    return;
                }
            }
        } else {
            filterList.add(newFilterParams);
        }
    }

    @Override
    public List<FilterItem> getFilteredElements(List<FilterParams> filters, FlipState flipState) {
        FilterItem item = new FilterItem(PipeType.Preview, 2);
        item.setImageUri(imageUri);
        item.setFilterParams(filters);
        item.setFlipHorizontal(flipState.getHorizontal());
        item.setFlipVertical(flipState.getVertical());
        item.setListener(this);
        item.setSingleMode(true);
        item.setRotate(flipState.getLocked());
        return Collections.singletonList(item);
    }

    public void toggleMask() {
        isMaskVisible ^= true;
        invalidateView();
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        invalidateView();
    }

    /**
     * Returns the source unchanged when cropRect equals originalBounds or the source is recycled;
     * otherwise cuts the crop region out as a new bitmap. Example: cropRect (400, 400, 2000, 1600)
     * yields 1600x1200 pixels from (400, 400). On OutOfMemoryError, or when a side is zero, the
     * source comes back instead. sourceBitmap must not be null.
     */
    public Bitmap getCropBitmap() {
        if (cropRect.equals(originalBounds) || sourceBitmap.isRecycled()) {
            // 没有裁剪过，直接返回原始图像
            isCropped = false;
            return sourceBitmap;
        }

        try {
            // 获取裁剪区域的宽高
            int cropWidth = (int) cropRect.width();
            // 确保裁剪宽度不超出图像的边界
            if (cropWidth > sourceBitmap.getWidth()) {
                cropWidth = sourceBitmap.getWidth();
            }
            int cropHeight = (int) cropRect.height();
            // isCropped reports whether the last call produced a cut-out rather than the source.
            isCropped = true;
            // 确保裁剪的区域有效
            if (cropWidth > 0 && cropHeight > 0) {
                return Bitmap.createBitmap(
                        sourceBitmap,
                        (int) cropRect.left,
                        (int) cropRect.top,
                        cropWidth,
                        cropHeight
                );
            }
        } catch (OutOfMemoryError e) {
            isCropped = false;
            // 内存不足时输出日志
            Log.e("SingleImageLayer", "getCropBitmap =" + e.getMessage());
        }

        // 如果裁剪区域无效，返回原始图像
        return sourceBitmap;
    }

    /**
     * Takes the bitmap from history and shows it whole, without animation. isRestored makes
     * onSuccess ignore results and updateViewMatrix fit the full bitmap. The current crop is kept
     * in savedCropRect so loadImageFromSource can put it back.
     */
    public void restoreImage() {
        isRestored = true;
        if (historySteps != null) {
            sourceBitmap = historySteps.getBitmap();
            EditorView2 editorView = this.editorView;
            if (editorView != null) {
                EditorCallback callback = editorView.getCallback();
                if (callback != null && sourceBitmap != null) {
                    savedCropRect.set(cropRect);
                    originalBounds.set(0.0F, 0.0F, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    callback.notifyBounds(originalBounds, originalBounds, false);
                    invalidateView();
                }
            }
        }
    }

    /**
     * Draws up to three concentric rings of 36 dots around the focus centre by drawing at angle
     * zero and rotating the canvas 10 degrees each time; 36 steps make a full turn. Style 0 or 1
     * draws all rings, 2 the outer two, 3 only the outermost and 4 none. Example: radius 200 gives
     * rings at 230, 260 and 290.
     */
    public final void drawRotationHandles(Canvas canvas) {
        float dotLarge = focusCircleRadius * 0.95F;
        float dotSmall = focusCircleRadius * 0.9F;

        for (int i = 1; i <= 36; i++) {

            switch (focusStyle) {

                case 3:
                    canvas.drawCircle(touchX + focusRadius * 1.45F, touchY, dotSmall, handlePaint);
                    break;

                case 2:
                    canvas.drawCircle(touchX + focusRadius * 1.3F, touchY, dotLarge, handlePaint);
                    canvas.drawCircle(touchX + focusRadius * 1.45F, touchY, dotSmall, handlePaint);
                    break;

                case 1:
                case 0:
                    canvas.drawCircle(touchX + focusRadius * 1.15F, touchY, focusCircleRadius, handlePaint);
                    canvas.drawCircle(touchX + focusRadius * 1.3F, touchY, dotLarge, handlePaint);
                    canvas.drawCircle(touchX + focusRadius * 1.45F, touchY, dotSmall, handlePaint);
                    break;
            }

            canvas.rotate(10.0F, touchX, touchY);
        }
    }

    /**
     * Plays a 720 ms accelerating fade of the handle rings; isFocusAnimating keeps a second call
     * from starting another while one runs.
     */
    public final void startFocusAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        if (isFocusAnimating || valueAnimator.isRunning()) {
            return;
        }
        valueAnimator.setDuration(720L);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float anim = (Float) animation.getAnimatedValue();
                // 更新焦点动画
                handlePaint.setAlpha((int) (anim * 180.0F) + 30);

                float currentPlayTime = animation.getCurrentPlayTime();
                // Every 180 ms the style steps up, so the rings disappear from the inside outwards
                // until none are left at style 4.
                if (currentPlayTime < 180.0F) {
                    focusStyle = 1;
                } else if (currentPlayTime < 360.0F) {
                    focusStyle = 2;
                } else if (currentPlayTime < 540.0F) {
                    focusStyle = 3;
                } else if (currentPlayTime < 720.0F) {
                    focusStyle = 4;
                }
                invalidateView();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing idle and setting showGuides makes draw case 2 show the focus and its
                // rings during the animation.
                tiltSlope = 0.0F;
                focusStyle = 0;
                showGuides = true;
                idle = false;
                isFocusAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the animation the filter is refreshed from the final focus, except for
                // focus shape 2.
                idle = true;
                showGuides = false;
                isFocusAnimating = false;
                if (focusShape != 2) {
                    updateFilterParams(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    @Override
    public FilterItem createPreviewPipe() {
        layoutReady = false;
        FilterItem frames = new FilterItem(PipeType.Preview, 1);
        frames.setImageUri(imageUri);
        if (historySteps != null) {
            if (historySteps.getChangedSteps().size() > 0) {
                frames.setHasHistory(true);
                frames.setHistoryRecords(historySteps.getChangedSteps());
            } else {
                frames.setHasHistory(false);
                frames.setHistoryRecords(new ArrayList<>());
            }
        }
        frames.setListener(this);
        return frames;
    }

    /**
     * Draws rows of dots above and below the band centre across the view width, 30 columns with
     * the same ring offsets and style rules as drawRotationHandles. Example: width 1080 gives a
     * column every 36 px from x 36 to 1080.
     */
    public final void drawGridHandles(Canvas canvas) {
        int columns = 30;
        float step = viewBounds.width() / columns;

        float r1 = focusRadius * 1.15F;
        float r2 = focusRadius * 1.3F;
        float r3 = focusRadius * 1.45F;
        float dotSize = focusCircleRadius;
        float dot1 = dotSize * 0.95F;
        float dot2 = dotSize * 0.9F;

        for (int i = 1; i <= columns; i++) {
            float cx = i * step;

            switch (focusStyle) {

                case 3:
                    canvas.drawCircle(cx, touchY - r3, dot2, handlePaint);
                    canvas.drawCircle(cx, touchY + r3, dot2, handlePaint);
                    break;
                case 2:
                    canvas.drawCircle(cx, touchY - r2, dot1, handlePaint);
                    canvas.drawCircle(cx, touchY - r3, dot2, handlePaint);
                    canvas.drawCircle(cx, touchY + r2, dot1, handlePaint);
                    canvas.drawCircle(cx, touchY + r3, dot2, handlePaint);
                    break;

                case 1:
                case 0:
                    canvas.drawCircle(cx, touchY - r1, dotSize, handlePaint);
                    canvas.drawCircle(cx, touchY - r2, dot1, handlePaint);
                    canvas.drawCircle(cx, touchY - r3, dot2, handlePaint);
                    canvas.drawCircle(cx, touchY + r1, dotSize, handlePaint);
                    canvas.drawCircle(cx, touchY + r2, dot1, handlePaint);
                    canvas.drawCircle(cx, touchY + r3, dot2, handlePaint);
                    break;
            }
        }
    }

    public int getImageHeight() {
        return sourceBitmap != null ? sourceBitmap.getHeight() : 0;
    }

    @Override
    public List<FilterItem> getMergedElements(List<HistoryRecord> history, boolean merge, boolean saveImage) {
        int proType = saveImage ? 4 : 3;
        FilterItem item = new FilterItem(PipeType.Preview, proType);
        item.setImageUri(imageUri);
        item.setHistoryRecords(history);
        item.setSaveImage(saveImage);
        item.setFlipHorizontal(merge);
        item.setSingleMode(true);
        if (!saveImage) {
            item.setSourceBitmap(sourceBitmap, needsRefit);
        } else {
            item.setSourceBitmap(null, needsRefit);
        }
        item.setListener(this);
        return Collections.singletonList(item);
    }

    // 生成马赛克效果图
    public final Bitmap ensureFilterProcessorAndApply(ImageSource source) {
        if (filterProcessor == null) {
            filterProcessor = new EditorFilterManager(context, false);
        }
        if (sourceBitmap != null && filterProcessor != null && source != null && !sourceBitmap.isRecycled()) {
            filterProcessor.resetParameters();
            filterProcessor.applyProcess(new ImageProcess(ImageProcess.FilterIds.MOSAIC, context));
            FilterParams params = source.getParameter();
            filteredBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            filteredBitmap = filterProcessor.processWithParameter(params, filteredBitmap);
        }
        return filteredBitmap;
    }

    @Override
    public void invalidateView() {
        EditorView2 editorView = this.editorView;
        if (editorView != null) {
            editorView.notifyListener();
        }
    }

    /**
     * Angle in degrees at the focus centre between the rays to the two points, from the law of
     * cosines. Example: centre (0, 0), points (10, 0) and (0, 10) give a = b = 10 and c = 14.14,
     * cos 0, 90 degrees. The cosine is capped at 1 so rounding cannot push acos out of range, and
     * the sign is negative when the second point lies left of the centre.
     */
    public final float angleBetween(float x1, float y1, float x2, float y2) {

        float a = (float) Math.hypot(touchX - x1, touchY - y1);
        float b = (float) Math.hypot(touchX - x2, touchY - y2);
        float c = (float) Math.hypot(x2 - x1, y2 - y1);

        float cosAngle = (a * a + b * b - c * c) / (b * 2.0F * a);

        float angleDeg = (float) Math.toDegrees((float) Math.acos(cosAngle >= 1.0F ? 1.0F : cosAngle));

        return x2 < touchX ? -angleDeg : angleDeg;
    }

    /**
     * Codes for the undo and redo buttons: 3 no strokes, 2 at the newest stroke, 1 at the start, 0
     * in between; the newest check runs before the start check.
     */
    public final int getHistoryState() {
        int total = historyPaths.size();

        if (total == 0) {
            return 3; // 无
        }
        if (historyIndex == total) {
            return 2; // 已到最新
        }
        if (historyIndex == 0) {
            return 1; // 已到最初
        }
        return 0;
    }

    @Override
    public boolean applyBounds(boolean yOffset, float left, float top, float right, float bottom, Matrix matrix, boolean animate) {
        super.applyBounds(yOffset, left, top, right, bottom, matrix, animate);

        float width = right - left;
        float height = bottom - top;
        if (!hasCropRect) {
            this.viewBounds.set(0.0F, 0.0F, width, height);
            if (sourceBitmap != null) {
                updateViewMatrix(animate);
            }
        }
        return layoutReady;
    }

    @Override
    public void onCropEnd(CropParameter crop) {
        Matrix m = crop.computeTransform(originalBounds, viewBounds);
        cropZoom = crop.getScale();
        pendingCrop = crop;
        imageMatrix.set(m);
        cropBitmapReady = true;
        invalidateView();
    }

    @Override
    public void draw(Canvas canvas) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        switch (editMode) {
            case 6:
                canvas.drawBitmap(sourceBitmap, imageMatrix, strokePaint);
                // The overlay is skipped after a restore, in read-only or preset mode, or before a
                // filtered copy exists.
                if (isRestored || readOnly || filteredBitmap == null || filteredBitmap.isRecycled() || isPresetMode) {
                    break;
                }

                int saveOrginal = drawPathLayer(canvas);

                drawCurrentStroke(canvas);

                // Once the crop bitmap is ready the filtered copy matches the source size and
                // shares imageMatrix; before that it uses the scale-only previewMatrix.
                if (cropBitmapReady) {
                    canvas.drawBitmap(filteredBitmap, imageMatrix, imagePaint);
                } else {
                    canvas.drawBitmap(filteredBitmap, this.previewMatrix, imagePaint);
                }

                canvas.restoreToCount(saveOrginal);
                // The brush cursor also stays visible outside a gesture when showOverlay is set.
                if (!idle || showOverlay) {
                    canvas.drawCircle(touchX, touchY, paintHalfSize, pointPaint);
                }
                break;
            case 2:
                canvas.drawBitmap(sourceBitmap, imageMatrix, strokePaint);
                if (!idle) {
                    // Focus overlays appear only during a gesture or the focus animation, because
                    // both clear idle.
                    if (focusShape == 0) {
                        strokePaint.setStyle(Paint.Style.STROKE);       // 只绘制边框
                        strokePaint.setColor(Color.WHITE);
                        strokePaint.setStrokeWidth(3.0F);

                        canvas.drawCircle(touchX, touchY, focusRadius, strokePaint);

                        if (showGuides) {
                            drawRotationHandles(canvas);
                        }
                    } else if (focusShape == 1) {
                        strokePaint.setStyle(Paint.Style.STROKE);       // 只绘制边框
                        strokePaint.setColor(Color.WHITE);
                        strokePaint.setStrokeWidth(3.0F);
                        focusCirclePaint.setAlpha(255);
                        canvas.drawCircle(touchX, touchY, focusRectRadius, focusCirclePaint);

                        // At the angle limit the band is drawn as two vertical red lines at plus
                        // and minus the radius from the centre.
                        if (Math.abs(tiltAngle) == maxAngle) {
                            strokePaint.setColor(Color.RED);
                            canvas.drawLine(touchX - focusRadius, 0.0F, touchX - focusRadius, viewBounds.height(), strokePaint);
                            canvas.drawLine(touchX + focusRadius, 0.0F, touchX + focusRadius, viewBounds.height(), strokePaint);
                        } else {
                            strokePaint.setColor(Color.WHITE);
                            // Lines run from x 0 to twice the longer view side, so they cross the
                            // whole view. Example: centre (500, 800), slope 0.5, length 4000 gives
                            // y 550 at the left end and 2550 at the right, each shifted by
                            // tiltOffset.
                            float len = Math.max(viewBounds.width(), viewBounds.height()) * 2.0F;
                            float startY = touchY - tiltSlope * touchX;
                            float endY = tiltSlope * (len - touchX) + touchY;
                            canvas.drawLine(0.0F, startY - tiltOffset, len, endY - tiltOffset, strokePaint);
                            canvas.drawLine(0.0F, startY + tiltOffset, len, endY + tiltOffset, strokePaint);
                        }
                        if (showGuides) {
                            drawGridHandles(canvas);
                        }
                    }
                }
                break;
            case 3:
            case 5:
                canvas.drawBitmap(sourceBitmap, imageMatrix, strokePaint);
                // Restored or preset layers show only the source in these modes.
                if (isRestored || isPresetMode) {
                    break;
                }
                int maskLayer = drawPathLayer(canvas);

                drawCurrentStroke(canvas);

                // The filtered copy goes through maskPaint with imageMatrix, so it shows only
                // inside the strokes.
                if (filteredBitmap != null) {
                    canvas.drawBitmap(filteredBitmap, imageMatrix, maskPaint);
                }

                canvas.restoreToCount(maskLayer);
                if (!idle) {
                    canvas.drawCircle(touchX, touchY, paintHalfSize, pointPaint);
                }
                break;
            case 4:
                canvas.drawBitmap(sourceBitmap, imageMatrix, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);       // 只绘制边框
                strokePaint.setColor(Color.RED);
                strokePaint.setStrokeWidth(3.0F);

                // White-balance marker: a red cross at the pick point and a 100 px ring around it.
                canvas.drawLine(touchX - crossSize, touchY, touchX + crossSize, touchY, strokePaint);
                canvas.drawLine(touchX, touchY - crossSize, touchX, touchY + crossSize, strokePaint);
                strokePaint.setColor(activePointer);
                strokePaint.setStrokeWidth(15.0F);
                canvas.drawCircle(touchX, touchY, 100.0F, strokePaint);
                break;
            default:
                canvas.drawBitmap(sourceBitmap, imageMatrix, strokePaint);
                break;
        }
    }

    public int getImageWidth() {
        return sourceBitmap != null ? sourceBitmap.getWidth() : 0;
    }

    /**
     * Reloads the image held by imageItem, falling back to a copy from history steps when that
     * bitmap is missing or recycled. Clearing isRestored lets onSuccess work again, and
     * savedCropRect from restoreImage becomes the crop again.
     */
    public void loadImageFromSource() {
        isRestored = false;
        ImageProvider provider = imageItem;
        if (provider != null) {
            Bitmap temp = provider.getBitmap();
            sourceBitmap = temp;
            if (temp == null || temp != null && temp.isRecycled()) {
                sourceBitmap = historySteps.copyBitmap();
            }

            if (sourceBitmap != null) {
                originalBounds.set(0.0F, 0.0F, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                cropRect.set(savedCropRect);
                refreshCropBounds();
                invalidateView();
            }
        }
    }

    // 使用历史步骤恢复裁剪信息
    public void restoreCropState(HistorySteps steps, boolean animate) {
        CropParameter mask = steps.findStep(HistorySteps.HistoryIds.CROP).getMaskItem();
        if (mask != null) {
            RectF cropBounds = mask.getCrop();
            RectF adjusted = mask.getView();
            if (cropBounds.width() == adjusted.width() && cropBounds.height() == adjusted.height()) {
                cropChanged = false;
            } else {
                cropChanged = true;
            }
            pendingCrop = new CropParameter();
            cropZoom = mask.getScale();
            pendingCrop.resetWith(mask.getCrop(), mask.getView());
            cropBitmapReady = true;
            onCropRectChanged(mask.getView(), mask.getCrop(), mask, animate, cropChanged);
        } else {
            cropChanged = false;
            pendingCrop = null;
            cropZoom = 1.0F;
            cropBitmapReady = false;
            onCropVisible(true);
        }
    }

    @Override
    public void onCropStart(CropParameter crop) {
        Matrix m = crop.computeTransform(originalBounds, viewBounds);
        cropZoom = crop.getScale();
        pendingCrop = crop;
        imageMatrix.set(m);
        cropBitmapReady = true;
    }

    /**
     * Grab test for the band's centre knob: hits within twice the knob radius, e.g. 40 px for a 20
     * px knob.
     */
    public final boolean isNearFocusCenter(float touchX, float touchY) {
        float distance = (float) Math.sqrt(Math.pow(touchX - this.touchX, 2.0) + Math.pow(touchY - this.touchY, 2.0));
        return distance < focusRectRadius * 2.0F;
    }

    /**
     * Keeps the focus centre at least one knob radius inside the view. Example: width 1080 and
     * radius 20 keep x between 20 and 1060.
     */
    public final void clampFocusPoint() {
        if (touchX <= focusRectRadius) {
            touchX = focusRectRadius;
        }
        if (touchY <= focusRectRadius) {
            touchY = focusRectRadius;
        }
        if (touchX > viewBounds.width() - focusRectRadius) {
            touchX = viewBounds.width() - focusRectRadius;
        }
        if (touchY > viewBounds.height() - focusRectRadius) {
            touchY = viewBounds.height() - focusRectRadius;
        }
    }

    /**
     * Stroke width of pathPaint is set again before each stroke is drawn, so only the eraser paint
     * and the cursor radius need updating here.
     */
    public void setPaintSize(float size) {
        paintSize = size;
        paintHalfSize = size / 2.0F;
        eraserPaint.setStrokeWidth(size);
    }

    /**
     * Recycles the source too, after which draw paints nothing until a new bitmap is loaded.
     */
    public void releaseBitmaps() {
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Records a history entry only when the filter moved. For white balance the previous and
     * current centres are compared; for blur the previous centre is compared with the view touch
     * point and radius, strength and softness with currentFilter. In both cases the centre is then
     * overwritten with the view touch point, and any other id records nothing. currentFilter must
     * be set for these two ids.
     */
    public final void saveFilterChange(HistorySteps.HistoryIds historyIds) {
        boolean isChanged = true;
        IController controller = editorView.getController();

        if (controller != null && previousFilter != null) {

            if (historyIds == HistorySteps.HistoryIds.WB) {
                if (previousFilter.getCenterX() == currentFilter.getCenterX()
                        && previousFilter.getCenterY() == currentFilter.getCenterY()) {
                    isChanged = false;
                }
                currentFilter.setCenterX(touchX);
                currentFilter.setCenterY(touchY);
            } else if (historyIds == HistorySteps.HistoryIds.BLUR) {

                if (previousFilter.getCenterX() == touchX
                        && previousFilter.getCenterY() == touchY
                        && previousFilter.getRadius() == currentFilter.getRadius()
                        && previousFilter.getStrength() == currentFilter.getStrength()
                        && previousFilter.getSoftness() == currentFilter.getSoftness()) {
                    isChanged = false;
                }

                currentFilter.setCenterX(touchX);
                currentFilter.setCenterY(touchY);
            } else {
                isChanged = false;
            }
            if (isChanged) {
                // 保存修改后的跟踪参数
                HistoryRecord routeData = new HistoryRecord();
                routeData.setHistoryId(historyIds);
                routeData.setGpuParameter(currentFilter);
                routeData.setProcessList(filterList);
                controller.applyOperation(routeData);
            }
        }
    }

    /**
     * Frees the filtered and temporary bitmaps but keeps the source, and clears the pending save
     * state.
     */
    public void resetFilterBitmaps() {
        pendingSaveState = 0;
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (sourceBitmap != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    // Clearing idle at once makes focus and brush overlays appear on the first
                    // frame of the touch.
                    idle = false;
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    if (editMode == 2) {
                        if (focusShape == 1) {
                            // In band mode a touch near the knob moves the band, any other touch
                            // rotates it; the knob takes the theme colour while held.
                            touchingFocus = isNearFocusCenter(touchDownX, touchDownY);
                            if (touchingFocus) {
                                focusCirclePaint.setColor(themeColor);
                            } else {
                                focusCirclePaint.setColor(Color.WHITE);
                            }
                        } else if (focusShape == 2) {
                            linePath = new DrawPath(null);
                            lineImagePath = new DrawPath(null);
                            touchX = event.getX();
                            touchY = event.getY();
                            extendPath(true);
                        } else {
                            linePath = new DrawPath(null);
                            lineImagePath = new DrawPath(null);
                            touchX = event.getX();
                            touchY = event.getY();
                            // Circle mode moves the focus to the finger at once and submits the
                            // new centre.
                            updateFilterParams(false);
                        }
                    } else if (editMode == 3 || editMode == 5 || editMode == 6) {
                        touchX = event.getX();
                        touchY = event.getY();
                        linePath = new DrawPath(null);
                        lineImagePath = new DrawPath(null);
                        // Each stroke starts new view and bitmap paths at the finger, with the
                        // same start on the live historyPath.
                        extendPath(true);
                        linePath.moveTo(touchX, touchY);
                        historyPath.moveTo(touchX, touchY);
                        // In mode 6 the first touch without a filtered copy builds one from the
                        // source with component index 0.
                        if (editMode == 6 && filteredBitmap == null) {
                            ImageSource photoSource = new ImageSource();
                            photoSource.setIndex(0);
                            FilterParams photoParam = new FilterParams();
                            photoParam.setValue(0.0F);
                            photoSource.setParameter(photoParam);
                            loadEditMode(editMode, photoSource, false);
                        }
                    } else if (editMode == 4) {
                        activePointer = -1;
                        touchX = event.getX();
                        touchY = event.getY();
                        updateWhiteBalanceFromTouch();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float offsetX = event.getX() - touchDownX;
                    float offsetY = event.getY() - touchDownY;
                    // Movement counts only beyond touch slop from the down point. Example: slop 24
                    // and offset (10, 30) counts as moved.
                    boolean isMoved = Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop;
                    if (isMoved && idle) {
                        idle = false;
                    }
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        // Velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                    }
                    if (editMode == 2) {
                        if (!isPinching) {
                            if (focusShape == 1) {
                                if (touchingFocus) {
                                    touchX = event.getX();
                                    touchY = event.getY();
                                    clampFocusPoint();
                                } else if (isMoved) {
                                    float x = event.getX();
                                    float y = event.getY();
                                    // 拖动越过焦点中心时，X 固定在焦点中心
                                    if ((touchDownX > touchX && x < touchX) || (touchDownX < touchX && x > touchX)) {
                                        x = touchX;
                                    }
                                    updateRotation(x, y);
                                }
                            } else {
                                touchX = event.getX();
                                touchY = event.getY();
                            }
                        }
                        if (isMoved) {
                            if (event.getPointerCount() == 2 && (focusShape == 1 || focusShape == 0)) {
                                float currentDistance = getPointerDistance(event);
                                // The change in pinch distance, doubled and divided by view width,
                                // adjusts the zoom. Example: width 1000 and a spread of 100 px add
                                // 0.2, so zoom 1.2 gives radius 240; the clamp keeps the radius
                                // between 100 and 600.
                                zoomScale += (currentDistance - lastPinchDistance) * 2.0F / viewBounds.width();
                                zoomScale = Math.min(zoomScale, maxZoom);
                                zoomScale = Math.max(zoomScale, minZoom);
                                if (zoomScale <= maxZoom && zoomScale >= minZoom) {
                                    focusRadius = viewBounds.width() * zoomScale / 5.0F;
                                }
                                lastPinchDistance = currentDistance;
                                updateFilterParams(false);
                            } else if (event.getPointerCount() == 1 && !isPinching) {
                                updateFilterParams(false);
                            }
                        }
                    } else if (editMode == 3 || editMode == 5 || editMode == 6) {
                        // Points are added only after the slop is passed, so a tap stores a stroke
                        // that has only its start point.
                        if (isMoved) {
                            touchX = event.getX();
                            touchY = event.getY();
                            if (linePath == null) {
                                linePath = new DrawPath(null);
                            }
                            linePath.lineTo(touchX, touchY);
                            historyPath.lineTo(touchX, touchY);
                            extendPath(false);
                        }
                    } else if (editMode == 4) {
                        if (isMoved) {
                            touchX = event.getX();
                            touchY = event.getY();
                            updateWhiteBalanceFromTouch();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (editMode == 3 || editMode == 5 || editMode == 6) {
                        SinglePathData item = new SinglePathData();
                        if (linePath != null) {
                            linePath.setName("single_data_path");
                            lineImagePath.setName("single_data_path");
                            item.setLinePath(linePath);
                            item.setSize(paintSize);
                            item.setDrawMode(drawMode);
                            item.setEraser(eraseMode);
                            item.setViewScale(viewScale);
                            item.setLineImagePath(lineImagePath);
                            item.setGradientWidth(gradientWidth);
                            visiblePaths.add(item);
                            historyPath.reset();
                            historyLinePath.reset();

                            // A new stroke after undo drops the undone strokes. Example: 5
                            // strokes, two undos leave 3 shown; the new stroke makes history those
                            // 4, with index 4.
                            if (!historyPaths.equals(visiblePaths)) {
                                historyPaths.clear();
                                historyPaths.addAll(visiblePaths);
                            }
                            historyIndex = historyPaths.size();
                            pendingSaveState = 2;
                            if (editListener != null) {
                                editListener.onLayerChanged(pendingSaveState);
                            }
                        }
                    } else if (editMode == 4) {
                        updateWhiteBalanceFromTouch();
                    }
                    idle = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture stores no stroke and releases the velocity tracker.
                    idle = true;
                    pinchState = 0;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The pinch baseline is taken when the second finger lands, so the first move
                    // changes zoom only by the distance since then.
                    if (editMode == 2 && event.getPointerCount() == 2) {
                        isPinching = true;
                        lastPinchDistance = getPointerDistance(event);
                        pinchState = 1;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    isPinching = false;
                    break;
            }
            invalidateView();
            return true;
        }

        return false;
    }

    // 设置蒙版模式
    public void loadEditMode(int editMode, ImageSource source, boolean recalc) {
        this.editMode = editMode;

        if (!recalc && sourceBitmap != null) {
            int component = source.getIndex();
            if (component == 0) {
                filteredBitmap = downscaleBitmap(sourceBitmap);
            } else if (component == 1 || component == 2) {
                ensureFilterProcessorAndApply(source);
            } else {
                filteredBitmap = BitmapFactory.decodeFile(source.getPath());
            }

            if (filteredBitmap != null && !sourceBitmap.isRecycled() && viewBounds != null) {
                // With a crop bitmap ready, the filtered image is scaled up to cover the source
                // and painted onto a mutable copy of it, so it has the source size and can share
                // imageMatrix. Example: source 4000x3000 and filtered 125x94 give scale max(32,
                // 31.9) = 32.
                if (cropBitmapReady) {
                    float scale = Math.max(sourceBitmap.getWidth() * 1.0F / filteredBitmap.getWidth(),
                            sourceBitmap.getHeight() * 1.0F / filteredBitmap.getHeight());
                    previewMatrix.setScale(scale, scale);
                    Bitmap old = sourceBitmap;
                    // 创建可编辑的新位图
                    Bitmap bitmap = old.copy(old.getConfig(), true);
                    new Canvas(bitmap).drawBitmap(filteredBitmap, previewMatrix, null);
                    filteredBitmap = bitmap;
                } else {
                    previewMatrix.set(imageMatrix);
                    // 计算水平和垂直方向的缩放因子
                    float scale = Math.max(viewBounds.width() * 1.0F / filteredBitmap.getWidth(),
                            viewBounds.height() * 1.0F / filteredBitmap.getHeight());
                    // setScale replaces the whole matrix, so previewMatrix ends as a pure scale
                    // that covers the view from its top-left corner.
                    previewMatrix.setScale(scale, scale);
                }
            }
            // Bitmap pixels per view pixel, e.g. 4000 / 1000 = 4.
            viewScale = sourceBitmap.getWidth() / viewBounds.width();

            invalidateView();
        }
    }

    public void releaseProcessor() {
        if (filterProcessor != null) {
            filterProcessor.release();
        }
    }

    @Override
    public void onHistoryStep(int mode, boolean isPresetMode, HistorySteps.HistoryIds last) {
        this.editMode = mode;
        IController controller = editorView.getController();
        if (controller == null) {
            return;
        }

        historySteps = controller.getHistorySteps();
        previousFilter = new FilterParams();

        HistoryRecord currentStep = historySteps.getCurrentStep();

        if (editMode == 0) {
            // Leaving a tool in preset mode records the last tool's filter change.
            if (isPresetMode) {
                saveFilterChange(last);
            }
        } else if (editMode == 2) {
            if (!isPresetMode) {
                HistoryRecord record = historySteps.findStep(HistorySteps.HistoryIds.BLUR);
                if (record != null) {
                    // The focus starts at the view centre, unless the saved centre has a
                    // non-negative x or y.
                    touchX = viewBounds.width() / 2.0F;
                    touchY = viewBounds.height() / 2.0F;
                    FilterParams filter = record.getGpuParameter();
                    currentFilter = new FilterParams();
                    currentFilter.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
                    // 如果找到模糊滤镜，则应用它的数据
                    if (filter != null) {
                        previousFilter.setStrength(filter.getStrength());
                        previousFilter.setRadius(filter.getRadius());
                        previousFilter.setSoftness(filter.getSoftness());
                        previousFilter.setCenterX(filter.getCenterX());
                        previousFilter.setCenterY(filter.getCenterY());
                        if (filter.getCenterX() >= 0.0F || filter.getCenterY() >= 0.0F) {
                            touchX = filter.getCenterX();
                            touchY = filter.getCenterY();
                        }
                        currentFilter.setCenterX(touchX);
                        currentFilter.setCenterY(touchY);
                        currentFilter.setStrength(filter.getStrength());
                        currentFilter.setRadius(filter.getRadius());
                        currentFilter.setSoftness(filter.getSoftness());
                    } else {
                        currentFilter.setCenterX(touchX);
                        currentFilter.setCenterY(touchY);
                        // Without saved values, strength, radius and softness start at 0.5.
                        currentFilter.setStrength(0.5F);
                        currentFilter.setRadius(0.5F);
                        currentFilter.setSoftness(0.5F);
                    }
                    filterList = new ArrayList<>();
                    filterList.addAll(currentStep.getProcessList());
                    // Passing true resets the radius to a fifth of the shorter view side before
                    // submitting.
                    updateFilterParams(true);
                }
                startFocusAnimation();
            }
        } else if (editMode == 4 && !isPresetMode) {
            HistoryRecord record = historySteps.findStep(HistorySteps.HistoryIds.WB);
            if (record != null) {
                FilterParams filter = record.getGpuParameter();
                if (filter != null) {
                    previousFilter.setCenterX(filter.getCenterX());
                    previousFilter.setCenterY(filter.getCenterY());
                    if (filter.getCenterX() >= 0.0F || filter.getCenterY() >= 0.0F) {
                        touchX = filter.getCenterX();
                        touchY = filter.getCenterY();
                    }
                } else {
                    // Without saved values the pick point starts at the centre of the layer's
                    // width and height.
                    touchX = getWidth() / 2.0F;
                    touchY = getHeight() / 2.0F;
                }
                filterList = new ArrayList<>();
                filterList.addAll(currentStep.getProcessList());
                currentFilter = new FilterParams();
                currentFilter.setFilterId(ImageProcess.FilterIds.W_BALANCE);
                currentFilter.setCenterX(touchX);
                currentFilter.setCenterY(touchY);
            }
            invalidateView();
        }
    }

    @Override
    public void onSuccess(HistoryItem item) {
        if (isLocked || isRestored) {
            return;
        }
        imageItem = item;
        Bitmap bitmap = item.getBitmap();
        if (bitmap != null) {
            sourceBitmap = bitmap;
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            if (originalBounds.width() == bWidth && originalBounds.height() == bHeight) {
                if (item.needsBoundsUpdate()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_REFRESH_BOUNDS);
                    }
                }
            } else {
                // 如果已有裁剪区域
                if (!cropRect.equals(originalBounds)) {
                    if (!cropChanged) {
                        cropRect.set(0.0F, 0.0F, bWidth, bHeight);
                    }
                } else {
                    originalBounds.set(0.0F, 0.0F, bWidth, bHeight);
                    cropRect.set(originalBounds);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_REFRESH_BOUNDS);
                }
            }
            cropChanged = false;

            pushBitmapToHistory(sourceBitmap);
            if (curvesView != null) {
                curvesView.setBitmap(bitmap);
            }

            // needsReset refits the matrix once, then clears itself.
            if (needsReset) {
                needsReset = false;
                updateViewMatrix(false);
            }
            // Clears brush strokes and filtered bitmaps in brush modes when a refit was requested.
            handlePendingReset();
            needsRefit = false;
            invalidateView();
        }
        if (editListener != null) {
            editListener.onLayerSelected(item, firstLoad);
            firstLoad = false;
        }
    }

    public void release() {
        if (handler != null) {
            // Queued messages are cleared before the handler is dropped; onSuccess checks for
            // null afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Releases the filter manager as well.
        releaseProcessor();
    }

    /**
     * Rebuilds imageMatrix from the view size. Restored layers scale the full bitmap to the view.
     * Otherwise the scale comes from cropRect when applyCrop is true and from originalBounds when
     * not, a modified pendingCrop supplies its own transform, and a crop is then shifted to the
     * view origin.
     */
    public void updateViewMatrix(boolean applyCrop) {
        if (isRestored) {
            float scaleX = viewBounds.width() / originalBounds.width();
            float scaleY = viewBounds.height() / originalBounds.height();
            Matrix m = new Matrix();
            m.postScale(scaleX, scaleY);
            m.mapRect(new RectF(), originalBounds);
            imageMatrix.set(m);
        } else {
            RectF boundsRef = applyCrop ? cropRect : originalBounds;
            float scaleX = viewBounds.width() / boundsRef.width();
            float scaleY = viewBounds.height() / boundsRef.height();
            Matrix m = new Matrix();
            m.postScale(scaleX, scaleY);
            RectF dst = new RectF();
            m.mapRect(dst, originalBounds);
            if (pendingCrop != null && pendingCrop.isModified()) {
                // 使用待处理的 crop 信息更新矩阵
                m = pendingCrop.computeTransform(originalBounds, dst);
            }
            imageMatrix.set(m);
            // 如果需要应用裁剪，通过平移图像来裁剪
            if (applyCrop) {
                m.reset();
                m.postScale(scaleX, scaleY);
                m.mapRect(dst, cropRect);
                imageMatrix.postTranslate(-dst.left, -dst.top);
            }
        }
    }

    /**
     * Returns every crop rect to the shared default and marks the crop bitmap as not ready.
     */
    public void resetCropRect() {
        cropBitmapReady = false;
        cropRect.set(DefaultRects.DEFAULT_RECT);
        originalBounds.set(DefaultRects.DEFAULT_RECT);
        displayRect.set(DefaultRects.DEFAULT_RECT);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value(getLayerName());
        writer.name("IMAGE");
        writer.value(imageUri.toString());
        writer.name("maxWidth");
        writer.value(maxWidth);
        writer.name("maxHeight");
        writer.value(maxHeight);
        writer.name("singleWidth");
        writer.value(singleWidth);
        writer.name("singleHeight");
        writer.value(singleHeight);
        writer.name("focusProgress");
        writer.value(focusProgress);
        writer.name("isOperateMode");
        writer.value(isOperateMode);
        writer.name("isCrop");
        writer.value(cropBitmapReady);

        EffectStack effectStack = editorView.getController().loadBitmap(imageUri);
        if (effectStack != null) {
            if (layerData != null) {
                effectStack.setEntry(effectStack.createEntry(layerData, imageUri));
            }
        }
        if (effectStack != null) {
            effectStack.serialize(writer);
        }

        writer.endObject();
    }

    @Override
    public void onCropVisible(boolean applied) {
        if (applied) {
            hasCropRect = false;
            EditorView2 editorView = this.editorView;
            if (editorView != null) {
                EditorCallback callback = editorView.getCallback();
                if (callback != null) {
                    cropRect.set(originalBounds);  // 设置裁剪区域为原始边界
                    callback.notifyBounds(originalBounds, cropRect, false);  // 通知边界变化
                }
            }
        }
    }

    /**
     * Same view-to-bitmap conversion as updateFilterParams, stored in cropX and cropY for the
     * bitmap-space stroke paths; sourceBitmap must be set.
     */
    public final void computeCropPoint() {
        Matrix matrix = new Matrix();
        float vwidth = viewBounds.width();
        float vheight = viewBounds.height();
        float[] points = new float[]{touchX, touchY};
        matrix.postScale(vwidth / cropRect.width(), vheight / cropRect.height());
        RectF dstRect = new RectF();
        matrix.mapRect(dstRect, cropRect);
        matrix.postTranslate(-dstRect.left, -dstRect.top);
        matrix.mapPoints(points);
        float widthScale = dstRect.width() / sourceBitmap.getWidth();
        float heightScale = dstRect.height() / sourceBitmap.getHeight();
        // 计算经过缩放后的坐标
        cropX = touchX / widthScale;
        cropY = touchY / heightScale;
        if (hasCropRect) {
            // 缩放因子
            float dstscaleX = cropRect.width() / originalBounds.width();
            float dstscaleY = cropRect.height() / originalBounds.height();

            // 坐标转换：先应用缩放，再偏移
            cropX = cropX * dstscaleX + cropRect.left;
            cropY = cropY * dstscaleY + cropRect.top;
        }
    }

    /**
     * One-shot reset requested through setNeedsRefit; it clears the flag even outside brush modes.
     */
    public final void handlePendingReset() {
        if (needsRefit) {
            if (editMode == 3 || editMode == 5 || editMode == 6) {
                resetPaths(false);
                resetFilterBitmaps();
            }
            needsRefit = false;
        }
    }

    @Override
    public boolean onBoundsChanged(RectF input, RectF output, RectF crop, boolean isAnimate) {
        super.onBoundsChanged(input, output, crop, isAnimate);
        viewBounds.set(input);
        if (sourceBitmap != null) {
            updateViewMatrix(isAnimate);
        }
        return layoutReady;
    }

    /**
     * Band angle is the angle at the focus centre between touch-down and the finger, negated when
     * the finger is above the down point, plus baseAngle. It wraps past 360 and is clamped to plus
     * or minus maxAngle, so 45 degrees gives slope 1 and the limit gives about 57296.
     */
    public final void updateRotation(float x, float y) {
        float angle = angleBetween(touchDownX, touchDownY, x, y);

        tiltAngle = (y < touchDownY ? -angle : angle) + baseAngle;
        if (tiltAngle > 360.0F) {
            tiltAngle = tiltAngle - 360.0F;
        }

        if (tiltAngle < -360.0F) {
            tiltAngle = tiltAngle + 360.0F;
        }

        if (tiltAngle >= maxAngle) {
            tiltAngle = maxAngle;
        } else if (tiltAngle <= -maxAngle) {
            tiltAngle = -maxAngle;
        }

        tiltSlope = (float) Math.tan(tiltAngle * Math.PI / 180.0);
    }

    /**
     * Clamps the pick point into the view, converts it to bitmap pixels like updateFilterParams
     * without any crop offset, and submits it as the white-balance centre. Example: view 1000
     * wide, bitmap 4000, touchX 1200 is clamped to 1000 and becomes 4000.
     */
    public final void updateWhiteBalanceFromTouch() {
        if (touchX < viewBounds.left) {
            touchX = viewBounds.left;
        }
        if (touchX > viewBounds.right) {
            touchX = viewBounds.right;
        }
        if (touchY < viewBounds.top) {
            touchY = viewBounds.top;
        }
        if (touchY > viewBounds.bottom) {
            touchY = viewBounds.bottom;
        }

        Matrix matrix = new Matrix();

        float[] points = {touchX, touchY};

        matrix.postScale(viewBounds.width() / cropRect.width(), viewBounds.height() / cropRect.height());
        RectF dstRect = new RectF();

        matrix.mapRect(dstRect, cropRect);
        matrix.postTranslate(-dstRect.left, -dstRect.top);
        matrix.mapPoints(points);
        float widthScale = dstRect.width() / sourceBitmap.getWidth();
        float heightScale = dstRect.height() / sourceBitmap.getHeight();

        // 计算经过缩放后的坐标
        float newX = touchX / widthScale;
        float newY = touchY / heightScale;

        if (currentFilter == null) {
            currentFilter = new FilterParams();
        }
        currentFilter.setFilterId(ImageProcess.FilterIds.W_BALANCE);

        currentFilter.setCenterX(newX);
        currentFilter.setCenterY(newY);
        submitFilter(filterList, currentFilter);
    }

    /**
     * Runs whatever process the manager already holds on a fresh mutable copy of the source, with
     * no reset.
     */
    public void applyFilter(FilterParams filter) {
        ensureFilterProcessor();
        if (sourceBitmap != null) {
            filteredBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            filteredBitmap = filterProcessor.processWithParameter(filter, filteredBitmap);
            invalidateView();
        }
    }

    /**
     * Resets the manager and selects the process from the filter's id before running it on a fresh
     * copy of the source.
     */
    public void applyFilterWithMode(FilterParams filter, int mode) {
        this.editMode = mode;
        ensureFilterProcessor();
        if (filterProcessor == null || sourceBitmap == null || filter == null || sourceBitmap.isRecycled()) {
            return;
        }
        filterProcessor.resetParameters();
        filterProcessor.applyProcess(new ImageProcess(filter.getFilterId(), context));
        filteredBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        filteredBitmap = filterProcessor.processWithParameter(filter, filteredBitmap);
        invalidateView();
    }

    public final void ensureFilterProcessor() {
        if (filterProcessor == null) {
            filterProcessor = new EditorFilterManager(context, false);
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        invalidateView();
    }

    /**
     * Shrinks the image by downsampleFactor, keeping at least 8 px per side. Example: the
     * 4000x3000 source gives scale 1 and becomes 125x94. Input comes back unchanged when it or the
     * source is missing.
     */
    public final Bitmap downscaleBitmap(Bitmap input) {
        if (input != null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            float scale = Math.max((float) (input.getWidth() / sourceBitmap.getWidth()),
                    (float) (input.getHeight() / sourceBitmap.getHeight()));
            int dstWidth = Math.round(input.getWidth() / downsampleFactor / scale);
            int dstHeight = Math.round(input.getHeight() / downsampleFactor / scale);
            input = Bitmap.createScaledBitmap(input, Math.max(dstWidth, 8), Math.max(dstHeight, 8), false);
        }
        return input;
    }

    /**
     * The width is given in dp and stored in pixels; strokes already stored keep their own
     * gradient width.
     */
    public void setGradientWidth(float width) {
        if ((gradientWidth = BitmapUtils.dp2px(context, width)) > 0.0F) {
            pathPaint.setMaskFilter(new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL));
        } else {
            pathPaint.setMaskFilter(null);
        }
    }

    /**
     * Maps a crop rect from the given view rect into bitmap pixels, like onCropRectChanged's
     * animated path but without history. The handler calls it with viewBounds and the pending
     * crop.
     */
    public final void applyCropRect(RectF cropTo, RectF cropFrom) {
        EditorCallback callback = editorView.getCallback();
        if (callback != null) {
            hasCropRect = true;
            Matrix matrix = new Matrix();
            // 计算原始尺寸到裁剪尺寸的缩放因子
            float scaleX = originalBounds.width() / cropTo.width();
            float scaleY = originalBounds.height() / cropTo.height();
            matrix.postScale(scaleX, scaleY);

            matrix.mapRect(cropRect, cropFrom);
            displayRect.set(cropRect);
            // 通知回调，边界已应用
            callback.notifyBounds(originalBounds, cropRect, true);
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    @Override
    public List<HistoryItem> getElements() {
        // The list holds imageItem even when it is still null.
        return Collections.singletonList(imageItem);
    }

    @Override
    public int getDefaultMode() {
        return 0;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int getMimeType() {
        return EditorStringIds.fenvaro_mime_type_image;
    }

    public void setIoCallback(IOCallback callback) {
        this.IOCallback = callback;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    public void setEditListener(LayerSelectionListener editListener) {
        this.editListener = editListener;
    }

    /** The curves view whose histogram follows each picture this layer loads. */
    public EditorCurvesView curvesView;

    public void setCallbacks(EditorCurvesView curvesView) {
        this.curvesView = curvesView;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public int getFocusProgress() {
        return focusProgress;
    }

    public float getBaseScale() {
        return baseScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public List<SinglePathData> getVisiblePaths() {
        return visiblePaths;
    }

    public String getLayerName() {
        // Also written under the LAYER key by serialize.
        return "SingeImage";
    }

    public float getViewHeight() {
        return viewBounds.height();
    }

    public float getViewScale() {
        return viewScale;
    }

    public float getCropScaleX() {
        // Example: scale 4 and crop zoom 1.5 give 6.
        return scaleX * cropZoom;
    }

    public float getCropScaleY() {
        return scaleY * cropZoom;
    }

    public float getViewWidth() {
        return viewBounds.width();
    }

    @Override
    public boolean onInterceptTouch(ScaleInfo event) {
        return false;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public boolean isRectCrop() {
        return isRectCrop;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isEditing() {
        // Modes 1 to 6 count as editing; 0 and any other value do not.
        return editMode == 3 || editMode == 2 || editMode == 4 || editMode == 1 || editMode == 6 || editMode == 5;
    }

    @Override
    public void onGestureMotion(MotionEvent e) {
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clears the white-balance pointer value and leaves the gesture unhandled.
        activePointer = -1;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onStateChanged(int state) {
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void setNeedsRefit(boolean needsRefit) {
        this.needsRefit = needsRefit;
    }

    @Override
    public void onDestroyed() {
    }

    public void setEraseMode(boolean flag) {
        this.eraseMode = flag;
    }

    /**
     * Message codes for LayerHandler.
     */
    private static final int MSG_IDLE = 0;
    private static final int MSG_REFRESH_BOUNDS = 1;
    private static final int MSG_SET_CROP = 2;

    /**
     * Holds the layer only weakly, so queued messages do not keep a released layer alive, and runs
     * on the main looper so layer state changes happen on the UI thread.
     */
    public static class LayerHandler extends Handler {
        public final WeakReference<SingleImageLayer> owner;

        public LayerHandler(SingleImageLayer layer) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(layer);
        }

        @Override
        public void handleMessage(Message msg) {
            SingleImageLayer layer = owner.get();
            if (layer == null) {
                return;
            }

            switch (msg.what) {
                case MSG_IDLE:
                    layer.idle = true;
                    layer.invalidateView();
                    break;
                case MSG_REFRESH_BOUNDS:
                    layer.refreshCropBounds();
                    break;
                case MSG_SET_CROP:
                    // A crop is applied only when one is pending, mapped against the current view
                    // bounds.
                    if (layer.pendingCrop != null) {
                        layer.applyCropRect(layer.viewBounds, layer.pendingCrop.getCrop());
                    }
                    break;
            }
        }
    }
}
