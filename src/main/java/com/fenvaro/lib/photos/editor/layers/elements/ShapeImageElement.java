package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.io.IOException;

import history.HistoryItem;
import imageedit.ElementEffect;
import imageedit.FilterItem;
import imageedit.Listener;
import imageedit.PipeGroup;

/**
 * One picture shown inside an outline (a collage cell, a splicing slot, a poster slot). The
 * picture is fitted to cover the outline's bounds (centre crop) and then moved, scaled, rotated and
 * mirrored by the user inside the outline; it is clipped to the outline when drawn. The picture
 * arrives from the processing pipe as a HistoryItem. States follow the layers: 8 selected, 32 not
 * selected, 16 inactive while another element is being edited.
 */
public abstract class ShapeImageElement implements EditorElement<Void>, Listener<HistoryItem> {
    public final ElementEffect layer;
    public Uri uri;
    public Bitmap bitmap;
    public HistoryItem historyItem;
    /** The outline in layer (canvas) coordinates and its bounds. */
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    /** The user's move, scale and rotation of the picture, applied after the fit. */
    public float offsetX, offsetY;
    public float userScale = 1f;
    public float rotation;
    public Mirror mirror = Mirror.NONE;
    public int state = 32;
    public boolean dirty = true;
    public boolean highlighted;
    public boolean movable = true;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeImageElement(ElementEffect layer) {
        this.layer = layer;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
        emptyPaint.setColor(0xFFE0E0E0);
    }

    /** Places the outline in layer coordinates; the subclass knows its shape. */
    public abstract void buildOutline(Path out);

    public void relayout() {
        clipPath.reset();
        buildOutline(clipPath);
        clipPath.computeBounds(bounds, true);
        dirty = false;
    }

    public void invalidate() {
        if (layer != null) {
            layer.notifyListener();
        }
    }

    public void refresh() {
        invalidate();
    }

    // ---- the picture ----

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public HistoryItem getHistoryItem() {
        return historyItem;
    }

    /** The rendered picture of this element's image; a picture for another image is ignored. */
    @Override
    public void onSuccess(HistoryItem item) {
        if (item == null || (uri != null && item.getUri() != null && !uri.equals(item.getUri()))) {
            return;
        }
        historyItem = item;
        if (item.getBitmap() != null) {
            bitmap = item.getBitmap();
        }
        onPictureChanged();
        invalidate();
    }

    public void onPictureChanged() {
    }

    /** Exchanges pictures with another element; false when either has none to give. */
    public boolean swapPicture(ShapeImageElement other) {
        if (other == null || other == this || uri == null || other.uri == null) {
            return false;
        }
        Uri u = uri;
        uri = other.uri;
        other.uri = u;
        Bitmap b = bitmap;
        bitmap = other.bitmap;
        other.bitmap = b;
        HistoryItem h = historyItem;
        historyItem = other.historyItem;
        other.historyItem = h;
        resetTransform();
        other.resetTransform();
        invalidate();
        return true;
    }

    /** The item that sends this element's image through the pipe, with the result coming back here. */
    public PipeGroup<FilterItem> createPipe(PipeType type) {
        PipeGroup<FilterItem> group = new PipeGroup<>(type, uri);
        FilterItem item = new FilterItem(type, 1);
        item.setUri(uri);
        item.setListener(this);
        group.addItem(item);
        group.setListener(this);
        return group;
    }

    // ---- transform ----

    public void resetTransform() {
        offsetX = 0f;
        offsetY = 0f;
        userScale = 1f;
        rotation = 0f;
        mirror = Mirror.NONE;
    }

    public void postTranslate(float dx, float dy) {
        if (!movable) {
            return;
        }
        offsetX += dx;
        offsetY += dy;
        invalidate();
    }

    public void postScale(float sx, float sy) {
        userScale *= Math.max(sx, sy);
        userScale = Math.max(0.5f, Math.min(userScale, 8f));
        invalidate();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
        invalidate();
    }

    public void rotate(float degrees) {
        setRotation(degrees);
    }

    /** The highest zoom, in percent. */
    public static final float MAX_SCALE_VALUE = 800f;

    /** Each step of the zoom buttons multiplies the zoom by this factor times the step's own. */
    public float scaleFactor = 1f;

    /** The zoom in percent: 100 when the picture just covers its outline. */
    public float getScale() {
        return userScale * 100f;
    }

    public void setScale(float percent) {
        userScale = Math.max(50f, Math.min(percent, MAX_SCALE_VALUE)) / 100f;
        invalidate();
    }

