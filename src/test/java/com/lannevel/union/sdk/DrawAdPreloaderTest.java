/*
 * Checks the draw ad preloader against tiers set in the adx config by AdTestBase. It covers a
 * waterfall moving past a tier with no ad, taking an ad from the buffer clearing its price, a
 * waterfall where every tier fails keeping nothing, and showing a draw ad preloading the next one
 * for the same slot.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.manager.DrawAdPreloader;
import com.lannevel.union.sdk.price.PriceCache;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

public class DrawAdPreloaderTest extends AdTestBase {
    @Test
    public void aTierWithNoFillMovesToTheNextAndTheAppTakesItsAd() {
        configure(201, tier("tt", "tt-201", "9", "draw"), tier("gdt", "gdt-201", "7.5", "draw"));
        // Only the gdt unit is stocked, so the tt tier has nothing to give and the waterfall falls
        // through to gdt at cpm 7.5.
        GDTAdSdk.AD_SERVER.stock("gdt-201", new NativeUnifiedADData("Fresh tea", null, "Tea Shop", 2, 8000));
        DrawAdPreloader.getInstance().preloadDrawAdWf(new UnionAdSlot(201));
        idle(0);
        assertEquals(7.5, PriceCache.getBufferPrice(201), 0);

        UnionDrawVideoAd ad = DrawAdPreloader.getInstance().takeDrawAd(201);
        // The gdt ad's stocked length of 8000 comes out as 8.0, and the cpm is the tier's 7.5.
        assertEquals("gdt Fresh tea 8.0 7.5", ad.getSource() + " " + ad.getTitle() + " " + ad.getVideoDuration() + " " + ad.getCpm());
        assertEquals(0, PriceCache.getBufferPrice(201), 0);
        // The one buffered ad is gone after the first take, so a second take finds nothing.
        assertNull(DrawAdPreloader.getInstance().takeDrawAd(201));
        ad.setInteractionListener(listener);
        assertNotNull(rendered.findViewById(R.id.layoutAction));
    }

    @Test
    public void allTiersFailingKeepsNothing() {
        configure(202, tier("ks", "ks-202", "9", "draw"), tier("adx", "adx-202", "7", "draw"));
        DrawAdPreloader.getInstance().preloadDrawAdWf(new UnionAdSlot(202));
        idle(0);
        assertNull(DrawAdPreloader.getInstance().takeDrawAd(202));
    }

    @Test
    public void exposureOfAShownDrawAdPreloadsTheNextForItsSlot() {
        configure(203, tier("tt", "tt-203", "9", "draw"));
        TTAdSdk.AD_SERVER.stock("tt-203", new TTDrawFeedAd(activity, "First", "one", "Go", 10, 3));
        TTAdSdk.AD_SERVER.stock("tt-203", new TTDrawFeedAd(activity, "Second", "two", "Go", 10, 3));
        DrawAdPreloader.getInstance().preloadDrawAdWf(new UnionAdSlot(203));
        idle(0);
        UnionDrawVideoAd first = DrawAdPreloader.getInstance().takeDrawAd(203);
        assertEquals("First", first.getTitle());
        first.setInteractionListener(listener);
        // Showing the rendered view exposes the first ad, which starts a load that takes the
        // second stocked ad.
        show(rendered);
        assertEquals("Second", DrawAdPreloader.getInstance().takeDrawAd(203).getTitle());
    }
}
