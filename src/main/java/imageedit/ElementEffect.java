package imageedit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

import effects.EffectProcessor;
import saveName.ScaleInfo;

/**
 * One layer of the editor's stack: it draws itself, follows the editor's bounds and takes the
 * gestures the editor hands to the top layer. The rotate detector's callbacks arrive as the
 * onRotate hooks; the hooks not overridden take LayerDefaults. A layer's mode is its state.
 */
public interface ElementEffect<P extends EffectProcessor, Req> extends GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener, ScaleInfo.Listener {

    int getState();

    void setState(int state);

    default int getMode() {
        return getState();
    }

    default void setMode(int mode) {
        setState(mode);
    }

    void notifyListener();

    default void notifyChanged() {
        notifyListener();
    }

    boolean isTouchEnabled();

    int getPointerCount();

    void draw(Canvas canvas);

    default void drawOverlays(Canvas canvas) {
        LayerDefaults.drawLayer(this, canvas);
    }

    default void onDrawOverLay(Canvas canvas) {
        drawOverlays(canvas);
    }

    boolean updateBounds(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh);

    default boolean layoutBounds(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh) {
        return updateBounds(viewRect, contentRect, imageRect, refresh);
    }

    boolean updateBounds(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh);

    /** The work this layer hands to the processing service; a layer names it one way or the other. */
    default P getProcessor() {
        return null;
    }

    default P getEffectProcessor() {
        return getProcessor();
    }

    /** The layer's type (a string id naming it). */
    default int getType() {
        return 0;
    }

    default boolean handleTouch(MotionEvent event) {
        return onTouchEvent(event);
    }

    default void onTouch(MotionEvent event) {
    }

    boolean onTouchEvent(MotionEvent event);

    /** A layer with touch on gets the editor's gestures (tap, drag, pinch); with touch off it takes the raw events itself. */
    default boolean isTouchPassThrough() {
        return isTouchEnabled();
    }

    default boolean onEditTouchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    default boolean onUp(MotionEvent event) {
        return false;
    }

    default void forwardEvent(MotionEvent event) {
    }

    default boolean isEditing() {
        return false;
    }

    default boolean isSelectable() {
        return LayerDefaults.isInteractive(this);
    }

    default boolean isVisible() {
        return true;
    }

    default boolean isSelectedVisible() {
        return false;
    }

    default void serialize(JsonWriter writer) throws IOException {
    }

    float getWidth();

    float getHeight();

    default boolean onRotateBegin(ScaleInfo detector) {
        return LayerDefaults.shouldRotate(this, detector);
    }

    default boolean onRotate(ScaleInfo detector) {
        return false;
    }

    default void onRotateEnd(ScaleInfo detector) {
        LayerDefaults.onRotateEnd(this, detector);
    }

    @Override
    default boolean onScaleBegin(ScaleInfo detector) {
        return onRotateBegin(detector);
    }

    @Override
    default boolean onScale(ScaleInfo detector) {
        return onRotate(detector);
    }

    @Override
    default void onScaleEnd(ScaleInfo detector) {
        onRotateEnd(detector);
    }

    @Override
    default boolean onScaleBegin(ScaleGestureDetector detector) {
        return LayerDefaults.shouldScale(this, detector);
    }

    @Override
    default void onScaleEnd(ScaleGestureDetector detector) {
        LayerDefaults.onScaleEnd(this, detector);
    }

    @Override
    default void onShowPress(MotionEvent e) {
    }

    @Override
    default boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    default void onLongPress(MotionEvent e) {
    }
}
