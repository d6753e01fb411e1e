/*
 * Supplies one banner ad loader, created with each proxy instance, as the AdLoader this proxy
 * always returns.
 */
package com.fenvaro.video.trimmer;

import app.media.editor.ads.banner.BannerAdLoader;
import app.media.editor.core.AdLoader;
import app.media.editor.core.AdLoaderProxy;

public final class GeneratedAdLoaderProxyImpl extends AdLoaderProxy {

    public final AdLoader adLoader = new BannerAdLoader();

    @Override
    public AdLoader getAdLoader() {
        return adLoader;
    }

}
