/*
 * Paints brush and eraser strokes in bitmap coordinates and shows the bitmap only where those
 * strokes leave coverage. While drawing is enabled, onTouchEvent turns each press, drag, release
 * or cancel into an addPoint call. addPoint maps the point into bitmap space, grows the live path
 * and, on release, stores the finished stroke in paths. In each frame drawOverlay opens an outer
 * canvas layer. drawSticker then replays stored strokes, the live stroke and finally the bitmap
 * (drawn with SRC_IN) inside an inner layer, restores both layers and draws a cursor ring.
 * updateBounds keeps scaleX and scaleY current for touch mapping and layer size.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.brush.BrushPath;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import color.ContextColorHelper;
import editor.model.DrawPath;
import geometry.DefaultRects;
import imageedit.Listener;
import app.layers.BaseOverlayLayer;
import sticker.StickerItem;
import app.editor.config.BitmapUtils;

/**
 * 图片贴纸元素：继承 BaseElement，实现
 * Listener<Drawable> 接口，用于在画布上绘制图片贴纸。
 * 支持笔刷绘制和橡皮擦擦除功能
 */
public class BrushElement extends BaseElement implements Listener<Drawable> {
    /**
     * Only serialize and getModel read it here, and serialize writes it after the element's own
     * fields inside the same JSON object.
     */
    public final StickerItem model;          // 数据模型
    public Bitmap bitmap;                    // 位图
    /**
     * Read by setDrawable: while this is false, each setDrawable call that finds a bitmap also
     * runs fitToCanvas.
     */
    public boolean boundsFitted = false;         // 标识是否已适应画布
    /**
     * Ratio of original to current layer size, set by updateBounds; for example, original width
     * 500 now shown 1000 wide gives 0.5. onTouchEvent multiplies press and drag coordinates by it,
     * and saveCanvasLayer raises it to 1 whenever it is below 1 and no transform is running.
     */
    public float scaleX = 1.0f;              // X 方向缩放
    public float scaleY = 1.0f;              // Y 方向缩放
    /**
     * Set through setCanvasSize. fitToCanvas, the double-tap reset and the stroke layer size in
     * drawAllPaths all read these, so they must be set before the first fit or draw.
     */
    public int canvasWidth;                  // 画布宽度
    public int canvasHeight;                 // 画布高度
    /**
     * When true, onTouchEvent consumes every event for drawing and handleTouch skips its
     * double-tap reset; when false, events go to the base class.
     */
    public boolean drawingEnabled = false;   // 是否启用绘制
    /**
     * Scaled system touch slop in pixels; a drag must move further than this from the press point,
     * on either axis, before its points join the stroke.
     */
    public int touchSlop = 0;                // TouchSlop

    /**
     * Wall-clock time in milliseconds of the last handleTouch call, compared against 220 ms to
     * spot a double tap.
     */
    public long lastTapTime = 0;             // 上一次点击时间


    // 绘制相关Paint
    public Paint bitmapPaint;                // Bitmap Paint
    /**
     * Shared by stored and live paint strokes; each draw call rewrites its width and blur before
     * use, so after a frame it holds the settings of the last stroke drawn.
     */
    public Paint strokePaint;                // 笔刷画笔
    /**
     * CLEAR mode wipes pixels already in the current layer instead of adding color; its width and
     * blur are rewritten before each use.
     */
    public Paint eraserPaint;                // 橡皮擦画笔
    /**
     * Outline only, in the editor theme color and 2 dp wide, for the ring drawn under the finger
     * while a stroke is in progress.
     */
    public Paint cursorPaint;                // 光标画笔

    // 绘制区域
    public RectF originalBounds = new RectF(DefaultRects.UNSET); // bitmap原始绘制区域

    // 贴纸边界
    public RectF bounds;                     // 绘图区域

