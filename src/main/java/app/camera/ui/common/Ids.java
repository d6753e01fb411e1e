/*
 * Gives the camera bar's view ids short names in one class. Each constant simply equals the
 * matching id in app.res.R, and the constants are grouped into photo-bar and video-bar controls.
 */
package app.camera.ui.common;

import app.res.R;

/**
 * id resource ids of the camera bar.
 */
public final class Ids {
    public static final int ui_photo_cancel = R.id.ui_photo_cancel;
    public static final int ui_photo_thumbnail = R.id.ui_photo_thumbnail;
    public static final int ui_photo_zoom_and_shot = R.id.ui_photo_zoom_and_shot;
    public static final int ui_photo_remark = R.id.ui_photo_remark;
    public static final int ui_photo_switchCameraBtn = R.id.ui_photo_switchCameraBtn;
    public static final int ui_photo_determine = R.id.ui_photo_determine;
    /**
     * From here on, the ids belong to the video bar's controls.
     */
    public static final int ui_video_zoom_and_shot = R.id.ui_video_zoom_and_shot;
    public static final int ui_video_pause = R.id.ui_video_pause;
    public static final int ui_video_shot = R.id.ui_video_shot;
    public static final int ui_video_thumbnail = R.id.ui_video_thumbnail;
    public static final int ui_video_switch_camera_id = R.id.ui_video_switch_camera_id;
    public static final int ui_video_cancel = R.id.ui_video_cancel;
}
