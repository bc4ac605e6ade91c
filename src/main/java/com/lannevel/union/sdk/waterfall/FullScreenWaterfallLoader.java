/*
 * Loads a full-screen video ad by walking a list of waterfall tiers: it takes the head tier,
 * copies its settings into the shared slot and hands the slot and request to the matching platform
 * loader. Each step runs as a task on an executor. When a CyclicBarrier is given, each outcome
 * first bumps loadedCount or failCount in the shared FullScreenVideoRequest and then awaits the
 * barrier, and listener calls are gated on those counts against the slot's req_count. The
 * constructor must run first, since it stores this loader as the request's callback. loadNextAd
 * then starts or continues the walk, and onAdError or isAdsExhausted end it once the list is
 * empty.
 */
package com.lannevel.union.sdk.waterfall;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.log.AdLogger;
import com.lannevel.union.sdk.platform.GdtAdLoader;
import com.lannevel.union.sdk.platform.KsAdLoader;
import com.lannevel.union.sdk.platform.SmbAdLoader;
import com.lannevel.union.sdk.platform.SspAdLoader;
import com.lannevel.union.sdk.platform.TtAdLoader;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FullScreenWaterfallLoader implements WaterfallCallback {
    /**
     * Every barrier await runs on this executor rather than on the caller's thread, so a blocked
     * wait never holds up the code that triggered it.
     */
    private ExecutorService executor;

    /**
     * Mutated in place for each tier before it goes to a platform loader, so any value a later
     * tier does not overwrite, such as rpm or the app id on the tt path, keeps the earlier tier's
     * setting.
     */
    UnionAdSlot slot;
    /**
     * Carries the listener, context, selectId and the loadedCount and failCount atomics that this
     * loader and its executor tasks read and write.
     */
    FullScreenVideoRequest sharedState;

    /**
     * Remaining tiers, consumed from index 0; a null or empty list means the waterfall is
     * exhausted.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Optional; when null, loadNextAd and onAdError skip both the failCount increment and the
     * await.
     */
    CyclicBarrier barrier;

    public FullScreenWaterfallLoader(UnionAdSlot slot, FullScreenVideoRequest sharedState,
            List<AdSetting.Data.As.Wf.So> adList, CyclicBarrier barrier, ExecutorService executorService) {
        // If anything in setup throws, the exception is swallowed and the object can be left
        // partly built. For example, a null sharedState leaves the fields after it unset.
        try {
            this.sharedState = sharedState;
            sharedState.callback = this;
            this.slot = slot;
            this.barrier = barrier;
            this.executor = executorService;
            if (this.executor == null)
                this.executor = Executors.newCachedThreadPool(new NamedThreadFactory("union_ad"));

            this.adList = adList;
        } catch (Exception e) {
        }

    }

    /**
     * Compares the price cached for the slot's own id with the slot's cpm string parsed as a
     * double. For example, a cached 12.5 against cpm "10" gives true. A cpm that does not parse,
     * or any other exception, gives false.
     */
    static boolean isPriceAboveCpm(UnionAdSlot slot) {
        try {
            double price = PriceCache.getCachedPrice(slot.getSlotId());
            if (price > Double.parseDouble(slot.getCpm())) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns false at once when the full-screen bidding slot id is negative. Otherwise it takes
     * the highest buffered price over the buffer slot ids, starting from 0, then the larger of
     * that and the price cached for the splash bidding slot id, and compares the result with the
     * slot's cpm. For example, buffer prices 3 and 8 with a cached 5 give 8, which beats cpm "6".
     * Any exception gives false.
     */
    static boolean isBiddingPriceAboveCpm(UnionAdSlot slot) {
        try {
            if (AdTool.getAdTool().getAdxManager().getFullBiddingSlotId() < 0L) {
                return false;
            }

            double maxBufferPrice = 0.0D;
            List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();

            for (int i = 0; i < slotIdBuff.size(); ++i) {
                double price = PriceCache.getBufferPrice(slotIdBuff.get(i));
                if (price > maxBufferPrice) {
                    maxBufferPrice = price;
                }
            }

            double max = PriceCache.getCachedPrice(AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId());
            max = Math.max(max, maxBufferPrice);
            if (max > Double.parseDouble(slot.getCpm())) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Records one more failure and joins the barrier from the executor, so a loader with nothing
     * left still counts as an arrival, which the other waiting tasks need before the barrier
     * trips. It does nothing when there is no barrier.
     */
    final void awaitBarrier() {
        if (this.barrier != null) {
            try {
                this.executor.submit(new Runnable() {
                    public final void run() {
                        try {
                            if (FullScreenWaterfallLoader.this.sharedState.failCount != null) {
                                FullScreenWaterfallLoader.this.sharedState.failCount.incrementAndGet();
                            }

                            FullScreenWaterfallLoader.this.barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                AdLogger.logError(e.getMessage());
            }
        }

    }

    /**
     * Counts the load, waits at the barrier if there is one, and then calls onLoad only if loaded
     * plus failed counts reach the slot's req_count; with req_count 2, one load plus one failure
     * lets it through. The cast to UnionFullScreenVideoAd runs inside the task, so a mismatch is
     * caught and printed there.
     */
    @Override
    public final void onAdLoaded(final Object ad) {
        try {
            this.executor.submit(new Runnable() {
                public final void run() {
                    try {
                        FullScreenWaterfallLoader.this.sharedState.loadedCount.incrementAndGet();
                        if (FullScreenWaterfallLoader.this.barrier != null)
                            FullScreenWaterfallLoader.this.barrier.await();
                        if (FullScreenWaterfallLoader.this.sharedState.listener != null && (FullScreenWaterfallLoader.this.sharedState.loadedCount.get() + FullScreenWaterfallLoader.this.sharedState.failCount.get() >= FullScreenWaterfallLoader.this.slot.getReq_count())) {
                            FullScreenWaterfallLoader.this.sharedState.listener.onLoad((UnionFullScreenVideoAd) ad);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            AdLogger.logError(e.getMessage());
        }

    }

    /**
     * Empty here: this loader moves through tiers only via loadNextAd.
     */
    @Override
    public final void loadByPlatform(String platform, String selectId) {

    }

    /**
     * Does nothing unless slot, listener and a non-empty list are present, so a null or empty list
     * here neither reports nor joins the barrier. Otherwise the executor task syncs with the
     * barrier, takes and removes the head tier, applies the price cutoff and dispatches by video
     * type and platform id.
     */
    @Override
    public final void loadNextAd(final String selectId) {
        if (this.slot != null && this.sharedState.listener != null) {
            if (this.adList != null && this.adList.size() != 0) {
                this.executor.submit(new Runnable() {
                    public final void run() {
                        // The fail count and await are skipped when barrier is null, and the
                        // synchronized block below then locks the list itself.
                        if (FullScreenWaterfallLoader.this.barrier != null) {
                            // Each party counts one failure and waits. After the barrier trips, a
                            // positive loadedCount means an ad already loaded, so this task stops
                            // without loading. An exception in the await is printed and the load
                            // goes on.
                            try {
                                FullScreenWaterfallLoader.this.sharedState.failCount.incrementAndGet();
                                FullScreenWaterfallLoader.this.barrier.await();
                                if (FullScreenWaterfallLoader.this.sharedState.loadedCount.get() > 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String platform;
                        String unitId;
                        String videoType;
                        // Locks the barrier when present, or else the list, so reading and
                        // removing the head tier is one step for tasks locking the same object;
                        // onAdError's reporting step also locks the barrier.
                        synchronized(FullScreenWaterfallLoader.this.barrier != null ? FullScreenWaterfallLoader.this.barrier : FullScreenWaterfallLoader.this.adList) {
                            if (FullScreenWaterfallLoader.this.adList.size() <= 0) {
                                // The list emptied after the outer check, so this still joins the
                                // barrier and the other waiting tasks are not left short of an
                                // arrival.
                                FullScreenWaterfallLoader.this.awaitBarrier();
                                return;
                            }

                            platform = FullScreenWaterfallLoader.this.adList.get(0).getId();
                            unitId = FullScreenWaterfallLoader.this.adList.get(0).getSi();
                            String placementId = FullScreenWaterfallLoader.this.adList.get(0).getPi();
                            videoType = FullScreenWaterfallLoader.this.adList.get(0).getVat();
                            // The tier's settings go into the shared slot before the head is
                            // removed; setCpm also sets the value the cutoff check below compares
                            // against.
                            FullScreenWaterfallLoader.this.slot.setAdCount(1);
                            FullScreenWaterfallLoader.this.slot.setWf_sort("" + FullScreenWaterfallLoader.this.adList.get(0).getPos());
                            FullScreenWaterfallLoader.this.slot.setWf_switch("1");
                            FullScreenWaterfallLoader.this.slot.setValid_time(FullScreenWaterfallLoader.this.adList.get(0).getVt());
                            FullScreenWaterfallLoader.this.slot.setCpm(FullScreenWaterfallLoader.this.adList.get(0).getCpm());
                            FullScreenWaterfallLoader.this.slot.setPlacementId(placementId);
                            if ("adx".equalsIgnoreCase(platform) || "ctest".equalsIgnoreCase(platform)) {
                                // Only adx and ctest tiers carry an rpm, and an empty or "0" value
                                // leaves the slot's previous rpm in place.
                                if (!"0".equals(FullScreenWaterfallLoader.this.adList.get(0).getRpm()) && !TextUtils.isEmpty(FullScreenWaterfallLoader.this.adList.get(0).getRpm())) {
                                    FullScreenWaterfallLoader.this.slot.setRpm(FullScreenWaterfallLoader.this.adList.get(0).getRpm());
                                }
                            }

                            // Removed only after every field is read, and still under the lock, so
                            // no two tasks holding the same lock take the same tier.
                            FullScreenWaterfallLoader.this.adList.remove(0);
                            // a cached bid already beats this tier's cpm, so the rest of the waterfall is dropped
                            boolean cutOff;
                            // A full-screen scene compares the slot's own cached price, while any
                            // other scene uses the bidding buffers and the splash bidding price.
                            if (AdTool.getAdTool().getAdxManager().isFullScene(FullScreenWaterfallLoader.this.slot.getSlotId())) {
                                cutOff = FullScreenWaterfallLoader.isPriceAboveCpm(FullScreenWaterfallLoader.this.slot);
                            }
                            else {
                                cutOff = FullScreenWaterfallLoader.isBiddingPriceAboveCpm(FullScreenWaterfallLoader.this.slot);
                            }

                            if (cutOff) {
                                // Clearing the list makes onAdError get past its non-empty check
                                // and report 60007, provided the request has a context.
                                FullScreenWaterfallLoader.this.adList.clear();
                                FullScreenWaterfallLoader.this.onAdError(60007, "瀑布流被更高cpm截断请求");
                                return;
                            }
                        }

                        // Clears the increments made before the await so they do not count toward
                        // req_count in later onAdError or onAdLoaded checks.
                        FullScreenWaterfallLoader.this.sharedState.failCount.set(0);
                        // The video type chooses the load method, and the platform id chooses the
                        // loader. Any id that matches none of the checks, including "tt" itself,
                        // uses the tt loader.
                        if ("frw".equalsIgnoreCase(videoType)) {
                            FullScreenWaterfallLoader.this.slot.setUnitId(unitId);
                            FullScreenWaterfallLoader.this.sharedState.selectId = selectId;

                            // This frw branch has no smb check, so an smb tier also falls through
                            // to the tt loader.
                            if (!"tt".equals(platform)) {
                                if ("gdt".equals(platform)) {
                                    // Each non-tt branch looks up that platform's app id; the tt
                                    // path sets none, so the slot keeps whatever app id it already
                                    // had.
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                                    GdtAdLoader.loadFrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ssp".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                                    SspAdLoader.loadFrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ks".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                                    KsAdLoader.loadFrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }
                            }

                            TtAdLoader.loadFrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                        } else if ("srw".equalsIgnoreCase(videoType)) {
                            FullScreenWaterfallLoader.this.slot.setUnitId(unitId);
                            FullScreenWaterfallLoader.this.sharedState.selectId = selectId;

                            if (!"tt".equals(platform)) {
                                if ("gdt".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                                    GdtAdLoader.loadSrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ssp".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                                    SspAdLoader.loadSrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ks".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                                    KsAdLoader.loadSrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("smb".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                                    SmbAdLoader.loadSrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }
                            }

                            TtAdLoader.loadSrwAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                        } else {
                            // Any other video type, including null, uses the plain full-screen
                            // load methods.
                            FullScreenWaterfallLoader.this.slot.setUnitId(unitId);
                            FullScreenWaterfallLoader.this.sharedState.selectId = selectId;

                            if (!"tt".equals(platform)) {
                                if ("gdt".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                                    GdtAdLoader.loadFullScreenAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ssp".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                                    SspAdLoader.loadFullScreenAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("ks".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                                    KsAdLoader.loadFullScreenAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }

                                if ("smb".equals(platform)) {
                                    FullScreenWaterfallLoader.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                                    SmbAdLoader.loadFullScreenAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                                    return;
                                }
                            }

                            TtAdLoader.loadFullScreenAd(FullScreenWaterfallLoader.this.slot, FullScreenWaterfallLoader.this.sharedState);
                        }

                    }
                });
            }

        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {

    }

    /**
     * Returns false while tiers remain. Once the list is empty it joins the barrier through
     * awaitBarrier and returns true. A missing slot or context also gives true, but without
     * joining.
     */
    @Override
    public final boolean isAdsExhausted() {
        if (this.slot != null && this.sharedState.context != null) {

            if (this.adList != null && this.adList.size() != 0) {
                return false;
            }

            this.awaitBarrier();
        }

        return true;
    }

    /**
     * Returns false while tiers remain, without reporting. Otherwise, with a barrier, a task
     * counts the failure, waits, and under the barrier lock calls onError once failCount reaches
     * req_count, first resetting it to 0 so a later task in the same round sees 0 and stays
     * silent; with req_count 2, two failures report once. Without a barrier the listener hears at
     * once.
     */
    @Override
    public final boolean onAdError(final int errorCode, final String msg) {
        if (this.slot != null && this.sharedState.context != null) {

            if (this.adList != null && this.adList.size() != 0) {
                return false;
            }

            if (this.barrier != null) {
                try {
                    this.executor.submit(new Runnable() {
                        public final void run() {
                            try {
                                FullScreenWaterfallLoader.this.sharedState.failCount.incrementAndGet();
                                FullScreenWaterfallLoader.this.barrier.await();
                                if (FullScreenWaterfallLoader.this.sharedState.listener != null) {
                                    synchronized(FullScreenWaterfallLoader.this.barrier) {
                                        if (FullScreenWaterfallLoader.this.sharedState.failCount.get() >= FullScreenWaterfallLoader.this.slot.getReq_count()) {
                                            FullScreenWaterfallLoader.this.sharedState.failCount.set(0);
                                            FullScreenWaterfallLoader.this.sharedState.listener.onError(errorCode, msg);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    AdLogger.logError(e.getMessage());
                }

            } else if (this.sharedState.listener != null) {
                // With no barrier there are no other outcomes to wait for.
                this.sharedState.listener.onError(errorCode, msg);
            }

        }

        return true;
    }

    /**
     * Counts the closed ad toward loadedCount on the calling thread before the await is submitted,
     * so loadNextAd tasks released by that barrier see a positive count and stop.
     */
    @Override
    public final void onAdClosed() {

        try {
            this.sharedState.loadedCount.incrementAndGet();
            this.executor.submit(new Runnable() {
                public final void run() {
                    try {
                        FullScreenWaterfallLoader.this.barrier.await();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            AdLogger.logError(e.getMessage());
        }

    }

    /**
     * Empty: show failures are not acted on here.
     */
    @Override
    public final void onAdShowFailed(String message) {

    }
}