    // 绘制路径
    public NamedPath strokePath;             // 笔刷路径
    /**
     * Live eraser path, grown by addPoint while isPaintMode is false and emptied on release;
     * strokePath plays the same role for painting.
     */
    public BrushPath brushPath;              // 笔刷路径（用于橡皮擦）
    /**
     * Latest accepted drag point after multiplying by scaleX and scaleY; the cursor ring is
     * centred here.
     */
    public float lastX, lastY;               // 最后触摸点
    /**
     * Press point in the same scaled coordinates; the slop test measures drag distance from here,
     * not from the previous point.
     */
    public float downX, downY;               // 按下点
    public float brushSize = 20;             // 笔刷大小
    /**
     * Stroke being recorded in bitmap coordinates. It is created on ACTION_DOWN, so a move or
     * release must follow a press, and it is handed to a SinglePathData on release.
     */
    public DrawPath currentPath;             // 当前绘制路径

    /**
     * Edge blur in pixels. The constructor sets it to 3 dp, and each stroke stores the value
     * current at its release as its gradient width.
     */
    public float blurRadius;                 // 模糊半径

    /**
     * Phase that addPoint switches on; onTouchEvent sets it just before each call.
     */
    public int touchAction;
    /**
     * These differ from MotionEvent's own values, where UP is 1 and MOVE is 2, so touchAction must
     * be set from these constants and never copied from an event.
     */
    public final int ACTION_DOWN = 0;
    public final int ACTION_MOVE = 1;
    public final int ACTION_UP = 2;

    /**
     * Finished strokes in drawing order; drawSticker and drawAllPaths replay every one of them
     * each frame, and reset empties the list.
     */
    public List<SinglePathData> paths;      // Bitmap绘制过程中的绘制路径
    /**
     * Mirrors paths: after each release it is refilled from paths whenever the two sizes differ.
     */
    public List<SinglePathData> undoPaths;  // Bitmap绘制过程中用于撤销、重做管理的路径

    /**
     * Canvas save count returned by saveCanvasLayer in drawOverlay; drawSticker restores to it, so
     * drawOverlay must run first in each frame.
     */
    public int saveCount;                   // 保存count
    /**
     * Set to the size of undoPaths after each release, and to 0 by reset.
     */
    public int savedCount;                  // 已经保存下来的Count

    // 绘制模式
    public int drawMode;                    // 绘制模式：1=笔刷，0=橡皮擦
    /**
     * Chooses which live path addPoint extends, while drawMode chooses the paint; setDrawMode sets
     * both together, so change them through it.
     */
    public boolean isPaintMode = true;      // 状态记录
    public int editMode = 1;

    // 光标属性
    public boolean isIdle = true;           // 是否空闲

    // FE_BLEND
    public int blendModeIndex = 3;           // 默认混合模式索引
    /**
     * The drawing code treats mode 1 as paint and mode 0 as erase; a stroke with any other mode is
     * skipped.
     */
    public final int DRAW_MODE_PAINT = 1;
    public final int DRAW_MODE_ERASE = 2;

    /**
     * Indexed by blendModeIndex. Slot 0 is null, meaning no transfer mode, and the default index 3
     * selects DARKEN.
     */
    public Xfermode[] blendModes = new Xfermode[]{
            null,
            new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
            new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
            new PorterDuffXfermode(PorterDuff.Mode.ADD),
            new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
    };

    // FE_ALPHA
    public int alpha = 204;                  // 默认透明度

    public Random random;
    /**
     * Nothing in this class changes it, so drawSticker draws the bitmap at the layer origin at its
     * own pixel size.
     */
    public Matrix matrix;                    // 用于位图处理的Matrix

