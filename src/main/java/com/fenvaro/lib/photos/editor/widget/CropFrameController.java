/*
 * Keeps a crop rectangle (frame) inside a bounding rectangle (limit), draws it over the image, and
 * moves or resizes it from touch events. updateCropRect and setCropRatio set the frame's starting
 * size. onTouch records on ACTION_DOWN which edges the finger took (dragEdges) and where it was
 * (lastX, lastY); each ACTION_MOVE then either shifts the frame or passes the step to resize.
 * Every path that changes the frame ends in clampInside, so the frame stays within the limit after
 * each call. The owner reads the result through getCropRect and redraws with draw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.crop.CropRatio;

/**
 * The crop frame of the crop overlay: it lies inside the image's rectangle (the limit), is drawn
 * with the area outside it dimmed, its thirds and its corner handles, and follows the finger: a
 * corner or an edge resizes it (keeping the chosen ratio when locked), the inside moves it.
 */
public class CropFrameController {
    /**
     * Edges are separate bits, so a corner is two of them OR-ed together (LEFT | TOP = 6); MOVE is
     * its own bit, and NONE means the touch took nothing.
     */
    public static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    public final RectF limit = new RectF();
    public final RectF frame = new RectF();
    public final RectF referenceRect = new RectF();
    public final Paint coverPaint = new Paint();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far from an edge a touch still takes that edge; it also caps the length of the drawn
     * corner handles.
     */
    public final float touchRadius;
    /**
     * The smallest gap an edge drag leaves between that edge and the opposite one, before the
     * ratio step in resize.
     */
    public final float minSize;
    public CropRatio cropRatio = CropRatio.Free;
    /**
     * setCropRatio sets this for every ratio but Free; resize keeps the ratio only while this is
     * true and getRatio is above zero.
     */
    public boolean keepRatio;
    /**
     * While true, each updateCropRect resets the frame to the whole limit; it stays true until
     * setFirstInit(false).
     */
    public boolean firstInit = true;
    public boolean drawCoverJust;
    public int saveImageSize;
    /**
     * Chosen on ACTION_DOWN and cleared by any action other than a move, so one drag keeps one
     * mode.
     */
    public int dragEdges = NONE;
    /**
     * The previous touch point, so each move applies only the step since the last event.
     */
    public float lastX, lastY;

