/*
 * Paints the editor's background beneath the other layers. On each frame it picks one of these: a
 * white template fill, a solid colour, a tiled bitmap loaded from assets, a centre-cropped bitmap
 * drawable, or the first frame of a GIF. parseParams restores its settings from a PARAMS JSON
 * object, and serialize writes them back under the same keys, so the two must stay in step.
 * Setters that change what is shown call notifyListener so the view can redraw. setDrawable
 * receives the background image and precomputes drawableBounds for draw, and updateBounds trims
 * paddingTop from the layer bounds once parameters have been parsed.
 */
package app.layers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;
import app.editor.config.BitmapUtils;
import background.BackgroundElement;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import geometry.DefaultRects;
import imageedit.LayerPipeline;
import imageedit.Listener;
import saveName.ScaleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplicingBackgroundLayer extends BaseLayer<LayerPipeline, List<BackgroundElement>> implements Listener<Drawable> {
    public final String name = "SplicingBackgroundLayer";

    public Context context;
    public Paint paint;
    /**
     * fitBitmapToMatrix resets and rebuilds matrix before every draw of a BitmapDrawable
     * background, so any transform set on it elsewhere is lost at the next frame.
     */
    public Matrix matrix, drawMatrix; //用于绘制图片
    public RectF drawableBounds; // 图片的绘制矩形，用于计算 matrix
    public Drawable backgroundDrawable;
    /**
     * Fill colour for the colour branches of draw; parseParams sets it to 0 (transparent) when the
     * COLOR key is absent.
     */
    public int color = Color.WHITE;
    /**
     * getState returns this value and only onStateChanged changes it; setState in this class
     * leaves it untouched.
     */
    public int showState = 0;
    /**
     * When true, draw fills with the colour even if a bitmap or drawable is also set. parseParams
     * sets it false when SHOW_COLOR is absent.
     */
    public boolean showColor = true;
    public String imagePath;
    public String imageUri;
    /**
     * In parseParams this decides whether PATH or URI names the background image. setColor and
     * setColorString clear it.
     */
    public boolean customImage = false;
    /**
     * Becomes true once a PARAMS object has been parsed, after which updateBounds subtracts
     * paddingTop from the layer bounds.
     */
    public boolean hasParams = false;
    public float scale = 1;
    public int drawState = -1;
    public AssetManager assets;
    public int layerType = 1;
    // 背景模板/比例拼图
    public boolean useTemplates = false;
    /**
     * A copy of the default rectangle, so updateBounds can change it with set without altering the
     * shared default.
     */
    public final RectF bounds = new RectF(DefaultRects.DEFAULT_BOUNDS);
    // 是否已经解析 标志位
    public boolean parsed = false;

    /**
     * Asset path of the tiled background; an empty path loads nothing.
     */
    public String backgroundPath = "";
    public Bitmap backgroundBitmap;
    /**
     * Written and read under the ImageSize key; parseParams stores 0 when the key is missing,
     * replacing the default 3.
     */
    public int imageSize = 3;
    /**
     * Shortens both the tiled bitmap area in draw and the layer bounds in updateBounds.
     */
    public float paddingTop = 0;
    /**
     * Extends the colour fill and the tiled area below the layer height.
     */
    public float bottomHeight = 0;

    /**
     * Wraps an image path or URI in a BackgroundElement tied to this layer; parseParams uses it to
     * build the single background image element.
     */
    public BackgroundElement createElement(String path) {
        BackgroundElement backgroundElement = new BackgroundElement(getContext(), path);
        backgroundElement.setLayer(this);
        return backgroundElement;
    }


    public SplicingBackgroundLayer(Context context, EditorView2 editorView) {
        super(context, editorView);
        this.context = context;
        paint = new Paint();
        paint.setStrokeWidth(2);
        matrix = new Matrix();
        drawMatrix = new Matrix();
        // Cached so setBackgroundPath can load asset bitmaps without looking them up again.
        assets = context.getAssets();
    }

    public void setImageSize(int size) {
        this.imageSize = size;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw order of precedence: template mode, then colour fill, then the tiled asset bitmap,
        // then a BitmapDrawable fitted by matrix, then a GifDrawable stretched into
        // drawableBounds. If none of these applies, it falls back to a colour fill.
        if (!useTemplates) {
            paint.setColor(color);
            if (showColor) {
                // The colour fill reaches bottomHeight past the layer height, covering any extra
                // strip below it.
                canvas.drawRect(0, 0, getWidth(), getHeight() + bottomHeight, paint);
            } else if (backgroundBitmap != null) {
                Drawable drawable;
                // A new drawable with REPEAT tiling is built each frame, so a small asset repeats
                // across the area instead of being stretched.
                drawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
                ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                ((BitmapDrawable) drawable).setDither(true);
                // For example, a height of 1000 with paddingTop 100 and bottomHeight 50 gives a
                // tiled area 950 pixels tall.
                drawable.setBounds(0, 0, (int) getWidth(), (int) (getHeight() - paddingTop + bottomHeight));
                drawable.draw(canvas);
            } else if (backgroundDrawable instanceof BitmapDrawable) {
                Bitmap src = ((BitmapDrawable) backgroundDrawable).getBitmap();
                // 首先确定缩放比例
                fitBitmapToMatrix(src);
                canvas.drawBitmap(src, matrix, paint);
            } else if (backgroundDrawable instanceof GifDrawable) {
                // Only the first GIF frame is drawn, stretched into drawableBounds. A null frame
                // draws nothing at all for this layer.
                Bitmap src = ((GifDrawable) backgroundDrawable).getFirstFrame();
                if (src != null) {
                    canvas.drawBitmap(src, null, drawableBounds, paint);
                }
            } else {
                // Reached when showColor is false and no image is set; unlike the first colour
                // fill, this one does not add bottomHeight.
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        } else {
            // Template mode ignores colour and images and always paints plain white.
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Stored before the null check, so passing null clears the image, and draw then falls back
        // to the colour fill.
        backgroundDrawable = drawable;
        if (drawable != null) {
            if (backgroundDrawable instanceof BitmapDrawable) {
                drawableBounds = new RectF(0, 0, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
            } else if (backgroundDrawable instanceof GifDrawable) {
                Bitmap src = ((GifDrawable) backgroundDrawable).getFirstFrame();
                if (src != null) {
                    // The GIF is sized to the layer at the time of this call. If the first frame
                    // is null, drawableBounds keeps its earlier value.
                    drawableBounds = new RectF(0, 0, getWidth(), getHeight());
                }
            } else {
                // Other drawable types keep the bounds they already carry.
                drawableBounds = new RectF(backgroundDrawable.copyBounds());
            }
        }
        // Listeners are notified even when the drawable is null, so clearing the image also
        // triggers a redraw.
        notifyListener();
    }

    @Override
    public void forwardEvent(MotionEvent event) {

    }

    /**
     * Builds a centre-crop transform: the bitmap is scaled so it covers the layer on both axes,
     * and the overflow is split evenly on each side. Does nothing if matrix is null.
     */
    public final void fitBitmapToMatrix(Bitmap src) {
        if (matrix != null) {
            float scale;
            float transX;
            float transY;
            // Compares aspect ratios by cross-multiplying instead of dividing. A 200x100 bitmap on
            // a 100x100 layer gives 20000 > 10000, so the source is the wider one.
            if (src.getWidth() * getHeight() > getWidth() * src.getHeight()) {
                // 横向图片
                // 确定缩放值
                scale = getHeight() / (float) src.getHeight();
                // 横向
                transX = (getWidth() - src.getWidth() * scale) * 0.5f;
                // In that example scale is 100/100 = 1 and transX is (100 - 200) / 2 = -50, so 50
                // pixels are cropped from each side.
                transY = 0f;
            } else {
                // 纵向图片
                scale = getWidth() / (float) src.getWidth();
                transX = 0f;
                // For example, a 100x400 bitmap on a 100x100 layer gets scale 1 and transY -150,
                // cropping the top and bottom equally.
                transY = (getHeight() - src.getHeight() * scale) * 0.5f;
            }
            float cropW = getWidth();
            float cropH = getHeight();

            float diffX, diffY;
            diffX = (cropW / 2) - (cropW / 2);
            diffY = (cropH / 2) - (cropH / 2);

            // Reset, then scale, then postTranslate, so the offset is applied in layer pixels
            // after scaling; the offset is rounded to whole pixels.
            matrix.reset();
            matrix.setScale(scale, scale);
            // 居中显示
            matrix.postTranslate(Math.round(transX + diffX), Math.round(transY + diffY));
            RectF temp = new RectF();
            if (drawableBounds != null) {
                matrix.mapRect(temp, drawableBounds);
            }
        }
    }

    /**
     * 解析数据，int 值采用 getIntValue ，避免值超过限制抛异常
     *
     * @param jsonObject 数据
     * @return 解析后数据，是否已解析查看变量 parsed
     */
    public List<BackgroundElement> parseParams(JSONObject jsonObject, PipeType pipeType) {

        // A null object or a missing PARAMS key returns null and leaves the fields unchanged,
        // though parsed is still set true when the object exists.
        if (jsonObject != null) {
            // 是否已经解析 标志位
            parsed = true;

            JSONObject params = jsonObject.getJSONObject("PARAMS");
            if (params != null) {
                hasParams = true;
                // fastjson's *Value getters return false or 0 for missing keys, so absent keys
                // reset fields instead of keeping their defaults.
                showColor = params.getBooleanValue("SHOW_COLOR");
                imagePath = params.getString("PATH");
                color = params.getIntValue("COLOR");
                customImage = params.getBooleanValue("CUSTOM_IMAGE");
                scale = params.getFloatValue("SCALE");
                imageUri = params.getString("URI");
                // 背景模板渲染
                useTemplates = params.getBooleanValue("IsUseTemplates");
                imageSize = params.getIntValue("ImageSize");
                bottomHeight = params.getFloatValue("BottomHeight");
                // Reloads the asset bitmap and notifies listeners. A null or empty path stores the
                // path but keeps any previously loaded backgroundBitmap.
                setBackgroundPath(backgroundPath = params.getString("BackgroundPath"));
                String backgroundImageUri = null;
                // A custom image is named by PATH; otherwise URI is used.
                if (customImage) {
                    backgroundImageUri = imagePath;
                } else {
                    backgroundImageUri = imageUri;
                }
                paddingTop = params.getFloatValue("PaddingTop");
                // Holds at most one element, and is empty when the chosen string is null.
                List<BackgroundElement> elements = new ArrayList<>();
                if (backgroundImageUri != null) {
                    BackgroundElement backgroundElement = createElement(backgroundImageUri);
                    elements.add(backgroundElement);
                }
                return elements;
            }
        }
        return null;
    }

    /**
     * Non-empty paths are loaded through the cached AssetManager; listeners are notified in every
     * case.
     */
    public void setBackgroundPath(String path) {
        backgroundPath = path;
        if (!TextUtils.isEmpty(path)) {
            backgroundBitmap = BitmapUtils.loadBitmap(assets, path);
        }
        notifyListener();
    }

    /**
     * Does not call notifyListener, so the new height appears only on the next redraw triggered
     * elsewhere.
     */
    public void setBottomHeight(float bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * Clearing customImage means a later serialize and parseParams round trip will take the image
     * from URI, not PATH.
     */
    public void setColor(int color) {
        customImage = false;
        this.color = color;
        notifyListener();
    }

    public void setColorString(String color) {
        customImage = false;
        // Color.parseColor throws IllegalArgumentException when the string is not a colour it
        // recognises.
        this.color = Color.parseColor(color);
        notifyListener();
    }

    /**
     * Also does not notify listeners.
     */
    public void setShowColor(boolean showColor) {
        drawState = 0;
        this.showColor = showColor;
    }

    @Override
    public int getState() {
        return showState;
    }

    @Override
    public void onStateChanged(int state) {
        showState = state;
    }


    @Override
    public void serialize(JsonWriter w) throws IOException {
        w.beginObject();
        w.name("LAYER").value(getTypeName());
        w.name("PARAMS").beginObject();
        if (imageUri != null) {
            w.name("URI").value(imageUri);
        }
        if (imagePath != null) {
            w.name("PATH").value(imagePath.toString());
        }
        w.name("COLOR").value(color);
        w.name("SHOW_COLOR").value(showColor);
        w.name("CUSTOM_IMAGE").value(customImage);
        w.name("SCALE").value(scale);
        w.name("WIDTH").value(getWidth());
        w.name("HEIGHT").value(getHeight());
        // 背景模板渲染
        w.name("IsUseTemplates").value(useTemplates);
        w.name("ImageSize").value(imageSize);
        w.name("PaddingTop").value(paddingTop);
        // A null backgroundPath is written by JsonWriter as a JSON null.
        w.name("BackgroundPath").value(backgroundPath);
        w.name("BottomHeight").value(bottomHeight);
        w.endObject();
        w.endObject();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getTitleId() {
        return 1;
    }

    @Override
    public boolean updateBounds(RectF viewSize, RectF contentRect, RectF textRect, boolean force) {
        super.updateBounds(viewSize, contentRect, textRect, force);
        if (hasParams) {
            bounds.set(viewSize.left, viewSize.top, viewSize.right, viewSize.bottom - paddingTop);
        } else {
            bounds.set(viewSize);
        }

        return false;
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScale(ScaleInfo info) {
        return false;
    }

    public String getTypeName() {
        return "SPLICING_BACKGROUND";
    }

    @Override
    public LayerPipeline createPreviewPipe() {
        // This layer supplies no preview pipeline.
        return null;
    }

    /**
     * Does not notify listeners; the new mode shows on the next redraw.
     */
    public void setUseTemplates(boolean status) {
        this.useTemplates = status;
    }
}
