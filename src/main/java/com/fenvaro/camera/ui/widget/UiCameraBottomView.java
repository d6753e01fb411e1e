/*
 * Builds the camera screen's bottom bar. Both the photo and the video layouts are inflated off the
 * main thread. As each one arrives, onInflateFinished attaches it and wraps it in a PhotoControl
 * or VideoControl that sends its buttons to the shared Callback. Once both controls exist, the
 * stored cameraMode decides which root is shown. The video inflation also hooks a
 * MediaSaveViewModel, whose saved-Uri LiveData refreshes both thumbnails through Glide. The outer
 * setters for zoom, orientation, shutter and recording time forward to whichever controls already
 * exist, and the callback, action and switch-camera flag are read by each control as it is built.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvaro.camera.ui.UiCameraMode;
import com.fenvaro.lib.cameracompat.CameraCapabilities;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.camera.ui.common.Drawables;
import app.camera.ui.common.Ids;
import app.camera.ui.common.Layouts;
import app.camera.ui.common.Icons;
import app.camera.ui.common.PreferenceHelper;
import app.camera.media.storage.StorageConfig;
import app.camera.media.storage.MediaSaveViewModel;

import net.fenvaro.android.xmlparser.ads.AdHelper;

/**
 * Bottom bar that holds two layouts, photo and video, each wrapped in its own control object. Only
 * one root is shown at a time, because switchToPhoto and switchToVideo hide the other one. The
 * mode, action and switch-camera visibility are stored here and handed to each control when onInflateFinished
 * creates it.
 */
public class UiCameraBottomView extends FrameLayout implements AsyncLayoutInflater.OnInflateFinishedListener {

    /**
     * Returned by onInterceptTouchEvent, so while true the bar takes every touch away from its
     * child buttons and shutter views.
     */
    public boolean isIntercepting = false;
    public AsyncLayoutInflater inflater;
    public PhotoControl photoControl;
    public VideoControl videoControl;
    public Callback callback;
    /**
     * Read once both controls exist: PHOTO shows the photo layout, and any other value, null
     * included, makes onInflateFinished show the video layout.
     */
    public UiCameraMode cameraMode;
    public String cameraAction;
    /**
     * Passed to each control's constructor; a control keeps the value it was built with even if
     * setCameraMode changes this field later.
     */
    public boolean switchCameraVisible = true;
    /**
     * Target angle of the last rotation in degrees; the next setUiOrientation call animates from
     * here.
     */
    public int uiOrientation = 0;
    /**
     * Created at most once, in initViewModel, when the video layout finishes inflating.
     */
    public MediaSaveViewModel viewModel;

    public UiCameraBottomView(Context context) {
        this(context, null);
    }

