package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import java.util.function.BiFunction;

import standin.StandInNetwork;

/**
 * What every platform loader does with its network's answer. The AdInfo is taken from the slot's
 * tier when the ad is asked for, before the waterfall moves on.
 */
final class Loads {
    private Loads() {
    }

    /** Full-screen and draw ads: the ad goes to the waterfall, and a failure moves it to its next tier unless onAdError has handled it. */
    static <T> void toWaterfall(StandInNetwork network, Class<T> kind, String source, String appId, UnionAdSlot slot,
            WaterfallCallback callback, String selectId, BiFunction<T, AdInfo, Object> wrap) {
        // Built before the request, from the slot's current tier, so the ad keeps its own tier's
        // cpm and unit even if the slot is rewritten before the answer comes.
        AdInfo info = new AdInfo(slot, source);
        network.load(appId, slot.getUnitId(), kind, new StandInNetwork.Listener<T>() {
            @Override
            public void onLoad(T ad) {
                // The result of wrap goes to the callback as is, and DrawAdPreloader stores it in
                // a map that rejects null.
                callback.onAdLoaded(wrap.apply(ad, info));
            }

            @Override
            public void onError(int code, String message) {
                // true means the callback has ended the waterfall itself. false asks for the next
                // tier under the same selectId.
                if (!callback.onAdError(code, message)) {
                    callback.loadNextAd(selectId);
                }
            }
        });
    }

    /**
     * Splash ads go straight to the app's listener; with preferBidding the tier's cpm becomes the
     * slot's cached price. A failure tries the next tier while the callback has one, else it is
     * the app's error.
     */
    static <T> void toSplash(StandInNetwork network, Class<T> kind, String source, String appId, UnionAdSlot slot,
            UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback, String selectId,
            boolean preferBidding, BiFunction<T, AdInfo, UnionSplashAd> wrap) {
        AdInfo info = new AdInfo(slot, source);
        network.load(appId, slot.getUnitId(), kind, new StandInNetwork.Listener<T>() {
            @Override
            public void onLoad(T ad) {
                // The price is cached only with preferBidding, and it is set before the app's
                // onLoad runs.
                if (preferBidding) {
                    PriceCache.setCachedPrice(slot.getSlotId(), info.price());
                }
                listener.onLoad(wrap.apply(ad, info));
            }

            @Override
            public void onError(int code, String message) {
                // With a null callback, or once the tiers are used up, the app gets the error. It
                // sees only the error of the last tier tried.
                if (callback != null && !callback.isAdsExhausted()) {
                    callback.loadNextAd(selectId);
                } else {
                    listener.onError(code, message);
                }
            }
        });
    }
}
