/*
 * Shows a Drawable as a sticker with an alpha value and one of seven PorterDuff blend modes.
 * setDrawable derives bounds from the Drawable's type and fits the sticker to cover the canvas
 * unless it was restored from JSON. drawSticker draws a bitmap or a GIF's first frame into those
 * bounds with the shared paint, and lets other Drawables draw themselves. fromJson rebuilds the
 * model, applies the saved blend index and calls readJson, which marks the element restored. A
 * second press within 220 ms refits an unlocked sticker.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.BrushPath;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;
import java.lang.ref.WeakReference;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import controller.HistoryManager;
import imageedit.Listener;
import imageedit.PipeGroup;
import app.layers.BaseOverlayLayer;
import sticker.StickerItem;

/**
 * 图片贴纸元素：继承 BaseElement，实现
 * Listener<Drawable> 接口，用于在画布上绘制图片贴纸。
 * 支持后期混合模式、Alpha、触控交互等。
 */
public class ImageStickerElement extends BaseElement implements Listener<Drawable> {
    /**
     * serialize writes it inside the element's JSON object, and fromJson rebuilds it from the
     * EditorSticker object.
     */
    public final StickerItem model;          // 数据模型
    /**
     * Carries alpha and the blend transfer mode; it is used only for bitmap and GIF drawing, not
     * for other Drawables.
     */
    public Paint paint;                      // Paint 用于绘制位图
    public Drawable drawable;                // 当前设置的 Drawable
    public RectF bounds;                     // 绘图区域
    /**
     * drawSticker refills this from the Drawable on each draw, so it stays null until a bitmap or
     * GIF frame has been drawn.
     */
    public Bitmap bitmap;                    // 位图（若 Drawable 为位图）
    /**
     * Set by readJson; while true, setDrawable keeps the restored position and size instead of
     * fitting to the canvas.
     */
    public boolean restored = false;         // 标识是否从 JSON 恢复
    public int unusedCounter = 0;            // 未使用计数器
    public float scaleX = 1.0f;              // X 方向缩放
    public float scaleY = 1.0f;              // Y 方向缩放
    public int canvasWidth;                  // 画布宽度
    public int canvasHeight;                 // 画布高度
    /**
     * Blocks only the double-tap refit in handleTouch.
     */
    public boolean locked = false;            // 锁定状态（不可编辑）
    public int touchSlop = 0;                // TouchSlop

    public int pendingCount = 0;

    public long lastTapTime = 0;             // 上一次点击时间

    // FE_BLEND
    public int blendModeIndex = 0;           // 默认混合模式索引
    public final int MODE_NORMAL = 0;
    public final int MODE_ALT = 1;
    public final int MODE_EXTRA = 2;

    // FE_ALPHA
    public int alpha = 204;                  // 默认透明度
    /**
     * A weak reference does not keep the HistoryManager alive, so get() may return null once it
     * has been collected.
     */
    public WeakReference<HistoryManager> listenerRef; // HistoryManager 监听引用
    
    // 笔刷相关属性
    public NamedPath strokePath;             // 笔刷路径
    public BrushPath brushPath;              // 笔刷路径（用于橡皮擦）
    public float brushSize = 20;             // 笔刷大小
    public int drawMode = 1;

    // 构造方法，传入所属 OverlayLayer 与 StickerItem
    public ImageStickerElement(BaseOverlayLayer overlayLayer, StickerItem model) {
        super(overlayLayer);
        this.model = model;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint starts with no blend mode, the one blendModeIndex 0 names (and a save keeps);
        // currentBlend reaches the paint only through setBlendMode or fromJson.
        this.currentBlend = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        // 确保初始时没有混合模式
        this.paint.setXfermode(null);
        this.paint.setAntiAlias(true);
        // 204 of 255 is 80 percent opacity; drawSticker reapplies the stored alpha on every draw
        // anyway.
        this.paint.setAlpha(alpha);
        this.touchSlop = ViewConfiguration.get(overlayLayer.getContext()).getScaledTouchSlop();
        
        // 初始化笔刷相关
        this.brushPath = new BrushPath();
        this.strokePath = new NamedPath("path");
        
        setTouchMode(3);
    }

    // 从 JSON 构造（反序列化），先重建 StickerItem 再构造实例
    public static ImageStickerElement fromJson(BaseOverlayLayer parent, JSONObject json) {
        StickerItem item = StickerItem.fromJson(json.getJSONObject("EditorSticker"));
        ImageStickerElement fe = new ImageStickerElement(parent, item);

        // fastjson's getIntValue gives 0 for a missing key, so data without ferModeIndex gets no
        // blend mode, while a value outside 0 to 6 throws. readJson runs last and marks the
        // element restored before any Drawable arrives, so the saved transform is not refitted.
        int index = json.getIntValue("ferModeIndex");
        fe.blendModeIndex = index;
        fe.currentBlend = fe.blendModes[index];
        fe.paint.setXfermode(fe.currentBlend);

        fe.readJson(json, null);
        return fe;
    }

