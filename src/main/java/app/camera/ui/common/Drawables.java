package app.camera.ui.common;

import app.res.R;

/**
 * drawable resource ids of the camera bar.
 */
public final class Drawables {
    public static final int video_ic_stop = R.drawable.video_ic_stop;
    public static final int video_ic_star = R.drawable.video_ic_star;
}