    /** The zoom slider's value and its end (percent). */
    public float getScaleValue() {
        return getScale();
    }

    public void setScaleValue(float percent) {
        setScale(percent);
    }

    public float getValue() {
        return getScale();
    }

    public float getMaxValue() {
        return MAX_SCALE_VALUE;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /** One zoom step: the picture is scaled by (sx, sy) times the step factor. */
    public void scale(float sx, float sy, boolean refresh) {
        userScale *= Math.max(sx, sy) * scaleFactor;
        userScale = Math.max(0.5f, Math.min(userScale, MAX_SCALE_VALUE / 100f));
        if (refresh) {
            invalidate();
        }
    }

    public Mirror getMirror() {
        return mirror;
    }

    /** Whether the picture just covers its outline (not moved, scaled or rotated by the user). */
    public boolean isFullSize() {
        return offsetX == 0f && offsetY == 0f && userScale == 1f && rotation == 0f;
    }

    /** The mirror state the picture takes (the flip buttons pass the state after the flip). */
    public void applyMirror(Mirror m) {
        mirror = m;
        invalidate();
    }

    /** Maps the picture into the outline: centre crop, then the user's transform about the centre. */
    public Matrix getImageMatrix() {
        Matrix m = new Matrix();
        if (bitmap == null || bounds.isEmpty()) {
            return m;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float fit = Math.max(bounds.width() / bw, bounds.height() / bh);
        m.postTranslate(-bw / 2f, -bh / 2f);
        m.postScale(fit * userScale * (mirror == Mirror.HORIZONTAL || mirror == Mirror.BOTH ? -1 : 1),
                fit * userScale * (mirror == Mirror.VERTICAL || mirror == Mirror.BOTH ? -1 : 1));
        m.postRotate(rotation);
        m.postTranslate(bounds.centerX() + offsetX, bounds.centerY() + offsetY);
        return m;
    }

    // ---- drawing ----

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            relayout();
        }
        int count = canvas.save();
        canvas.clipPath(clipPath);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, getImageMatrix(), bitmapPaint);
        } else {
            canvas.drawPath(clipPath, emptyPaint);
        }
        canvas.restoreToCount(count);
    }

    /** What the layer draws over all layers: the selection frame (the picture stays in its layer). */
    @Override
    public void drawContent(Canvas canvas) {
        drawForeground(canvas);
    }

    /** The frame of the selected or highlighted element. */
    @Override
    public void drawForeground(Canvas canvas) {
        if (state == 8 || highlighted) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    // ---- state and hit test ----

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isMovable() {
        return movable;
    }

    @Override
    public RectF getBounds() {
        if (dirty) {
            relayout();
        }
        return bounds;
    }

    public boolean contains(float x, float y) {
        if (dirty) {
            relayout();
        }
        if (!bounds.contains(x, y)) {
            return false;
        }
        Region clip = new Region();
        Rect r = new Rect();
        bounds.roundOut(r);
        clip.setPath(clipPath, new Region(r));
        return clip.isEmpty() || clip.contains((int) x, (int) y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void updateBounds(RectF deltaBounds, RectF srcBounds, RectF targetBounds, boolean consume) {
        dirty = true;
    }

    public void release() {
        bitmap = null;
    }

    // ---- JSON ----

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Uri").value(uri != null ? uri.toString() : null);
        writer.name("OffsetX").value(offsetX);
        writer.name("OffsetY").value(offsetY);
        writer.name("Scale").value(userScale);
        writer.name("Rotation").value(rotation);
        writer.name("Mirror").value(String.valueOf(mirror.value()));
        writer.endObject();
    }

    /** Reads back what serialize wrote and returns the pipe that renders the image again. */
    public PipeGroup<FilterItem> deserialize(JSONObject json, PipeType type) {
        String u = json.getString("Uri");
        uri = u != null ? Uri.parse(u) : null;
        offsetX = json.getFloatValue("OffsetX");
        offsetY = json.getFloatValue("OffsetY");
        userScale = json.containsKey("Scale") ? json.getFloatValue("Scale") : 1f;
        rotation = json.getFloatValue("Rotation");
        String m = json.getString("Mirror");
        Mirror read = m != null && m.length() > 0 ? Mirror.Companion.fromChar(m.charAt(0)) : null;
        mirror = read != null ? read : Mirror.NONE;
        return createPipe(type);
    }

    // ---- scale gestures (the layer scales its selected element) ----

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        postScale(detector.getScaleFactor(), detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
