package com.cgallery.lib.core.ui;

import android.content.Intent;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that opens the detail screen or is the detail screen: it takes part in the shared
 * element transition and in the detail screen's result.
 */
public interface DetailItemListener {
    /** The callback the host activity uses for its exit transition. */
    default SharedElementCallback getSharedElementCallback() {
        return null;
    }

    /** The callback the detail activity uses for its enter transition. */
    default SharedElementCallback createTransitionCallback() {
        return null;
    }

    /** Sets the host's result before it finishes. */
    default void setActivityResult(FragmentActivity activity) {
    }

    /** The detail screen returned to the host with this result. */
    default void onDetailResult(int resultCode, Intent data) {
    }

    default void onHostAttached(FragmentActivity activity) {
    }
}