    // 构造方法，传入所属 OverlayLayer 与 StickerItem
    public BrushElement(BaseOverlayLayer overlayLayer, StickerItem model) {
        super(overlayLayer);
        matrix = new Matrix();
        this.paths = new ArrayList<>();
        this.undoPaths = new ArrayList<>();
        this.savedCount = 0;
        this.saveCount = 0;
        this.blurRadius = 9;
        this.drawMode = DRAW_MODE_PAINT;  // 默认为笔刷模式

        // This overwrites the fixed 9 with 3 dp in pixels. It must come before the paint setup
        // below, which copies blurRadius into each BlurMaskFilter.
        blurRadius = BitmapUtils.dpToPx(overlayLayer.getContext(), 3.0f);

        this.model = model;

        // 初始化画笔
        setupBrushPaint(overlayLayer.getContext());

        // 初始化橡皮擦画笔
        setupEraserPaint(overlayLayer.getContext());

        // 初始化 BitmapPaint
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the bitmap's pixels only where the layer already holds stroke coverage,
        // weighted by that coverage's alpha, so the bitmap shows only inside areas that are
        // painted and not erased.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmapPaint.setAntiAlias(true);

        // 初始化光标画笔
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setColor(ContextColorHelper.getColor(overlayLayer.getContext(), ColorIds.editor_theme_color));
        cursorPaint.setStrokeWidth(BitmapUtils.dpToPx(overlayLayer.getContext(), 2.0f));

        // 初始化随机数
        random = new Random();

        this.touchSlop = ViewConfiguration.get(overlayLayer.getContext()).getScaledTouchSlop();

        // 初始化笔刷相关
        this.brushPath = new BrushPath();
        this.strokePath = new NamedPath("path");

        setTouchMode(3);
    }

    @Override
    public void drawContent(Canvas canvas) {
        setPinned(true);
        // drawSticker restores to the layer drawOverlay opens, so it is opened first.
        drawOverlay(canvas);
        super.drawContent(canvas);
    }

    // 保存图层，缩放比例不小于 1（变换中除外）
    public final int saveCanvasLayer(int saveCount, Canvas canvas) {
        // With no layer bounds the passed-in count comes back unchanged, so drawSticker later
        // restores to whatever count was stored before.
        RectF bounds = getLayerBounds();
        if (bounds != null) {
            // The clamp writes back to the fields, so touch mapping also sees at least 1 after
            // this draw, while during a transform the raw ratio is kept. For example, scaleX 0.5
            // outside a transform becomes 1, and a layer 1000 wide stays 1000 wide.
            if (!isTransforming()) {
                if (scaleX < 1.0f) scaleX = 1.0f;
                if (scaleY < 1.0f) scaleY = 1.0f;
            }
            // The layer starts at the canvas origin, not at the bounds' left and top.
            saveCount = canvas.saveLayer(0, 0,
                    bounds.width() * scaleX, bounds.height() * scaleY, null, Canvas.ALL_SAVE_FLAG);
        }
        return saveCount;
    }

    // 实现 Listener<Drawable> 接口，接收 Drawable 更新
    @Override
    public void setDrawable(Drawable d) {
        // The argument is not read: bounds come from the bitmap field, so setBitmap must be called
        // first or this call does nothing.
        if (bitmap != null) {
            // 设置贴纸边界
            bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (isEditable()) { // 如果处于可编辑状态
                invalidate();
            }

            // 只有在尚未适应画布时才适应画布
            if (!boundsFitted) {
                fitToCanvas();
            }
        }
    }

    public final void fitToCanvas() {
        // The larger ratio makes the sticker cover the canvas and overflow on the other axis. For
        // example, a 1080 by 1920 canvas with display bounds 1000 by 1000 gives 1.08 and 1.92, so
        // 1.92 is used.
        RectF bounds = getDisplayBounds();
        float scaleX = (float) canvasWidth / bounds.width();
        float scaleY = (float) canvasHeight / bounds.height();
        // 选择较大的缩放比例，使图像铺满画布
        float scale = Math.max(scaleX, scaleY);

        // 应用缩放，使贴纸适应画布
        setScale(scale, scale, true);

        // 移动到画布中心
        moveCenterTo(canvasWidth / 2, canvasHeight / 2);
    }

