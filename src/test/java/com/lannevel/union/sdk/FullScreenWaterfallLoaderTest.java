/*
 * Runs FullScreenWaterfallLoader over slots set up with configure() and tier() and checks what its
 * listener receives. That is the first tier that loads, a single error code when every tier fails,
 * or 60007 when a cached or buffered price is above the tier cpm. Ads are stocked per unit id on
 * each network's AD_SERVER, and in these tests a tier with nothing stocked fails. Each load waits
 * until the listener has answered and then requires exactly one answer. The last test follows a
 * loaded ad through showAd and its close click back to the request.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFullScreenVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.FullScreenWaterfallLoader;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.smb.sdk.SmbAdSdk;
import com.smb.sdk.SmbFullScreenVideoAd;
import com.smb.sdk.SmbRewardVideoAd;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;

import standin.StandInNetwork;

public class FullScreenWaterfallLoaderTest extends AdTestBase {
    /**
     * This is a copy-on-write list, so the listener can add results while await() reads them.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * The request from the last load is kept so the close test can read its loadedCount.
     */
    private FullScreenVideoRequest request;

    /** Runs the slot's configured waterfall as a caller does, until the listener hears of it. */
    private Object load(long slotId) {
        // A CyclicBarrier with one party trips on every await without waiting, so this load never
        // blocks on other parties.
        return load(slotId, new CyclicBarrier(1));
    }

    private Object load(long slotId, CyclicBarrier barrier) {
        request = new FullScreenVideoRequest(activity.getApplicationContext(), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                results.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                results.add(code);
            }
        });
        results.clear();
        // The tiers are the adx manager's waterfall list for the slot as configure() left it.
        // loadNextAd walks them in order.
        new FullScreenWaterfallLoader(new UnionAdSlot(slotId), request,
                AdTool.getAdTool().getAdxManager().getWfList(slotId), barrier, null).loadNextAd("select");
        await(() -> !results.isEmpty());
        // The 100 ms after the first answer give any second callback time to arrive, so a double
        // answer fails the size check.
        idle(100);
        assertEquals(results.toString(), 1, results.size());
        return results.get(0);
    }

    private static String source(Object ad) {
        return ((FullScreenVideoAdImpl) ad).getSource();
    }

    @Test
    public void aTierWithNoFillMovesToTheNextThatLoads() {
        configure(301, tier("gdt", "gdt-301", "9", "fs"), tier("ks", "ks-301", "8", "fs"));
        KsAdSDK.AD_SERVER.stock("ks-301", new KsFullScreenVideoAd("Tea"));
        // Nothing is stocked for the gdt tier, so it fails and the ks tier's ad is the answer.
        assertEquals("ks", source(load(301)));
    }

    @Test
    public void aLoaderWithoutABarrierStillWalksItsTiers() {
        configure(303, tier("gdt", "gdt-303", "9", "fs"), tier("ks", "ks-303", "8", "fs"));
        KsAdSDK.AD_SERVER.stock("ks-303", new KsFullScreenVideoAd("Tea"));
        // With a null barrier the walk still moves from gdt to ks, and a single failing tier still
        // yields NO_FILL.
        assertEquals("ks", source(load(303, null)));
        configure(304, tier("gdt", "gdt-304", "9", "fs"));
        assertEquals(StandInNetwork.NO_FILL, load(304, null));
    }

    @Test
    public void allTiersFailingGiveOneError() {
        configure(302, tier("gdt", "gdt-302", "9", "fs"), tier("tt", "tt-302", "8", "srw"));
        // Neither tier has stock, and the listener gets one NO_FILL rather than one error per
        // tier.
        assertEquals(StandInNetwork.NO_FILL, load(302));
    }

    @Test
    public void eachVideoTypeReachesItsLoaderOnEveryPlatform() {
        Object[][] cases = {
                {"gdt", "fs", GDTAdSdk.AD_SERVER, new UnifiedInterstitialAD("t")},
                {"gdt", "frw", GDTAdSdk.AD_SERVER, new RewardVideoAD("t")},
                {"gdt", "srw", GDTAdSdk.AD_SERVER, new RewardVideoAD("t")},
                {"ssp", "fs", AdTool.getAdTool().getAdxManager(), new LiquidFullScreenVideoAd("t")},
                {"ssp", "frw", AdTool.getAdTool().getAdxManager(), new LiquidRewardVideoAd("t")},
                {"ssp", "srw", AdTool.getAdTool().getAdxManager(), new LiquidRewardVideoAd("t")},
                {"ks", "fs", KsAdSDK.AD_SERVER, new KsFullScreenVideoAd("t")},
                {"ks", "frw", KsAdSDK.AD_SERVER, new KsRewardVideoAd("t")},
                {"ks", "srw", KsAdSDK.AD_SERVER, new KsRewardVideoAd("t")},
                {"smb", "fs", SmbAdSdk.AD_SERVER, new SmbFullScreenVideoAd("t")},
                {"smb", "srw", SmbAdSdk.AD_SERVER, new SmbRewardVideoAd("t")},
                {"tt", "fs", TTAdSdk.AD_SERVER, new TTFullScreenVideoAd("t")},
                {"tt", "frw", TTAdSdk.AD_SERVER, new TTRewardVideoAd("t")},
                {"tt", "srw", TTAdSdk.AD_SERVER, new TTRewardVideoAd("t")},
        };
        // Slots 311 to 324 take one case each, with unit ids such as gdt-fs. smb has no frw case.
        long slotId = 310;
        for (Object[] c : cases) {
            String unitId = c[0] + "-" + c[1];
            ((StandInNetwork) c[2]).stock(unitId, c[3]);
            configure(++slotId, tier((String) c[0], unitId, "5", (String) c[1]));
            assertEquals(unitId, c[0], source(load(slotId)));
        }
        // A rewarded type asks for a rewarded ad: a full-screen one in stock does not answer it.
        TTAdSdk.AD_SERVER.stock("tt-330", new TTFullScreenVideoAd("t"));
        configure(330, tier("tt", "tt-330", "5", "frw"));
        assertEquals(StandInNetwork.NO_FILL, load(330));
    }

    @Test
    public void aCachedPriceAboveTheTierCpmCutsTheWaterfallOff() {
        // The cached-price cut applies to slots listed in fullSceneSlotIds. A price of 12, above
        // the tier cpm of 10, gives 60007, while 10, equal to the cpm, lets the tier load.
        setting.data.fullSceneSlotIds.add(340L);
        configure(340, tier("ks", "ks-340", "10", "fs"));
        KsAdSDK.AD_SERVER.stock("ks-340", new KsFullScreenVideoAd("Tea"));
        PriceCache.setCachedPrice(340, 12);
        assertEquals(60007, load(340));
        PriceCache.setCachedPrice(340, 10);
        assertEquals("ks", source(load(340)));
    }

    @Test
    public void onOtherSlotsABufferedPriceCutsOffUnlessFullBiddingIsOff() {
        // The buffered price of 12 sits on slot 349. It still cuts off slot 341 while
        // fullBiddingSlotId names 341, and with -1 the ks tier loads.
        setting.data.bufferSlotIds.add(349L);
        PriceCache.setBufferPrice(349, 12);
        configure(341, tier("ks", "ks-341", "10", "fs"));
        KsAdSDK.AD_SERVER.stock("ks-341", new KsFullScreenVideoAd("Tea"));
        setting.data.fullBiddingSlotId = 341;
        assertEquals(60007, load(341));
        setting.data.fullBiddingSlotId = -1;
        assertEquals("ks", source(load(341)));
    }

    @Test
    public void aShownAdClosedReachesTheWaterfall() {
        configure(350, tier("tt", "tt-350", "6", "fs"));
        TTAdSdk.AD_SERVER.stock("tt-350", new TTFullScreenVideoAd("Tea"));
        UnionFullScreenVideoAd ad = (UnionFullScreenVideoAd) load(350);
        // Loading leaves the tier cpm, 6, as the slot's cached price. Showing the ad resets that
        // price to 0.
        assertEquals(6, PriceCache.getCachedPrice(350), 0);
        ad.showAd(activity);
        assertEquals(0, PriceCache.getCachedPrice(350), 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the shown screen, and its second child is the one
        // clicked to close it.
        ViewGroup screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, request.loadedCount.get());
        screen.getChildAt(1).performClick();
        // The close raises loadedCount from 1 to 2 and detaches the screen.
        await(() -> request.loadedCount.get() == 2);
        assertTrue(screen.getParent() == null);
    }
}
