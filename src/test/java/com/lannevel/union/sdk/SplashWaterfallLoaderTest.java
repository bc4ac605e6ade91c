/*
 * Runs SplashWaterfallLoader over configured tiers and checks that its listener gets exactly one
 * answer. That answer is the first tier that loads, with that tier's cpm cached as the slot price,
 * or NO_FILL when every tier fails. One test maps each platform id to its network. Another loads
 * by platform name, taking unit ids from the adx setting's unitIds instead of from tiers.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.price.PriceCache;
import com.lannevel.union.sdk.waterfall.SplashWaterfallLoader;
import com.noah.sdk.NoahAdSdk;
import com.noah.sdk.NoahSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.smb.sdk.SmbAdSdk;
import com.smb.sdk.SmbSplashAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.StandInNetwork;

public class SplashWaterfallLoaderTest extends AdTestBase {
    private final List<Object> results = new ArrayList<>();

    private final UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            results.add(ad);
        }

        @Override
        public void onError(int code, String message) {
            results.add(code);
        }
    };

    private SplashWaterfallLoader loader(long slotId, List<AdSetting.Data.As.Wf.So> tiers) {
        results.clear();
        // Results are cleared here so answer() sees only this loader's callback.
        return new SplashWaterfallLoader(new UnionAdSlot(slotId), tiers, listener, 3000);
    }

    /** The one answer the listener got once the main looper has run. */
    private Object answer() {
        idle(0);
        // Exactly one result is required, so a loader that calls both onLoad and onError fails
        // here.
        assertEquals(results.toString(), 1, results.size());
        return results.get(0);
    }

    @Test
    public void aTierWithNoFillMovesToTheNextWhoseAdShowsInAContainer() {
        List<AdSetting.Data.As.Wf.So> tiers = configure(401, tier("ks", "ks-401", "9", ""), tier("noah", "noah-401", "7", ""));
        NoahAdSdk.AD_SERVER.stock("noah-401", new NoahSplashAd("Tea Shop"));
        // ks-401 has nothing stocked, so the ks tier at cpm 9 fails and the noah tier at 7 loads.
        loader(401, tiers).loadNextAd("select");
        SplashAdImpl ad = (SplashAdImpl) answer();
        assertEquals("noah", ad.getSource());
        // The cached price is the cpm of the tier that loaded, 7, not that of the higher tier that
        // failed.
        assertEquals(7, PriceCache.getCachedPrice(401), 0);
        FrameLayout container = new FrameLayout(activity);
        ad.showAd(container);
        // showAd puts the ad's view into the given container. Here that view is a TextView with
        // the text the ad was stocked with.
        assertEquals("Tea Shop", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void allTiersFailingGiveOneError() {
        List<AdSetting.Data.As.Wf.So> tiers = configure(402, tier("gdt", "gdt-402", "9", ""), tier("smb", "smb-402", "7", ""));
        loader(402, tiers).loadNextAd("select");
        assertEquals(StandInNetwork.NO_FILL, answer());
    }

    @Test
    public void eachPlatformIdReachesItsNetwork() {
        Object[][] cases = {
                {"gdt", GDTAdSdk.AD_SERVER, new SplashAD("t")},
                {"tt", TTAdSdk.AD_SERVER, new TTSplashAd("t")},
                {"ks", KsAdSDK.AD_SERVER, new KsSplashScreenAd("t")},
                {"noah", NoahAdSdk.AD_SERVER, new NoahSplashAd("t")},
                {"ssp", AdTool.getAdTool().getAdxManager(), new LiquidSplashAd("t")},
                {"smb", SmbAdSdk.AD_SERVER, new SmbSplashAd("t")},
        };
        long slotId = 410;
        for (Object[] c : cases) {
            String unitId = c[0] + "-splash";
            ((StandInNetwork) c[1]).stock(unitId, c[2]);
            // ++slotId is evaluated before configure(slotId, ...) runs, so both calls see the same
            // new slot, 411 to 416 across the six cases.
            loader(++slotId, configure(slotId, tier((String) c[0], unitId, "5", ""))).loadNextAd("select");
            assertEquals(c[0], ((SplashAdImpl) answer()).getSource());
        }
    }

    @Test
    public void loadByPlatformUsesTheUnitIdTheAdxConfigGives() {
        configure(420);
        // configure(420) adds no tiers. loadByPlatform takes its unit ids from the first entry of
        // the setting's as list.
        setting.data.as.get(0).unitIds.put("gdt", "gdt-420");
        setting.data.as.get(0).unitIds.put("tt", "tt-420");
        setting.data.as.get(0).unitIds.put("ks", "ks-420");
        KsAdSDK.AD_SERVER.stock("ks-420", new KsSplashScreenAd("ks ad"));
        GDTAdSdk.AD_SERVER.stock("gdt-420", new SplashAD("gdt ad"));
        TTAdSdk.AD_SERVER.stock("tt-420", new TTSplashAd("tt ad"));
        loader(420, new ArrayList<>()).loadByPlatform("__sdk__gdt", "select");
        assertEquals("gdt", ((SplashAdImpl) answer()).getSource());
        loader(420, new ArrayList<>()).loadByPlatform("__sdk__ks", "select");
        assertEquals("ks", ((SplashAdImpl) answer()).getSource());
        loader(420, new ArrayList<>()).loadByPlatform("__sdk__other", "select");
        // __sdk__other names neither gdt nor ks, and the tt unit answers it.
        assertEquals("tt", ((SplashAdImpl) answer()).getSource());
    }
}
