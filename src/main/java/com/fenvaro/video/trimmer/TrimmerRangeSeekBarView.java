/*
 * Draws a two-thumb range selector and turns drags into percentage positions for registered
 * listeners. The first measure places the thumbs at the two ends, and every measure sets the pixel
 * scale. A touch picks the nearer thumb, centres it under the finger and clamps it inside the
 * view; moves also clamp it against the other thumb and then pull that thumb along when the gap
 * grows past thumbGap. Listeners get onSeekStart on down, onSeek on moves and onSeekStop on up or
 * cancel.
 */
package com.fenvaro.video.trimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import video.trimmer.library.R;
import video.trimmer.library.listener.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A re-usable component which works similar to the already available SeekBar
 * UI component, but with two thumbs.
 */
public class TrimmerRangeSeekBarView extends View {

  /**
   * Lets an outside handler claim touches that miss both thumbs; returning true consumes the event
   * before this view handles it.
   */
  public interface RelateTouchEventCallback {

    boolean handleTouchEvent(MotionEvent event);

  }

  private static final int LEFT = 1;
  private static final int RIGHT = 2;

  public RelateTouchEventCallback mRelateTouchEventCallback;

  /**
   * Created on the first addListener call, so each notify method checks for null and returns
   * early.
   */
  public List<OnRangeSeekBarListener> mListeners;
  public final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Rect mLeftThumbRect;
  public Rect mRightThumbRect;

  public int lineColor;
  public int lineColorPressed;

  /**
   * Pixel span that maps to 100 percent: 100 until the first measure, then the view width minus
   * two thumb widths, e.g. width 1000 and thumb width 40 give 920.
   */
  public float totalRange;
  /**
   * Width minus one thumb width; the right thumb starts here after the first measure, and
   * percentToPixel scales against it.
   */
  public float usableWidth;
  /**
   * Equals thumbWidth after measuring; subtracting it from the right thumb's left edge makes a
   * thumb at the far end read 100 and one touching a left thumb at 0 read 0.
   */
  public float thumbOffset;

  public int thumbHeight;
  public float thumbWidth;
  public float thumbHeightF;

  /**
   * Largest allowed distance between the thumbs' facing edges; 0 until updateThumbPercentages
   * stores the current spacing.
   */
  public float thumbGap;
  public int viewWidth;
  /**
   * True until the first onMeasure creates both thumb rects; before that the rects are null.
   */
  public boolean pendingLayout;
  /**
   * 0 when no drag is active, otherwise LEFT or RIGHT as chosen on ACTION_DOWN.
   */
  public int activeThumb = 0;

  // Drawables
  public Drawable[] leftThumbDrawables = new Drawable[2];
  public Drawable[] rightThumbDrawables;
  public Drawable leftThumb;
  public Drawable rightThumb;

