package brush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.editor.PathEditController;
import app.layers.BrushLayer;
import imageedit.PipeGroup;

/**
 * One mask painted with a brush over the whole layer: each finger stroke is kept with the brush
 * size and hardness it was drawn with (hardness 100 is a sharp edge, lower values blur it). The
 * strokes are drawn over what lies under the layer; invertMask (set on the elements of a collage's
 * brush layer) is kept with the element.
 */
public class BrushElement extends BaseElement {
    public static class Stroke {
        public final Path path = new Path();
        public final float size;
        public final int hardness;

        /** Colour, opacity and erasing as they were when the stroke began. */
        public int color = Color.WHITE;
        public int alpha = 255;
        public boolean erase;
        /** The brush kind (0 curve, 1 arrow, 2 straight, 3 rectangle, 4 circle, 5 text, 11 pictures), its text and pictures. */
        public int mode;
        public String text;
        public Drawable[] drawables;

        /** The points the stroke runs through, in the element's space: what the JSON keeps of it. */
        public final List<float[]> points = new ArrayList<>();

        public Stroke(float size, int hardness) {
            this.size = size;
            this.hardness = hardness;
        }

        /** Takes the stroke on to (x, y); its first point starts it. */
        public void to(float x, float y) {
            if (points.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            points.add(new float[]{x, y});
        }
    }

    public final int index;
    public final List<Stroke> strokes = new ArrayList<>();
    /** The strokes Undo took back, the last one first back on Redo; a new stroke drops them. */
    public final List<Stroke> undone = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Stroke current;
    public int brushSize = 40;
    public int brushHardness = 100;
    public int shapeType;
    public boolean invertMask;
    /** What the brush panel sets: the stroke colour and opacity, erasing, its brush kind. */
    public int color = Color.WHITE;
    public int opacity = 255;
    public boolean eraseMode;
    public int brushMode;
    public Drawable[] brushDrawables;
    public String text;
    public int flags;
    /** Panel state: previewed, being drawn, finished, selected, locked, focused. */
    public boolean preview;
    public boolean drawing;
    public boolean completed;
    public boolean selected;
    public boolean locked;
    public boolean focused;
    public BrushLayer layer;

    public BrushElement(BrushLayer layer, int index) {
        super(layer);
        this.index = index;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        setMovable(false);
        setRotatable(false);
        this.layer = layer;
    }

