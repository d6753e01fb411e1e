package app.media.editor.core;

import android.content.Context;
import android.widget.FrameLayout;

/** Puts a banner into the editor screens' ad slot. */
public abstract class AdLoader {
    public abstract void loadBanner(Context context, FrameLayout container, boolean isLightStyle);

    public void onBackPressed() {
    }
}
