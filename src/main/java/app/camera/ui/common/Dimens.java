package app.camera.ui.common;

import app.res.R;

/**
 * dimen resource ids of the camera bar.
 */
public final class Dimens {
    public static final int fork_slider_track_top = R.dimen.fork_slider_track_top;
}
