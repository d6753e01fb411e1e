/*
 * Draws the background under the picture and keeps the background panel's choices as public
 * fields. draw picks its mode in this order: transparent draws nothing, showColor fills with
 * selectColor, a BitmapDrawable is centre-cropped, and any other drawable, else defaultBackground,
 * is stretched to the layer. Pictures are fetched through createLoader, which gives each loader
 * this layer as its target; setDrawable stores a drawable, marks the layer initialized and asks
 * the editor to redraw. serialize and parseLayer use the same PARAMS keys, and parseLayer starts
 * the load on a background executor.
 */
package app.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;

import app.editor.model.CustomColorItem;
import editor.background.Background;
import editor.background.BackgroundDrawableLoader;
import imageedit.LayerPipeline;
import imageedit.Listener;

/**
 * Background under a collage or a cutout: a flat colour, a picture (from a uri or a path, loaded by
 * a BackgroundDrawableLoader) or a default resource, or nothing at all while transparent. It also
 * keeps the canvas size and the positions the background panel shows. Saved as "BACKGROUND".
 */
public class CollageSizeController extends BaseLayer<LayerPipeline, Void> implements Listener<Drawable> {

    /**
     * Anti-aliased paint shared by the colour fill and the bitmap draw; the fill sets its colour
     * each time it runs.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every bitmap draw; setScale in draw resets it, so no transform carries over from
     * one frame to the next.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Drawn only while neither transparency nor the colour fill is on; when it is null,
     * defaultBackground takes its place.
     */
    public Drawable drawable;
    public Drawable defaultBackground;
    /**
     * path and uri are kept apart by the load methods: each one sets its own field and nulls the
     * other.
     */
    public String path;
    public Uri uri;
    public boolean showColor;
    public int selectColor = Color.WHITE;
    public boolean transparent;
    public boolean customSize;
    public boolean autoFit = true;
    /**
     * -1 until a size is set or restored; parseLayer puts 0 here when the saved key is missing.
     */
    public int canvasWidth = -1;
    public int canvasHeight = -1;
    public float scale = 1f;
    public int ratioPosition;
    public int selectPosition;
    public int pageSelectPosition;
    public int colorPosition;
    public int blurRadius;
    public boolean customImage;
    public boolean customColor;
    /**
     * When set, its HSV becomes the filter colour of each loader made afterwards; loaders that
     * already exist keep the old colour.
     */
    public CustomColorItem overlayColor;
    public boolean initialized;
    public boolean modified;
    public boolean editing;
    public boolean active;
    public boolean applyEffect;
    public int maxSize;
    public int maxHeight;

    public CollageSizeController(Context context, EditorView2 editorView) {
        super(context, editorView);
    }

