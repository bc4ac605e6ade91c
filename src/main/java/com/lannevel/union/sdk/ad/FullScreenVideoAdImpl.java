/*
 * Puts ten network full-screen and rewarded ad types behind one showAd by capturing each ad's
 * close-listener setter, show method and title. After construction nothing depends on the network
 * type. Construction writes the title into the AdInfo, hooks the close to the waterfall callback
 * and publishes the ad's cpm as the slot's cached price. showAd zeroes that price, then delegates
 * to the network's show.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidFullScreenVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.smb.sdk.SmbFullScreenVideoAd;
import com.smb.sdk.SmbRewardVideoAd;

import java.util.function.Consumer;

/**
 * A loaded full-screen (or rewarded) video ad of one source. While it waits to be shown its cpm is
 * the slot's cached price; showing it clears that price, and its close reaches the waterfall.
 */
public final class FullScreenVideoAdImpl implements UnionFullScreenVideoAd {
    /**
     * The same AdInfo the platform loader built; construction writes the title into it.
     */
    private final AdInfo adInfo;
    private final Consumer<Activity> show;
    /**
     * May be null, which is why onClosed checks it.
     */
    private final WaterfallCallback callback;

    public FullScreenVideoAdImpl(TTFullScreenVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(TTRewardVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(KsFullScreenVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(KsRewardVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(UnifiedInterstitialAD ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(RewardVideoAD ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(SmbFullScreenVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(SmbRewardVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(LiquidFullScreenVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    public FullScreenVideoAdImpl(LiquidRewardVideoAd ad, AdInfo adInfo, WaterfallCallback callback) {
        this(ad::setCloseListener, ad::show, ad.getTitle(), adInfo, callback);
    }

    /**
     * Example: a tier cpm of "12" caches 12.0 for the slot, and a cpm of "abc" or null caches 0. A
     * later ad for the same slot overwrites the value.
     */
    private FullScreenVideoAdImpl(Consumer<Runnable> closeListener, Consumer<Activity> show,
            String title, AdInfo adInfo, WaterfallCallback callback) {
        adInfo.title = title;
        this.adInfo = adInfo;
        this.show = show;
        this.callback = callback;
        // Registers onClosed with the network ad, so closing the ad calls the waterfall's
        // onAdClosed.
        closeListener.accept(this::onClosed);
        PriceCache.setCachedPrice(adInfo.slotInfo.getSlotId(), adInfo.price());
    }

    private void onClosed() {
        // With a null callback the close is simply dropped.
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Cleared before show runs, so the slot stops advertising a ready ad's price once it is
        // used, even if show throws.
        PriceCache.setCachedPrice(adInfo.slotInfo.getSlotId(), 0);
        show.accept(activity);
    }

    public String getSource() {
        return adInfo.source;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
