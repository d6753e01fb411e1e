package com.fenvaro.camera.ui;

/**
 * What the camera bar captures.
 */
public enum UiCameraMode {
    PHOTO,
    VIDEO
}
