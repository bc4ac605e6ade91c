/*
 * Drives DrawVideoAdImpl with each network's draw video ad (tt feed and express, ks, gdt and the
 * adx ad). It checks what the wrapper lays out, how its detail card and countdown change over
 * simulated time, which listener callbacks fire and which reports go out. Each test builds an
 * AdInfo through info(), wraps a network ad, sets the shared listener and then inspects rendered.
 * Time is advanced with idle(), so each visibility or label assertion is tied to a fixed number of
 * milliseconds after show() or render(). Reports are checked by ad id with event() and count(),
 * and listener callbacks through calls.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawVideoAdTest extends AdTestBase {
    /**
     * The slot bids a cpm of 12.5 and the app name is Tea Shop. videoDuration is in milliseconds:
     * 10000 is the 10 s video whose countdown the scene 1 tests read back in seconds.
     */
    private AdInfo info(long slotId, String source, long videoDuration) {
        UnionAdSlot slot = new UnionAdSlot(slotId);
        slot.setCpm("12.5");
        AdInfo info = new AdInfo(slot, source);
        info.videoDuration = videoDuration;
        info.appName = "Tea Shop";
        return info;
    }

    private static String text(View root, int id) {
        // A missing id gives a NullPointerException at getText, and an id on a view that is not a
        // TextView gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the ad's view and checks that its show reaches the report server and a click the listener. */
    private void showAndClick(AdInfo info, View clickView) {
        show(rendered);
        // Both the show and the expose report must carry this ad's id before the click is made.
        event("show", "ad_id", info.id);
        event("expose", "ad_id", info.id);
        clickView.performClick();
        // idle(0) lets work posted to the main looper run before the listener's calls are checked.
        idle(0);
        // The message prints every recorded callback, so a failure shows which of show or click
        // never came.
        assertTrue(calls.toString(), calls.contains("show") && calls.contains("click"));
        event("click", "ad_id", info.id);
    }

    /**
     * Wraps a tt feed ad with a 12.5 s video. The scene goes onto the slot before the wrapper is
     * built. Interaction type 4 is the download type, so each click on the feed ad starts a
     * download; type 3 starts none.
     */
    private DrawVideoAdImpl ttDrawAd(int scene, int interactionType, AdInfo info) {
        info.slotInfo.setScene(scene);
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "Tea Shop", "Fresh tea", "查看详情", 12.5, interactionType);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, info, info.slotInfo);
        drawAd.setInteractionListener(listener);
        return drawAd;
    }

    @Test
    public void ttDrawFeedGenericSceneFillsItsLayoutAndAnimatesTheDetailCard() {
        AdInfo info = info(101, "tt", 12500);
        DrawVideoAdImpl drawAd = ttDrawAd(0, 3, info);
        assertSame(drawAd.getDrawView(), rendered);
        assertEquals("Tea Shop", text(rendered, R.id.user_nick_name));
        // The wrapper appends " ad" to the description and " >" to the button text.
        assertEquals("Fresh tea ad", text(rendered, R.id.tv_desc));
        assertEquals("查看详情 >", text(rendered, R.id.btn_video_ad_action));
        showAndClick(info, rendered.findViewById(R.id.btn_video_ad_action));

        // render() hides the action button at once. 1000 ms later the card is in place at
        // translation 0, and 6000 ms after render() the button is visible again and selected.
        drawAd.render();
        View card = rendered.findViewById(R.id.rl_ad_detail_card);
        View button = rendered.findViewById(R.id.btn_video_ad_action);
        assertEquals(View.GONE, button.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        idle(5000);
        assertTrue(button.getVisibility() == View.VISIBLE && button.isSelected());
        rendered.findViewById(R.id.iv_close).performClick();
        idle(1000);
        // Closing slides the card out to -1000 within 1000 ms, while ll_ad_detail stays at 0.
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, rendered.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);
    }

    @Test
    public void releaseWhileTheDetailCardAnimatesLeavesTheDroppedViewsAlone() {
        DrawVideoAdImpl drawAd = ttDrawAd(0, 3, info(114, "tt", 12500));
        show(rendered);
        drawAd.render();
        // The ad is released right after render(), so the 5000 ms that follow must not bring the
        // action button back.
        drawAd.release();
        idle(5000);
        assertEquals(View.GONE, rendered.findViewById(R.id.btn_video_ad_action).getVisibility());
        drawAd = ttDrawAd(0, 3, info(115, "tt", 12500));
        show(rendered);
        // Here release comes after the close click has started the slide-out. The test passes if
        // the next 1000 ms run without an exception.
        rendered.findViewById(R.id.iv_close).performClick();
        drawAd.release();
        idle(1000);
    }

    @Test
    public void ttDrawFeedSceneThreeSlidesItsInfoInAndConfirmsDownloads() {
        AdInfo info = info(102, "tt", 12500);
        List<String> answers = new ArrayList<>();
        DrawVideoAdImpl drawAd = ttDrawAd(3, 4, info);
        drawAd.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onTitleClick(int type) {
                answers.add("title " + type);
            }

            @Override
            public void onDownload() {
                answers.add("download");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        View infoContainer = rendered.findViewById(R.id.adInfoContainer);
        // In scene 3 the info container starts hidden and appears between 3400 and 3600 ms after
        // show. The action label is the download text because the interaction type is 4.
        assertEquals(View.GONE, infoContainer.getVisibility());
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(rendered, R.id.ad_action));
        show(rendered);
        event("show", "ad_id", info.id);
        idle(3400);
        assertEquals(View.GONE, infoContainer.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, infoContainer.getVisibility());

        rendered.findViewById(R.id.layoutTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_download_message).contains("Tea Shop"));
        // Cancel closes the dialog and no click reaches the listener. onTitleClick already
        // received the interaction type, 4, before either button was pressed.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(calls.contains("click"));
        rendered.findViewById(R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // Only the confirmed download passes a click on to the listener and leads to a
        // download_start report.
        assertEquals("[title 4, cancel, title 4, download]", answers.toString());
        assertTrue(calls.contains("click"));
        event("download_start", "ad_id", info.id);
    }

    @Test
    public void ttDrawFeedSceneOneCountsDownWhileTheVideoPlays() {
        AdInfo info = info(103, "tt", 10000);
        ttDrawAd(1, 3, info);
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(rendered, R.id.tv_ad_desc));
        show(rendered);
        idle(3100);
        // After 3100 ms of a 10000 ms video, three whole seconds have passed, so the label reads
        // 7s.
        assertEquals("7s", text(rendered, R.id.ad_video_time));
        event("show", "ad_id", info.id);
    }

    @Test
    public void adxDrawAdRendersItselfAndStartsItsVideoOnRender() {
        AdInfo info = info(104, "adx", 0);
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd("adx-1", "Noodles", 15);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, info, info.slotInfo);
        drawAd.setInteractionListener(listener);
        // The adx ad's view is compared with rendered only after the looper has run.
        idle(0);
        assertSame(ad.getView(), rendered);
        // getVideoDuration gives 15.0, a floating value, for the adx ad's 15.
        assertEquals("adx-1 Noodles 15.0", drawAd.getId() + " " + drawAd.getTitle() + " " + drawAd.getVideoDuration());
        show(rendered);
        drawAd.render();
        // render() does not start playback directly. The video is still stopped until the looper
        // runs.
        assertFalse(((StandInVideoView) rendered).isPlaying());
        idle(0);
        assertTrue(((StandInVideoView) rendered).isPlaying());
        drawAd.release();
        // release() removes the video view from its parent.
        assertNull(rendered.getParent());
    }

    /** A tt express draw ad of that interaction type, given the listener and rendered. */
    private TTNativeExpressAd expressAd(AdInfo info, int interactionType) {
        TTNativeExpressAd ad = new TTNativeExpressAd(activity, "Tea Shop", 10000, interactionType);
        // The wrapper is not kept. The test keeps only the network ad, whose express view must be
        // the one rendered.
        new DrawVideoAdImpl(ad, info, info.slotInfo).setInteractionListener(listener);
        idle(0);
        return ad;
    }

    @Test
    public void ttExpressDrawAdForwardsItsCallbacksAndReports() {
        AdInfo info = info(105, "tt", 0);
        assertSame(expressAd(info, 3).getExpressAdView(), rendered);
        showAndClick(info, rendered);
    }

    @Test
    public void ksDrawAdRendersAtScreenSizeAndReports() {
        AdInfo info = info(106, "ks", 10000);
        new DrawVideoAdImpl(new KsDrawAd("Tea Shop", 10000), info, 0, info.slotInfo).setInteractionListener(listener);
        // The rendered width must match the screen width in dp to within 1.
        assertEquals(activity.getResources().getConfiguration().screenWidthDp, renderedWidth, 1f);
        showAndClick(info, rendered);
        // Once the 10000 ms video has run to its end, a video_complete report must follow.
        idle(10000);
        event("video_complete", "ad_id", info.id);
    }

    private DrawVideoAdImpl gdtDrawAd(int scene, NativeUnifiedADData ad, AdInfo info) {
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, info, scene, info.slotInfo);
        drawAd.setInteractionListener(listener);
        return drawAd;
    }

    @Test
    public void gdtDrawAdSceneZeroShowsTheDetailCardAndReports() {
        AdInfo info = info(107, "gdt", 10000);
        gdtDrawAd(0, new NativeUnifiedADData("Fresh tea", null, null, 2, 10000), info);
        // Unlike the tt feed, gdt scene 0 shows the detail card without any render() call and
        // keeps the info container hidden.
        assertEquals(View.GONE, rendered.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.VISIBLE, rendered.findViewById(R.id.rl_ad_detail_card).getVisibility());
        // Tea Shop appears in this ad only through info.appName.
        assertEquals("Tea Shop", text(rendered, R.id.tv_app_name));
        // A fourth constructor argument of 2 gives the landing-page label. The status test passes
        // 1 and gets the download label.
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(rendered, R.id.tv_video_ad_action));
        showAndClick(info, rendered.findViewById(R.id.tv_video_ad_action));
    }

    @Test
    public void gdtSceneOneCountdownPausesAndResumesFromWhatWasLeft() {
        AdInfo info = info(108, "gdt", 10000);
        gdtDrawAd(1, new NativeUnifiedADData("Fresh tea", null, null, 2, 10000), info);
        TextView time = rendered.findViewById(R.id.ad_video_time);
        show(rendered);
        idle(3100);
        assertEquals("7s", time.getText().toString());
        // Hiding the view pauses the countdown. 4000 ms later the label still reads 7s, and the
        // pause report's duration matches the 3100 ms played, within 50 ms.
        rendered.setVisibility(View.INVISIBLE);
        idle(4000);
        assertEquals("7s", time.getText().toString());
        assertEquals(3100, Long.parseLong(event("video_pause", "ad_id", info.id).get("duration")), 50);
        // When the view is visible again, the countdown goes on from where it paused instead of
        // restarting. It reads 4s after 2100 ms more and 0s once the rest has run.
        rendered.setVisibility(View.VISIBLE);
        idle(2100);
        assertEquals("4s", time.getText().toString());
        idle(5000);
        assertEquals("0s", time.getText().toString());
        event("video_complete", "ad_id", info.id);
    }

    @Test
    public void gdtStatusLabelsFollowTheAppDownload() {
        AdInfo info = info(109, "gdt", 10000);
        gdtDrawAd(3, new NativeUnifiedADData("Fresh tea", null, "Tea Shop", 1, 0), info);
        TextView action = rendered.findViewById(R.id.ad_action);
        assertEquals(activity.getString(R.string.feed_ad_action_download), action.getText().toString());
        show(rendered);
        rendered.findViewById(R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // 600 ms after the download is confirmed, the label shows 50% progress. After 1600 ms it
        // shows the install label, and so does the second action view.
        idle(600);
        assertEquals("下载50%", action.getText().toString());
        idle(1000);
        assertEquals("安装", action.getText().toString());
        assertEquals("安装", text(rendered, R.id.tv_video_ad_action));
    }

    @Test
    public void downloadStartAndFinishAreReportedOnceEachWithTheRecord() {
        AdInfo info = info(110, "tt", 0);
        // With interaction type 4, each click of the express ad starts a download, so the two
        // clicks below start two.
        expressAd(info, 4);
        show(rendered);
        rendered.performClick();
        idle(2000);
        // Both clicks are reported, but download_start and download_finish must each appear only
        // once.
        rendered.performClick();
        idle(2000);
        // Reports go out in order, so once this pause arrives every report before it has too.
        rendered.setVisibility(View.INVISIBLE);
        event("video_pause", "ad_id", info.id);
        // The download report carries the AdInfo's downloadKey under key.
        assertEquals(info.downloadKey, event("download", "ad_id", info.id).get("key"));
        assertEquals(1, count("download_start", info.id));
        assertEquals(1, count("download_finish", info.id));
        assertEquals(2, count("click", info.id));
    }

    @Test
    public void aVideoThatCannotPlayReportsCodeAndMessage() {
        AdInfo info = info(111, "gdt", 0);
        gdtDrawAd(2, new NativeUnifiedADData("Fresh tea", null, null, 2, 0), info);
        show(rendered);
        // This error report is found by slot id, not ad id. It carries code 60009 and keeps gdt as
        // its source.
        Map<String, String> error = event("video_error", "slot_id", "111");
        assertEquals("60009 gdt 5003:video cannot play", error.get("code") + " " + error.get("source") + " " + error.get("message"));
    }

    @Test
    public void adsExpireAfterTwentyMinutesOrTheirValidDuration() {
        AdInfo info = info(112, "ks", 0);
        // Without validDuration an ad stays valid for 20 minutes. shortInfo's 60_000 ms replaces
        // that limit.
        DrawVideoAdImpl byDefault = new DrawVideoAdImpl(new KsDrawAd("a", 1000), info, 0, info.slotInfo);
        AdInfo shortInfo = info(112, "ks", 0);
        shortInfo.validDuration = 60_000;
        DrawVideoAdImpl byItsOwn = new DrawVideoAdImpl(new KsDrawAd("b", 1000), shortInfo, 0, shortInfo.slotInfo);
        idle(59_000);
        assertTrue(byDefault.isValid() && byItsOwn.isValid());
        // At 61 s the 60 s ad has expired while the default one still holds. getCacheTime gives
        // the age in whole seconds, 61.
        idle(2_000);
        assertFalse(byItsOwn.isValid());
        assertTrue(byDefault.isValid());
        assertEquals("61", byDefault.getCacheTime());
        // 59_000 + 2_000 + 1_139_000 makes exactly 1_200_000 ms. The ad therefore counts as
        // expired once its age reaches 20 minutes, not only after.
        idle(20 * 60_000 - 61_000);
        assertFalse(byDefault.isValid());
    }

    @Test
    public void releaseCancelsTheSharedCountdown() {
        AdInfo info = info(113, "gdt", 10000);
        DrawVideoAdImpl drawAd = gdtDrawAd(1, new NativeUnifiedADData("Fresh tea", null, null, 2, 10000), info);
        TextView time = rendered.findViewById(R.id.ad_video_time);
        show(rendered);
        idle(2100);
        assertEquals("8s", time.getText().toString());
        // release() stops the countdown, so 3000 ms later the label still reads 8s.
        drawAd.release();
        idle(3000);
        assertEquals("8s", time.getText().toString());
    }
}
