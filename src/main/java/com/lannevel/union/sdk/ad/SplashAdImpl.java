/*
 * Puts six network splash ad types behind one showAd. It keeps each ad's getView as a function
 * from Context to View and copies the ad's title into the AdInfo at construction. The view is
 * built only when showAd runs, using the container's own context.
 */
package com.lannevel.union.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.noah.sdk.NoahSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.smb.sdk.SmbSplashAd;

import java.util.function.Function;

/**
 * A loaded splash ad of one source. Showing it puts the SDK's splash view into the app's container.
 */
public final class SplashAdImpl implements UnionSplashAd {
    private final AdInfo adInfo;
    /**
     * Asked for a view on every showAd call.
     */
    private final Function<Context, View> splashView;

    public SplashAdImpl(TTSplashAd ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    public SplashAdImpl(KsSplashScreenAd ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    public SplashAdImpl(SplashAD ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    public SplashAdImpl(NoahSplashAd ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    public SplashAdImpl(SmbSplashAd ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    public SplashAdImpl(LiquidSplashAd ad, AdInfo adInfo) {
        this(ad::getView, ad.getTitle(), adInfo);
    }

    private SplashAdImpl(Function<Context, View> splashView, String title, AdInfo adInfo) {
        adInfo.title = title;
        this.splashView = splashView;
        this.adInfo = adInfo;
    }

    @Override
    public void showAd(ViewGroup container) {
        // Empties the container first, so it ends up holding only the splash view and a second
        // showAd replaces the view instead of stacking.
        container.removeAllViews();
        container.addView(splashView.apply(container.getContext()));
    }

    public String getSource() {
        return adInfo.source;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
