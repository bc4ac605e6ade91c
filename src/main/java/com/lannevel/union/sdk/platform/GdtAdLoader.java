/*
 * Each method asks the gdt network object for one ad type under the slot's app id and current unit
 * id, then passes the answer to Loads. Loads builds the AdInfo from the slot, routes success and
 * failure, and applies the wrapping lambda given here. Full-screen and reward loads report to
 * request.callback and wrap in FullScreenVideoAdImpl, and the frw and srw variants share one
 * reward path. Splash goes through Loads.toSplash. A draw load copies the native ad's title, app
 * name, icon and duration into the AdInfo before wrapping.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;

/** Loads the gdt network's ads for the slot's unit id. */
public final class GdtAdLoader {
    private GdtAdLoader() {
    }

    public static void loadFullScreenAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        // The slot's app id is the one the waterfall looked up from AdUnionTool by the tier's
        // platform id.
        Loads.toWaterfall(GDTAdSdk.AD_SERVER, UnifiedInterstitialAD.class, "gdt", slot.getAppId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadFrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    public static void loadSrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    private static void loadRewardAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(GDTAdSdk.AD_SERVER, RewardVideoAD.class, "gdt", slot.getAppId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, long timeoutMillis, boolean preferBidding) {
        Loads.toSplash(GDTAdSdk.AD_SERVER, SplashAD.class, "gdt", slot.getAppId(), slot, listener, callback, selectId, preferBidding,
                SplashAdImpl::new);
    }

    public static void loadDrawAd(UnionAdSlot slot, WaterfallCallback callback, String selectId) {
        Loads.toWaterfall(GDTAdSdk.AD_SERVER, NativeUnifiedADData.class, "gdt", slot.getAppId(), slot, callback, selectId, (ad, info) -> {
            info.title = ad.getTitle();
            // The app name stays null when the ad carries no Miit info.
            info.appName = ad.getAppMiitInfo() != null ? ad.getAppMiitInfo().getAppName() : null;
            info.iconUrl = ad.getIconUrl();
            info.videoDuration = ad.getVideoDuration();
            // The scene is read from the slot when the ad arrives, not when it was requested.
            return new DrawVideoAdImpl(ad, info, slot.getScene(), slot);
        });
    }
}
