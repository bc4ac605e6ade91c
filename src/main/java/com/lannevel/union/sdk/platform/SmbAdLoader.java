/*
 * Routes the smb network's full-screen, reward and splash loads into the shared Loads helpers,
 * passing the smb ad server, the ad class to load, the platform name "smb" and the slot's app id.
 * Full-screen and reward loads both go through Loads.toWaterfall and end as a
 * FullScreenVideoAdImpl bound to the request's callback. Splash loads go through Loads.toSplash
 * and end as a SplashAdImpl.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.smb.sdk.SmbAdSdk;
import com.smb.sdk.SmbFullScreenVideoAd;
import com.smb.sdk.SmbRewardVideoAd;
import com.smb.sdk.SmbSplashAd;

/** Loads the smb network's ads for the slot's unit id. */
public final class SmbAdLoader {
    private SmbAdLoader() {
    }

    public static void loadFullScreenAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(SmbAdSdk.AD_SERVER, SmbFullScreenVideoAd.class, "smb", slot.getAppId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    /**
     * Reward loads use the same wrapper as full-screen loads, so callers see a loaded reward ad as
     * a FullScreenVideoAdImpl.
     */
    public static void loadSrwAd(UnionAdSlot slot, FullScreenVideoRequest request) {
        Loads.toWaterfall(SmbAdSdk.AD_SERVER, SmbRewardVideoAd.class, "smb", slot.getAppId(), slot, request.callback, request.selectId,
                (ad, info) -> new FullScreenVideoAdImpl(ad, info, request.callback));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, long timeoutMillis, boolean preferBidding) {
        Loads.toSplash(SmbAdSdk.AD_SERVER, SmbSplashAd.class, "smb", slot.getAppId(), slot, listener, callback, selectId, preferBidding,
                SplashAdImpl::new);
    }
}
