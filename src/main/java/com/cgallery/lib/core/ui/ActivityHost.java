package com.cgallery.lib.core.ui;

import androidx.fragment.app.Fragment;

/**
 * An activity that hosts gallery fragments: it hears of each attached fragment and passes back
 * presses to those that handle them.
 */
public interface ActivityHost {
    default void addBackPressHandler(BackPressHandler handler) {
    }

    default void removeBackPressHandler(BackPressHandler handler) {
    }

    default void onFragmentAttached(Fragment fragment) {
    }

    default void register(Fragment fragment) {
        if (fragment instanceof BackPressHandler) {
            addBackPressHandler((BackPressHandler) fragment);
        }
        onFragmentAttached(fragment);
    }

    default void unregister(Fragment fragment) {
        if (fragment instanceof BackPressHandler) {
            removeBackPressHandler((BackPressHandler) fragment);
        }
    }
}