    /** Takes back the last stroke; answers the panel's state after it (1: nothing left to undo). */
    public int undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
        }
        refresh();
        return undoRedoState();
    }

    /** Brings back the last stroke taken back; answers the panel's state after it (2: nothing left to redo). */
    public int redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
        }
        refresh();
        return undoRedoState();
    }

    /** Removes every stroke at once. */
    public void clear() {
        strokes.clear();
        undone.clear();
        refresh();
        notifyUndoRedo();
    }

    /** What Undo and Redo can do, in the panel's codes: 2 only Undo, 1 only Redo, 3 neither, 0 both. */
    public int undoRedoState() {
        return strokes.isEmpty() ? (undone.isEmpty() ? 3 : 1) : (undone.isEmpty() ? 2 : 0);
    }

    private void notifyUndoRedo() {
        if (layer != null && layer.callback != null) {
            layer.callback.onUndoRedoStateChanged(undoRedoState());
        }
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushHardness(int brushHardness) {
        this.brushHardness = brushHardness;
    }

    public int getBrushHardness() {
        return brushHardness;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setInvertMask(boolean invertMask) {
        this.invertMask = invertMask;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setEraseMode(boolean eraseMode) {
        this.eraseMode = eraseMode;
    }

    public void setBrushMode(int brushMode) {
        this.brushMode = brushMode;
    }

    public void setBrushDrawables(Drawable[] brushDrawables) {
        this.brushDrawables = brushDrawables;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /** Ends the stroke in progress; the strokes drawn so far stay. */
    public void commit() {
        current = null;
        completed = true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLayer(BrushLayer layer) {
        this.layer = layer;
    }

    /** The picture the brush paints over (the image's crop) and whether it is ready yet. */
    public Bitmap bitmap;
    public boolean bitmapReady;
    /** The editor's path controller that follows this brush's zoom. */
    public PathEditController zoomListener;

    public void setBitmap(Bitmap bitmap, boolean ready) {
        this.bitmap = bitmap;
        this.bitmapReady = ready;
    }

    public void setOnZoomListener(PathEditController listener) {
        this.zoomListener = listener;
    }

    public void showFocus() {
        focused = true;
        refresh();
    }

    public void hideFocus() {
        focused = false;
        refresh();
    }

    /** The touch point in the element's own space. */
    private float[] toElement(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        if (transformMatrix.invert(inverse)) {
            inverse.mapPoints(point);
        }
        return point;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (locked) {
            return false;
        }
        float[] p = toElement(event);
        current = new Stroke(brushSize, brushHardness);
        current.color = color;
        current.alpha = opacity;
        current.erase = eraseMode;
        current.mode = brushMode;
        current.text = text;
        current.drawables = brushDrawables;
        current.to(p[0], p[1]);
        strokes.add(current);
        undone.clear();
        refresh();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (current == null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return onDown(event);
        }
        if (current == null) {
            return false;
        }
        float[] p = toElement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                current.to(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current.to(p[0], p[1]);
                current = null;
                notifyUndoRedo();
                break;
            default:
                break;
        }
        refresh();
        return true;
    }

    @Override
    public void drawSticker(Canvas canvas) {
        // while Original is held (focused) the picture shows without the drawing
        if (focused) {
            return;
        }
        int count = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            // An erasing stroke clears what the strokes before it painted.
            boolean clear = stroke.erase;
            paint.setXfermode(clear ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            paint.setColor(stroke.color);
            paint.setAlpha(stroke.alpha);
            paint.setStrokeWidth(stroke.size);
            float blur = stroke.size * (100 - stroke.hardness) / 200f;
            paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
            drawStroke(canvas, stroke);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    /**
     * The stroke as its kind draws it: 1 the path ending in an arrowhead along its last direction,
     * 2 a line from its first point to its last, 3 the rectangle they span, 4 the circle in it, 5
     * its text repeated along the path, 11 its pictures one after another along it; any other kind
     * (the curve, the eraser) the path itself.
     */
    private void drawStroke(Canvas canvas, Stroke stroke) {
        float[] first = stroke.points.get(0), last = stroke.points.get(stroke.points.size() - 1);
        RectF box = new RectF(first[0], first[1], last[0], last[1]);
        box.sort();
        PathMeasure measure = new PathMeasure(stroke.path, false);
        switch (stroke.mode) {
            case 1:
                float[] before = first;
                for (float[] point : stroke.points) {
                    if (point[0] != last[0] || point[1] != last[1]) {
                        before = point;
                    }
                }
                double angle = Math.atan2(last[1] - before[1], last[0] - before[0]);
                float head = stroke.size * 3;
                Path arrow = new Path(stroke.path);
                arrow.moveTo(last[0] - head * (float) Math.cos(angle - Math.PI / 6), last[1] - head * (float) Math.sin(angle - Math.PI / 6));
                arrow.lineTo(last[0], last[1]);
                arrow.lineTo(last[0] - head * (float) Math.cos(angle + Math.PI / 6), last[1] - head * (float) Math.sin(angle + Math.PI / 6));
                canvas.drawPath(arrow, paint);
                break;
            case 2:
                canvas.drawLine(first[0], first[1], last[0], last[1], paint);
                break;
            case 3:
                canvas.drawRect(box, paint);
                break;
            case 4:
                canvas.drawOval(box, paint);
                break;
            case 5:
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(stroke.size);
                StringBuilder words = new StringBuilder();
                for (float at = 0; at < measure.getLength(); at += paint.measureText(stroke.text + " ")) {
                    words.append(stroke.text).append(' ');
                }
                canvas.drawTextOnPath(words.toString(), stroke.path, 0, stroke.size / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 11:
                float[] at = new float[2];
                for (int i = 0; i * stroke.size <= measure.getLength(); i++) {
                    measure.getPosTan(i * stroke.size, at, null);
                    Drawable picture = stroke.drawables[i % stroke.drawables.length];
                    picture.setBounds(Math.round(at[0] - stroke.size / 2), Math.round(at[1] - stroke.size / 2),
                            Math.round(at[0] + stroke.size / 2), Math.round(at[1] + stroke.size / 2));
                    picture.draw(canvas);
                }
                break;
            default:
                canvas.drawPath(stroke.path, paint);
                break;
        }
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        writer.name("Params");
        writer.beginObject();
        writer.name("shapeType").value(shapeType);
        writer.name("brushLayerIndex").value(index);
        writer.name("brushSize").value(brushSize);
        writer.name("brushHardness").value(brushHardness);
        writer.name("invertMask").value(invertMask);
        writer.endObject();
        writer.name("Strokes");
        writer.beginArray();
        for (Stroke stroke : strokes) {
            writer.beginObject();
            writer.name("size").value(stroke.size);
            writer.name("hardness").value(stroke.hardness);
            writer.name("color").value(stroke.color);
            writer.name("alpha").value(stroke.alpha);
            writer.name("erase").value(stroke.erase);
            writer.name("mode").value(stroke.mode);
            writer.name("text").value(stroke.text);
            if (stroke.mode == 11) {
                // the pictures go as PNGs, so the save stamps the same ones
                writer.name("pictures").beginArray();
                for (Drawable picture : stroke.drawables) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ((BitmapDrawable) picture).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
                    writer.value(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
                }
                writer.endArray();
            }
            writer.name("points").beginArray();
            for (float[] point : stroke.points) {
                writer.value(point[0]).value(point[1]);
            }
            writer.endArray();
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
    }

    /** Reads back what serialize wrote, the strokes with it. */
    public PipeGroup parseJson(JSONObject json, PipeType type) {
        readJson(json, type);
        JSONObject params = json.getJSONObject("Params");
        if (params != null) {
            shapeType = params.getIntValue("shapeType");
            brushSize = params.getIntValue("brushSize");
            brushHardness = params.getIntValue("brushHardness");
            invertMask = params.getBooleanValue("invertMask");
        }
        JSONArray saved = json.getJSONArray("Strokes");
        for (int i = 0; saved != null && i < saved.size(); i++) {
            JSONObject item = saved.getJSONObject(i);
            Stroke stroke = new Stroke(item.getFloatValue("size"), item.getIntValue("hardness"));
            stroke.color = item.getIntValue("color");
            stroke.alpha = item.getIntValue("alpha");
            stroke.erase = item.getBooleanValue("erase");
            stroke.mode = item.getIntValue("mode");
            stroke.text = item.getString("text");
            JSONArray pictures = item.getJSONArray("pictures");
            if (pictures != null) {
                stroke.drawables = new Drawable[pictures.size()];
                for (int j = 0; j < pictures.size(); j++) {
                    byte[] png = Base64.decode(pictures.getString(j), Base64.NO_WRAP);
                    stroke.drawables[j] = new BitmapDrawable(resources, BitmapFactory.decodeByteArray(png, 0, png.length));
                }
            }
            JSONArray points = item.getJSONArray("points");
            for (int j = 0; j + 1 < points.size(); j += 2) {
                stroke.to(points.getFloatValue(j), points.getFloatValue(j + 1));
            }
            strokes.add(stroke);
        }
        return null;
    }
}