  public TrimmerRangeSeekBarView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TrimmerRangeSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Index 0 of each pair is the idle drawable and index 1 the pressed one; drawThumbs picks
    // between them by isPressed.
    leftThumbDrawables[0] = context.getResources().getDrawable(R.drawable.videoeditor_ic01_left);
    leftThumbDrawables[1] = context.getResources().getDrawable(R.drawable.videoeditor_ic01_left_on);
    rightThumbDrawables = new Drawable[2];
    rightThumbDrawables[0] = context.getResources().getDrawable(R.drawable.videoeditor_ic02_right);
    rightThumbDrawables[1] = context.getResources().getDrawable(R.drawable.videoeditor_ic02_right_on);
    leftThumb = leftThumbDrawables[0];
    rightThumb = rightThumbDrawables[0];
    initialize();
  }

  /**
   * Converts a pixel offset to a percentage of totalRange, e.g. 460 of 920 gives 50; any index
   * other than LEFT or RIGHT throws.
   */
  public final float pixelToPercent(int index, float pixel) {
    float percent = (100.0f * pixel / totalRange);
    switch (index) {
      case LEFT:
      case RIGHT:
        return percent;
      default:
        throw new IllegalArgumentException("index must be @LeftAndRight");
    }
  }

  /**
   * Compares horizontal distance to each thumb's centre; a tie picks RIGHT.
   */
  public final int nearestThumb(float touchX) {
    final int leftOffset = Math.abs(mLeftThumbRect.centerX() - (int) touchX);
    final int rightOffset = Math.abs(mRightThumbRect.centerX() - (int) touchX);
    return leftOffset < rightOffset ? LEFT : RIGHT;
  }

  /**
   * Both thumbs are sized from the left idle drawable.
   */
  public final void initialize() {
    thumbWidth = leftThumb.getIntrinsicWidth();
    thumbHeightF = leftThumb.getIntrinsicHeight();

    totalRange = 100f;
    thumbHeight = (int) thumbHeightF;

    setFocusable(true);
    setFocusableInTouchMode(true);
    pendingLayout = true;

    int shadowColor = ContextCompat.getColor(getContext(), R.color.trimmerShadow_color);
    mShadowPaint.setAntiAlias(true);
    mShadowPaint.setColor(shadowColor);
    mShadowPaint.setAlpha(177);

    lineColor = ContextCompat.getColor(getContext(), R.color.trimmerLine_color);
    lineColorPressed = ContextCompat.getColor(getContext(), R.color.trimmerLine_color_pressed);
    mLinePaint.setAntiAlias(true);
    mLinePaint.setColor(lineColor);
    mLinePaint.setStrokeWidth(6.f);
    mLinePaint.setAlpha(200);
  }

  /**
   * Shades the excluded parts of the timeline: from one thumb width past the left padding up to
   * the left thumb, and from the right thumb up to one thumb width before the view's width, each
   * as tall as a thumb.
   */
  public final void drawShadow(Canvas canvas) {
    Rect leftShadowRect = new Rect(getPaddingLeft() + (int) thumbOffset, 0, mLeftThumbRect.left + getPaddingLeft(), thumbHeight);
    canvas.drawRect(leftShadowRect, mShadowPaint);

    int rightShadowEnd = viewWidth - (int) thumbOffset;
    Rect rightShadowRect =
        new Rect(mRightThumbRect.right, 0, rightShadowEnd, thumbHeight);
    canvas.drawRect(rightShadowRect, mShadowPaint);
  }

  public final void notifyThumbMoving(TrimmerRangeSeekBarView view, int thumb, float value) {
    if (mListeners == null)
      return;
    for (OnRangeSeekBarListener listener : mListeners) {
      listener.onSeek(view, thumb, value);
    }
  }

  public void addListener(OnRangeSeekBarListener listener) {
    if (mListeners == null) {
      mListeners = new ArrayList<>();
    }
    mListeners.add(listener);
  }

  /**
   * When the facing edges are more than thumbGap apart, moves the thumb that is not pressed so
   * exactly thumbGap remains, and reports it through onSeek. Example: thumbGap 100, left thumb
   * ending at 200 and right thumb starting at 350, left pressed, so the right thumb moves to 300.
   * A smaller gap leaves both in place.
   */
  public final void pushOverlappingThumb(boolean isLeftPressed) {
    int index;
    float moveValue;

    if (isLeftPressed) {
      boolean gapExceeded = mRightThumbRect.left - mLeftThumbRect.right > thumbGap;
      if (!gapExceeded)
        return;
      mRightThumbRect.offsetTo((int) (mLeftThumbRect.right + thumbGap), 0);
      index = RIGHT;
      moveValue = mRightThumbRect.left;
    } else {
      if (isLeftPressed)
        return;
      // Keep the thumbs no further apart than the stored gap.
      final boolean gapExceeded = mRightThumbRect.left - mLeftThumbRect.right > thumbGap;
      if (!gapExceeded)
        return;
      index = LEFT;
      // Subtracting thumbOffset as well puts the left thumb's right edge thumbGap before the right
      // thumb.
      mLeftThumbRect.offsetTo((int) (mRightThumbRect.left - thumbGap - thumbOffset), 0);
      moveValue = mLeftThumbRect.left;
    }
    notifyThumbMoving(this, index, pixelToPercent(index, moveValue));
  }

  /**
   * Scales against usableWidth rather than totalRange, e.g. 50 with usableWidth 960 gives 480;
   * other indexes give 0.
   */
  public final float percentToPixel(final int index, final float percent) {
    float pixel = 0;
    float lengthOfThumb = (percent * usableWidth / 100f);
    switch (index) {
      case LEFT:
        pixel = lengthOfThumb;
        break;

      case RIGHT:
        pixel = lengthOfThumb;
        break;
    }
    return pixel;
  }

  public void updateThumbPercentages() {
    // Records the current spacing that pushOverlappingThumb will keep, then reports both positions
    // as seek stops, the right one as ACTION_UP does.
    thumbGap = mRightThumbRect.left - mLeftThumbRect.right;
    notifyThumbEnd(this, LEFT, pixelToPercent(LEFT, mLeftThumbRect.left));
    notifyThumbEnd(this, RIGHT, pixelToPercent(RIGHT, mRightThumbRect.left - thumbOffset));
  }

  public final void drawThumbs(Canvas canvas) {
    if (isPressed()) {
      leftThumb = leftThumbDrawables[1];
      rightThumb = rightThumbDrawables[1];
    } else {
      leftThumb = leftThumbDrawables[0];
      rightThumb = rightThumbDrawables[0];
    }
    leftThumb.setBounds(mLeftThumbRect);
    leftThumb.draw(canvas);

    rightThumb.setBounds(mRightThumbRect);
    rightThumb.draw(canvas);
  }

  public final void notifyThumbStart(TrimmerRangeSeekBarView view, int thumb, float value) {
    if (mListeners == null)
      return;
    for (OnRangeSeekBarListener listener : mListeners) {
      listener.onSeekStart(view, thumb, value);
    }
  }

  public final void updatePressed(boolean pressed) {
    setPressed(pressed);
  }

  public final void notifyThumbEnd(TrimmerRangeSeekBarView view, int thumb, float value) {
    if (mListeners == null)
      return;
    for (OnRangeSeekBarListener listener : mListeners) {
      listener.onSeekStop(view, thumb, value);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Touches on a thumb always stay here; any other touch goes to the callback first and reaches
    // the normal dispatch only if the callback returns false.
    if (mRelateTouchEventCallback != null) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      if (!mLeftThumbRect.contains(x, y) && !mRightThumbRect.contains(x, y)
          && mRelateTouchEventCallback.handleTouchEvent(event))
        return true;
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();
    if (leftThumb != null && leftThumb.isStateful()) {
      int[] state = getDrawableState();
      if (leftThumb.setState(state))
        invalidateDrawable(leftThumb);
    }
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (leftThumb != null)
      leftThumb.jumpToCurrentState();
  }

  /**
   * Thumbs are drawn over the shadows; the two lines join the thumbs' facing edges at the top and
   * at thumb height, in the pressed colour during a drag.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawShadow(canvas);
    drawThumbs(canvas);
    mLinePaint.setColor(isPressed() ? lineColorPressed : lineColor);
    canvas.drawLine(mLeftThumbRect.right, 0, mRightThumbRect.left, 0, mLinePaint);
    canvas.drawLine(mLeftThumbRect.right, thumbHeightF, mRightThumbRect.left, thumbHeightF, mLinePaint);
  }

  /**
   * Height is the padding plus two thumb heights. The pixel scale follows from the width, e.g.
   * width 1000 and thumb width 40 give usableWidth 960 and totalRange 920.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    width = resolveSizeAndState(width, widthMeasureSpec, 1);
    int height = getPaddingBottom() + getPaddingTop() + (int) thumbHeightF + thumbHeight;
    height = resolveSizeAndState(height, heightMeasureSpec, 1);
    setMeasuredDimension(width, height);
    thumbOffset = thumbWidth;
    viewWidth = width;
    usableWidth = width - thumbWidth;
    totalRange = usableWidth - thumbOffset;

    // Rects are created only once, so a later measure changes the scale but leaves the thumb
    // positions as they were.
    if (pendingLayout) {
      mLeftThumbRect = new Rect(0, 0, leftThumb.getIntrinsicWidth(), leftThumb.getIntrinsicHeight());
      mRightThumbRect = new Rect((int) usableWidth, 0, viewWidth, rightThumb.getIntrinsicHeight());
      pendingLayout = false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final float x = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activeThumb = nearestThumb(x);
        if (activeThumb == LEFT) {
          // Centres the thumb on the finger and clamps it at the left edge, e.g. x 300 with thumb
          // width 40 gives 280; on down the other thumb does not yet hold it back.
          int left = (int) (x - thumbWidth / 2);
          if (left < 0) left = 0;
          mLeftThumbRect.offsetTo(left, 0);
          int moveValue = mLeftThumbRect.left;
          notifyThumbStart(this, activeThumb, pixelToPercent(activeThumb, moveValue));
        } else if (activeThumb == RIGHT) {
          int right = (int) (x - thumbWidth / 2);
          if (right > viewWidth - thumbWidth) {
            right = (int) (viewWidth - thumbWidth);
          }
          mRightThumbRect.offsetTo(right, 0);
          int moveValue = mRightThumbRect.left;
          notifyThumbStart(this, activeThumb, pixelToPercent(activeThumb, moveValue));
        }
        updatePressed(true);
        break;

      case MotionEvent.ACTION_MOVE:
        if (activeThumb == LEFT) {
          int left = (int) (x - thumbWidth / 2);
          if (left < 0) left = 0;
          mLeftThumbRect.offsetTo(left, 0);
          // Stops the left thumb at the right thumb's left edge so the two never overlap; the
          // right thumb below is stopped the same way.
          if (mLeftThumbRect.right > mRightThumbRect.left)
            mLeftThumbRect.offsetTo(mRightThumbRect.left - (int) thumbWidth, 0);
          notifyThumbMoving(this, activeThumb, pixelToPercent(activeThumb, mLeftThumbRect.left));
        } else if (activeThumb == RIGHT) {
          int right = (int) (x - thumbWidth / 2);
          if (right > viewWidth - thumbWidth) {
            right = (int) (viewWidth - thumbWidth);
          }
          mRightThumbRect.offsetTo(right, 0);
          if (mRightThumbRect.left < mLeftThumbRect.right) {
            mRightThumbRect.offsetTo(mLeftThumbRect.right, 0);
          }
          notifyThumbMoving(this, activeThumb, pixelToPercent(activeThumb, mRightThumbRect.left));
        }
        pushOverlappingThumb(activeThumb == LEFT);
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (activeThumb == 0) {
          return false;
        }
        // The right thumb's stop value subtracts thumbOffset, matching updateThumbPercentages,
        // while onSeekStart and onSeek report its raw left edge.
        if (activeThumb == LEFT)
          notifyThumbEnd(this, activeThumb, pixelToPercent(activeThumb, mLeftThumbRect.left));
        else if (activeThumb == RIGHT)
          notifyThumbEnd(this, RIGHT, pixelToPercent(activeThumb, mRightThumbRect.left - thumbOffset));
        // Once cleared, a further up or cancel without a new down returns false.
        activeThumb = 0;
        updatePressed(false);
        break;

      default:
        return false;
    }
    invalidate();
    return true;
  }

  public void setOnRelateTouchEventCallback(RelateTouchEventCallback callback) {
    mRelateTouchEventCallback = callback;
  }

  /**
   * Needs a measured view, since the rects exist only after onMeasure. Moves a thumb's left edge
   * to a share of usableWidth, e.g. 25 with usableWidth 960 gives 240, with no clamping and no
   * listener calls; any other index only redraws.
   */
  public void setThumbPosPercentage(final int index, final float percent) {
    float lengthOfThumb;
    if (index == 1) {
      lengthOfThumb = percentToPixel(index, percent);
      mLeftThumbRect.offsetTo((int) lengthOfThumb, 0);
    } else if (index == 2) {
      lengthOfThumb = percentToPixel(index, percent);
      mRightThumbRect.offsetTo((int) lengthOfThumb, 0);
    }
    invalidate();
  }

}