    public UiCameraBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiCameraBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (inflater == null)
            inflater = new AsyncLayoutInflater(getContext());
        // Both layouts are requested here, but the controls and the mode switch are set up in onInflateFinished.
        // photoControl and videoControl may therefore still be null after construction, so every
        // public setter checks them.
        inflater.inflate(Layouts.layout_photo_bottom, this, this);
        inflater.inflate(Layouts.layout_video_bottom, this, this);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this view's own onTouchEvent instead of
        // to the children.
        return isIntercepting;
    }

    @Override
    public void onInflateFinished(View view, int resId, ViewGroup parent) {
        // AsyncLayoutInflater hands the view back without attaching it, so it is added to the
        // parent here; the parent is this bar.
        if (parent != null) {
            parent.addView(view);
        }
        if (resId == Layouts.layout_photo_bottom) {//拍照模式
            // The action is set straight after construction because setMode and the zoom handlers
            // call action.equals and need it non-null.
            photoControl = new PhotoControl(view, callback, switchCameraVisible);
            photoControl.setAction(cameraAction);
        } else if (resId == Layouts.layout_video_bottom) {
            // Video inflation calls initViewModel, which calls callback.getFragment(), so the
            // callback has to be set before this layout completes.
            videoControl = new VideoControl(view, callback, switchCameraVisible);
            videoControl.setAction(cameraAction);
            // 用于更新缩略图
            initViewModel();
        }
        // Runs in whichever inflation completes second; the first one only builds its own control,
        // and the stored mode is applied here.
        if (photoControl != null && videoControl != null) {
            if (cameraMode == UiCameraMode.PHOTO)
                switchToPhoto();
            else
                switchToVideo();
        }
    }


    /**
     * Scopes the view model to the callback's fragment, chooses the save directory, then observes
     * saved Uris with that fragment as lifecycle owner. The directory is DCIM/Camera unless
     * StorageConfig.useDefaultDirectory is false, in which case the "pref_picture_save" preference
     * wins, with the same DCIM/Camera path as its fallback.
     */
    public final void initViewModel() {
        if (viewModel == null) {
            // 注意检查getFragment()是不是空的，不然viewModel初始化不出来
            viewModel = new ViewModelProvider(callback.getFragment()).get(MediaSaveViewModel.class);
            // 保存路径
            String directory;
            if (StorageConfig.useDefaultDirectory) {
                directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "Camera";
            } else {
                directory = PreferenceHelper.getPreferences(getContext()).getString("pref_picture_save", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "Camera");
            }
            viewModel.setSaveDirectory(directory);
            viewModel.getSavedUri().observe(callback.getFragment(), new Observer<Uri>() {
                @Override
                public void onChanged(Uri uri) {
                    Log.e("MediaSaveViewModel2", "UiBottomView  observe  uri=" + uri);
                    // Used as the Glide error drawable; it is the same icon loadThumbnail already
                    // uses as placeholder, so a failed load looks the same as a pending one.
                    int resId = Icons.icon_photo6;
                    // Each control is skipped while its layout is still inflating; otherwise the
                    // Uri is stored for thumbnail clicks and loaded into that control's thumbnail
                    // view.
                    if (getPhotoControl(UiCameraBottomView.this) != null) {
                        getPhotoControl(UiCameraBottomView.this).setThumbnailUri(uri);
                        updateThumbnail(UiCameraBottomView.this, PhotoControl.getPhotoRoot(getPhotoControl(UiCameraBottomView.this)), PhotoControl.getPhotoThumbnailView(getPhotoControl(UiCameraBottomView.this)), resId, uri);
                    }

                    if (getVideoControl(UiCameraBottomView.this) != null) {
                        getVideoControl(UiCameraBottomView.this).setThumbnailUri(uri);
                        updateThumbnail(UiCameraBottomView.this, VideoControl.getVideoRoot(getVideoControl(UiCameraBottomView.this)), VideoControl.getThumbnailView(getVideoControl(UiCameraBottomView.this)), resId, uri);
                    }
                }
            });
        }
    }

    /**
     * Loads the Uri into the image view with a Glide request bound to the given view. It shows the
     * placeholder icon while loading and resId on error, and it centre-crops without a fade. The
     * memory cache is skipped so that a new file saved under a reused Uri is decoded again rather
     * than served stale.
     */
    public final void loadThumbnail(View view, ShapeableImageView imageView, int resId, Uri uri) {
        RequestBuilder<Drawable> placeholder = Glide.with(view)
                .load(uri)
                .placeholder(Icons.icon_photo6)
                .error(resId)
                .centerCrop()
                .skipMemoryCache(true)
                .dontAnimate();

        // Requests a copy at one tenth of the target size first, shown until the full image is
        // ready.
        placeholder.thumbnail(0.1f)
                .into(imageView);
    }

    /**
     * With both controls present the new mode is applied at once; before that it is only stored,
     * and onInflateFinished applies it later. Existing controls keep the action and switch-camera flag they were
     * built with, because this method does not pass them on.
     */
    public void setCameraMode(UiCameraMode mode, String action, boolean switchCameraVisible) {
        cameraMode = mode;
        cameraAction = action;
        this.switchCameraVisible = switchCameraVisible;
        if (mode == UiCameraMode.VIDEO) {
            if (videoControl != null && photoControl != null)
                switchToVideo();
        } else if (mode == UiCameraMode.PHOTO) {
            if (photoControl != null && videoControl != null)
                switchToPhoto();
        }
    }


    public void setIsIntercept(boolean intercept) {
        if (isIntercepting != intercept) {
            isIntercepting = intercept;
        }
    }

    /**
     * Dereferences both controls, so it needs both inflations to have finished; both callers in
     * this class check that. In the image-capture action, PhotoControl.setMode leaves the photo
     * root's visibility as it is.
     */
    public void switchToPhoto() {
        videoControl.hideRoot();
        photoControl.setMode(cameraMode);
    }

    /**
     * Same precondition as switchToPhoto. In the video-capture action, VideoControl.setMode shows
     * the recording layout without touching the video root's visibility.
     */
    public void switchToVideo() {
        photoControl.hidePhotoRoot();
        videoControl.setMode(cameraMode);
    }

    /**
     * Shows the determine and remark buttons and hides switch-camera. The shutter view becomes
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void showPhotoIdleLayout() {
        if (photoControl != null)
            photoControl.showPhotoLayout();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setUiOrientation(int orientation) {
        // Sideways angles are mirrored: 90 becomes 90+180-360 = -90, and 270 becomes 270+180-360 =
        // 90. 0 and 180 pass through unchanged.
        if (orientation == 90 || orientation == 270) {
            orientation = orientation + 180;
            orientation -= 360;
        }
        // Rotates from the previous target to the new one around each view's centre; for example,
        // going from 0 to 90 produces a rotation from 0 to -90.
        Animation animation = new RotateAnimation(uiOrientation, orientation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // fillAfter keeps the views at the end angle once the 100 ms run ends, because the
        // rotation is only drawn and is not set as a view property.
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        // Stored before the controls run it, so the next call starts from this angle even when a
        // control skips the animation while zooming or recording.
        uiOrientation = orientation;
        // The same Animation instance drives the thumbnail and switch-camera views of both
        // controls.
        if (photoControl != null)
            photoControl.startAnimation(animation);
        if (videoControl != null)
            videoControl.startAnimation(animation);

    }

    /**
     * Zoom goes to both shutter views; recording time, zoom permission and shutter enablement
     * below reach only the photo one.
     */
    public void setZoom(float zoomRatio) {
        if (videoControl != null)
            VideoControl.getZoomAndShotView(videoControl).setZoomRatio(zoomRatio);
        if (photoControl != null)
            PhotoControl.getPhotoZoomAndShotView(photoControl).setZoomRatio(zoomRatio);
    }

    public void setRecordingTime(long recordingTime) {
        if (photoControl != null)
            PhotoControl.getPhotoZoomAndShotView(photoControl).setRecordingTime(recordingTime);
    }

    public void setZoomAllowed(boolean allowed) {
        if (photoControl != null)
            PhotoControl.getPhotoZoomAndShotView(photoControl).setIsAllowZoom(allowed);
    }

    public void setShutterEnabled(boolean enabled) {
        if (photoControl != null)
            PhotoControl.getPhotoZoomAndShotView(photoControl).setEnabled(enabled);
    }

    /**
     * In the video-capture action only the start layout is shown. Otherwise the idle layout
     * returns, the shutter is deselected, and videoState goes back to 1, the state a second
     * shutter click would leave. Clearing recording lets rotation animations run again.
     * cameraAction has to be non-null here.
     */
    public void restoreVideoLayout() {
        if (videoControl != null) {
            if (cameraAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                VideoControl.showStartLayout(videoControl);
            } else {
                VideoControl.resetVideoLayout(videoControl);
                VideoControl.getZoomAndShotView(videoControl).setSelected(false);
                videoControl.setVideoState(1);
                videoControl.recording = false;
            }
        }
    }

    /**
     * Extends the shutter view's listener so that both controls can forward shutter and zoom
     * events straight to the same object.
     */
    public interface Callback extends PhotoZoomAndShotView.Listener {
        void cancel();

        void onDetermine();

        void onRemark();

        void onThumbnailClick(Uri thumbnailUri);

        void onSwitchCamera();

        void onVideoSnapshot();

        void startVideoRecording();

        void stopVideoRecording();

        void onVideoStarted();

        void onVideoStopped();

        /**
         * Used by initViewModel both as the ViewModel store owner and as the LiveData lifecycle
         * owner.
         */
        Fragment getFragment();

        /**
         * Queried for VIDEO_SNAPSHOT whenever the video started or stop layout is shown, to decide
         * whether the snapshot button appears.
         */
        CameraCapabilities getCameraCapabilities();
    }

    /**
     * Wraps the inflated photo root: finds its views by id once, sends their clicks to the
     * callback, and switches visibilities for zoom, remark and capture-action cases.
     */
    public static class PhotoControl
            implements View.OnClickListener,
            PhotoZoomAndShotView.Listener {

        public final View root;
        public final Callback callback;

        public final TextView cancelView;
        public final ShapeableImageView thumbnailView;
        public final PhotoZoomAndShotView zoomAndShotView;
        public final ImageButton remarkButton;
        public final ShapeableImageView switchCameraView;
        public final TextView determineView;

        /**
         * Stays null until the view model reports a saved Uri; thumbnail clicks are ignored until
         * then.
         */
        public Uri thumbnailUri;
        /**
         * True from onZoomStarted to onZoomEnded; while true, startAnimation does nothing, so the
         * hidden views are not rotated.
         */
        public boolean zooming;
        public String action;
        public final boolean switchCameraVisible;

        /**
         * Every id looked up here has to exist in the photo layout, because each found view gets a
         * listener immediately.
         */
        public PhotoControl(View rootView, Callback listener, boolean switchCameraVisible) {
            root = rootView;
            this.callback = listener;
            this.switchCameraVisible = switchCameraVisible;
            cancelView = rootView.findViewById(Ids.ui_photo_cancel);
            thumbnailView = rootView.findViewById(Ids.ui_photo_thumbnail);
            zoomAndShotView = rootView.findViewById(Ids.ui_photo_zoom_and_shot);
            remarkButton = rootView.findViewById(Ids.ui_photo_remark);
            switchCameraView = rootView.findViewById(Ids.ui_photo_switchCameraBtn);
            determineView = rootView.findViewById(Ids.ui_photo_determine);

            remarkButton.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            determineView.setOnClickListener(this);
            zoomAndShotView.setListener(this);
            thumbnailView.setOnClickListener(this);
            switchCameraView.setOnClickListener(this);
        }

        public void showPhotoLayout() {
            determineView.setVisibility(View.VISIBLE);
            remarkButton.setVisibility(View.VISIBLE);
            switchCameraView.setVisibility(View.GONE);
            zoomAndShotView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onShutterClick() {
            if (callback != null) {
                callback.onShutterClick();
            }
        }

        @Override
        public void onZoomChanged(float scale) {
            if (callback != null) {
                callback.onZoomChanged(scale);
            }
        }

        /**
         * In the image-capture action, switch-camera and cancel give way to the zoom gesture;
         * otherwise the thumbnail and switch-camera do. Any rotation left by setUiOrientation is
         * cleared before a view is hidden.
         */
        @Override
        public void onZoomStarted() {
            zooming = true;
            if (action.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
                switchCameraView.clearAnimation();
                switchCameraView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
            } else {
                thumbnailView.clearAnimation();
                thumbnailView.setVisibility(View.GONE);
                switchCameraView.clearAnimation();
                switchCameraView.setVisibility(View.GONE);
            }
            callback.onZoomStarted();
        }

        /**
         * Restores the views hidden by onZoomStarted for the same action; switch-camera comes back
         * only if switchCameraVisible is set.
         */
        @Override
        public void onZoomEnded() {
            zooming = false;
            if (action.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
                cancelView.setVisibility(View.VISIBLE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
            }
            callback.onZoomEnded();
        }

        public void hidePhotoRoot() {
            root.setVisibility(View.GONE);
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setThumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        /**
         * The image-capture action shows cancel, hides the thumbnail and passes no mode to the
         * shutter view. Other actions show the root and hand the mode to the shutter view. In both
         * cases switch-camera follows the flag.
         */
        public void setMode(UiCameraMode mode) {
            if (action.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
                thumbnailView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
            } else {
                root.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
                zoomAndShotView.setCameraMode(mode);
            }
        }

        @Override
        public void onZoomCancelled() {

        }

        /**
         * Does nothing without a callback. A thumbnail click also tells the AdHelper singleton the
         * gallery was opened. Remark undoes showPhotoLayout: the shutter view returns, remark
         * becomes INVISIBLE, determine becomes GONE, and switch-camera follows the flag.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (callback == null)
                return;
            if (id == Ids.ui_photo_thumbnail) {
                if (thumbnailUri != null) {
                    callback.onThumbnailClick(thumbnailUri);
                    AdHelper.getInstance().onGalleryOpened();
                }
            } else if (id == Ids.ui_photo_switchCameraBtn) {
                callback.onSwitchCamera();
            } else if (id == Ids.ui_photo_cancel) {
                callback.cancel();
            } else if (id == Ids.ui_photo_determine) {
                callback.onDetermine();
            } else if (id == Ids.ui_photo_remark) {
                callback.onRemark();
                zoomAndShotView.setVisibility(View.VISIBLE);
                remarkButton.setVisibility(View.INVISIBLE);
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
                determineView.setVisibility(View.GONE);
            }
        }

        /**
         * Only the thumbnail and switch-camera views rotate with the device; the call is skipped
         * while a zoom gesture is active.
         */
        public void startAnimation(Animation animation) {
            if (zooming) return;
            thumbnailView.startAnimation(animation);
            switchCameraView.startAnimation(animation);
        }

        @Override
        public void onZoomReleased() {

        }

        /**
         * Static accessors used by the enclosing view to reach the root and child views when
         * updating thumbnails and forwarding settings.
         */
        public static View getPhotoRoot(PhotoControl control) {
            return control.root;
        }

        public static ShapeableImageView getSwitchCameraButton(PhotoControl control) {
            return control.switchCameraView;
        }

        public static ShapeableImageView getPhotoThumbnailView(PhotoControl control) {
            return control.thumbnailView;
        }

        public static PhotoZoomAndShotView getPhotoZoomAndShotView(PhotoControl control) {
            return control.zoomAndShotView;
        }
    }

    /**
     * Wraps the inflated video root and tracks the recording state in videoState, showing one of
     * five button layouts for it.
     */
    public static class VideoControl implements View.OnClickListener,
            VideoZoomAndShotView.Listener {


        public final View rootView;
        public final VideoZoomAndShotView zoomAndShotView;
        public final ImageButton pauseButton;
        public final ImageButton shotButton;
        public final TextView cancelView;
        public final ShapeableImageView thumbnailView;
        public final Callback listener;
        public final ShapeableImageView switchCameraView;
        /**
         * State 1 is the initial state and the one after a stop; a shutter click from 1 gives 0
         * and sets recording. From 0, the pause button gives 2, and pressing it again returns to
         * 0.
         */
        public int videoState;
        /**
         * Set by setMode; in onClick it decides whether the pause button calls the listener's
         * start and stop methods or pauses and resumes the shutter view.
         */
        public UiCameraMode mode;
        public boolean switchCameraVisible = false;
        public Uri thumbnailUri;
        public boolean zooming;
        /**
         * True between a starting and a stopping shutter click; it blocks rotation animations, and
         * restoreVideoLayout clears it.
         */
        public boolean recording;
        public String action;

        public VideoControl(View rootView, Callback listener, boolean switchCameraVisible) {
            this.rootView = rootView;
            this.listener = listener;
            this.switchCameraVisible = switchCameraVisible;
            // Starting at 1 makes the first shutter click start recording.
            videoState = 1;

            zoomAndShotView = rootView.findViewById(Ids.ui_video_zoom_and_shot);
            pauseButton = rootView.findViewById(Ids.ui_video_pause);
            shotButton = rootView.findViewById(Ids.ui_video_shot);
            thumbnailView = rootView.findViewById(Ids.ui_video_thumbnail);
            switchCameraView = rootView.findViewById(Ids.ui_video_switch_camera_id);
            cancelView = rootView.findViewById(Ids.ui_video_cancel);

            cancelView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            switchCameraView.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            shotButton.setOnClickListener(this);
            zoomAndShotView.setListener(this);
        }

        public void hideRoot() {
            rootView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (listener == null)
                return;
            Log.e("UiCameraBottomView", "mVideoState=" + videoState);

            // The pause button acts only in states 0 and 2 and ignores clicks in state 1. Going
            // from 0 to 2 shows the stop icon and, in VIDEO mode, calls startVideoRecording. Going
            // from 2 to 0 shows the start icon and, in VIDEO mode, calls stopVideoRecording.
            if (id == Ids.ui_video_pause) {
                if (videoState == 0) {
                        videoState = 2;
                        pauseButton.setImageResource(Drawables.video_ic_stop);
                        if (mode == UiCameraMode.VIDEO) {
                            listener.startVideoRecording();
                        }else {
                            zoomAndShotView.pauseRecording();
                        }
                } else if (videoState == 2) {
                        videoState = 0;
                        pauseButton.setImageResource(Drawables.video_ic_star);
                        if (mode == UiCameraMode.VIDEO) {
                            listener.stopVideoRecording();
                        }else {
                            zoomAndShotView.resumeRecording();
                        }
                }

            } else if (id == Ids.ui_video_shot) {
                Log.e("UiCameraBottomView", "onVideoSnapShot");
                // The button is left in the pressed state; nothing in this class resets it.
                shotButton.setPressed(true);
                listener.onVideoSnapshot();
            } else if (id == Ids.ui_video_thumbnail) {
                if (thumbnailUri != null) {
                    listener.onThumbnailClick(thumbnailUri);
                    AdHelper.getInstance().onGalleryOpened();
                }
            } else if (id == Ids.ui_video_switch_camera_id) {
                listener.onSwitchCamera();
            } else if (id == Ids.ui_video_cancel) {
                listener.cancel();
            }
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setThumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void startAnimation(Animation animation) {
            if (zooming || recording) return;
            thumbnailView.startAnimation(animation);
            switchCameraView.startAnimation(animation);
        }

        public void setVideoState(int videoState) {
            this.videoState = videoState;
        }

        /**
         * Stores the mode before anything else because onClick reads it. The video-capture action
         * goes straight to the recording layout.
         */
        public void setMode(UiCameraMode mode) {
            this.mode = mode;
            if (action.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                showVideoRecordingLayout();
            } else {
                rootView.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
                zoomAndShotView.setCameraMode(mode);
            }
        }

        /**
         * During a zoom gesture every button except the shutter view is hidden, whatever
         * videoState is.
         */
        @Override
        public void onZoomStarted() {
            zooming = true;
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            zoomAndShotView.setVisibility(View.VISIBLE);
            switchCameraView.clearAnimation();
            switchCameraView.setVisibility(View.GONE);
            shotButton.setVisibility(View.GONE);
            listener.onZoomStarted();
        }

        @Override
        public void onZoomChanged(float scale) {
            if (listener != null) {
                listener.onZoomChanged(scale);
            }
        }

        @Override
        public void onZoomReset() {

        }

        /**
         * Rebuilds the layout from videoState. State 0 gives the start layout in the video-capture
         * action, or the started layout otherwise. State 1 gives the recording layout or the idle
         * layout. Any other value, which can only be 2, gives the stop layout.
         */
        @Override
        public void onZoomEnded() {
            zooming = false;
            if (videoState == 0) {
                if (action.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                    showVideoStartLayout();
                } else {
                    showVideoStartedLayout();
                }
            } else if (videoState == 1) {
                if (action.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                    showVideoRecordingLayout();
                } else {
                    showVideoIdleLayout();
                }
            } else {
                showVideoStopLayout();
            }
            listener.onZoomEnded();
        }

        @Override
        public void onZoomReleased() {

        }

        @Override
        public void onZoomCancelled() {

        }

        /**
         * The pause button appears only on API 24 (N) and above. The snapshot button also needs
         * the VIDEO_SNAPSHOT capability, so the callback must return non-null capabilities here.
         */
        public final void showVideoStartedLayout() {
            cancelView.setVisibility(View.GONE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pauseButton.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(Drawables.video_ic_star);

            } else {
                pauseButton.setVisibility(View.GONE);

            }

            zoomAndShotView.setVisibility(View.VISIBLE);
            switchCameraView.clearAnimation();
            switchCameraView.setVisibility(View.GONE);
            if (listener.getCameraCapabilities().supports(CameraCapabilities.Feature.VIDEO_SNAPSHOT) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shotButton.setVisibility(View.VISIBLE);
            } else {
                shotButton.setVisibility(View.GONE);
            }
        }

        /**
         * Same as the started layout except that the snapshot button always stays hidden.
         */
        public final void showVideoStartLayout() {
            cancelView.setVisibility(View.GONE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pauseButton.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(Drawables.video_ic_star);
            } else {
                pauseButton.setVisibility(View.GONE);

            }
            zoomAndShotView.setVisibility(View.VISIBLE);
            switchCameraView.clearAnimation();
            switchCameraView.setVisibility(View.GONE);
            shotButton.setVisibility(View.GONE);

        }

        /**
         * Shows cancel and the shutter view, hides pause, snapshot and the thumbnail, and lets
         * switch-camera follow the flag.
         */
        public final void showVideoRecordingLayout() {
            pauseButton.setVisibility(View.GONE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            zoomAndShotView.setVisibility(View.VISIBLE);
            shotButton.setVisibility(View.GONE);
            switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * Keeps the pause button visible without changing its icon. The snapshot button follows
         * the same capability and API check as the started layout, and switch-camera is hidden.
         */
        public final void showVideoStopLayout() {
            pauseButton.setVisibility(View.VISIBLE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            zoomAndShotView.setVisibility(View.VISIBLE);
            if (listener.getCameraCapabilities().supports(CameraCapabilities.Feature.VIDEO_SNAPSHOT) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shotButton.setVisibility(View.VISIBLE);
            } else {
                shotButton.setVisibility(View.GONE);
            }
            switchCameraView.clearAnimation();
            switchCameraView.setVisibility(View.GONE);
        }

        /**
         * Shows the thumbnail and, per the flag, switch-camera. No animation is cleared here, so
         * both keep any rotation applied earlier.
         */
        public final void showVideoIdleLayout() {
            pauseButton.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            zoomAndShotView.setVisibility(View.VISIBLE);
            shotButton.setVisibility(View.GONE);
            switchCameraView.setVisibility(switchCameraVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onShutterClick() {
            Log.e("UiCameraBottomView", "videoState=" + videoState);
            // Toggles between 1 and 0, but a click in state 2 also lands on 1, so stopping from
            // the paused state ends the recording; for example, 2 becomes 1 and then
            // onVideoStopped is called.
            videoState = videoState == 1 ? 0 : 1;
            if (videoState == 0) {
                recording = true;
                if (action.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                    showVideoStartLayout();
                } else {
                    showVideoStartedLayout();
                }
                if (listener != null) {
                    listener.onVideoStarted();
                }
            } else {
                recording = false;
                // In the video-capture action the layout is left unchanged when recording stops.
                if (!action.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                    showVideoIdleLayout();
                }
                if (listener != null) {
                    listener.onVideoStopped();
                }
            }
            // The shutter view is selected only while recording, that is, in state 0.
            zoomAndShotView.setSelected(videoState == 0);
        }

        public static void resetVideoLayout(VideoControl control) {
            control.showVideoIdleLayout();
        }

        public static View getVideoRoot(VideoControl control) {
            return control.rootView;
        }

        public static ShapeableImageView getThumbnailView(VideoControl control) {
            return control.thumbnailView;
        }

        public static VideoZoomAndShotView getZoomAndShotView(VideoControl control) {
            return control.zoomAndShotView;
        }

        public static void showStartLayout(VideoControl control) {
            control.showVideoStartLayout();
        }
    }

    /**
     * Static entry point the view-model observer uses to reach loadThumbnail on the bar.
     */
    public static void updateThumbnail(UiCameraBottomView view, View rootView, ShapeableImageView imageView, int resId, Uri thumbnailUri) {
        view.loadThumbnail(rootView, imageView, resId, thumbnailUri);
    }

    public static PhotoControl getPhotoControl(UiCameraBottomView view) {
        return view.photoControl;
    }


    public static VideoControl getVideoControl(UiCameraBottomView view) {
        return view.videoControl;
    }
}
