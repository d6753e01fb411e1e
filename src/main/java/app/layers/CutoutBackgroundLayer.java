/*
 * Paints a layer background chosen by backgroundMode: a repeating resource bitmap (0), the colour
 * field (2), fillPaint (3), or an image loaded from a Uri (1) or a path (5). loadFromUri and
 * loadFromPath switch the mode and start an ImageLoader with this layer as listener. setDrawable
 * stores a drawable, sizes bounds from it and notifies a change. Loaded bitmaps are either fitted
 * to cover the layer through drawMatrix or tiled, depending on bitmapDirect. The layer declines
 * every gesture, and the mode read by getMode is stored apart from backgroundMode.
 */
package app.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;

import drawables.ProxyDrawable;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import imageedit.Listener;
import loader.ImageLoader;
import app.editor.config.BitmapUtils;

public class CutoutBackgroundLayer extends BaseLayer implements Listener<Drawable> {
    public final String layerTag = "CutoutBackgroundLayer";

    /**
     * 要绘制的背景drawable
     */
    public Drawable drawable;

    /**
     * drawable的绘制区域
     */
    public RectF bounds;

    /**
     * 模式
     */
    public int mode = 0;

    /**
     * 纯色模式要绘制的颜色
     */
    public int color = Color.WHITE;

    /**
     * Set true by setColor and false by the loaders and setDefaultMode; drawing does not read it.
     */
    public boolean placeholder = true;

    /**
     * 当前的媒体类型
     */
    public String mediaType = "photo";

    /**
     * 是否按图层大小直接绘制bitmap，否则平铺绘制
     */
    public boolean bitmapDirect = false;
    /**
     * 外部传进来的Uri
     */
    public Uri uri;
    /**
     * 加载用的路径
     */
    public String path;

    /**
     * 媒体源文件路径
     */
    public String source;

    public int loadId = -1;

    public boolean loaded = false;

    public boolean cached = false;

    /**
     * 缩放因子
     */
    public float scale = 1f;

    /**
     * 是否缩放bitmap
     */
    public boolean scaleBitmap = false;

    /**
     * bitmap加载大小
     */
    public int loadSize = 5;

    /**
     * Both loaders reset it to -1.
     */
    public int requestId = -1;

    public int tileIndex = -1;

    public int tileCount = 1;

    public int startIndex = -1;

    public int endIndex = -1;

    public int sampleRate = 1;

    /**
     * Stored by setDefaultMode; the loaders and setColor reset it to false.
     */
    public boolean keepMode = false;

    /**
     * In mode 0, true leaves the tiled background undrawn.
     */
    public boolean showBorder = false;

    /**
     * Cleared by loadFromPath and reported by isHighlighted.
     */
    public boolean highlight = false;
    /**
     * Set to 0 by setDefaultMode, 1 and 5 by the loaders and 2 by setColor; values without a case
     * in draw paint nothing.
     */
    public int backgroundMode = 0;

    // 绘制背景相关
    public Paint strokePaint;
    /**
     * Built once from a resource bitmap and repeated in both directions to fill the layer in mode
     * 0.
     */
    public BitmapDrawable tiledBackground;
    /**
     * Reset and rebuilt by fitBitmap on each direct draw.
     */
    public Matrix drawMatrix;
    public Matrix scaleMatrix;
    /**
     * A plain Paint, used unchanged in mode 3.
     */
    public Paint fillPaint;

    public CutoutBackgroundLayer(Context context, EditorView2 editorView2) {
        super(context, editorView2);

        // Its colour is set from color at every draw; it fills the rectangle in mode 2 and is the
        // paint for loaded bitmaps.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2);

        drawMatrix = new Matrix();
        scaleMatrix = new Matrix();

        fillPaint = new Paint();

        // The resource bitmap is decoded when the layer is constructed.
        Bitmap bkg = BitmapUtils.readBitmap(context, DrawableRes.img_cutout_bg_white);
        tiledBackground = new BitmapDrawable(context.getResources(), bkg);
        tiledBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tiledBackground.setDither(true);
    }

