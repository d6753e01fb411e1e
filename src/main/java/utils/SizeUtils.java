package utils;

/** The saved picture's size. */
public class SizeUtils {

    /**
     * The longer side of a saved single picture: the chosen size type when set, else the recorded
     * picture's longest side when the size is not automatic, else 1920.
     */
    public static int computeOutputSize(int outputHeight, int maxSide, int sizeLevel, boolean autoSize,
                                        boolean showResult, int sizeType) {
        if (sizeType > 0) {
            return sizeType;
        }
        if (!autoSize && maxSide > 0) {
            return maxSide;
        }
        return 1920;
    }
}
