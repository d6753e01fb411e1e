package app.camera.ui.common;

import app.res.R;

/**
 * layout resource ids of the camera bar.
 */
public final class Layouts {
    public static final int layout_photo_bottom = R.layout.layout_photo_bottom;
    public static final int layout_video_bottom = R.layout.layout_video_bottom;
}
