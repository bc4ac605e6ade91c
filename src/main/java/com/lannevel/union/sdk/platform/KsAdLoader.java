/*
 * Loads the ks network's full-screen, reward, splash and draw ads through Loads, like the other
 * platform loaders. The difference is that every load uses the app's ks id from AdUnionTool rather
 * than the slot's app id. The frw and srw variants share one reward path, and full-screen and
 * reward ads report to request.callback. The splash method takes no timeout. A draw load fills the
 * AdInfo's title and app name both from the ad's app name, plus its video duration.
 */
package com.lannevel.union.sdk.platform;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/** Loads the ks network's ads for the slot's unit id. */
public final class KsAdLoader {
    private KsAdLoader() {
    }

    /** The ks SDK works under the app's ks app id, so its loads do not take the slot's. */
    private static String appId() {
        // Null when init's map has no "ks" entry; in the example it is 900001.
        return AdUnionTool.getAdTool().getAppId("ks");
    }

    public static void loadFullScreenAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        // The unit id still comes from the slot, as the waterfall set it from the current tier.
        Loads.toWaterfall(KsAdSDK.AD_SERVER, KsFullScreenVideoAd.class, "ks", appId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadFrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    public static void loadSrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    private static void loadRewardAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(KsAdSDK.AD_SERVER, KsRewardVideoAd.class, "ks", appId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, boolean preferBidding) {
        Loads.toSplash(KsAdSDK.AD_SERVER, KsSplashScreenAd.class, "ks", appId(), slot, listener, callback, selectId, preferBidding,
                SplashAdImpl::new);
    }

    public static void loadDrawAd(UnionAdSlot slot, WaterfallCallback callback, String selectId) {
        Loads.toWaterfall(KsAdSDK.AD_SERVER, KsDrawAd.class, "ks", appId(), slot, callback, selectId, (ad, info) -> {
            // The title is the ad's app name, because no separate title is read from a ks draw ad.
            info.title = ad.getAppName();
            info.appName = ad.getAppName();
            info.videoDuration = ad.getVideoDuration();
            // The scene is read from the slot at load time; the slot itself goes to the wrapper as
            // well.
            return new DrawVideoAdImpl(ad, info, slot.getScene(), slot);
        });
    }
}
