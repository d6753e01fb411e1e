package kx.photo.editor.effect.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, boolean inPlace) {
        if (context == null) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        final Bitmap target;
        if (inPlace) {
            target = bitmap;
        } else {
            // Work on a mutable copy of the source bitmap.
            if (bitmap.getConfig() == null) {
                return null;
            }
            // Always takes the first branch, because the null config case returned just above.
            Bitmap.Config config = bitmap.getConfig() != null ?
                    bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            target = bitmap.copy(config, true);
        }
        if (target == null) {
            return null;
        }
        // A RenderScript will render a collection of Allocations to another collection of Allocations primarily or using a graphics.Surface
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            // An Element represents one item within an Allocation which can be a single primitive item, a vector, or a structure.
            // An Allocation is a represents a fixed amount of storage typically used for passing data in and out of renderscripts.
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Output has the same type and size as the input, so copyTo fills target pixel for
            // pixel.
            Allocation output = Allocation.createTyped(rs, input.getType());
            // Use a ScriptIntrinsicBlur to wrap the RenderScript.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 高斯模糊半径，范围0~25
            blurScript.setRadius(radius);
            // Perform the Renderscript
            blurScript.setInput(input);
            blurScript.forEach(output);
            // Copy the Allocation to the new Bitmap.
            if (output != null && target != null) {
                // When inPlace is true, input and target are the same bitmap, so its pixels are
                // overwritten.
                output.copyTo(target);
            }
            blurScript.destroy();
            input.destroy();
            output.destroy();
        } catch (RSRuntimeException e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }

        return target;
    }
}
