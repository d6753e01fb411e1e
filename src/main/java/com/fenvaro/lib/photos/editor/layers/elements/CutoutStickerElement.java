/*
 * Shows a cut-out picture as an editor overlay element, with optional outline strokes around it,
 * horizontal mirroring and a colour-picking mode. onResult receives the bitmap, insets drawRect
 * inside the full bitmap bounds, builds displayMatrix and starts StrokeAsync. StrokeAsync computes
 * mask, edge and contour paths on a background thread under the element's lock; its onPostExecute
 * calls applyMirror, which copies those paths under the same lock and scales them into drawRect
 * space for drawOutline. drawContent paints the outline first and the bitmap over it. In
 * colour-picking mode, setAbsorbMode allocates a canvas-sized bitmap, touch events call
 * absorbPixel, and ColorPickListener receives the picked colour.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.Random;

import imageedit.Listener;
import app.layers.BaseOverlayLayer;
import app.editor.model.StrokeItem;
import model.StrokeResult;
import stroke.StrokeGenerator;
import util.DisplayUtils;

public class CutoutStickerElement extends BaseElement implements Listener<Bitmap> {
    /**
     * Canvas-sized ARGB_8888 bitmap created by setAbsorbMode. absorbPixel draws the source into it
     * at absorbRect and reads back the pixel under the touch. exitAbsorbMode recycles it and sets
     * it to null.
     */
    public Bitmap absorbBitmap;

    public Canvas absorbCanvas;

    /**
     * Target rectangle for drawing the source into absorbBitmap, taken from getDisplayBounds()
     * when absorb mode is set up.
     */
    public RectF absorbRect;

    public ColorPickListener listener;

    /**
     * Picture set by onResult or copyFrom. It is drawn by drawContent, and its size is the
     * reference for scaling the outline paths in applyMirror.
     */
    public Bitmap sourceBitmap;

    public CutoutParameter cutoutParameter;

    /**
     * Mutable copy made in onResult. After an OutOfMemoryError it points to sourceBitmap itself,
     * so recycleBitmaps checks isRecycled before recycling each of them.
     */
    public Bitmap sourceCopy;

    /**
     * The full bitmap bounds inset by onResult; its size relative to originalRect gives the drawn
     * scale for both the bitmap and the paths.
     */
    public RectF drawRect;

    /**
     * Full bitmap bounds starting at (0, 0); getContentRect returns it to the base class.
     */
    public RectF originalRect;

    /**
     * Maps the bitmap to its drawn size, scaling about originalRect's centre, with a negative x
     * scale when mirrored.
     */
    public Matrix displayMatrix = new Matrix();

    public Paint bitmapPaint;

    public int imagePadding = 0;

    /**
     * Maps path coordinates from bitmap size into drawRect; applyMirror rebuilds it on each call.
     */
    public Matrix scaleMatrix = new Matrix();

    /**
     * outerPath, innerPath and borderPath are the drawn paths; applyMirror rebuilds them from
     * maskPath, edgePath and contourPath respectively.
     */
    public Path outerPath;

    public Path innerPath;

    public Path borderPath;

    /**
     * StrokeAsync replaces this reference, while edgePath and contourPath are reset and refilled
     * in place; all three are written under the element's lock.
     */
    public Path maskPath;

    public Path edgePath;

    public Path contourPath;

    public Paint strokePaint;

    public Paint outerPaint;

    /**
     * Red filled paint that setStickerParams and setStrokeSize set to twice strokeWidth;
     * drawOutline draws it beneath strokePaint for type 8.
     */
    public Paint highlightPaint;

    public int color;

    public boolean outlined = false;

    public boolean shadowed = false;

    public int alphaMode = -1;

    /**
     * Width in pixels, converted with dpToPx from the dp size held in strokeStyleId.
     */
    public int strokeWidth = 1;

    /**
     * Raw dp size from setStrokeSize or setStickerParams. For example, size 4 stays 4 here while
     * strokeWidth gets its pixel value.
     */
    public int strokeStyleId = 1;

    public Paint.Style strokeStyle = Paint.Style.STROKE;

    /**
     * Recomputed as twice strokeWidth. A 6 px stroke gives dashes 12 on and 12 off, with phase 6.
     */
    public float dashInterval = 20;

    /**
     * When true, onResult skips both automatic placement and automatic scaling.
     */
    public boolean autoFit = false;

    public String cutoutKey;

    public boolean keepShape;

    public StrokeItem stickerParams;

    public int orderIndex;

    public int sourceOrder;

    public int spacing;

    public float touchX;

    public float touchY;

    public float downX;

    public float downY;

    public float scaleFactor = 1.0F;

    public Mirror mirror = Mirror.NONE;

    /**
     * One-shot request: onResult clears it after use, even when sourceElement is null.
     */
    public boolean autoPlace;

    /**
     * Seeded from the source element's scale in setSourceElement and overwritten by auto placement
     * in onResult.
     */
    public float scaleX = 1.0F;

    public float scaleY = 1.0F;

    public CornerPathEffect cornerEffect;

    /**
     * Element that this one is scaled to match and placed near when autoPlace is set.
     */
    public CutoutStickerElement sourceElement;

    public Random random;

    /**
     * Drawn once in the constructor, in the range 0 to 9999; read only through getRandomSeed.
     */
    public int randomSeed;

    public int outerStrokeWidth = 5;

    public int alpha = 255;

    /**
     * The default of 15 is replaced in the constructor by 2 dp.
     */
    public int touchRadius = 15;

    public Paint pickerPaint;
    /**
     * Radius of the picker rings drawn around the touch point. The constructor first sets it to
     * 100, then replaces that with 30 dp.
     */
    public int circleRadius;
    /**
     * Half-length of each arm of the crosshair in drawOverlay.
     */
    public int crossSize;
    public int crossStrokeWidth;
    public Paint crossPaint;

    public int handleStrokeWidth;

    /**
     * When true, onResult stores the bitmap but computes no rects, matrix or paths; it only
     * refreshes.
     */
    public boolean fixedSize;
    /**
     * While set, onTouchEvent consumes every event for colour picking instead of passing it to the
     * base class.
     */
    public boolean absorbing;
    /**
     * drawOverlay shows the picker only while both this and absorbing are true.
     */
    public boolean touchActive;
    public String elementId;
    /**
     * Distance a move must exceed from the down point before onTouchEvent picks again.
     */
    public int touchSlop;

    /**
     * Sets the pixel sizes from dimension resources and dp conversions, then builds the paths and
     * paints that drawOutline and drawOverlay share. Defaults given in field declarations are
     * overwritten here.
     */
    public CutoutStickerElement(BaseOverlayLayer layer, String elementId) {
        super(layer);
        fixedSize = false;
        absorbing = false;
        touchActive = false;
        circleRadius = 100;
        handleStrokeWidth = 10;
        crossSize = 5;
        crossStrokeWidth = 2;
        touchRadius = DisplayUtils.dpToPx(layer.getContext(), 2);
        color = Color.parseColor("#000000");
        // A corner radius of 200 rounds path corners for outerPaint and highlightPaint, and for
        // strokePaint when the sticker type is 3.
        cornerEffect = new CornerPathEffect(200);
        this.elementId = elementId;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        random = new Random();
        setControlMode(2);
        imagePadding = resources.getDimensionPixelSize(DimenRes.editor_image_padding);
        strokeWidth = resources.getDimensionPixelSize(DimenRes.editor_stroke_width);
        dashInterval = resources.getDimensionPixelSize(DimenRes.editor_stroke_dash);
        outerStrokeWidth = resources.getDimensionPixelSize(DimenRes.editor_stroke_outer_width);
        outerPath = new Path();
        innerPath = new Path();
        borderPath = new Path();
        maskPath = new Path();
        edgePath = new Path();
        contourPath = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.FILL);
        // outerPaint is a white, filled, blurred halo (normal blur, radius 30). drawOutline
        // recolours it and sets its width to 1.5 × strokeWidth for type 7.
        outerPaint = new Paint();
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStrokeWidth(strokeWidth * 1.3F);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeJoin(Paint.Join.ROUND);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setPathEffect(cornerEffect);
        BlurMaskFilter filter = new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL);
        outerPaint.setMaskFilter(filter);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.RED);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setPathEffect(cornerEffect);
        circleRadius = DisplayUtils.dpToPx(layer.getContext(), 30);
        crossSize = DisplayUtils.dpToPx(layer.getContext(), 2);
        handleStrokeWidth = DisplayUtils.dpToPx(layer.getContext(), 10);
        pickerPaint = new Paint();
        pickerPaint.setColor(Color.WHITE);
        pickerPaint.setStyle(Paint.Style.STROKE);
        pickerPaint.setStrokeJoin(Paint.Join.ROUND);
        pickerPaint.setAntiAlias(true);
        pickerPaint.setStrokeWidth(handleStrokeWidth);
        crossStrokeWidth = DisplayUtils.dpToPx(layer.getContext(), 1);
        crossPaint = new Paint();
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(crossStrokeWidth);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setAntiAlias(true);
        // The seed is drawn from the element's own unseeded Random, so each instance gets its own
        // value.
        randomSeed = random.nextInt(10000);
        setFlipIcon(resources.getDrawable(DrawableRes.editor_cutout_ic_flip));
        setPlusIcon(resources.getDrawable(DrawableRes.editor_ic_plus));
        setControlMode(5);
        touchSlop = ViewConfiguration.get(layer.getContext()).getScaledTouchSlop();
    }

    /**
     * These static accessors let the nested StrokeAsync task read and replace fields of its outer
     * instance.
     */
    public static boolean keepShapeOf(CutoutStickerElement element) {
        return (element.keepShape);
    }

    public static Path setMaskPath(CutoutStickerElement element, Path mskPath) {
        element.maskPath = mskPath;
        return mskPath;
    }

    public static Path getEdgePath(CutoutStickerElement element) {
        return element.edgePath;
    }

    public static Path getContourPath(CutoutStickerElement element) {
        return element.contourPath;
    }

    public static Mirror getMirrorOf(CutoutStickerElement element) {
        return element.mirror;
    }

    /**
     * 水平翻转
     */
    @Override
    public void onFlip() {
        // A flip is applied only when DisplayUtils.isFastClick(500) returns true. It toggles
        // between NONE and HORIZONTAL; any other Mirror value is left as it is, though the paths
        // and matrix are still rebuilt.
        if (DisplayUtils.isFastClick(500)) {
            if (mirror == Mirror.NONE) {
                mirror = Mirror.HORIZONTAL;
            } else if (mirror == Mirror.HORIZONTAL) {
                mirror = Mirror.NONE;
            }
            // applyMirror and updateDisplayMatrix each read mirror, so the field must be updated
            // before either is called.
            applyMirror(mirror);
            updateDisplayMatrix();
            refresh();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        // Draws a crosshair at the touch point, then a translucent ring (alpha 120, handle width +
        // 2) under a white ring in pickerPaint. absorbPixel sets pickerPaint's colour to the last
        // picked colour.
        if (absorbing && touchActive) {
            crossPaint.setAlpha(255);
            crossPaint.setStrokeWidth(crossStrokeWidth);
            canvas.drawLine(touchX - crossSize, touchY, touchX + crossSize, touchY, crossPaint);
            canvas.drawLine(touchX, touchY - crossSize, touchX, touchY + crossSize, crossPaint);
            crossPaint.setAlpha(120);
            crossPaint.setStrokeWidth(handleStrokeWidth + 2);
            canvas.drawCircle(touchX, touchY, circleRadius, crossPaint);
            canvas.drawCircle(touchX, touchY, circleRadius, pickerPaint);
        }
    }

    /**
     * Takes on another element's state and shares its bitmap, stickerParams and cutoutParameter
     * references. The other element must have non-null stickerParams, because their size, style
     * and type are read without checks.
     */
    public void copyFrom(CutoutStickerElement element) {
        Bitmap sourceBitmap = element.getSourceBitmap();
        this.sourceBitmap = sourceBitmap;
        // originalRect is set only while this element has no drawRect yet; an element that has
        // already been laid out keeps its own bounds.
        if (drawRect == null && sourceBitmap != null) {
            originalRect = new RectF(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
        }
        mirror = element.getMirror();
        sourceOrder = element.getSourceOrder();
        color = element.getColor();
        strokeWidth = element.getStrokeStyleId();
        stickerParams = element.getStickerParams();
        orderIndex = element.getOrderIndex();
        fixedSize = element.isFixedSize();
        scaleFactor = element.getScaleFactor();
        outlined = element.isOutlined();
        shadowed = element.isShadowed();
        alphaMode = element.getAlphaMode();
        alpha = element.getAlpha();
        strokeStyleId = stickerParams.getSize();
        // The final strokeWidth is the pixel value of the sticker size. For example, at a density
        // of 3, size 4 gives 12 px, and dashInterval then becomes 24.
        strokeWidth = DisplayUtils.dpToPx(overlayLayer.getContext(), stickerParams.getSize());
        strokeStyle = stickerParams.getStyle();
        if (null == strokeStyle) {
            strokeStyle = Paint.Style.STROKE;
        }
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
        strokePaint.setStyle(strokeStyle);
        cutoutParameter = element.getCutoutParameter();
        cutoutKey = element.getCutoutKey();
        keepShape = element.isKeepShape();
        bitmapPaint.setAlpha(alpha);
        dashInterval = 2 * strokeWidth;
        if (stickerParams.isDashed()) {
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashInterval, dashInterval},
                    dashInterval / 2));
        } else {
            strokePaint.setPathEffect(null);
        }
        // Type 3 swaps any dash effect for the rounded-corner effect, so type 3 is never dashed.
        if (stickerParams.getType() == 3) {
            strokePaint.setPathEffect(cornerEffect);
        }
        updateControlMode(8);
        applyMirror(mirror);
        // applyMirror already returns early without drawRect; updateDisplayMatrix has no such
        // guard, so it runs only once drawRect exists.
        if (drawRect != null) {
            updateDisplayMatrix();
        }
        refresh();
    }

    /**
     * A null parameter leaves keepShape unchanged.
     */
    public void setCutoutParameter(CutoutParameter parameters) {
        cutoutParameter = parameters;
        if (cutoutParameter != null) {
            keepShape = cutoutParameter.isKeepPath();
        }
    }

    /**
     * Returns early until both sourceBitmap and drawRect exist, so paths produced before onResult
     * stay unapplied until the next call. The source paths are copied under the element's lock
     * because StrokeAsync writes them from a background thread.
     */
    public void applyMirror(Mirror mirror) {
        if (sourceBitmap == null || drawRect == null) {
            return;
        }
        scaleMatrix.reset();
        outerPath.reset();
        innerPath.reset();
        borderPath.reset();
        synchronized (this) {
            outerPath.addPath(maskPath);
            innerPath.addPath(edgePath);
            borderPath.addPath(contourPath);
        }
        // With a 1000×800 bitmap and drawRect (90, 80, 910, 720), scaleX = 820/1000 = 0.82 and
        // scaleY = 640/800 = 0.8. Scaling is about drawRect's centre.
        float scaleX = 1.0F * this.drawRect.width() / this.sourceBitmap.getWidth();
        float scaleY = 1.0F * this.drawRect.height() / this.sourceBitmap.getHeight();
        if (mirror == Mirror.HORIZONTAL) {
            scaleMatrix.setScale(-scaleX, scaleY, this.drawRect.centerX(), this.drawRect.centerY());
        } else if (mirror == Mirror.NONE) {
            scaleMatrix.setScale(scaleX, scaleY, this.drawRect.centerX(), this.drawRect.centerY());
        }
        // With keepShape, outerPath gets 0.1 extra scale on each axis (0.92 × 0.9 in the example),
        // so it extends past the picture. The inner and border paths keep the plain scale.
        if (keepShape) {
            Matrix matrix = new Matrix();
            if (mirror == Mirror.HORIZONTAL) {
                matrix.setScale(-scaleX - 0.1F, scaleY + 0.1F, this.drawRect.centerX(), this.drawRect.centerY());
            } else if (mirror == Mirror.NONE) {
                matrix.setScale(scaleX + 0.1F, scaleY + 0.1F, this.drawRect.centerX(), this.drawRect.centerY());
            }
            outerPath.transform(matrix);
        } else {
            outerPath.transform(scaleMatrix);
        }
        innerPath.transform(scaleMatrix);
        borderPath.transform(scaleMatrix);
    }

    /**
     * Both axes take the single value from getScale(); a null element keeps the current scale.
     */
    public void setSourceElement(CutoutStickerElement element) {
        sourceElement = element;
        if (sourceElement != null) {
            scaleX = sourceElement.getScale();
            scaleY = sourceElement.getScale();
        }
    }

    public void setShadowed(boolean shadowed) {
        // Creates a default StrokeItem when none exists, so the flag always has a holder.
        if (stickerParams == null) {
            stickerParams = new StrokeItem();
        }

        this.stickerParams.setShadowed(shadowed);
        this.shadowed = shadowed;
    }

    /**
     * Also writes the colour into stickerParams, so copyFrom and getStickerParams see the new
     * colour.
     */
    public void setStrokeColor(int newColor, boolean invalidate) {
        this.color = newColor;
        if (stickerParams != null) {
            stickerParams.setColor(newColor);
        }
        strokePaint.setColor(color);
        if (invalidate) {
            refresh();
        }
    }

    /**
     * params must be non-null, and its colour hex must be something Color.parseColor accepts,
     * since that method throws IllegalArgumentException otherwise. The dash and corner rules match
     * copyFrom: a dashed type-3 sticker ends up with the corner effect instead.
     */
    public void setStickerParams(StrokeItem params) {
        this.stickerParams = params;
        this.color = Color.parseColor(params.getColorHex());
        this.outlined = params.isOutlined();
        this.shadowed = params.isShadowed();
        this.alphaMode = params.getAlphaMode();
        this.strokeStyleId = params.getSize();
        this.strokeWidth = DisplayUtils.dpToPx(overlayLayer.getContext(), params.getSize());
        this.strokeStyle = params.getStyle();
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setColor(this.color);
        this.strokePaint.setStyle(this.strokeStyle);
        this.highlightPaint.setStrokeWidth((float) (this.strokeWidth * 2));
        this.highlightPaint.setStyle(strokeStyle);
        dashInterval = strokeWidth * 2;
        if (params.isDashed()) {
            this.strokePaint.setPathEffect(new DashPathEffect(new float[]{dashInterval, dashInterval},
                    dashInterval / 2));
        } else {
            this.strokePaint.setPathEffect(null);
        }
        if (params.getType() == 3) {
            strokePaint.setPathEffect(cornerEffect);
        }
        this.refresh();
    }

    /**
     * The type value is not stored. Only type 2 sets a dash effect; every other type keeps
     * whatever path effect strokePaint already has.
     */
    public void setStrokeSize(int size, int type) {
        strokeStyleId = size;
        if (stickerParams != null) {
            stickerParams.setSize(size);
        }
        strokeWidth = DisplayUtils.dpToPx(overlayLayer.getContext(), size);
        strokePaint.setStrokeWidth((float) strokeWidth);
        if (type == 2) {
            dashInterval = 2 * strokeWidth;
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashInterval, dashInterval},
                    dashInterval / 2));
        }
        highlightPaint.setStrokeWidth(strokeWidth * 2);
        refresh();
    }

    /**
     * The value goes directly to Paint.setAlpha, which works in the 0–255 range; copyFrom
     * reapplies it from the copied element.
     */
    public void setBitmapAlpha(int percent) {
        alpha = percent;
        bitmapPaint.setAlpha(alpha);
        refresh();
    }

    /**
     * A new bitmap is laid out only if it is non-null, not recycled and fixedSize is off. In that
     * case it sets the rects and matrix, starts outline generation, and chooses a placement or
     * scale unless autoFit is set.
     */
    @Override
    public void onResult(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        if (sourceBitmap != null && !fixedSize && !sourceBitmap.isRecycled()) {
            try {
                // On OutOfMemoryError, sourceCopy falls back to sharing sourceBitmap after a GC
                // request.
                sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            } catch (OutOfMemoryError error) {
                System.gc();
                sourceCopy = sourceBitmap;
            }

            originalRect = new RectF(0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight());
            // Insets 10% on each side of the axis whose 10% is smaller, and 9% on the other. For
            // example, 1000×800 gives x = 100 and y = 80; since x > y, x becomes 90, and drawRect
            // is (90, 80, 910, 720).
            float x = originalRect.width() * 0.1F;
            float y = originalRect.height() * 0.1F;
            if (x > y) {
                x = 0.09f * originalRect.width();
            } else {
                y = 0.09f * originalRect.height();
            }
            drawRect = new RectF(originalRect.left + x,
                    originalRect.top + y,
                    originalRect.right - x,
                    originalRect.bottom - y);

            // The display matrix is ready at once, but the outline paths arrive later, when
            // StrokeAsync finishes and calls applyMirror.
            updateDisplayMatrix();
            StrokeAsync strokeAsync = new StrokeAsync();
            strokeAsync.execute(new Bitmap[]{sourceBitmap});
            if (isShowing()) {
                refresh();
            }
            if (!autoFit) {
                if (autoPlace) {
                    if (null != sourceElement) {
                        int offsetXSign = 1;
                        int offsetYSign = 1;
                        // Offsets the copy diagonally by 15% of its drawn width on each axis, with
                        // each sign chosen at random. An 820-wide drawRect gives ±123 px on both x
                        // and y.
                        int offsetBase = (int) (drawRect.width() * 0.15f);
                        if (random.nextInt(2) == 1) {
                            offsetXSign = 1;
                        } else {
                            offsetXSign = -1;
                        }
                        int offsetX = offsetXSign * offsetBase;
                        if (random.nextInt(2) == 1) {
                            offsetYSign = 1;
                        } else {
                            offsetYSign = -1;
                        }
                        int offsetY = offsetYSign * offsetBase;
                        RectF sourceBounds = sourceElement.getMappedBounds();
                        float currentPointsInSource[] = sourceElement.getMappedPoints();
                        // When the source is rotated, the distances from its first mapped point to
                        // its second and to its third are used instead of its bounds, and they are
                        // divided by this element's bounds width and height to get the matching
                        // scale.
                        if (sourceElement.getRotation() != 0.0F) {
                            float spanX = currentPointsInSource[2] - currentPointsInSource[0];
                            float spanY = currentPointsInSource[3] - currentPointsInSource[1];
                            float spanX_1 = currentPointsInSource[4] - currentPointsInSource[0];
                            float spanY_1 = currentPointsInSource[5] - currentPointsInSource[1];
                            float scaleXValue = (float) Math.sqrt(spanX * spanX + spanY * spanY);
                            float scaleYValue = (float) Math.sqrt(spanX_1 * spanX_1 + spanY_1 * spanY_1);
                            scaleX = scaleXValue / this.getMappedBounds().width();
                            scaleY = scaleYValue / this.getMappedBounds().height();
                        } else {
                            scaleX = sourceElement.getMappedBounds().width() / this.getMappedBounds().width();
                            scaleY = sourceElement.getMappedBounds().height() / this.getMappedBounds().height();
                        }
                        setScale(scaleX, scaleY, false);
                        // Centres this element on the source's bounds, then adds the random
                        // offset.
                        translate(sourceBounds.centerX() - this.getMappedBounds().centerX() + offsetX,
                                sourceBounds.centerY() - this.getMappedBounds().centerY() + offsetY);
                    }
                    autoPlace = false;
                } else {
                    // If the picture is smaller than the canvas on both axes, the scale is derived
                    // from the inverse of the smaller ratio. For example, 820×640 on a 1080×1920
                    // canvas gives 0.759 and 0.333; the x/y ratio of 2.28 is at least 2, so the
                    // scale is (1/0.333)/4 = 0.75. Only the x/y ratio is tested, so when y's ratio
                    // is larger the halving branch is taken.
                    float scaleXvalue = 1.0F * this.drawRect.width() / this.canvasRect.width();
                    float scaleYvalue = 1.0F * this.drawRect.height() / this.canvasRect.height();
                    float scaleValue = Math.min(scaleXvalue, scaleYvalue);
                    if (scaleXvalue < 1.0F && scaleYvalue < 1.0F) {
                        if (scaleXvalue / scaleYvalue < 2.0F) {
                            scaleValue = (1.0f / scaleValue) / 2.0F;
                        } else {
                            scaleValue = (1.0F / scaleValue) / 4.0F;
                        }
                    }

                    setScale(scaleValue, scaleValue, false);
                }
            }
        }
        if (fixedSize) {
            refresh();
        }
        // The listener hears available() after every result, including a null or recycled bitmap.
        if (listener != null) {
            listener.available();
        }
    }

    /**
     * The touch point must lie inside absorbBitmap, and absorb mode must have been set up. The
     * source is redrawn into absorbBitmap at absorbRect on each call before the pixel is read.
     */
    public final void absorbPixel(float tx, float ty) {
        if (absorbBitmap != null && !absorbBitmap.isRecycled()
                && absorbCanvas != null && sourceBitmap != null && tx >= 0 && ty >= 0
                && tx < absorbBitmap.getWidth()
                && ty < absorbBitmap.getHeight()) {
            absorbCanvas.drawBitmap(this.sourceBitmap, null, absorbRect, bitmapPaint);
            touchActive = true;
            int colorHit = absorbBitmap.getPixel((int) tx, (int) ty);
            int r = Color.red(colorHit);
            int b = Color.blue(colorHit);
            int g = Color.green(colorHit);
            // A pixel counts only if its alpha is non-zero and it is not pure black. Pure black is
            // never reported. The picked colour is returned
            // fully opaque.
            boolean isValidHit = (Color.alpha(colorHit) != 0 && (r != 0 || b != 0 || g != 0));
            if (null != listener && isValidHit) {
                // Rebuilding the colour from r, g and b drops the sampled alpha.
                int selected = Color.rgb(r, g, b);
                listener.onColorPicked(selected);
                pickerPaint.setColor(selected);
            }
            refresh();
        }
    }

    public final void updateDisplayMatrix() {
        displayMatrix.reset();
        float scaleX = 1.0F * this.drawRect.width() / this.originalRect.width();
        float scaleY = 1.0F * this.drawRect.height() / this.originalRect.height();
        if (mirror == Mirror.HORIZONTAL) {
            this.displayMatrix.setScale(scaleX * -1.0F, scaleY, this.originalRect.centerX(), this.originalRect.centerY());
        } else if (mirror == Mirror.NONE) {
            this.displayMatrix.setScale(scaleX, scaleY, this.originalRect.centerX(), this.originalRect.centerY());
        }
    }

    /**
     * Nothing is drawn without stickerParams or for type 0. Each type draws from a different
     * rebuilt path, and each skips drawing when that path is empty.
     */
    public final void drawOutline(Canvas canvas) {
        if (this.stickerParams != null && this.stickerParams.getType() != 0) {
            switch (this.stickerParams.getType()) {
                case 3:
                    if (!this.outerPath.isEmpty()) {
                        // Type 3 draws the path twice: first in opaque black (Color.BLACK's value)
                        // widened by outerStrokeWidth, then in the sticker colour at normal width,
                        // leaving a black rim. The width and colour are restored afterwards
                        // because strokePaint is shared by the other types.
                        strokePaint.setStrokeWidth(strokeWidth + outerStrokeWidth);
                        strokePaint.setColor(-16777216);
                        canvas.drawPath(this.outerPath, this.strokePaint);
                        strokePaint.setStrokeWidth(strokeWidth);
                        strokePaint.setColor(color);
                        canvas.drawPath(this.outerPath, this.strokePaint);
                    }
                    break;
                case 4:
                    if (!this.borderPath.isEmpty()) {
                        canvas.drawPath(this.borderPath, this.strokePaint);
                    }
                    break;
                case 6:
                    if (!this.innerPath.isEmpty()) {
                        canvas.drawPath(this.innerPath, this.strokePaint);
                    }
                    break;
                case 7:
                    // Type 7 checks only borderPath, but draws the blurred halo along outerPath
                    // under the stroked border.
                    if (!this.borderPath.isEmpty()) {
                        outerPaint.setStrokeWidth(this.strokeWidth * 1.5F);
                        outerPaint.setColor(this.color);
                        canvas.drawPath(this.outerPath, this.outerPaint);
                        canvas.drawPath(this.borderPath, this.strokePaint);
                    }
                    break;
                case 8:
                    if (!this.borderPath.isEmpty()) {
                        canvas.drawPath(this.borderPath, highlightPaint);
                        canvas.drawPath(this.borderPath, strokePaint);
                    }
                    break;
                default:
                    if (!this.outerPath.isEmpty()) {
                        canvas.drawPath(this.outerPath, this.strokePaint);
                    }
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions are the MotionEvent constants: 0 is down, 1 up, 2 move, 3 cancel. A down picks
        // immediately. A move picks only once it is beyond touchSlop from the down point; for
        // example, with a slop of 24, moving 10 px picks nothing. Up and cancel hide the picker
        // but leave absorbing set.
        if (absorbing) {
            switch (event.getAction()) {
                case 2:
                    touchX = event.getX();
                    touchY = event.getY();
                    int moveX = (int) (touchX - downX);
                    int moveY = (int) (touchY - downY);
                    if (Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop) {
                        touchActive = true;
                        absorbPixel(touchX, touchY);
                    }
                    break;
                case 1:
                case 3:
                    touchActive = false;
                    break;
                case 0:
                    touchX = event.getX();
                    downX = event.getX();
                    touchY = event.getY();
                    downY = event.getY();
                    touchActive = true;
                    absorbPixel(touchX, touchY);
                    break;
                default:
                    break;
            }

            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The outline is drawn first so the bitmap covers its inner part. Both scale by the same
        // ratios about the same centre, since onResult insets drawRect symmetrically.
        if (sourceBitmap != null) {
            drawOutline(canvas);
            canvas.drawBitmap(sourceBitmap, displayMatrix, bitmapPaint);
        }
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {

    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Absorb mode ends here only when a listener is set. absorbBitmap is kept, and
        // exitAbsorbMode is what recycles it.
        touchActive = false;
        if (listener != null && absorbing) {
            absorbing = false;
            listener.onTouchRelease();
        }
        return super.onTouchUp(event);
    }

    @Override
    public void serialize(JsonWriter writer) {

    }

    @Override
    public void onClicked() {
        // Taps reach the listener only when DisplayUtils.isFastClick(500) returns true.
        if (listener != null && DisplayUtils.isFastClick(500)) {
            listener.onTap();
        }
    }

    public void recycleBitmaps() {
        // sourceCopy may be the same object as sourceBitmap, so the second isRecycled check finds
        // it already recycled.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (sourceCopy != null && !sourceCopy.isRecycled()) {
            sourceCopy.recycle();
        }
    }

    @Override
    public int getLayerType() {
        return -1;
    }

    @Override
    public void clear() {

    }

    @Override
    public void drawExtra(Canvas canvas) {

    }

    @Override
    public RectF getContentRect() {
        return this.originalRect;
    }

    /**
     * absorbCanvas and absorbRect are left in place, but absorbPixel requires absorbBitmap to be
     * non-null, so picking stops.
     */
    public void exitAbsorbMode() {
        touchActive = false;
        absorbing = false;
        if (absorbBitmap != null && !absorbBitmap.isRecycled()) {
            absorbBitmap.recycle();
            absorbBitmap = null;
        }
    }

    /**
     * An existing, unrecycled absorbBitmap is reused, and a new one is allocated even when enable
     * is false. canvasRect must have a non-zero size, because createBitmap throws
     * IllegalArgumentException for that, and only OutOfMemoryError is caught here.
     */
    public void setAbsorbMode(boolean enable) {
        try {
            absorbing = enable;
            if (absorbBitmap == null || (absorbBitmap != null && absorbBitmap.isRecycled())) {
                absorbBitmap = Bitmap.createBitmap((int) (canvasRect.width()), (int) (canvasRect.height()), Bitmap.Config.ARGB_8888);
            }

            if (absorbBitmap != null && !absorbBitmap.isRecycled()) {
                absorbCanvas = new Canvas(absorbBitmap);
                absorbCanvas.drawColor(Color.TRANSPARENT);
                absorbRect =
                        getDisplayBounds();
            }
        } catch (OutOfMemoryError error) {
            Log.e("CutoutStickerElement", "setAbsorbMode OutOfMemoryError" + error.getMessage());
        }
    }

    public boolean isFixedSize() {
        return fixedSize;
    }


    public boolean isKeepShape() {
        return keepShape;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public boolean isOutlined() {
        return outlined;
    }

    /**
     * Sizes the element for a stencil: a picture cut at maskWidth by maskHeight is shown at the
     * stencil's width by height.
     */
    public void setTransform(boolean refresh, int maskWidth, int maskHeight, int stencilWidth, int stencilHeight) {
        // Non-positive mask sizes leave the scale unchanged. For example, a 500×400 mask shown in
        // a 1000×600 stencil scales by 2 and 1.5.
        if (maskWidth > 0 && maskHeight > 0) {
            setScale(stencilWidth / (float) maskWidth, stencilHeight / (float) maskHeight, refresh);
        }
    }

    /** Set when the elements use the user's own stroke style. */
    public boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setAutoPlace(boolean autoPlace) {
        this.autoPlace = autoPlace;
    }

    public void setListener(ColorPickListener listener) {
        this.listener = listener;
    }

    /**
     * onColorPicked comes from absorbPixel, onTouchRelease from onTouchUp while absorbing,
     * available at the end of onResult, and onTap from onClicked.
     */
    public interface ColorPickListener {

        void onColorPicked(int selected);

        void onTouchRelease();

        void available();

        void onTap();
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Bitmap getSourceBitmap() {
        return this.sourceBitmap;
    }

    public int getRandomSeed() {
        return randomSeed;
    }

    public CutoutParameter getCutoutParameter() {
        return cutoutParameter;
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    public String getCutoutKey() {
        return this.cutoutKey;
    }

    public int getSourceOrder() {
        return this.sourceOrder;
    }

    public Mirror getMirror() {
        return this.mirror;
    }

    public String getElementId() {
        return elementId;
    }

    public int getColor() {
        return color;
    }

    public int getAlphaMode() {
        return alphaMode;
    }

    public StrokeItem getStickerParams() {
        return stickerParams;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getStrokeStyleId() {
        return strokeStyleId;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Builds the outline paths off the UI thread and applies them on completion; the element's
     * lock guards the hand-off with applyMirror.
     */
    public class StrokeAsync extends AsyncTask<Bitmap, String, String> {
        public StrokeAsync() {
        }

        @Override
        public String doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            // A null result leaves every path as it was, but onPostExecute still rebuilds and
            // refreshes.
            StrokeResult strokeResult = StrokeGenerator.generate(overlayLayer.getContext(), bitmap, 4);
            if (strokeResult != null) {
                synchronized (CutoutStickerElement.this) {
                    // keepShape chooses the contour path for maskPath; otherwise the outline path
                    // is used.
                    if (CutoutStickerElement.keepShapeOf(CutoutStickerElement.this)) {
                        CutoutStickerElement.setMaskPath(CutoutStickerElement.this, strokeResult.getContourPath());
                    } else {
                        CutoutStickerElement.setMaskPath(CutoutStickerElement.this, strokeResult.getOutlinePath());
                    }

                    if (strokeResult.getEdgePath() != null) {
                        CutoutStickerElement.getEdgePath(CutoutStickerElement.this).reset();
                        CutoutStickerElement.getEdgePath(CutoutStickerElement.this).addPath(strokeResult.getEdgePath());
                    }

                    if (strokeResult.getContourPath() != null) {
                        CutoutStickerElement.getContourPath(CutoutStickerElement.this).reset();
                        CutoutStickerElement.getContourPath(CutoutStickerElement.this).addPath(strokeResult.getContourPath());
                    }
                }
            }

            return null;
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the paths are written, and turns them into the drawn
            // outer, inner and border paths for the current mirror.
            CutoutStickerElement.this.applyMirror(CutoutStickerElement.getMirrorOf(CutoutStickerElement.this));
            CutoutStickerElement.this.refresh();
        }
    }
}
