/*
 * Draws a white, 2-pixel, anti-aliased stroked rectangle plus two vertical and two horizontal
 * lines dividing it in thirds. One static Paint is shared by all calls.
 */
package cropui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** The crop frame: its border and the lines dividing it in thirds. */
public final class CropGuides {
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setColor(Color.WHITE);
        PAINT.setStrokeWidth(2f);
    }

    private CropGuides() {
    }

    public static void drawGuides(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, PAINT);
        for (int i = 1; i < 3; i++) {
            // For i = 1 and 2 this gives the one-third and two-thirds points. For example, left 0
            // and width 300 give x = 100 and 200.
            float x = rect.left + rect.width() * i / 3f;
            float y = rect.top + rect.height() * i / 3f;
            canvas.drawLine(x, rect.top, x, rect.bottom, PAINT);
            canvas.drawLine(rect.left, y, rect.right, y, PAINT);
        }
    }
}