    /**
     * 设置笔刷画笔
     */
    private void setupBrushPaint(Context context) {
        // Reads brushSize and blurRadius at call time; both are set again on the paint before
        // every draw.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * 设置橡皮擦画笔
     */
    private void setupEraserPaint(Context context) {
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(brushSize);
        eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }


    /**
     * 根据触摸事件添加点到路径
     */
    public final void addPoint(float x, float y) {
        Matrix matrix = new Matrix();
        float[] point = new float[]{x, y};

        // 将屏幕坐标转换为图片坐标
        float scaleX = bounds.width() * 1.0f / getDisplayBounds().width();
        float scaleY = bounds.height() * 1.0f / getDisplayBounds().height();
        matrix.postScale(scaleX, scaleY);
        RectF rectF = new RectF();
        matrix.mapRect(rectF, getDisplayBounds());
        matrix.postTranslate(-rectF.left, -rectF.top);
        matrix.mapPoints(point);

        float fitX = point[0];
        float fitY = point[1];

        switch (touchAction) {
            case ACTION_DOWN:
                // 设置擦除宽度
                eraserPaint.setStrokeWidth(brushSize / 2.0f);

                // 设置初始点
                if (isPaintMode) {
                    strokePath.moveTo(fitX, fitY);
                } else {
                    brushPath.moveTo(fitX, fitY);
                }

                // 新建路径
                currentPath = new DrawPath(null);
                currentPath.moveTo(fitX, fitY);
                break;

            case ACTION_MOVE:
                if (isPaintMode) {
                    strokePath.lineTo(fitX, fitY);
                } else {
                    brushPath.lineTo(fitX, fitY);
                }
                currentPath.lineTo(fitX, fitY);
                break;

            // The mapped point is not added on release, so the stroke ends at the last accepted
            // drag point, or is only the press point if no drag passed the slop.
            case ACTION_UP:
                SinglePathData temp = new SinglePathData();

                if (currentPath != null) {
                    currentPath.setName("single_data_path");
                    temp.setLinePath(currentPath);
                    // Each stroke records its own size, mode and blur, so later brush changes do
                    // not alter how it replays.
                    temp.setSize(brushSize);
                    temp.setDrawMode(drawMode);
                    temp.setEraser(!isPaintMode);
                    temp.setGradientWidth(blurRadius);
                    paths.add(temp);

                    // Emptying the live paint path hands its pixels over to the stored copy in
                    // paths, which drawAllPaths draws from now on.
                    strokePath.reset();

                    // 撤销管理
                    if (undoPaths.size() != paths.size()) {
                        undoPaths.clear();
                        undoPaths.addAll(paths);
                    }

                    // 更新记录
                    savedCount = undoPaths.size();

                    brushPath.reset();
                }
                break;
        }
    }

    /**
     * 绘制当前笔刷路径
     */
    public final void drawCurrentStroke(Canvas canvas) {
        // Draws only between a press and its release, with the live brush settings; stored strokes
        // are drawn separately by drawAllPaths.
        canvas.save();
        if (!isIdle) {
            if (drawMode == DRAW_MODE_PAINT) {
                // The filter is rebuilt from blurRadius because drawAllPaths may have left another
                // stroke's blur on the shared paint.
                strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(brushSize);
                canvas.drawPath(strokePath, strokePaint);
            } else if (drawMode == 0) {
                eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setStrokeWidth(brushSize);
                canvas.drawPath(brushPath, eraserPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 绘制所有保存的路径
     */
    public final int drawAllPaths(Canvas canvas) {
        // Opens a layer twice the canvas size and returns its count without restoring it, so the
        // caller must restoreToCount it after drawing the bitmap. Strokes replay in order, so an
        // eraser stroke clears only the strokes drawn before it.
        int saveCount = canvas.saveLayer(0, 0, canvasWidth * 2, canvasHeight * 2, null, Canvas.ALL_SAVE_FLAG);
        for (SinglePathData singlePathData : paths) {
            // Holds the stroke's mode: 1 paints, 0 erases, and any other value draws nothing.
            int eraserWidth = singlePathData.getDrawMode();

            if (eraserWidth == DRAW_MODE_PAINT) {
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setMaskFilter(new BlurMaskFilter(singlePathData.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                strokePaint.setStrokeWidth(singlePathData.getSize());
                canvas.drawPath(singlePathData.getLinePath(), strokePaint);
            } else if (eraserWidth == 0) {
                eraserPaint.setMaskFilter(new BlurMaskFilter(singlePathData.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setStrokeWidth(singlePathData.getSize());
                canvas.drawPath(singlePathData.getLinePath(), eraserPaint);
            }
        }
        return saveCount;
    }

    /**
     * 设置画笔大小
     */
    public void setBrushSize(int size) {
        // Affects the live stroke and the next stored one; strokes already in paths keep their
        // recorded size.
        this.brushSize = size;
        strokePaint.setStrokeWidth(brushSize);
        eraserPaint.setStrokeWidth(brushSize);
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    /**
     * 启用或禁用绘制
     */
    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    /**
     * Returns the live list itself, so changes a caller makes show up in the next draw.
     */
    public List<SinglePathData> getPaths() {
        return paths;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When drawing is enabled, every event is consumed and triggers a redraw; otherwise the
        // base class handles it.
        if (drawingEnabled) {
            // 防止坐标信息丢失
            MotionEvent motionEvent = MotionEvent.obtain(event);

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录开始点位
                    isIdle = false;
                    touchAction = ACTION_DOWN;
                    // Press and drag points are multiplied by scaleX and scaleY before mapping;
                    // release and cancel pass raw coordinates, which addPoint does not use on
                    // release.
                    downX = motionEvent.getX() * scaleX;
                    downY = motionEvent.getY() * scaleY;
                    addPoint(downX, downY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 记录滑动时点位信息
                    isIdle = false;
                    lastX = motionEvent.getX() * scaleX;
                    lastY = motionEvent.getY() * scaleY;

                    // Offsets are cut to int. With touchSlop 8 and a press at x 100, a drag to
                    // 108.9 gives 8 and is ignored, while a drag to 109 gives 9 and is added.
                    int offsetX = (int) (lastX - downX);
                    int offsetY = (int) (lastY - downY);
                    boolean isTouchSlop = Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop;
                    if (isTouchSlop) {
                        touchAction = ACTION_MOVE;
                        addPoint(lastX, lastY);
                    }
                    break;
                // Cancel ends the stroke exactly like a release, so an interrupted gesture is
                // still stored.
                case MotionEvent.ACTION_CANCEL:
                    isIdle = true;
                    touchAction = ACTION_UP;
                    addPoint(motionEvent.getX(), motionEvent.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    isIdle = true;
                    touchAction = ACTION_UP;
                    addPoint(motionEvent.getX(), motionEvent.getY());
                    break;
            }
            // The copy is recycled here, so nothing may keep a reference to it past this point.
            motionEvent.recycle();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears stored and live strokes and the undo copy; brush size, mode and blur are kept.
     */
    public void reset() {
        paths.clear();
        undoPaths.clear();
        brushPath.reset();
        strokePath.reset();
        savedCount = 0;
        invalidate();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // Stores the opened layer's count for the final restore in drawSticker.
        saveCount = saveCanvasLayer(saveCount, canvas);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void drawSticker(Canvas canvas) {
        // Stored eraser strokes are first cleared from the outer layer, then drawAllPaths replays
        // every stroke again inside the inner layer.
        if (bitmap != null) {
            // 添加之前保存下来的橡皮擦路径
            for (SinglePathData singlePathData : paths) {
                eraserPaint.setMaskFilter(new BlurMaskFilter(singlePathData.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setStrokeWidth(singlePathData.getSize());
                if (singlePathData.getDrawMode() == 0) { // 判断是否为橡皮擦
                    canvas.drawPath(singlePathData.getLinePath(), eraserPaint);
                }
            }

            // 绘制当前路径
            if (!isIdle) {
                if (drawMode != DRAW_MODE_PAINT) {
                    eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                    if (drawMode == 0) {
                        eraserPaint.setStrokeWidth(brushSize);
                        canvas.drawPath(brushPath, eraserPaint);
                    }
                }
            }

            // 保存当前图层
            int saveID = drawAllPaths(canvas);

            // 绘制当前笔刷路径
            drawCurrentStroke(canvas);

            // 绘制原始图像
            if (bitmap != null) {
                // The bitmap goes in last, after the strokes, so SRC_IN keeps it only where they
                // left coverage.
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            }

            canvas.restoreToCount(saveID);
        }

        // This runs even without a bitmap and closes the layer drawOverlay opened; the cursor is
        // drawn afterwards so the strokes do not mask the ring.
        canvas.restoreToCount(saveCount);
        // 绘制涂抹光标
        if (!isIdle) {
            // For example, brush 20 and blur 9 give a radius of (20 + 9) / 2 = 14.5.
            canvas.drawCircle(lastX, lastY, (brushSize + blurRadius) / 2.0f, cursorPaint);
        }
    }

    public void setMatrix(Matrix matrix) {
    }

    /**
     * 设置 editMode 画笔类型
     */
    public void setDrawMode(int editMode) {
        // Any editMode other than 1, including 2, selects the eraser, stored as drawMode 0.
        this.editMode = editMode;
        if (editMode == 1) {
            this.isPaintMode = true;
            this.drawMode = DRAW_MODE_PAINT;
        } else {
            this.drawMode = 0;
            this.isPaintMode = false;
        }
    }

    // 处理触摸事件
    @Override
    public boolean handleTouch(MotionEvent event) {
        // lastTapTime is refreshed on every event passed here, not only on presses, so the 220 ms
        // window counts from the previous event of any kind. The reset uses the larger fill ratio,
        // minus the current rotation, and the negated centre offset. For example, display bounds
        // 540 by 960 centred at 400, 960 on a 1080 by 1920 canvas give scale 2 and a shift of 140
        // along x.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTapTime < 220 && !drawingEnabled) {
            // 双击重置为 fitToCanvas
            RectF bounds = getDisplayBounds();
            float width = bounds.width();
            float height = bounds.height();
            float scaleX = (float) canvasWidth / width;
            float scaleY = (float) canvasHeight / height;
            float moveX = bounds.centerX() - canvasWidth / 2;
            float moveY = bounds.centerY() - canvasHeight / 2;
            float combinedScale = Math.max(scaleX, scaleY);

            // 直接 reset 到适应画布的缩放
            applyTransform(combinedScale, combinedScale, -getRotation(), -moveX, -moveY);
        }
        lastTapTime = System.currentTimeMillis();
        return super.handleTouch(event);
    }

    // 序列化为 JSON
    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // One JSON object holds the blend index under ferModeIndex, then the base class fields,
        // then the model's fields.
        writer.beginObject();
        writer.name("ferModeIndex");
        writer.value(blendModeIndex);
        super.serialize(writer);
        model.serialize(writer);
        writer.endObject();
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {
        // 无额外信息
    }

    // 释放资源（无额外占用资源，则空实现）
    @Override
    public void release() {
        // 无额外资源释放
    }

    // 获取绑定的 StickerItem
    public StickerItem getModel() {
        return model;
    }

    // 获取绘图区域
    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public int getLayerType() {
        return -1;
    }

    @Override
    public void updateBounds(RectF deltaBounds, RectF srcBounds,
                             RectF targetBounds, boolean consume) {
        super.updateBounds(deltaBounds, srcBounds, targetBounds, consume);
        // The base update runs first, so getLayerBounds already reflects the change.
        // originalBounds starts as a copy of UNSET, and the first call records the layer bounds
        // there. Later calls set layerScaleX to current over original width and scaleX to its
        // inverse: original 500 and now 250 give 0.5 and 2.
        if (DefaultRects.UNSET.equals(originalBounds)) {
            originalBounds.set(getLayerBounds());
        } else {
            RectF newBounds = getLayerBounds();

            // 计算当前边界与原始边界的缩放比例
            float widthA = newBounds.width();
            float heightA = newBounds.height();
            layerScaleX = widthA / originalBounds.width();
            layerScaleY = heightA / originalBounds.height();
            scaleX = 1.0f / layerScaleX;
            scaleY = 1.0f / layerScaleY;
        }
    }

}
