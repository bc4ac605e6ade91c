/*
 * Runs a draw-ad waterfall per slot and keeps the result. preloadDrawAdWf builds a DrawWaterfall
 * over the slot's tier list. loadNextAd takes the first tier, writes its values into the slot and
 * hands the slot to the matching platform loader, with the waterfall as callback. A loaded ad goes
 * into the per-slot map and sets PriceCache's buffer price. A failure returns through
 * Loads.toWaterfall to onAdError, and then to loadNextAd while tiers remain. takeDrawAd removes
 * the ad and zeroes the buffer price.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.platform.GdtAdLoader;
import com.lannevel.union.sdk.platform.KsAdLoader;
import com.lannevel.union.sdk.platform.SspAdLoader;
import com.lannevel.union.sdk.platform.TtAdLoader;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.waterfall.WaterfallCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preloads one draw ad per slot: walks the slot's draw tiers from the adx config until one loads,
 * and keeps that ad, its cpm standing as the slot's buffer price, until the app takes it.
 */
public final class DrawAdPreloader {
    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();
    /**
     * One ad per slot id; a later load for the same slot replaces the one kept.
     */
    private final Map<Long, UnionDrawVideoAd> ads = new ConcurrentHashMap<>();

    private DrawAdPreloader() {
    }

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (slot != null) {
            // The null selectId is passed to the loaders and comes back to loadNextAd on failure.
            new DrawWaterfall(slot, AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId())).loadNextAd(null);
        }
    }

    /** Hands the kept ad to the app and clears the slot's buffer price; null when none is kept. */
    public UnionDrawVideoAd takeDrawAd(long slotId) {
        // Zeroed even when no ad is kept.
        PriceCache.setBufferPrice(slotId, 0);
        return ads.remove(slotId);
    }

    private final class DrawWaterfall implements WaterfallCallback {
        private final UnionAdSlot slot;
        private final List<AdSetting.Data.As.Wf.So> tiers;

        DrawWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> tiers) {
            this.slot = slot;
            this.tiers = tiers;
        }

        @Override
        public void loadNextAd(String selectId) {
            if (tiers.isEmpty()) {
                return;
            }
            // Consumes the tier from the list it was given, so isAdsExhausted turns true once the
            // last tier has been handed out.
            AdSetting.Data.As.Wf.So tier = tiers.remove(0);
            slot.setUnitId(tier.getSi());
            slot.setAppId(AdUnionTool.getAdTool().getAppId(tier.getId()));
            slot.setCpm(tier.getCpm());
            slot.setWf_sort("" + tier.getPos());
            slot.setValid_time(tier.getVt());
            // tt also receives the tier's getVat value. An "adx" tier goes to SspAdLoader. Any
            // other id, such as "noah" or "smb", is skipped by moving straight to the next tier.
            if ("tt".equals(tier.getId())) {
                TtAdLoader.loadDrawAd(slot, tier.getVat(), this, selectId);
            } else if ("ks".equals(tier.getId())) {
                KsAdLoader.loadDrawAd(slot, this, selectId);
            } else if ("gdt".equals(tier.getId())) {
                GdtAdLoader.loadDrawAd(slot, this, selectId);
            } else if ("adx".equals(tier.getId())) {
                SspAdLoader.loadDrawAd(slot, this, selectId);
            } else {
                // Recursion depth is bounded by the number of tiers, and an empty list ends it at
                // the check above.
                loadNextAd(selectId);
            }
        }

        @Override
        public void onAdLoaded(Object ad) {
            // The gdt and ks loaders wrap in DrawVideoAdImpl; this cast needs every draw loader to
            // produce a UnionDrawVideoAd.
            UnionDrawVideoAd drawAd = (UnionDrawVideoAd) ad;
            ads.put(slot.getSlotId(), drawAd);
            PriceCache.setBufferPrice(slot.getSlotId(), drawAd.getAdInfo().price());
        }

        @Override
        public boolean onAdError(int code, String message) {
            // Loads.toWaterfall moves on only when this returns false. Example with two tiers: if
            // the first fails, one tier is left, so false and the second is tried; if that fails
            // too, the list is empty, so true, and the walk stops with no ad kept.
            return isAdsExhausted();
        }

        @Override
        public boolean isAdsExhausted() {
            return tiers.isEmpty();
        }

        /**
         * The remaining callbacks do nothing for a draw preload.
         */
        @Override
        public void loadByPlatform(String platform, String selectId) {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdShowFailed(String message) {
        }

        @Override
        public void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd ad) {
        }
    }
}
