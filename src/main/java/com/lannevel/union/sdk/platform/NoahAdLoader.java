/*
 * Hands each noah splash load to Loads.toSplash, passing the noah ad server, the NoahSplashAd
 * class, the platform name "noah", the slot's app id and SplashAdImpl's constructor to wrap the ad
 * that loads.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;
import com.noah.sdk.NoahAdSdk;
import com.noah.sdk.NoahSplashAd;

/** Loads the noah network's splash ads for the slot's unit id. */
public final class NoahAdLoader {
    private NoahAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
            WaterfallCallback callback, String selectId, long timeoutMillis, boolean preferBidding) {
        Loads.toSplash(NoahAdSdk.AD_SERVER, NoahSplashAd.class, "noah", slot.getAppId(), slot, listener, callback, selectId, preferBidding,
                SplashAdImpl::new);
    }
}
