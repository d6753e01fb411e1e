package com.cgallery.lib.core.ui;

/**
 * A fragment that wants the back press first. True means it handled it.
 */
public interface BackPressHandler {
    boolean handleBackPressed();
}
