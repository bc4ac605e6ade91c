/*
 * Gives each test a running library. Before every test it inits AdUnionTool with one app id per
 * platform and the report server's url, installs a fresh adx setting, and brings an activity on
 * screen with Robolectric. Subclasses add waterfall tiers with configure, drive the main looper
 * with idle, show and await, and check what reached the report server with event and count. The
 * shared listener records a draw ad's clicks, shows and render failures in calls.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ReportServer;

/** Starts the library as an app does: init, then an activity on screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Static and created on the first test only, so every test in the run reports to the same
     * server.
     */
    protected static ReportServer reportServer;
    protected Activity activity;
    protected AdSetting setting;

    /** Records what a draw ad tells the app. */
    protected final List<String> calls = new ArrayList<>();
    protected View rendered;
    protected float renderedWidth;

    protected final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
            calls.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            calls.add("show");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Render success goes to rendered and renderedWidth rather than to calls, so tests can
            // show or search the rendered view.
            rendered = view;
            renderedWidth = width;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            calls.add("fail " + code);
        }
    };

    @Before
    public void startApp() throws IOException {
        if (reportServer == null) {
            reportServer = new ReportServer();
        }
        Map<String, String> appIds = new HashMap<>();
        // Each platform's app id is its name plus "-app", for example tt-app.
        for (String platform : new String[]{"gdt", "tt", "ks", "noah", "ssp", "smb", "adx"}) {
            appIds.put(platform, platform + "-app");
        }
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds, reportServer.getUrl());
        setting = new AdSetting();
        // A new AdSetting for every test, handed to the adx manager, so each test configures its
        // tiers on an empty setting.
        AdTool.getAdTool().getAdxManager().setAdSetting(setting);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static AdSetting.Data.As.Wf.So tier(String platform, String unitId, String cpm, String vat) {
        return new AdSetting.Data.As.Wf.So(platform, unitId, cpm, vat);
    }

    /** Gives the slot these tiers in the adx config, and returns a copy as a waterfall takes it. */
    protected List<AdSetting.Data.As.Wf.So> configure(long slotId, AdSetting.Data.As.Wf.So... tiers) {
        AdSetting.Data.As as = new AdSetting.Data.As();
        as.slotId = slotId;
        as.wf.so.addAll(Arrays.asList(tiers));
        setting.data.as.add(as);
        return AdTool.getAdTool().getAdxManager().getWfList(slotId);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void show(View view) {
        activity.setContentView(view);
        idle(0);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void await(BooleanSupplier condition) {
        // The five-second limit is wall-clock time, while each pass also advances the looper's
        // clock by 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(10);
            try {
                // The real sleep gives other threads, such as the report sender, time to run
                // between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the report server to receive the event for the ad id (or slot id). */
    protected static Map<String, String> event(String name, String key, String value) {
        // A one-element array lets the lambda hand back the match; the first event whose name and
        // key value both match is returned.
        Map<String, String>[] found = new Map[1];
        await(() -> {
            for (Map<String, String> e : reportServer.getEvents()) {
                if (name.equals(e.get("event")) && value.equals(e.get(key))) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static long count(String name, String adId) {
        // Counts without waiting, so it sees only the events already received.
        return reportServer.getEvents().stream()
                .filter(e -> name.equals(e.get("event")) && adId.equals(e.get("ad_id"))).count();
    }
}