    @Override
    public void draw(Canvas canvas) {
        if (transparent) {
            return;
        }
        if (showColor) {
            paint.setColor(selectColor);
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // centre-crop the picture onto the layer
            float s = Math.max(getWidth() / bitmap.getWidth(), getHeight() / bitmap.getHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            // A drawable that isn't a bitmap is stretched to the layer's bounds; without one the
            // default resource is used, and with neither nothing is drawn.
            Drawable d = drawable != null ? drawable : defaultBackground;
            if (d != null) {
                d.setBounds(0, 0, (int) getWidth(), (int) getHeight());
                d.draw(canvas);
            }
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Marks the layer as having content even when the drawable passed is null.
        initialized = true;
        notifyListener();
    }

    public void setBackgroundResource(int resId) {
        // getDrawable loads the resource at once, but it is drawn only while drawable is null and
        // neither transparency nor the colour fill is on.
        defaultBackground = ContextCompat.getDrawable(context, resId);
        notifyListener();
    }

    /** Loads a picked picture; the colour mode is left as the caller set it. */
    public BackgroundDrawableLoader loadFromUri(Uri uri) {
        // A picked uri replaces any listed path, so getLoader and serialize follow the uri from
        // now on.
        this.uri = uri;
        this.path = null;
        customImage = true;
        // The loader is handed back for the caller to run, as parseLayer does on its executor.
        return createLoader(String.valueOf(uri));
    }

    public BackgroundDrawableLoader loadFromPath(String path) {
        this.path = path;
        this.uri = null;
        customImage = false;
        return createLoader(path);
    }

    /** Switches to a picture from the background list (its high-resolution file) and loads it. */
    public BackgroundDrawableLoader applyBackground(Background background) {
        // Turning the colour off lets the loaded picture show; transparency is left as it is, so a
        // transparent layer still draws nothing.
        showColor = false;
        path = background.getHighResUri();
        uri = null;
        customImage = false;
        BackgroundDrawableLoader loader = createLoader(path);
        // The list entry's type goes onto the loader; loadFromUri and loadFromPath do not set it.
        loader.type = background.getType();
        return loader;
    }

    public final BackgroundDrawableLoader createLoader(String url) {
        // Example: hue 360, saturation 0 and value 1, the defaults of CustomColorItem, give opaque
        // white; with no overlay the filter colour is Color.TRANSPARENT.
        int filterColor = overlayColor != null ? Color.HSVToColor(new float[]{overlayColor.getHue(), overlayColor.getSaturation(), overlayColor.getValue()}) : Color.TRANSPARENT;
        // applyEffect is read at this moment, so changing it later does not affect loaders already
        // made.
        BackgroundDrawableLoader loader = new BackgroundDrawableLoader(context, "photo", url, filterColor, applyEffect);
        loader.setTarget(this);
        return loader;
    }

    /** A load of the current background picture (the picked one, else the listed one); null without one. */
    public BackgroundDrawableLoader getLoader() {
        // Builds a fresh loader on each call, with the current overlay colour and applyEffect; a
        // uri is preferred over a path.
        if (uri != null) {
            return createLoader(String.valueOf(uri));
        }
        return path != null ? createLoader(path) : null;
    }

    public String getBackgroundPath() {
        return path;
    }

    /** Restores what serialize wrote and starts loading the saved picture. */
    public void parseLayer(JSONObject layer, PipeType type) {
        // Without PARAMS nothing is restored, and every field keeps its current value.
        JSONObject params = layer.getJSONObject("PARAMS");
        if (params == null) {
            return;
        }
        // fastjson's getBooleanValue and getIntValue give false and 0 for a missing key, so a save
        // without these keys turns the colour and transparency off and sets the canvas size to 0.
        showColor = params.getBooleanValue("SHOW_COLOR");
        selectColor = params.getIntValue("COLOR");
        transparent = params.getBooleanValue("TRANSPARENT");
        customSize = params.getBooleanValue("CUSTOM_SIZE");
        canvasWidth = params.getIntValue("CANVAS_WIDTH");
        canvasHeight = params.getIntValue("CANVAS_HEIGHT");
        String savedUri = params.getString("URI");
        String savedPath = params.getString("PATH");
        BackgroundDrawableLoader loader = null;
        // A saved uri wins over a saved path, the same order getLoader uses.
        if (savedUri != null) {
            loader = loadFromUri(Uri.parse(savedUri));
        } else if (savedPath != null) {
            loader = loadFromPath(savedPath);
        }
        if (loader != null) {
            // Runs the loader on the shared AsyncTask pool instead of the calling thread, so
            // parseLayer returns before the picture has loaded.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(loader);
        }
    }

    @Override
    public void serialize(JsonWriter out) throws IOException {
        // Writes {"LAYER":"BACKGROUND","PARAMS":{...}}; URI and PATH are written only when set,
        // and every key name must match the ones parseLayer reads.
        out.beginObject();
        out.name("LAYER").value("BACKGROUND");
        out.name("PARAMS");
        out.beginObject();
        if (uri != null) {
            out.name("URI").value(uri.toString());
        }
        if (path != null) {
            out.name("PATH").value(path);
        }
        out.name("SHOW_COLOR").value(showColor);
        out.name("COLOR").value(selectColor);
        out.name("TRANSPARENT").value(transparent);
        out.name("CUSTOM_SIZE").value(customSize);
        out.name("CANVAS_WIDTH").value(canvasWidth);
        out.name("CANVAS_HEIGHT").value(canvasHeight);
        out.endObject();
        out.endObject();
    }

    /**
     * While transparent, draw returns at once, but the colour, picture and loaders keep their
     * state for when it is turned off again.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        notifyListener();
    }

    /**
     * Unlike setTransparent, setUseColor and setSelectColor, these size and scale setters do not
     * call notifyListener, so nothing is redrawn because of them.
     */
    public void setCustomSize(boolean customSize) {
        this.customSize = customSize;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getRatioPosition() {
        return ratioPosition;
    }

    public void setRatioPosition(int ratioPosition) {
        this.ratioPosition = ratioPosition;
    }

    /**
     * Turning the colour on keeps drawable, so turning it off again shows the picture without
     * loading it again.
     */
    public void setUseColor(boolean useColor) {
        showColor = useColor;
        notifyListener();
    }

    public boolean isShowColor() {
        return showColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        notifyListener();
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    /**
     * getIndex and setIndex read and write selectPosition under another name.
     */
    public int getIndex() {
        return selectPosition;
    }

    public void setIndex(int index) {
        selectPosition = index;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Stores the page in pageSelectPosition, not in selectPosition.
     */
    public void setSelectedIndex(int page) {
        pageSelectPosition = page;
    }

    public int getPageSelectPosition() {
        return pageSelectPosition;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public boolean isCustomColor() {
        return customColor;
    }

    /**
     * Returns overlayColor, the colour passed to loaders, whereas isCustomColor reads the separate
     * customColor flag.
     */
    public CustomColorItem getCustomColor() {
        return overlayColor;
    }

    public void setOverlayColor(CustomColorItem overlayColor) {
        this.overlayColor = overlayColor;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setApplyEffect(boolean applyEffect) {
        this.applyEffect = applyEffect;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Each gesture callback here returns false, so the background consumes no touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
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
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }
}