    public CropFrameController(Context context, RectF limit) {
        // Converts dp to pixels: at density 3, touchRadius is 72 px and minSize is 144 px.
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24f * density;
        minSize = 48f * density;
        coverPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3f * density);
        // firstInit is still true here, so the frame starts as the whole limit, shaped by the
        // ratio when one is set.
        updateCropRect(limit);
    }

    public RectF getCropRect() {
        // Returns a copy, so callers cannot change the frame through it.
        return new RectF(frame);
    }

    /** The image's rectangle: the frame is kept inside it (and fills it the first time). */
    public void updateCropRect(RectF newLimit) {
        limit.set(newLimit);
        if (firstInit || frame.isEmpty()) {
            frame.set(limit);
            // With a Free ratio applyRatio returns at once, so the frame stays equal to the limit.
            applyRatio();
        } else {
            // After the first layout, a new limit keeps the frame's size and place, only pushing
            // it back inside.
            clampInside();
        }
    }

    public void setCropRect(RectF rect) {
        frame.set(rect);
        // No ratio is applied here; the rectangle is only fitted into the limit.
        clampInside();
    }

    public void setReferenceRect(RectF rect) {
        referenceRect.set(rect);
    }

    public void setSaveImageSize(int size) {
        saveImageSize = size;
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    public void setFirstInit(boolean firstInit) {
        this.firstInit = firstInit;
    }

    public void setDrawCoverJust(boolean drawCoverJust) {
        this.drawCoverJust = drawCoverJust;
    }

    /** A fixed ratio shapes the frame at once (the largest frame of that ratio about its centre). */
    public void setCropRatio(CropRatio ratio) {
        cropRatio = ratio;
        // Origin also counts as a fixed ratio, namely the limit's own.
        keepRatio = ratio != CropRatio.Free;
        applyRatio();
    }

    /** Width over height of the chosen ratio; 0 for a free frame. */
    public float getRatio() {
        switch (cropRatio) {
            case Origin:
                // For example, a 1200 x 800 limit gives 1.5; a zero-height limit gives 0, which is
                // treated as free.
                return limit.height() > 0 ? limit.width() / limit.height() : 0f;
            case Ratio11:
                return 1f;
            case Ratio12:
                return 1f / 2f;
            case Ratio21:
                return 2f;
            case Ratio23:
                return 2f / 3f;
            case Ratio32:
                return 3f / 2f;
            case Ratio34:
                return 3f / 4f;
            case Ratio43:
                return 4f / 3f;
            case Ratio916:
                return 9f / 16f;
            case Ratio169:
                return 16f / 9f;
            default:
                return 0f;
        }
    }

    /**
     * Fits the largest rectangle of the ratio into the limit. For example, a 1000 x 600 limit at
     * ratio 1 gives w 1000 and h 1000; h is too tall, so h becomes 600 and w becomes 600.
     */
    public void applyRatio() {
        float ratio = getRatio();
        if (ratio <= 0f || limit.isEmpty()) {
            return;
        }
        float w = limit.width();
        float h = w / ratio;
        if (h > limit.height()) {
            h = limit.height();
            w = h * ratio;
        }
        // The new box is centred on the current frame, so changing the ratio keeps the crop near
        // where it was.
        float cx = frame.isEmpty() ? limit.centerX() : frame.centerX();
        float cy = frame.isEmpty() ? limit.centerY() : frame.centerY();
        frame.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        // A centre near an edge pushes part of the box outside the limit; clampInside shifts it
        // back.
        clampInside();
    }

    /** Moves (and if need be shrinks) the frame back inside the limit. */
    public void clampInside() {
        // An empty limit leaves the frame as it is.
        if (limit.isEmpty()) {
            return;
        }
        // A frame wider than the limit takes the limit's full width, so the shift below is 0 on
        // that axis.
        if (frame.width() > limit.width()) {
            frame.left = limit.left;
            frame.right = limit.right;
        }
        if (frame.height() > limit.height()) {
            frame.top = limit.top;
            frame.bottom = limit.bottom;
        }
        // Only one side can overshoot once the frame fits, so the frame moves back by that
        // overshoot. For example, limit 0..100 and frame 90..130 give dx -30, and the frame
        // becomes 60..100.
        float dx = frame.left < limit.left ? limit.left - frame.left : frame.right > limit.right ? limit.right - frame.right : 0f;
        float dy = frame.top < limit.top ? limit.top - frame.top : frame.bottom > limit.bottom ? limit.bottom - frame.bottom : 0f;
        frame.offset(dx, dy);
    }

    public void draw(Canvas canvas) {
        Path cover = new Path();
        // With even-odd filling, the area inside both rectangles is left unfilled, so only the
        // band between the limit and the frame is dimmed.
        cover.setFillType(Path.FillType.EVEN_ODD);
        cover.addRect(limit, Path.Direction.CW);
        cover.addRect(frame, Path.Direction.CW);
        canvas.drawPath(cover, coverPaint);
        if (drawCoverJust) {
            return;
        }
        canvas.drawRect(frame, linePaint);
        // i = 1 and 2 give the two lines at one third and two thirds in each direction.
        for (int i = 1; i < 3; i++) {
            float x = frame.left + frame.width() * i / 3f;
            float y = frame.top + frame.height() * i / 3f;
            canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
            canvas.drawLine(frame.left, y, frame.right, y, linePaint);
        }
        // Handles are at most a third of the shorter side, so the two handles on one side cannot
        // meet. For example, a 90 px wide frame with a 72 px radius gives 30.
        float c = Math.min(touchRadius, Math.min(frame.width(), frame.height()) / 3f);
        // Each entry holds the corner's x and y, then the signs that point along x and along y
        // into the frame.
        float[][] corners = {{frame.left, frame.top, 1, 1}, {frame.right, frame.top, -1, 1},
                {frame.right, frame.bottom, -1, -1}, {frame.left, frame.bottom, 1, -1}};
        for (float[] k : corners) {
            canvas.drawLine(k[0], k[1], k[0] + c * k[2], k[1], handlePaint);
            canvas.drawLine(k[0], k[1], k[0], k[1] + c * k[3], handlePaint);
        }
    }

    /** Which edges a touch at (x, y) takes: corners and edges within reach, else the inside. */
    public int hitEdges(float x, float y) {
        int edges = NONE;
        // An edge counts only while the touch lies along that edge's span, widened by touchRadius
        // at each end.
        boolean inY = y > frame.top - touchRadius && y < frame.bottom + touchRadius;
        boolean inX = x > frame.left - touchRadius && x < frame.right + touchRadius;
        // The else keeps one side per axis: in a frame narrower than twice touchRadius, left wins
        // over right, and below, top wins over bottom.
        if (inY && Math.abs(x - frame.left) <= touchRadius) edges |= LEFT;
        else if (inY && Math.abs(x - frame.right) <= touchRadius) edges |= RIGHT;
        if (inX && Math.abs(y - frame.top) <= touchRadius) edges |= TOP;
        else if (inX && Math.abs(y - frame.bottom) <= touchRadius) edges |= BOTTOM;
        // Touches outside every edge's reach and outside the frame give NONE, and the drag then
        // does nothing.
        if (edges == NONE && frame.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    /** Returns whether the frame changed. */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = hitEdges(x, y);
                lastX = x;
                lastY = y;
                // A press only picks the mode; the frame is unchanged, so this returns false.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == NONE) {
                    return false;
                }
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (dragEdges == MOVE) {
                    frame.offset(dx, dy);
                    clampInside();
                } else {
                    resize(dx, dy);
                }
                return true;
            // Up, cancel and any other action, such as a second finger, end the drag.
            default:
                dragEdges = NONE;
                return false;
        }
    }

    /**
     * Moves each dragged edge by the step, then, when keeping a ratio, fixes the other side to
     * match before clamping.
     */
    public void resize(float dx, float dy) {
        RectF r = new RectF(frame);
        // Keeps the left edge at least minSize from the right edge and not past the limit. For
        // example, left 100, right 300, minSize 144 and dx 80 give min(180, 156) = 156.
        if ((dragEdges & LEFT) != 0) r.left = Math.max(limit.left, Math.min(r.left + dx, r.right - minSize));
        if ((dragEdges & RIGHT) != 0) r.right = Math.min(limit.right, Math.max(r.right + dx, r.left + minSize));
        if ((dragEdges & TOP) != 0) r.top = Math.max(limit.top, Math.min(r.top + dy, r.bottom - minSize));
        if ((dragEdges & BOTTOM) != 0) r.bottom = Math.min(limit.bottom, Math.max(r.bottom + dy, r.top + minSize));
        float ratio = getRatio();
        if (keepRatio && ratio > 0f) {
            // The dragged side leads; the other side follows to keep the ratio, inside the limit.
            boolean horizontal = (dragEdges & (LEFT | RIGHT)) != 0;
            // A left or right drag, including a corner, lets the width lead; a top or bottom drag
            // alone lets the height lead. For example, at ratio 1.5 a height of 200 gives w 300.
            float w = horizontal ? r.width() : r.height() * ratio;
            float h = w / ratio;
            // Both caps keep the box within the limit's size without changing its ratio.
            if (h > limit.height()) {
                h = limit.height();
                w = h * ratio;
            }
            if (w > limit.width()) {
                w = limit.width();
                h = w / ratio;
            }
            // The edge opposite the dragged one stays put; with no horizontal edge dragged, the
            // right edge follows the new width, and likewise the bottom edge follows the new
            // height.
            if ((dragEdges & LEFT) != 0) r.left = r.right - w; else r.right = r.left + w;
            if ((dragEdges & TOP) != 0) r.top = r.bottom - h; else r.bottom = r.top + h;
        }
        frame.set(r);
        // Growing the other side can push the frame past the limit; this moves it back.
        clampInside();
    }
}
