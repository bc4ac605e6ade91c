/*
 * Sends ssp loads to the adx SDK's manager, fetched from AdTool on each call, through the shared
 * Loads helpers. Full-screen and reward ads end as a FullScreenVideoAdImpl wired to the request's
 * callback, and splash ads end as a SplashAdImpl. Draw ads end as a DrawVideoAdImpl once their id,
 * title and length have been copied into the ad info. Draw loads report under the platform name
 * "adx", the others under "ssp".
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFullScreenVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/** Loads the ssp (and adx draw) ads for the slot's unit id from the adx SDK. */
public final class SspAdLoader {
    private SspAdLoader() {
    }

    public static void loadFullScreenAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(AdTool.getAdTool().getAdxManager(), LiquidFullScreenVideoAd.class, "ssp", slot.getAppId(), slot,
                request.callback, request.selectId, (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    /**
     * The frw and srw kinds both load a LiquidRewardVideoAd through loadRewardAd; only the entry
     * method differs.
     */
    public static void loadFrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    public static void loadSrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    private static void loadRewardAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(AdTool.getAdTool().getAdxManager(), LiquidRewardVideoAd.class, "ssp", slot.getAppId(), slot,
                request.callback, request.selectId, (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, long timeoutMillis, boolean preferBidding) {
        Loads.toSplash(AdTool.getAdTool().getAdxManager(), LiquidSplashAd.class, "ssp", slot.getAppId(), slot, listener, callback,
                selectId, preferBidding, SplashAdImpl::new);
    }

    public static void loadDrawAd(UnionAdSlot slot, WaterfallCallback callback, String selectId) {
        Loads.toWaterfall(AdTool.getAdTool().getAdxManager(), LiquidDrawVideoAd.class, "adx", slot.getAppId(), slot, callback, selectId,
                (ad, info) -> {
                    info.id = ad.getId();
                    info.title = ad.getTitle();
                    // Multiplied by 1000 and cast to long, which drops any fraction: a duration of
                    // 12.5 becomes 12500.
                    info.videoDuration = (long) (ad.getDuration() * 1000);
                    return new DrawVideoAdImpl(ad, info, slot);
                });
    }
}
