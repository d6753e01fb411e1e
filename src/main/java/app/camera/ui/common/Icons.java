package app.camera.ui.common;

import app.res.R;

/**
 * mipmap resource ids of the camera bar.
 */
public final class Icons {
    public static final int icon_photo6 = R.mipmap.icon_photo6;
}
