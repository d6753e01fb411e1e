package utils;

/**
 * Angle helpers of the crop dial.
 */
public class AngleUtils {
    /**
     * Signed angle in degrees, about (cx, cy), from (x1, y1) to (x2, y2); clockwise on screen is
     * positive, and the result lies in (-180, 180].
     */
    public static float angleBetween(float cx, float cy, float x1, float y1, float x2, float y2) {
        double degrees = Math.toDegrees(Math.atan2(y2 - cy, x2 - cx) - Math.atan2(y1 - cy, x1 - cx));
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
