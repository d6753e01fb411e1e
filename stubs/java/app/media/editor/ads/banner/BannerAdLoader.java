package app.media.editor.ads.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.media.editor.core.AdLoader;

/**
 * Stand-in for the banner-ad network loader of the video editor screens (an ads SDK no registry
 * serves). No ad ever loads: the ad slot stays empty and hidden.
 */
public class BannerAdLoader extends AdLoader {
    @Override
    public void loadBanner(Context context, FrameLayout container, boolean isLightStyle) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
