/*
 * A ViewGroup that lays out editable picture cells from a LayoutParamsSet and sends touch gestures
 * to the cell that is selected. setAdapter adds one child per adapter item, and each child's touch
 * listener selects it on ACTION_DOWN by storing it in transformListener. dispatchTouchEvent then
 * turns one-finger moves into translate steps and two-finger moves into rotate steps. The
 * ScaleGestureDetector turns pinches into limited scale steps. A tap without a drag opens a popup
 * whose four actions call back into the hosting SimpleGridEditActivity. onLayout places child i
 * inside the rectangle of parameter i, with spacing.
 */
package com.fenvaro.lib.grid.simple;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.grid.common.edit.base.CanvasDrawable;
import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.GridViewFactory;
import com.grid.common.edit.base.LayoutParamsSet;
import com.grid.common.edit.base.R;
import com.grid.common.edit.base.TransformListener;
import com.grid.common.edit.base.util.ScreenUtils;

public class GridEditView extends ViewGroup implements CanvasDrawable {
    public GridViewFactory factory;

    public Activity hostActivity;
    public ScaleGestureDetector scaleDetector;
    public Paint paint;
    public boolean touchActive;
    /**
     * The selected cell; null means no cell is selected, and then moves and pinches do nothing.
     */
    public TransformListener transformListener = null;
    //当前可操作子View的Rect，用来判断绘制哪个View的操作辅助框
    public Rect hintRect = new Rect();
    /**
     * Touch positions in this view's coordinates; −1 marks no current touch. The 2-suffixed fields
     * belong to the second finger.
     */
    public float lastX = -1, lastY = -1;
    public float curX = -1, curY = -1;
    public float lastX2 = -1, lastY2 = -1;
    public float curX2 = -1, curY2 = -1;

    public float offsetX = 0, offsetY = 0;
    /**
     * Where the gesture started, compared on ACTION_UP against the touch slop to tell a tap from a
     * drag.
     */
    public float downX, downY;
    public float pivotX = 0, pivotY = 0;

    public long downTime = 0;
    public SimpleGridEditActivity.EditGridAdapter adapter;
    public LayoutParamsSet layoutParamsSet;
    public int viewWidth = 0, viewHeight = 0;
    public int contentWidth, contentHeight;
    public PopupWindow popupWindow;

