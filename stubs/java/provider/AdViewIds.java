package provider;

import kx.photo.editor.effect.R;

/**
 * Stand-in for the ad library's resource ids of its native-ad row and banner slot (the library is
 * not served by any registry); here they name the app's own ids of the same names.
 */
public final class AdViewIds {
    public static final int ads_body_text_view = R.id.ads_body_text_view;
    public static final int ads_call_to_action_button = R.id.ads_call_to_action_button;
    public static final int ads_headline_text_view = R.id.ads_headline_text_view;
    public static final int gallery_bannerAd = R.id.gallery_bannerAd;
}
