/*
 * Loads a splash ad in one of two ways: loadByPlatform picks a single sdk platform and loads it at
 * once, while loadNextAd walks waterfall tiers, copying the head tier into the shared slot and
 * posting the platform load to the main thread. The waterfall passes this loader to each platform
 * loader as its callback, whereas loadByPlatform passes null. The remaining callback methods do
 * nothing, and onAdError returns false in every case.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.platform.GdtAdLoader;
import com.lannevel.union.sdk.platform.KsAdLoader;
import com.lannevel.union.sdk.platform.NoahAdLoader;
import com.lannevel.union.sdk.platform.SmbAdLoader;
import com.lannevel.union.sdk.platform.SspAdLoader;
import com.lannevel.union.sdk.platform.TtAdLoader;

import java.util.List;

public final class SplashWaterfallLoader implements WaterfallCallback {
    private List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Main-looper handler; every waterfall load is posted through it, so platform loads from
     * loadNextAd start on the main thread.
     */
    private Handler mainHandler;

    UnionAdSlot slot;
    /**
     * Set to true in the constructor, not changed anywhere in this class, and passed to every
     * platform loader.
     */
    boolean preferBidding;
    /**
     * Passed to every loader except the ks one, whose load calls take no timeout.
     */
    long timeoutMillis;

    UnionSplashAd.UnionSplashAdListener listener;

    public SplashWaterfallLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList,
            UnionSplashAd.UnionSplashAdListener listener, long timeoutMillis) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        this.preferBidding = true;
        this.timeoutMillis = timeoutMillis;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only "__sdk__gdt" and "__sdk__ks" are matched; any other value, including null, loads tt.
     * The unit id comes from the adx manager for the slot id and platform name, not from a tier,
     * and only the gdt path sets an app id.
     */
    @Override
    public final void loadByPlatform(final String platform, String selectId) {
        if (this.slot == null || this.listener == null) {
            return;
        }
        this.slot.setAdCount(1);

        if ("__sdk__gdt".equals(platform)) {
            this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplashAd(this.slot, this.listener, null, selectId, this.timeoutMillis, this.preferBidding);
            return;
        }

        if ("__sdk__ks".equals(platform)) {
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "ks"));
            KsAdLoader.loadSplashAd(this.slot, this.listener, null, selectId, this.preferBidding);
            return;
        }

        this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
        TtAdLoader.loadSplashAd(this.slot, this.listener, null, selectId, this.timeoutMillis, this.preferBidding);

    }

    /**
     * The head tier is read, copied into the slot and removed on the calling thread; only the unit
     * id, app id and the load itself run in the posted task. A null or empty list returns without
     * telling the listener.
     */
    @Override
    public final void loadNextAd(final String selectId) {
        if (this.slot != null && this.listener != null) {
            if (this.adList == null || this.adList.size() == 0) {
                return;
            }

            final String platform = this.adList.get(0).getId();
            final String unitId = this.adList.get(0).getSi();
            this.slot.setAdCount(1);
            this.slot.setWf_sort("" + this.adList.get(0).getPos());
            this.slot.setWf_switch("1");
            this.slot.setValid_time(this.adList.get(0).getVt());
            this.slot.setCpm(this.adList.get(0).getCpm());
            this.adList.remove(0);

            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }

            this.mainHandler.post(new Runnable() {
                public void run() {
                    slot.setUnitId(unitId);

                    if ("gdt".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, timeoutMillis, preferBidding);
                        return;
                    } else if ("tt".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, timeoutMillis, preferBidding);
                        return;
                    } else if ("ks".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, preferBidding);
                        return;
                    } else if ("noah".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, timeoutMillis, preferBidding);
                        return;
                    } else if ("ssp".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, timeoutMillis, preferBidding);
                        return;
                    } else if ("smb".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this, selectId, timeoutMillis, preferBidding);
                        return;
                    } else {
                        // A platform id none of these handles is skipped, and the next tier loads.
                        loadNextAd(selectId);
                        return;
                    }
                }
            });

        }
    }

    /**
     * A pure check with no barrier or other side effect; a missing slot, listener or list counts
     * as exhausted.
     */
    @Override
    public boolean isAdsExhausted() {
        return this.slot == null || this.listener == null || this.adList == null || this.adList.size() == 0;
    }

    /**
     * Returns false whatever the code, and neither reports to the listener nor touches the list.
     */
    @Override
    public boolean onAdError(int code, String message) {
        return false;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdShowFailed(String message) {

    }

    @Override
    public void onAdLoaded(Object ad) {

    }

    @Override
    public void onRewardVideoLoaded(List<String> s, UnionRewardVideoAd unionRewardVideoAd) {

    }
}