    public GridEditView(Context context, AttributeSet attrs, GridViewFactory factory) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; clearing that flag lets onDraw paint the white
        // background.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // The context must be an Activity, and the popup actions further cast it to
        // SimpleGridEditActivity.
        hostActivity = (Activity) context;
        this.factory = factory;
    }

    public GridEditView(Context context, GridViewFactory factory) {
        this(context, null, factory);
        hostActivity = (Activity) context;
    }


    // angle in degrees between the line through the previous touch points and the line through the current ones
    public static float computeRotation(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // Points 1–2 are the previous finger pair and 3–4 the current pair. This uses tan θ = (k2
        // − k1) / (1 + k1·k2), e.g. k1 = 1 and k2 = √3 give atan(0.268) ≈ 15°. When the two lines
        // are perpendicular the result is fixed at 90.
        float k1 = (y2 - y1) / (x2 - x1);
        float k2 = (y4 - y3) / (x4 - x3);
        double product = k1 * k2;
        float result;
        // Math.atan returns a value in (−90°, 90°), so the result stays in that range except for
        // the fixed 90. The rotation is therefore incremental between two move events, not an
        // absolute angle.
        if (1 + product == 0) {
            result = 90;
        } else
            result = (float) Math.toDegrees(Math.atan((k2 - k1) / (1 + product)));
        return result;
    }

    /**
     * Clearing the field matters because showPopup uses a null field to decide between showing a
     * popup and dismissing one.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * @param index Which pic should change in this activity
     */
    public void reloadAt(int index) {

        ((SimpleGridEditActivity) hostActivity).swapUris(((SimpleGridEditActivity) hostActivity).tipIndex, index);
        // setAdapter only adds views and never removes them, so the children are cleared here
        // before the host refreshes its adapter.
        this.removeAllViews();
        ((SimpleGridEditActivity) hostActivity).refreshAdapter();

        ((SimpleGridEditActivity) hostActivity).tipShowing = false;
        ((SimpleGridEditActivity) hostActivity).setBottomViewVisible(true);
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // Renders this group with all its children into any canvas the caller passes in, using
        // View.draw.
        super.draw(canvas);
    }

    public void showPopup(final View anchor, final Uri uri, final int index) {
        // showPopup works as a toggle: while a popup exists, another call only dismisses it, and
        // the dismiss listener then nulls the field.
        if (popupWindow == null) {
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.popup_window, null);
            // The popup is a third of the screen wide, matching the screen/6 offset below that
            // centres it.
            popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(hostActivity) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

            View tips1 = view.findViewById(R.id.text1);
            tips1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadAt(index);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });

            View tips2 = view.findViewById(R.id.text2);
            tips2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SimpleGridEditActivity) hostActivity).onReplaceImage(index);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });

            View tips3 = view.findViewById(R.id.text3);
            tips3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SimpleGridEditActivity) hostActivity).onEditImage(uri, index);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            View tips4 = view.findViewById(R.id.text4);
            tips4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host keys a cell by its index before any removal: the removed keys up
                    // to it are skipped.
                    int key = index;
                    for (int removed = 0; removed <= key; removed++) {
                        if (((SimpleGridEditActivity) hostActivity).removedIndices.contains(removed)) key++;
                    }
                    ((SimpleGridEditActivity) hostActivity).onRemoveImage(anchor, key, layoutParamsSet);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The x offset puts the popup's centre under the anchor's centre: with a 1080-pixel
            // screen and a 500-pixel anchor it is 250 − 180 = 70, so the 360-pixel popup spans
            // 70–430. The y offset lifts it to the anchor's middle.
            popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2 - ScreenUtils.getScreenWidth(hostActivity) / 6, -anchor.getHeight() / 2);
        } else {
            popupWindow.dismiss();
        }
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //设置最多能放大缩小多少倍
            float factor = detector.getScaleFactor();
            if (transformListener != null) {
                float curScaleTimes = transformListener.getScaleTimes();
                // Scaling is applied freely between 0.5 and 3. At or above 3 only shrinking steps
                // pass, and at or below 0.5 only growing ones. The check is made before the step,
                // so one step can pass a bound, e.g. 2.9 × 1.2 = 3.48.
                if ((curScaleTimes > 0.5f && curScaleTimes < 3) || (curScaleTimes >= 3 && factor < 1) || (curScaleTimes <= 0.5f && factor > 1))
                    transformListener.scale(GridEditView.this, factor);
            }
            // Returning true tells the detector the factor was used, so the next factor is
            // measured from this event.
            return true;
        }
    }

    public boolean onTouchHold(final View v, final int code, long lastPressTime) {
        return false;
    }

    // drops the selected child unless a touch reached this view since the last call
    public void clearSelection() {
        if (!touchActive && transformListener != null) {
            transformListener = null;
            invalidate();
        }
        // Resetting the flag means the next call drops the selection unless another touch arrives
        // in between.
        touchActive = false;
    }

    /*touch action control*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Marks that a touch happened, for clearSelection.
        touchActive = true;
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);
        final int pointerCount = ev.getPointerCount();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the finger that makes the pair is recorded; a third finger does not replace
                // the second.
                if (pointerCount == 2) {
                    lastX2 = ev.getX(ev.getActionIndex());
                    lastY2 = ev.getY(ev.getActionIndex());
                }
                // Secondary-pointer events return here, so children never receive them, though the
                // scale detector above already saw them.
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getActionIndex() == 0) {
                    lastX = curX2;
                    lastY = lastY2;
                }
                // Clearing the second-finger start means a later two-finger rotation only begins
                // from a new POINTER_DOWN.
                lastX2 = -1;
                lastY2 = -1;
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = ev.getY();
                downX = lastX;
                downY = lastY;
                break;
            }
            // Pointer 0 is treated as the primary finger. lastX/lastY are updated on every move,
            // even with no selection or during a rotation, so deltas stay incremental. A move from
            // (100,100) to (104,97) translates by (4,−3), with no jump when a second finger lifts.
            case MotionEvent.ACTION_MOVE: {
                curX = ev.getX(0);
                curY = ev.getY(0);
                if (transformListener != null) {
                    if (pointerCount == 1) {//first touch
                        transformListener.translate(this, curX - lastX, curY - lastY);
                    } else if (pointerCount == 2) {
                        //second touch
                        curX2 = ev.getX(1);
                        curY2 = ev.getY(1);

                        // Angle between the finger line at the previous move and at this one,
                        // which rotate applies about the cell's centre.
                        float angle = computeRotation(lastX, lastY, lastX2, lastY2, curX, curY, curX2, curY2);
                        if (transformListener != null)
                            transformListener.rotate(this, angle);
                        lastX2 = curX2;
                        lastY2 = curY2;
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                lastX = -1;
                lastY = -1;
                break;
            }


            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                // A tap on a cell, without a drag, opens that cell's popup.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Touch slop is in pixels. Children are added in adapter order by setAdapter, so
                // the child index of the selected cell is also its adapter position.
                if (transformListener instanceof View && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    int index = indexOfChild((View) transformListener);
                    showPopup((View) transformListener, adapter.getItem(index), index);
                }
                break;
        }


        // Passing the event on lets the children's touch listeners pick the selected cell on
        // ACTION_DOWN; that happens after the switch above has run. Returning true keeps the rest
        // of every gesture coming to this group.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first. With a cell selected, a 3.5-pixel rounded stroke paint is then
        // built into the paint field.
        super.dispatchDraw(canvas);

        if (transformListener != null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.parseColor("#037af4"));
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    /*绘制背景矩形*/
    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before dispatchDraw, so this white fill sits under the children. viewWidth
        // and viewHeight come from onLayout, so before the first layout the rectangle is empty.
        super.onDraw(canvas);
        paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        Rect temp = new Rect(0, 0, viewWidth, viewHeight);
        canvas.drawRect(temp, paint);

    }

    /*将GridView摆放到制定位置*/
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        if (layoutParamsSet != null) {
            // The same spacing serves as the outer border and as the inset of each cell.
            final int start = layoutParamsSet.getSpace();
            final int space = layoutParamsSet.getSpace();

            //content area
            contentWidth = viewWidth - (start << 1);
            contentHeight = viewHeight - (start << 1);

            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {

                    CellParam param = layoutParamsSet.getParam(i);
                    // Parameter i belongs to child i. A child without a parameter is not laid out
                    // at all, and a picture cell gets its parameter before layout so that onDraw
                    // clips to its shape.
                    if (param != null) {
                        if (child instanceof EditImageView) {
                            ((EditImageView) child).setParam(param);
                        }
                        // Example: a 1000×800 view with spacing 10 gives a 980×780 content area. A
                        // left-half rect (0,0,490,780) is offset to (10,10,500,790), then inset to
                        // (20,20,490,780). That leaves 20 pixels at the border and 10+10 between
                        // neighbouring cells.
                        Rect wrapRect = param.getRect(contentWidth, contentHeight);
                        wrapRect.offset(start, start);
                        wrapRect.inset(space, space);
                        child.layout(wrapRect.left, wrapRect.top, wrapRect.right, wrapRect.bottom);
                    }
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();

        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured only for their state bits; their real bounds are set in
                // onLayout from the cell rectangles.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Report our final dimensions.
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        // Both sizes are only the suggested minimums, so the group's size comes from the parent's
        // spec: an exact spec gives exactly that size.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec,
                childState), resolveSizeAndState(maxHeight, heightMeasureSpec,
                childState << MEASURED_HEIGHT_STATE_SHIFT));

    }

    public void setLayoutParamsSet(LayoutParamsSet layoutParamsSet) {
        this.layoutParamsSet = layoutParamsSet;
        // A new set of cell rectangles takes effect through the onLayout pass that this requests.
        requestLayout();
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams() {
            super(0, 0);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    public void setAdapter(final SimpleGridEditActivity.EditGridAdapter adapter) {
        // A null adapter is ignored and leaves the current children in place.
        if (adapter != null) {
            this.adapter = adapter;
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View item = adapter.getView(i, null, this);
                item.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only children that implement TransformListener can be selected. The hit
                        // rect is stored in this group's coordinates, and the redraw shows the new
                        // selection.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v instanceof TransformListener) {
                            transformListener = (TransformListener) v;
                            v.getHitRect(hintRect);
                            invalidate();
                        }
                        // Returning false leaves the event to the child's own handling; selecting
                        // does not consume it.
                        return false;
                    }
                });
                addView(item);
            }
            //布局重新调整
            requestLayout();
        }
    }
}
