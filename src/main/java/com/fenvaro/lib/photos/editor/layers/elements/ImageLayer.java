/*
 * A picture element placed in a layout cell. createPipeGroup reads a saved map into a cell, image
 * URI, mirror and filter chain, and that chain reports its results to onResult. The first result
 * sizes the picture by the cell's scale times previewScale, places it with attachLayer and may
 * apply the mirror. updateLayer redoes that sizing for a new cell, and applyMirror rewrites the
 * drawing matrix. serialize writes the current position and size back as fractions of the layer's
 * rectangle, and imageBounds, null until a sized bitmap arrives, decides what getBounds and
 * serialize report.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.io.IOException;

import history.EffectStack;
import history.HistoryItem;
import imageedit.FilterItem;
import imageedit.Listener;
import imageedit.PipeGroup;
import app.layers.BaseOverlayLayer;
import layout.LayoutCell;

public class ImageLayer extends BaseElement implements Listener<HistoryItem> {
    public HistoryItem source;
    public Bitmap bitmap;
    /**
     * Recycled and dropped only by recycleScratchBitmap; nothing else here assigns it.
     */
    public Bitmap scratchBitmap;
    public RectF imageBounds;
    public Uri imageUri;
    public Paint paint;
    public boolean parsed = false;
    public Mirror mirror = Mirror.NONE;
    public LayoutCell layer;
    /**
     * Signs set by applyMirror: -1 flips that axis and 1 leaves it.
     */
    public float scaleX = 1f, scaleY = 1f;
    public Matrix matrix = new Matrix();
    /**
     * Written as "index" by serialize and read back by fromJson as the cell's position.
     */
    public int index = 0;
    /**
     * One-shot request: the next first-time sizing in onResult sets the mirror to NONE and clears
     * this flag.
     */
    public boolean resetMirror = false;
    /**
     * Cleared by the first non-null bitmap onResult sees, so later results only invalidate until
     * setNeedsInit(true) is called.
     */
    public boolean needsInit = true;

    /**
     * Extra factor on the cell's scale; setPreviewMode sets it to 0.45 or 1, and it takes effect
     * only at the next sizing in onResult, updateLayer or applyMirror.
     */
    public float previewScale = 1f;
    public boolean locked = false;
    /** Set while the element animates into its cell. */
    public boolean animating;
    /** Set while the free layout waits to be spliced into one picture. */
    public boolean pendingSplice;

    /**
     * Starts movable but not rotatable, drawn at z-order 4, with an antialiased paint whose corner
     * path effect has radius 2.
     */
    public ImageLayer(BaseOverlayLayer layer, LayoutCell image) {
        super(layer);
        this.layer = image;
        CornerPathEffect pe = new CornerPathEffect(2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setPathEffect(pe);
        setMovable(true);
        setRotatable(false);
        setZOrder(4);
    }

    /**
     * Builds a cell from a saved map and takes its position from "index", the key serialize
     * writes; a null map gives null.
     */
    public static LayoutCell fromJson(JSONObject jMap) {
        if (jMap != null) {
            LayoutCell element = LayoutCell.create(jMap);
            int index = jMap.getIntValue("index");
            element.setPosition(index);
            return element;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Forced before every draw, so each frame marks the element dirty and rotation stays off
        // even if something else enabled it.
        setDirty(true);
        setRotatable(false);
        super.draw(canvas);
    }

    @Override
    public void onResult(HistoryItem item) {
        // Every result is kept as the source and current bitmap, even a null bitmap, which makes
        // drawSticker draw nothing.
        source = item;
        bitmap = item.getBitmap();
        try {
            if (bitmap != null && needsInit) {
                // Cleared before the cell check, so a result that arrives with no cell, or with
                // imageBounds already set, still uses up the first-time sizing.
                needsInit = false;
                final RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (layer != null && imageBounds == null) {
                    setParsed(parsed);
                    final Matrix matrix = new Matrix();
                    imageBounds = new RectF();
                    // Example: a 200x100 bitmap with cell scale 2 and preview scale 1 is scaled by
                    // 2 about (100, 50), so imageBounds becomes (-100, -50, 300, 150), which is
                    // 400 wide.
                    float scale = layer.getScale();
                    scale *= previewScale;
                    final float midX = src.centerX();
                    final float midY = src.centerY();
                    matrix.postScale(scale, scale, midX, midY);
                    matrix.mapRect(imageBounds, src);
                    attachLayer(layer);
                    this.matrix.reset();
                    this.matrix.set(matrix);
                    updateBounds();
                    // The reset runs before the mirror is applied, so a requested reset wins over
                    // a mirror read from the saved map.
                    if (resetMirror) {
                        mirror = Mirror.NONE;
                        resetMirror = false;
                    }
                    // parsed is set only by createPipeGroup, so only a picture loaded from a map
                    // gets its stored mirror applied here; applyMirror also invalidates.
                    if (parsed) {
                        applyMirror(mirror);
                    } else {
                        invalidate();
                    }
                } else {
                    invalidate();
                }
            } else {
                invalidate();
            }
        } catch (OutOfMemoryError ignore) {
        }
    }

    public void recycleScratchBitmap() {
        // A bitmap that is already recycled stays referenced; only a live one is recycled and
        // cleared.
        if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
    }

    @Override
    public void drawSticker(Canvas canvas) {
        if (bitmap != null) {
            // Draws with this element's own matrix, which holds the cell scale and the mirror
            // signs.
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }


    /**
     * Puts the picture on its cell, whose centre, width and height are fractions of the layer's
     * rectangle: the picture fills the cell (at the cell's scale, which imageBounds holds) centred
     * on the cell's point and turned by the cell's angle.
     */
    public void attachLayer(LayoutCell cell) {
        // Needs bitmap and imageBounds already set; both callers here call it only after building
        // imageBounds from a non-null bitmap.
        displayBounds.set(imageBounds);
        RectF area = overlayLayer.rect;
        float x = area.left + cell.getX() * area.width();
        float y = area.top + cell.getY() * area.height();
        // The bitmap's own size, not imageBounds, sets the fit. Example: a layer rect 1000x800 at
        // (0, 0), a cell at (0.5, 0.5) sized 0.4 by 0.5, and a 200x100 bitmap give x 500, y 400
        // and fit min(2, 4) = 2.
        float fit = Math.min(cell.getWidth() * area.width() / bitmap.getWidth(), cell.getHeight() * area.height() / bitmap.getHeight());
        transformMatrix.setScale(fit, fit, imageBounds.centerX(), imageBounds.centerY());
        transformMatrix.postTranslate(x - imageBounds.centerX(), y - imageBounds.centerY());
        transformMatrix.postRotate(cell.getRotate(), x, y);
    }

    public void updateLayer(LayoutCell layer) {
        this.layer = layer;
        // Unlike onResult, a new cell always drops the mirror to NONE and, when a bitmap is
        // present, rebuilds imageBounds whatever needsInit says; with no bitmap only the cell is
        // stored.
        resetMirror();
        if (this.bitmap != null && this.layer != null) {
            final float scale = this.layer.getScale() * previewScale;
            final RectF src = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            setParsed(parsed);
            final Matrix matrix = new Matrix();
            imageBounds = new RectF();
            final float midX = src.centerX();
            final float midY = src.centerY();
            matrix.postScale(scale, scale, midX, midY);
            matrix.mapRect(imageBounds, src);
            this.matrix.set(matrix);
            attachLayer(this.layer);
            updateBounds();
            invalidate();
        }
    }

    @Override
    public RectF getBounds() {
        // Null until onResult or updateLayer has sized the picture, and again after clearBounds.
        return imageBounds != null ? getMappedBounds() : null;
    }

    public void applyMirror(Mirror mode) {
        if (mode != null) {
            // Without a sized picture and a cell the mode is not stored and the call only
            // invalidates; a null mode also only invalidates.
            if (matrix != null && imageBounds != null && layer != null) {
                this.mirror = mode;
                switch (this.mirror) {
                    case HORIZONTAL:
                        scaleX = -1;
                        scaleY = 1;
                        break;

                    case VERTICAL:
                        scaleX = 1;
                        scaleY = -1;
                        break;

                    case BOTH:
                        scaleX = scaleY = -1;
                        break;

                    case NONE:
                        scaleX = scaleY = 1;
                        break;
                }
                final float scale = layer.getScale() * previewScale;
                // setScale replaces the whole matrix rather than composing with it, pivoting on
                // the bounds centre. Example: HORIZONTAL with layer scale 2 and preview scale 1
                // gives x scale -2 and y scale 2.
                matrix.setScale(scale * scaleX, scale * scaleY, imageBounds.centerX(), imageBounds.centerY());
            }
        }
        invalidate();
    }

    @Override
    public PipeGroup createPipeGroup(JSONObject pMap, PipeType pipeType) {
        // The base class sees the map first, even a null one, before this method returns null for
        // it.
        super.createPipeGroup(pMap, pipeType);
        if (pMap != null) {
            // Marks the picture as loaded from a map, so the first onResult applies the mirror
            // read below.
            parsed = true;
            String imgSrc = pMap.getString("IMAGE");
            imageUri = Uri.parse(imgSrc);
            // The cell comes from the same map serialize writes, so its X, Y, Width, Height and
            // Rotate are the picture's saved placement.
            layer = LayoutCell.create(pMap);
            PipeGroup group = new PipeGroup(pipeType, imageUri);
            // The mirror is stored as an int and read as a char; setMirror only records it, and
            // the first onResult applies it.
            final char mirror = (char) pMap.getIntValue("FreeMirror");
            setMirror(Mirror.Companion.fromChar(mirror));
            // Each entry becomes a filter on the same image, typed by its ProcessType and
            // reporting to this element; a missing array leaves the group with no filters.
            JSONArray label = pMap.getJSONArray("PRESETS");
            if (label != null) {
                int count = label.size();
                for (int idx = 0; idx < count; ++idx) {
                    final FilterItem item;
                    JSONObject desc = label.getJSONObject(idx);
                    int type = desc.getIntValue("ProcessType");
                    item = new FilterItem(pipeType, type);
                    item.setUri(imageUri);
                    item.setListener(this);
                    item.deserialize(desc, pipeType);
                    group.add(item);
                }
            }
            group.setListener(this);
            return group;
        } else {
            return null;
        }
    }

    @Override
    public int getLayerType() {
        return -1;
    }

    @Override
    public void release() {
    }

    public void resetMirror() {
        mirror = Mirror.NONE;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setPreviewMode(boolean preview) {
        if (preview) {
            // Shrinks the picture to 0.45 of its cell size for previews.
            previewScale = 0.45f;
        } else {
            previewScale = 1f;
        }
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {

    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        // The base fields go inside this same object, ahead of the image fields.
        super.serialize(writer);
        writer.name("IMAGE");
        // imageUri and layer must be non-null by the time this runs.
        writer.value(imageUri.toString());
        // The host must be an EditorView2; its controller's effect stack for this image, when
        // there is one, is written into the same object.
        EffectStack effectStack = ((EditorView2) overlayLayer.getHost()).getController().loadBitmap(imageUri);
        if (effectStack != null) {
            effectStack.serialize(writer);
        }
        writer.name("Id");
        writer.value(layer.getId());
        // The picture's centre, turn and size where they are now (dragged, turned or zoomed off its
        // cell or not), the centre and size in fractions of the layer, which is where and how big
        // the save's attachLayer puts it.
        RectF at = getMappedBounds(), area = overlayLayer.rect;
        writer.name("X");
        // Example: a picture centred at x 500 in a layer rect that starts at 0 and is 1000 wide
        // saves X 0.5; with no imageBounds the cell's own values are written instead.
        writer.value(imageBounds != null ? (at.centerX() - area.left) / area.width() : layer.getX());
        writer.name("Y");
        writer.value(imageBounds != null ? (at.centerY() - area.top) / area.height() : layer.getY());
        writer.name("Rotate");
        writer.value(imageBounds != null ? getRotation() : layer.getRotate());
        writer.name("Width");
        // Example: getScale() 2, imageBounds 400 wide, a layer 1000 wide and cell scale 2 give 2 *
        // 400 / 1000 / 2 = 0.4, the cell width from the attachLayer example.
        writer.value(imageBounds != null ? getScale() * imageBounds.width() / area.width() / layer.getScale() : layer.getWidth());
        writer.name("Height");
        writer.value(imageBounds != null ? getScale() * imageBounds.height() / area.height() / layer.getScale() : layer.getHeight());
        writer.name("Scale");
        writer.value(layer.getScale());
        writer.name("index");
        writer.value(index);
        // FreeMirror is written only when a mirror is set, and createPipeGroup reads it back.
        if (mirror != null) {
            writer.name("FreeMirror");
            writer.value(mirror.value());
        }
        writer.endObject();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }

    public Mirror getMirror() {
        return mirror;
    }

    public HistoryItem getSource() {
        return source;
    }

    public void clearBounds() {
        // Once needsInit is set again, the next onResult rebuilds the sizing from scratch.
        imageBounds = null;
    }

    public void setNeedsInit(boolean needsInit) {
        this.needsInit = needsInit;
    }

    public final void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setPendingSplice(boolean pendingSplice) {
        this.pendingSplice = pendingSplice;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return super.onDown(event);
    }

    public void setResetMirror(boolean resetMirror) {
        this.resetMirror = resetMirror;
    }
}
