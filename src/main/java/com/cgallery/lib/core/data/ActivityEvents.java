package com.cgallery.lib.core.data;

import com.cgallery.lib.core.ui.ActivityHost;

/**
 * Events the gallery data sends to its screens.
 */
public final class ActivityEvents {
    private ActivityEvents() {
    }

    public interface ActivityEventListener extends ActivityHost {
        /** The media changed and the shown item should be read again. */
        default void refresh() {
        }

        /** A reload started by GalleryManager.loadMedia finished. */
        default void stopRefreshing() {
        }
    }
}
