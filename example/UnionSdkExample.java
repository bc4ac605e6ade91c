/*
 * Runs the library end to end in one Robolectric test. It initialises AdUnionTool with platform
 * app ids and a local report server, writes a three-slot adx config and stocks ads on the network
 * objects. It then runs a splash waterfall, a full-screen waterfall and a draw preload, in that
 * order. Results arrive through listener callbacks, so each stage waits by advancing the main
 * looper, and the full-screen stage also polls with real sleeps. At the end it prints every event
 * the report server received and stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.manager.DrawAdPreloader;
import com.lannevel.union.sdk.request.FullScreenVideoRequest;
import com.lannevel.union.sdk.waterfall.FullScreenWaterfallLoader;
import com.lannevel.union.sdk.waterfall.SplashWaterfallLoader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import standin.ReportServer;

/**
 * The library in one run, under Robolectric: a splash waterfall, a full-screen waterfall whose ad
 * is shown and closed, and a preloaded draw ad, against the stand-in networks and report server.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {
    /**
     * Each id keys one AdSetting entry, one UnionAdSlot and the adx tier lookup through getWfList,
     * so the three must agree.
     */
    private static final long SPLASH_SLOT = 1001, VIDEO_SLOT = 1002, DRAW_SLOT = 1003;

    @Test
    public void run() throws Exception {
        // Created first because init needs its URL as the report address.
        ReportServer reportServer = new ReportServer();
        // Must come before any loader runs, since loaders read app ids by platform id from here
        // (KsAdLoader reads "ks", here 900001). It also registers the activity lifecycle
        // callbacks, which is why the activity is built on the next line and not before.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(),
                Map.of("gdt", "1110001", "tt", "5000001", "ks", "900001", "ssp", "ssp-app"), reportServer.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The adx config: each slot's tiers, best first.
        AdSetting setting = new AdSetting();
        // Splash tiers in waterfall order: ks at cpm 9, then gdt at cpm 7. ks is unstocked, so a
        // splash can only come from gdt by way of the failure branch in Loads.toSplash.
        slot(setting, SPLASH_SLOT, new AdSetting.Data.As.Wf.So("ks", "ks-splash", "9", ""),
                new AdSetting.Data.As.Wf.So("gdt", "gdt-splash", "7", ""));
        // A single tt tier at cpm 12; once the ad is wrapped, FullScreenVideoAdImpl caches 12.0 as
        // slot 1002's price.
        slot(setting, VIDEO_SLOT, new AdSetting.Data.As.Wf.So("tt", "tt-video", "12", "fs"));
        slot(setting, DRAW_SLOT, new AdSetting.Data.As.Wf.So("tt", "tt-draw", "10", "draw"));
        // Must be in place before any getWfList call below, because every loader reads its tiers
        // from this setting.
        AdTool.getAdTool().getAdxManager().setAdSetting(setting);

        // What the stand-in networks have in stock; ks has nothing for "ks-splash".
        GDTAdSdk.AD_SERVER.stock("gdt-splash", new SplashAD("Morning Tea splash"));
        // Stock is keyed by unit id, which the loaders pass as slot.getUnitId() after the
        // waterfall copies it from the tier.
        TTAdSdk.AD_SERVER.stock("tt-video", new TTFullScreenVideoAd("Noodle House video"));
        TTAdSdk.AD_SERVER.stock("tt-draw", new TTDrawFeedAd(activity, "Dumpling Bar", "Hand-made daily", "Order", 6, 3));

        UnionAdSlot splashSlot = new UnionAdSlot(SPLASH_SLOT);
        new SplashWaterfallLoader(splashSlot, AdTool.getAdTool().getAdxManager().getWfList(SPLASH_SLOT),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        // Casts to SplashAdImpl because getSource and getAdInfo are not on the
                        // UnionSplashAd interface.
                        print("splash", ((SplashAdImpl) ad).getSource(), splashSlot, ((SplashAdImpl) ad).getAdInfo());
                        // showAd clears this fresh, detached FrameLayout and adds the network's
                        // splash view to it.
                        ad.showAd(new FrameLayout(activity));
                    }

                    @Override
                    public void onError(int code, String message) {
                        System.out.println("splash: error " + code + " " + message);
                    }
                }, 3000).loadNextAd("example");
        // Runs only the tasks already due on the paused main looper, so callbacks posted there are
        // delivered before the next stage starts.
        idle(0);

        UnionAdSlot videoSlot = new UnionAdSlot(VIDEO_SLOT);
        // A one-element array lets the anonymous listener hand the ad out, since a captured local
        // must be effectively final.
        UnionFullScreenVideoAd[] video = new UnionFullScreenVideoAd[1];
        FullScreenVideoRequest request = new FullScreenVideoRequest(activity, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                video[0] = ad;
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("full-screen: error " + code + " " + message);
            }
        });
        new FullScreenWaterfallLoader(videoSlot, request, AdTool.getAdTool().getAdxManager().getWfList(VIDEO_SLOT),
                new CyclicBarrier(1), null).loadNextAd("example");
        // Polls up to 300 rounds, each advancing the looper 10 ms and sleeping 10 ms of real time
        // (about 3 s of each). The loop stops as soon as onLoad fills video[0]; if it runs out,
        // video[0] is still null and the cast-and-print below throws.
        for (int i = 0; i < 300 && video[0] == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        FullScreenVideoAdImpl fullScreen = (FullScreenVideoAdImpl) video[0];
        print("full-screen", fullScreen.getSource(), videoSlot, fullScreen.getAdInfo());
        // Zeroes slot 1002's cached price, then shows the ad.
        fullScreen.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        // Leaves time for the close to reach the waterfall before its count is read.
        Thread.sleep(200);
        System.out.println("full-screen: shown and closed, outcomes counted by the waterfall: " + request.loadedCount.get());

        UnionAdSlot drawSlot = new UnionAdSlot(DRAW_SLOT);
        DrawAdPreloader.getInstance().preloadDrawAdWf(drawSlot);
        idle(0);
        // Removes the kept ad and zeroes the slot's buffer price. If no tier loaded, this returns
        // null and the next line throws.
        UnionDrawVideoAd draw = DrawAdPreloader.getInstance().takeDrawAd(DRAW_SLOT);
        print("draw", draw.getSource(), drawSlot, draw.getAdInfo());
        // Set before render so that onRenderSuccess has a listener to call.
        draw.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("draw: shown");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Attaches the rendered view as the activity's content so that it can be shown.
                activity.setContentView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        draw.render();
        // Advances the looper 7 s so delayed tasks run, then sleeps so reports sent off the main
        // thread can arrive before the events are read.
        idle(7000);
        Thread.sleep(500);

        System.out.println("report server received " + reportServer.getEvents().size() + " events:");
        for (Map<String, String> event : reportServer.getEvents()) {
            System.out.println("  " + event.get("path") + " " + event.get("event") + " slot " + event.get("slot_id") + " source " + event.get("source"));
        }
        reportServer.stop();
    }

    /**
     * Adds one config entry whose tiers keep the order given, which is the order the waterfall
     * tries them.
     */
    private static void slot(AdSetting setting, long slotId, AdSetting.Data.As.Wf.So... tiers) {
        AdSetting.Data.As as = new AdSetting.Data.As();
        as.slotId = slotId;
        as.wf.so.addAll(Arrays.asList(tiers));
        setting.data.as.add(as);
    }

    private static void print(String kind, String source, UnionAdSlot slot, AdInfo info) {
        System.out.println(kind + ": source " + source + ", unit id " + slot.getUnitId() + ", title " + info.title + ", cpm " + info.cpm);
    }

    /**
     * idleFor moves the paused main looper's clock forward by millis and runs every task that
     * falls due; 0 runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