    public int getBlendModeIndex() {
        return blendModeIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void drawContent(Canvas canvas) {
        setPinned(true);
        super.drawContent(canvas);
    }

    // 实现 Listener<Drawable> 接口，接收 Drawable 更新
    @Override
    public void setDrawable(Drawable d) {
        // A null Drawable is stored, which makes drawSticker draw nothing; bounds stay as they
        // were and no fit happens.
        this.drawable = d;
        if (d != null) {
            // 如果 Drawable 为 BitmapDrawable，直接使用其边界
            if (d instanceof BitmapDrawable) {
                // If a GifDrawable has no bitmap yet, bounds keep their previous value, which
                // may still be null.
                bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } // 如果 Drawable 为 GifDrawable，从中获取 Bitmap
            else if (d instanceof GifDrawable) {
                Bitmap b = ((GifDrawable) d).getFirstFrame();
                if (b != null) {
                    bounds = new RectF(0, 0, b.getWidth(), b.getHeight());
                }
            } // 其他 Drawable，使用 copyBounds
            else {
                // Uses whatever bounds the Drawable already holds; drawSticker then lets it draw
                // itself at those bounds.
                bounds = new RectF(drawable.copyBounds());
            }
            if (isEditable()) { // 如果处于可编辑状态
                invalidate();
            }

            // 只有在未从JSON恢复时才适应画布
            if (!restored) {
                fitToCanvas();
            }
        }
    }

    public final void fitToCanvas() {
        // The larger ratio makes the sticker cover the canvas and overflow on the other axis. For
        // example, display bounds 1000 by 500 on a 1080 by 1920 canvas give 1.08 and 3.84, so 3.84
        // is used. setCanvasSize must be called first, because at 0 the scale is 0.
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

    @Override
    public int getLayerType() {
        return -1;
    }

    // 设置透明度，并启动渲染
    public void setAlpha(int alpha) {
        // Has no visible effect while the last blend mode is selected, since drawSticker then
        // draws at 255.
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Seven entries, indexed 0 to 6 by blendModeIndex. Slot 0 is null, meaning the paint's default
     * compositing.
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

    public Xfermode currentBlend;

    // 设置混合模式，更新 Paint 的 Xfermode 并渲染
    public void setBlendMode(int index) {
        // There is no range check. blendModeIndex is assigned before the lookup, so a bad index
        // leaves it changed while paint and currentBlend keep their old values.
        this.blendModeIndex = index;
        currentBlend = blendModes[index];
        paint.setXfermode(currentBlend);
        invalidate();
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {
        // 无额外信息
    }

    // 绘制贴纸到画布，根据 Drawable 类型选择绘制方式
    @Override
    public void drawSticker(Canvas canvas) {
        if (drawable != null) {
            // With seven modes this is index 6, MULTIPLY, which is always drawn fully opaque
            // whatever alpha is set.
            if (blendModeIndex == blendModes.length - 1) {
                paint.setAlpha(255);
            } else {
                paint.setAlpha(alpha);
            }
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Using bounds as the destination scales the whole bitmap to fill them.
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else if (drawable instanceof GifDrawable) {
                // Only the first frame is drawn, so the GIF shows as a still image here; a null
                // frame draws nothing.
                bitmap = ((GifDrawable) drawable).getFirstFrame();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                }
            } else {
                // Other Drawables draw at their own bounds without this paint, so the alpha and
                // blend mode do not apply to them.
                drawable.draw(canvas);
            }
        }
    }

    // 从 JSON 读取时调用，设置 restored 标识以跳过 fitToCanvas
    @Override
    public PipeGroup readJson(JSONObject json, PipeType fsm) {
        // Always returns null, whatever the base class returned.
        super.readJson(json, fsm);
        restored = true;
        return null;
    }

    // 处理触摸事件
    @Override
    public boolean handleTouch(MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        boolean isDown = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        // lastTapTime is refreshed on each ACTION_DOWN, so the 220 ms window counts from the
        // previous press handled here. Locked stickers never reset.
        if (isDown && currentTime - lastTapTime < 220 && !locked) {
            // 双击重置为 fitToCanvas
            RectF bounds = getDisplayBounds();
            float width = bounds.width();
            float height = bounds.height();
            float scaleX = (float) canvasWidth / width;
            float scaleY = (float) canvasHeight / height;
            // These give the offset of the sticker centre from the canvas centre. Their negatives,
            // together with the larger fill ratio and minus the current rotation, go to
            // applyTransform. For example, display bounds 540 by 960 centred at 400, 960 on a 1080
            // by 1920 canvas give scale 2 and a shift of 140 along x.
            float moveX = bounds.centerX() - canvasWidth / 2;
            float moveY = bounds.centerY() - canvasHeight / 2;
            float combinedScale = Math.max(scaleX, scaleY);

            // 直接 reset 到适应画布的缩放
            applyTransform(combinedScale, combinedScale, -getRotation(), -moveX, -moveY);
        }
        if (isDown) {
            lastTapTime = currentTime;
        }
        return super.handleTouch(event);
    }

    // 序列化为 JSON
    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // The blend index is written before the base and model fields, in the single object that
        // fromJson reads back.
        writer.beginObject();
        writer.name("ferModeIndex");
        writer.value(blendModeIndex);
        super.serialize(writer);
        model.serialize(writer);
        writer.endObject();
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

    // 获取变换矩阵
    public Matrix getMatrix() {
        // Returns the element's own matrix object, so changes made through it alter the element
        // directly.
        return transformMatrix;
    }

    // 设置锁定状态
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    // 获取绘图区域
    @Override
    public RectF getBounds() {
        return bounds;
    }

    // 在 OverlayView 上绘制，这里留空
    @Override
    public void drawOverlay(Canvas canvas) {
    }

    public void setListener(HistoryManager listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void updateBounds(RectF deltaBounds, RectF srcBounds,
                             RectF targetBounds, boolean consume) {
        super.updateBounds(deltaBounds, srcBounds, targetBounds, consume);
    }
    
    /**
     * 设置画布尺寸
     */
    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

}
