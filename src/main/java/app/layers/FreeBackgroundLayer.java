/*
 * Paints the editor background either as a solid color or as a picture held in drawable, scaled to
 * cover the layer. setDrawable sets the picture and its bounds, and draw uses showColor to choose
 * between the color and the picture. Settings are saved by serialize and read back by
 * deserializeParams under a PARAMS object. deserializeParams turns the saved path or URI into at
 * most one BackgroundElement built by createLayerFromPath. It joins no gestures: each touch and
 * gesture callback returns false or does nothing.
 */
package app.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.editor.model.CustomColorItem;
import background.BackgroundElement;
import imageedit.LayerPipeline;
import imageedit.Listener;
import saveName.ScaleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreeBackgroundLayer extends BaseLayer<LayerPipeline, List<BackgroundElement>>
        implements Listener<Drawable> {
    public final String tag = "FreeBackgroundLayer";
    public Matrix matrix, tempMatrix;
    /**
     * When true, draw fills with color and ignores drawable.
     */
    public boolean showColor = true;
    public Paint paint;
    public Context context;
    public CustomColorItem listener;
    /**
     * Returned by getState; setState does not change it.
     */
    public int status = 0;
    /**
     * Cleared whenever createLayerFromUri or createLayerFromPath builds an element; otherwise
     * changed only through setDirty.
     */
    public boolean dirty = false;
    public int color = Color.WHITE;
    public String path, uri;
    /**
     * Chooses which saved string deserializeParams loads: path when true, uri when false. setColor
     * clears it.
     */
    public boolean customImage = false;
    public boolean loaded = false;
    /**
     * Set to -1 by setPath and to 0 by setShowColor; otherwise holds whatever setMode last stored.
     */
    public int mode = -1;
    /**
     * Saved and restored under SCALE; fitBitmapToBounds works out its own local scale instead of
     * reading this field.
     */
    public float scale = 1f;
    /**
     * Set through setBackgroundWidth and reset to 1 by setPath; serialize writes getWidth(), not
     * this field, under WIDTH.
     */
    public int width = 1;
    /**
     * Passed to each BackgroundElement created here and saved under RADIUS.
     */
    public int radius = 5;
    public Drawable drawable;
    /**
     * Source rectangle of the current drawable, set by setDrawable; draw stretches GIF frames into
     * it.
     */
    public RectF bounds;

    public FreeBackgroundLayer(Context context, EditorView2 parent) {
        super(context, parent);

        this.context = context;
        paint = new Paint();
        paint.setStrokeWidth(2f);
        matrix = new Matrix();
        tempMatrix = new Matrix();
    }

    public void setPath(String path) {
        // Choosing a path resets mode and background width to their starting values.
        mode = -1;
        width = 1;
        this.path = path;
    }

    public void setShowColor(boolean showColor) {
        this.mode = 0;
        this.showColor = showColor;
    }

    public boolean isShowColor() {
        return showColor;
    }

    public int getBackgroundWidth() {
        return width;
    }

    public int getMode() {
        return mode;
    }

    public BackgroundElement createLayerFromUri(Uri imageUri) {
        dirty = false;
        // The element takes the current radius and customImage flag, so set those before creating
        // it.
        BackgroundElement element = new BackgroundElement(getContext(), imageUri, radius, customImage);
        element.setLayer(this);
        return element;
    }

    public BackgroundElement createLayerFromPath(String path) {
        dirty = false;
        BackgroundElement element = new BackgroundElement(getContext(), path, radius, customImage);
        element.setLayer(this);
        return element;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public int getPointerCount() {
        return 1;
    }

    @Override
    public boolean onRotate(ScaleInfo scale) {
        return false;
    }

    @Override
    public void onTouch(MotionEvent touch) {

    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * A null drawable keeps the old bounds, and so does a GifDrawable with no frame.
     * Listeners are notified in every case.
     */
    @Override
    public void setDrawable(Drawable d) {
        drawable = d;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Bitmaps keep their own pixel size as bounds.
                bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                // GIF bounds cover the whole layer, so draw stretches the first frame over it.
                if (((GifDrawable) drawable).getFirstFrame() != null)
                    bounds = new RectF(0, 0, getWidth(), getHeight());
            } else
                bounds = new RectF(drawable.copyBounds());
        }

        notifyListener();
    }

    public String getLayerType() {
        return "FREE_BACKGROUND";
    }

    @Override
    public void serialize(JsonWriter out) throws IOException {
        // Writes {LAYER: FREE_BACKGROUND, PARAMS: {...}}. URI and PATH are left out when null, and
        // deserializeParams then reads them back as null.
        out.beginObject();
        out.name("LAYER");
        out.value(getLayerType());
        out.name("PARAMS");
        out.beginObject();
        if (uri != null) {
            out.name("URI");
            out.value(uri);
        }
        if (path != null) {
            out.name("PATH");
            out.value(path.toString());
        }
        out.name("COLOR");
        out.value(color);
        out.name("SHOW_COLOR");
        out.value(showColor);
        out.name("CUSTOM_IMAGE");
        out.value(customImage);
        out.name("SCALE");
        out.value(scale);
        out.name("WIDTH");
        // WIDTH and HEIGHT record the layer size from getWidth and getHeight; deserializeParams
        // does not read them back.
        out.value(getWidth());
        out.name("HEIGHT");
        out.value(getHeight());
        out.name("RADIUS");
        out.value(radius);
        out.endObject();
        out.endObject();
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void setColor(int color) {
        // Picking a color turns off custom image mode but leaves showColor as it is. The color is
        // painted only when showColor is true, or when the drawable is neither a bitmap nor a GIF.
        customImage = false;
        this.color = color;
        notifyListener();
    }

    @Override
    public void draw(Canvas canvas) {
        // The paint carries color for the rectangle branches and is also reused for bitmap draws.
        paint.setColor(color);
        if (showColor) {
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
        } else {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The matrix is rebuilt on every draw from the current bitmap and layer size.
                fitBitmapToBounds(bitmap);
                canvas.drawBitmap(bitmap, matrix, paint);
            } else if (drawable instanceof GifDrawable) {
                Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
                if (bitmap != null) {
                    // If the GIF's first frame is not ready yet, nothing is drawn on this pass.
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                }
            } else {
                // Any other drawable, or none at all, falls back to the solid color.
                canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
            }
        }
    }

    //图片居中
    public final void fitBitmapToBounds(Bitmap bitmap) {
        // Scales the bitmap evenly so it covers the whole layer, then centers it and crops the
        // overflow on one axis. Example: a 200x100 bitmap on a 100x100 layer takes the first
        // branch, with scale = 100/100 = 1 and dx = (100 - 200*1) * 0.5 = -50, so 50 px hang off
        // each side.
        if (matrix != null) {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float scale = 1;
            float dx = 0;
            float dy = 0;
            // Cross-multiplied aspect test: true when the bitmap is wider for its height than the
            // layer, so height decides the scale. A 100x200 bitmap on a 100x100 layer fails the
            // test and takes scale = 1 from its width, with dy = -50.
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                scale = (float) viewHeight / bitmapHeight;
                dx = (viewWidth - bitmapWidth * scale) * 0.5f;
            } else {
                scale = (float) viewWidth / bitmapWidth;
                dy = (viewHeight - bitmapHeight * scale) * 0.5f;
            }

            dx += viewWidth / 2 - viewWidth / 2;
            dy += viewHeight / 2 - viewHeight / 2;

            matrix.reset();
            matrix.setScale(scale, scale);
            // The translation is applied after scaling, so dx and dy are in layer pixels, and each
            // is rounded to a whole pixel.
            matrix.postTranslate(Math.round(dx), Math.round(dy));

            RectF newRF = new RectF();
            if (bounds != null)
                matrix.mapRect(newRF, bounds);
        }
    }

    @Override
    public LayerPipeline getProcessor() {
        // No pipeline; draw paints the background directly.
        return null;
    }

    public CustomColorItem getListener() {
        return listener;
    }

    public void setListener(CustomColorItem listener) {
        this.listener = listener;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Returns null when PARAMS is missing. Otherwise it sets loaded and returns a list with one
     * element, or an empty list when the chosen path or URI is null.
     */
    public List<BackgroundElement> deserializeParams(JSONObject root, PipeType type) {
        JSONObject params = root.getJSONObject("PARAMS");
        List<BackgroundElement> list = null;
        if (params != null) {
            loaded = true;
            // SHOW_COLOR, CUSTOM_IMAGE and RADIUS come through boxed getters assigned to
            // primitives, so each must be present in PARAMS; serialize always writes all three.
            showColor = params.getBoolean("SHOW_COLOR");
            path = params.getString("PATH");
            color = params.getIntValue("COLOR");
            customImage = params.getBoolean("CUSTOM_IMAGE");
            scale = params.getFloatValue("SCALE");
            uri = params.getString("URI");
            radius = params.getInteger("RADIUS");

            String imageUri;
            // Custom images were saved as PATH and others as URI; either string goes to
            // createLayerFromPath.
            if (customImage) {
                imageUri = path;
            } else {
                imageUri = uri;
            }

            list = new ArrayList<>();
            if (imageUri != null) {
                // Creating the element also clears dirty.
                BackgroundElement layer = createLayerFromPath(imageUri);
                list.add(layer);
            }
        }

        return list;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCustomImage(boolean customImage) {
        this.customImage = customImage;
    }

    public void setBackgroundWidth(int width) {
        this.width = width;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
