/*
 * Saturation/value picker for one hue. It draws a rounded square, inset by padding, shaded so that
 * saturation grows left to right and value falls top to bottom, with a ring marking the current
 * choice. Touches are mapped to saturation and value and trigger a redraw. Each draw repaints the
 * square for the current hue and reports the resulting colour and customColorItem to the listener,
 * so callers hear of every redraw, not only of touches. setHue changes the base colour, and
 * setInit restores all three components.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;

import app.editor.model.CustomColorItem;

public class EditorColorPickerView extends View {
    public final String tag = "ColorPickerView";
    public Paint fillPaint;
    public Paint circlePaint;
    public Paint gradientPaint;
    public Paint strokePaint;
    public RectF colorRect;
    /**
     * pickerColor keeps this initial value; shadowColor is filled in by the constructor.
     */
    public int shadowColor, pickerColor = 0xff6E6E6E;
    /**
     * The starting state of hue 360, saturation 0 and value 1 is white, with the marker at the
     * square's top-left corner; hue 360 gives the same colour as 0.
     */
    public float hue = 360;

    public float saturation = 0, value = 1, radius = 15, density = 1, cornerRadius;
    public Point point = null;
    public PaintFlagsDrawFilter drawFilter;
    public Shader linearShader, hueShader;
    public OnColorChangedListener colorListener;
    public float padding = 0;

    public CustomColorItem customColorItem = new CustomColorItem();
    public RectF viewRect;

    public EditorColorPickerView(Context context) {
        this(context, null);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below P the view renders in software; hardware rendering draws shadow layers on shapes,
        // as set on circlePaint, only from P onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        density = getContext().getResources().getDisplayMetrics().density;
        radius = getResources().getDimensionPixelSize(DimenRes.editor_color_picker_radius);
        padding = getResources().getDimensionPixelSize(DimenRes.editor_color_picker_padding);
        shadowColor = getResources().getColor(ColorIds.editor_black_twenty);

        //填充绘制
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        //圆环边框
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Scaled by density so the ring is two density-independent pixels wide.
        circlePaint.setStrokeWidth(2f * density);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2, 2, 2, shadowColor);

        //漸変绘制
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);        // 画笔笔刷类型    ROUND为圆形


        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);   //空心矩形
        strokePaint.setStrokeWidth(2f * density);
        strokePaint.setAntiAlias(true);

        cornerRadius = getResources().getDimensionPixelSize(DimenRes.editor_color_picker_view_radius);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        customColorItem.setHue(hue);
        customColorItem.setSaturation(saturation);
        customColorItem.setValue(value);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPicker(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached vertical gradient makes drawPicker rebuild it for the new size.
        linearShader = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, including down, move and up, updates the selection and redraws; returning
        // true keeps the rest of the gesture coming.
        handleTouch(event);
        invalidate();
        return true;
    }

    public final void drawPicker(Canvas canvas) {
        colorRect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        int hueColor = Color.HSVToColor(new float[]{hue, 1, 1});

        viewRect = new RectF();
        viewRect.left = 0;
        viewRect.right = getWidth() - padding;
        viewRect.top = 0;
        viewRect.bottom = getHeight() - padding;

        // Built once per layout size; onSizeChanged clears it so it is rebuilt for the new rectangle.
        if (linearShader == null)
            linearShader = new LinearGradient(colorRect.left, colorRect.top, colorRect.left, colorRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        // Rebuilt on every draw because it depends on the current hue, running from white at the
        // left edge to the pure hue at the right.
        hueShader = new LinearGradient(colorRect.left, colorRect.top, colorRect.right, colorRect.top, 0xffffffff, hueColor, Shader.TileMode.CLAMP);
        // Multiplying the white-to-black vertical gradient by the white-to-hue horizontal one
        // gives white at the top-left, the pure hue at the top-right and black along the bottom.
        ComposeShader shader = new ComposeShader(linearShader, hueShader, PorterDuff.Mode.MULTIPLY);
        gradientPaint.setShader(shader);
        canvas.drawRoundRect(colorRect, cornerRadius, cornerRadius, gradientPaint);

        Point point = saturationValueToPoint(saturation, value);
        canvas.drawCircle(point.x, point.y, radius, circlePaint);
        // The 2-pixel circle adds a centre dot inside the larger ring.
        canvas.drawCircle(point.x, point.y, 2f, circlePaint);

        if (colorListener != null) {
            customColorItem.setHue(hue);
            customColorItem.setSaturation(saturation);
            customColorItem.setValue(value);
            // customColorItem is the same instance each time and is changed in place, so a
            // listener that keeps it sees later changes.
            colorListener.onColorChanged(Color.HSVToColor(255, new float[]{hue, saturation, value}), customColorItem);
        }
    }

    public final void handleTouch(MotionEvent event) {
        float[] saturationValue = touchToSaturationValue(event.getX(), event.getY());
        saturation = saturationValue[0];
        value = saturationValue[1];
    }

    /**
     * 根据当前绘制区域的宽高与当前View触碰点的x,y计算饱和度与明度
     */
    public final float[] touchToSaturationValue(float x, float y) {
        // Built here when a touch arrives before the first draw.
        if (colorRect == null) {
            colorRect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        }
        float[] result = new float[2];
        //边框
        RectF rect = this.colorRect;
        if (rect != null) {
            float width = rect.width();
            float height = rect.height();
            // Clamps to the square. With padding 10 in a 220x220 view the square spans 10..210
            // (width 200); x 60 gives dx 50 and saturation 0.25, any x left of 10 gives 0, and any
            // x past 210 gives 1.
            float dx = x < rect.left ? 0 : x > rect.right ? width : x - rect.left;
            float dy = y < rect.top ? 0 : y > rect.bottom ? height : y - rect.top;


            result[0] = (1f / width * dx);
            // Value is inverted because it is highest at the top: y 160 gives dy 150 and value 1 -
            // 0.75 = 0.25.
            result[1] = 1f - (1f / height * dy);
        }
        return result;
    }

    //将饱和度与明度转换为点
    public final Point saturationValueToPoint(float saturation, float value) {
        if (colorRect == null) {
            colorRect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        }
        //边框
        RectF rect = this.colorRect;
        float height = rect.height();
        float width = rect.width();
        Point point = new Point();
        // Inverse of touchToSaturationValue, truncated to whole pixels: saturation 0.25 and value
        // 0.25 in the 10..210 square give the point 60,160.
        point.x = (int) (saturation * width + rect.left);
        point.y = (int) ((1 - value) * height + rect.top);
        return point;
    }

    public void setOnEditorColorChangedListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public float getHue() {
        return hue;
    }

    public CustomColorItem getCustomColorItem() {
        return customColorItem;
    }

    public void setInit(CustomColorItem customColorItem) {
        // A null item is ignored; the item's values are copied, and the item itself is not kept.
        if (customColorItem != null) {
            hue = customColorItem.getHue();
            saturation = customColorItem.getSaturation();
            value = customColorItem.getValue();
            invalidate();
        }
    }

    /**
     * Called from drawPicker with an opaque ARGB colour and the shared customColorItem.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color, CustomColorItem customColorItem);
    }
}
