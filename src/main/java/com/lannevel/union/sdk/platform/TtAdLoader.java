/*
 * Sends the tt network's full-screen, reward, splash and draw loads through the shared Loads
 * helpers, using the tt ad server and the app's tt app id rather than the slot's. Full-screen ads
 * and both reward kinds end as a FullScreenVideoAdImpl wired to the request's callback, and splash
 * ads end as a SplashAdImpl. Draw loads pick the ad class from the tier's video type. Draw-feed
 * ads get their title, icon and length copied into the ad info before they are wrapped in a
 * DrawVideoAdImpl.
 */
package com.lannevel.union.sdk.platform;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

/** Loads the tt network's ads for the slot's unit id. */
public final class TtAdLoader {
    private TtAdLoader() {
    }

    /** The tt SDK works under the app's tt app id, so its loads do not take the slot's. */
    private static String appId() {
        // Looked up on every load rather than cached, so each load uses the id AdUnionTool holds
        // at that moment.
        return AdUnionTool.getAdTool().getAppId("tt");
    }

    public static void loadFullScreenAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(TTAdSdk.AD_SERVER, TTFullScreenVideoAd.class, "tt", appId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    /**
     * frw and srw share one reward load; only the entry method differs.
     */
    public static void loadFrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    public static void loadSrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        loadRewardAd(slot, request);
    }

    private static void loadRewardAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(TTAdSdk.AD_SERVER, TTRewardVideoAd.class, "tt", appId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, long timeoutMillis, boolean preferBidding) {
        Loads.toSplash(TTAdSdk.AD_SERVER, TTSplashAd.class, "tt", appId(), slot, listener, callback, selectId, preferBidding,
                SplashAdImpl::new);
    }

    /** The express draw ad for a tier whose video type is "express", else the draw-feed ad. */
    public static void loadDrawAd(UnionAdSlot slot, String videoType, WaterfallCallback callback, String selectId) {
        // The constant comes first, so a null videoType falls through to the draw-feed load
        // instead of throwing.
        if ("express".equals(videoType)) {
            Loads.toWaterfall(TTAdSdk.AD_SERVER, TTNativeExpressAd.class, "tt", appId(), slot, callback, selectId,
                    (ad, info) -> new DrawVideoAdImpl(ad, info, slot));
            return;
        }
        Loads.toWaterfall(TTAdSdk.AD_SERVER, TTDrawFeedAd.class, "tt", appId(), slot, callback, selectId, (ad, info) -> {
            info.title = ad.getTitle();
            // The draw-feed ad's title also serves as the app name.
            info.appName = ad.getTitle();
            // A missing icon leaves iconUrl null instead of throwing.
            info.iconUrl = ad.getIcon() != null ? ad.getIcon().getImageUrl() : null;
            // Multiplied by 1000 and truncated to long: a length of 3.25 gives 3250.
            info.videoDuration = (long) (ad.getVideoDuration() * 1000);
            return new DrawVideoAdImpl(ad, info, slot);
        });
    }
}
