/*
 * Static fallback behaviour for layer hooks: rotation and scaling are declined by returning false,
 * and the rotate-end, scale-end and drawLayer hooks do nothing. Every layer counts as interactive.
 * None of the methods reads its arguments, so any layer or detector may be passed.
 */
package imageedit;

import android.graphics.Canvas;
import android.view.ScaleGestureDetector;

import saveName.ScaleInfo;
import effects.EffectProcessor;

public final class LayerDefaults<FirstReq extends EffectProcessor, Req> {
    
    /**
     * 默认不旋转
     */
    public static boolean shouldRotate(ElementEffect layer, ScaleInfo detector) {
        return false;
    }
    
    /**
     * 默认旋转结束
     */
    public static void onRotateEnd(ElementEffect layer, ScaleInfo detector) {
        
    }
    
    /**
     * 默认不缩放
     */
    public static boolean shouldScale(ElementEffect layer, ScaleGestureDetector detector) {
        return false;
    }
    
    /**
     * 默认缩放结束
     */
    public static void onScaleEnd(ElementEffect layer, ScaleGestureDetector detector) {
        
    }
    
    /**
     * 默认不绘制
     */
    public static void drawLayer(ElementEffect layer, Canvas canvas) {
        
    }
    
    /**
     * 默认可交互
     */
    public static boolean isInteractive(ElementEffect layer) {
        return true;
    }
}