    /**
     * 根据bitmap和图层大小计算绘制用的matrix
     */
    public final void fitBitmap(Bitmap bitmap) {
        // Scales the bitmap to cover the whole layer while keeping its aspect ratio, and centres
        // it so the excess on one axis is cropped equally from both sides.
        if (drawMatrix != null) {
            float iw = bitmap.getWidth();
            float ih = bitmap.getHeight();
            float vw = getWidth();
            float vh = getHeight();
            float s = 1f;
            //相对于view的中心 左右边缩进距离
            float dx = 0f;
            //相对于view的中心 上下边缩进距离
            float dy = 0f;
            // Cross-multiplying compares aspect ratios without dividing. A 400x200 bitmap in a
            // 100x100 layer gives 40000 > 20000, so s = 100 / 200 = 0.5, the image becomes
            // 200x100, and dx = 0.5 * (100 - 200) = -50, cutting 50 pixels from each side.
            if (iw * vh > vw * ih) {//宽相对过大
                s = vh / ih;
                dx = 0.5f * (vw - iw * s);
            } else {//高相对过大
                s = vw / iw;
                dy = 0.5f * (vh - ih * s);
            }
            float centerx = 0.5f * vw;
            float centery = 0.5f * vh;

            // The centre terms cancel, so the offsets are just dx and dy.
            float fromCenterx = dx + (centerx - centerx);
            float fromCentery = dy + (centery - centery);
            drawMatrix.reset();
            drawMatrix.setScale(s, s);
            // The scale is applied first, then the translate, with the offsets rounded to whole
            // pixels.
            drawMatrix.postTranslate(Math.round(fromCenterx), Math.round(fromCentery));

            RectF realBound = new RectF();
            if (bounds != null) {
                drawMatrix.mapRect(realBound, bounds);
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        // Set every frame, so a colour change needs no separate paint update.
        strokePaint.setColor(color);
        switch (backgroundMode) {
            case 2: // 纯色
                c.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
                break;
            case 3: // 使用fillPaint填充
                c.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
                break;
            case 1: // 从Uri加载的图片
            case 5: // 从路径加载的图片
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap srcBitmap = bd.getBitmap();

                    // The loaders turn this on, so loaded bitmaps are fitted rather than tiled.
                    if (bitmapDirect) {
                        fitBitmap(srcBitmap);
                        c.drawBitmap(srcBitmap, drawMatrix, strokePaint);
                    } else {
                        // A new repeating drawable is built on each draw, preceded by a scaled
                        // copy of the bitmap when scaleBitmap is set; a scale of 0.5 halves the
                        // tile in each direction.
                        Bitmap result = srcBitmap;
                        if (scaleBitmap) {
                            scaleMatrix.setScale(scale, scale);
                            result = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), scaleMatrix, false);
                        }
                        bd = new BitmapDrawable(context.getResources(), result);
                        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bd.setDither(true);
                        // The bounds are the layer size truncated to whole pixels.
                        bd.setBounds(0, 0, (int) getWidth(), (int) getHeight());
                        bd.draw(c);
                    }
                } else if (drawable instanceof ProxyDrawable) {
                    // The proxy bitmap is stretched into bounds, which setDrawable set to the
                    // layer size at that time; a null bitmap paints nothing.
                    Bitmap proxy = ((ProxyDrawable) drawable).getBitmap();
                    if (proxy != null) {
                        c.drawBitmap(proxy, null, bounds, strokePaint);
                    }
                } else {
                    // Also reached while drawable is null, so before an image arrives modes 1 and
                    // 5 fill the layer with color, white by default.
                    c.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
                }
                break;
            case 0: // 默认的平铺背景
                if (tiledBackground != null) {
                    // With scaleBitmap or showBorder set, mode 0 paints nothing.
                    if (!scaleBitmap && !showBorder) {
                        tiledBackground.setBounds(0, 0, (int) getWidth(), (int) getHeight());
                        tiledBackground.draw(c);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void release() {

    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
        // Only logs; nothing is written to the writer.
        Log.e(layerTag, "serialize 111");
    }

    @Override
    public void setMode(int mode) {
        // Stores the value only; drawing reads backgroundMode instead.
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public EffectProcessor createPreviewPipe() {
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * This handler and the gesture handlers below do nothing and return false, so the layer
     * handles no input.
     */
    @Override
    public void forwardEvent(MotionEvent e) {

    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onRotate(ScaleInfo scaleInfo) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Starts loading and returns the loader so the caller can keep it. The Uri's string form also
     * becomes path and source, and String.valueOf gives "null" for a null Uri.
     */
    public ImageLoader loadFromUri(Uri uri) {
        this.uri = uri;
        backgroundMode = 1;
        path = String.valueOf(uri);
        source = String.valueOf(uri);
        requestId = -1;
        keepMode = false;
        bitmapDirect = true;
        placeholder = false;
        mediaType = "photo";
        // The loader receives this layer as its listener together with the current loadSize.
        ImageLoader imageLoader = new ImageLoader(getContext(), backgroundMode, mediaType, path, loadSize);
        imageLoader.start(this);
        return imageLoader;
    }

    /**
     * Works like loadFromUri but with mode 5; uri keeps its earlier value and highlight is
     * cleared.
     */
    public ImageLoader loadFromPath(String path) {
        backgroundMode = 5;
        keepMode = false;
        source = path;
        requestId = -1;
        this.path = path;
        bitmapDirect = true;
        highlight = false;
        placeholder = false;
        mediaType = "photo";
        ImageLoader imageLoader = new ImageLoader(getContext(), backgroundMode, mediaType, this.path, loadSize);
        imageLoader.start(this);
        return imageLoader;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // A null drawable keeps the old bounds, but the change is still notified.
        this.drawable = drawable;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable sets bounds from its intrinsic size, a ProxyDrawable without a
                // bitmap keeps the old bounds, and other drawables use a copy of their own bounds.
                bounds = new RectF(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (drawable instanceof ProxyDrawable) {
                Bitmap proxyBitmap = ((ProxyDrawable) drawable).getBitmap();
                if (proxyBitmap != null) {
                    bounds = new RectF(0, 0, getWidth(), getHeight());
                }
            } else {
                bounds = new RectF(this.drawable.copyBounds());
            }
        }
        notifyChanged();
    }

    /**
     * Returns backgroundMode, not the value from getMode.
     */
    public int getDrawMode() {
        return backgroundMode;
    }

    public int getLoadSize() {
        return loadSize;
    }

    /**
     * Takes effect only for loaders started afterwards.
     */
    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    @Override
    public int getTitleId() {
        return 1;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns source, which each loader sets to the location it loads.
     */
    public String getPath() {
        return source;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isHighlighted() {
        return highlight;
    }

    /**
     * No change notice is sent; the setting applies at the next draw.
     */
    public void setShowBorder(boolean show) {
        showBorder = show;
    }

    /**
     * Switching to mode 2 replaces any loaded image or tiled background in drawing.
     */
    public void setColor(int color) {
        backgroundMode = 2;
        keepMode = false;
        placeholder = true;
        bitmapDirect = false;
        this.color = color;
        notifyChanged();
    }

    /**
     * Returns to the tiled background of mode 0 and stores keepMode as given.
     */
    public void setDefaultMode(boolean keepMode) {
        backgroundMode = 0;
        this.keepMode = keepMode;
        placeholder = false;
        bitmapDirect = false;
        notifyChanged();
    }
}
