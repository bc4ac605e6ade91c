/*
 * Wraps a single draw-style video ad from one of four sources (adx, gdt, tt as draw feed or
 * express, and ks) behind the UnionDrawVideoAd interface. Each constructor stores one source ad,
 * its AdInfo and UnionAdSlot, and stamps the creation time. setInteractionListener does the
 * building or rendering: it fills a layout through the matching view holder, registers click
 * views, and routes the SDK's show, click, video and download callbacks to AdEventReporter and to
 * the caller's listeners. render() then starts adx playback or the detail-card animation,
 * getDrawView() hands out the view, and release() and destroy() tear things down. The scene value
 * picks the layout and extras, and one static CountDownTimer shared by all instances drives the
 * seconds-left label.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.download.AdDownloadReporter;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.manager.DrawAdPreloader;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Every later branch is chosen by testing both the source tag and whether the matching ad field is
 * non-null. Only the constructor that built the instance sets an ad field, so exactly one branch
 * applies for the life of the object.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Static, so a single countdown exists across every instance. Starting a countdown in any ad
     * first cancels one that another ad may have started, and release() on any instance cancels it
     * too. Its ticks write to the holder of the instance that created it.
     */
    static CountDownTimer videoCountdownTimer;
    /**
     * Fixed by the constructor as "adx", "gdt", "tt" or "ks". Both tt constructors use "tt", so tt
     * paths also check whether ttDrawAd or ttExpressAd is set to tell the two apart.
     */
    private String source;
    /**
     * View holders are filled by setInteractionListener: drawHolder for the tt draw ad outside
     * scenes 1 to 3, and ttHolder inside them. Callbacks and render() read these holders later.
     * release() nulls drawHolder, and the delayed runnables check it before touching views.
     */
    DrawVideoAdViewHolder drawHolder;
    TTDrawVideoAdViewHolder ttHolder;
    KSDrawVideoAdViewHolder ksHolder;
    private GDTDrawVideoAdViewHolder gdtHolder;
    private LiquidDrawVideoAd adxDrawAd;
    private TTNativeExpressAd ttExpressAd;
    private TTDrawFeedAd ttDrawAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Set once by setInteractionListener and kept until release(). SDK callbacks read it through
     * the field when an event fires, so after release() they find null and skip forwarding.
     */
    InteractionListener interactionListener;
    /**
     * Can be set before or after setInteractionListener, because every video callback reads the
     * field at event time rather than capturing it at registration.
     */
    VideoListener videoListener;
    /**
     * Wall-clock ms when playback last started. A pause reports now minus this value as the played
     * span and then resets it to 0. Example: a start at 10,000 and a pause at 16,500 reports
     * 6,500.
     */
    long playStartTime = 0;
    AdInfo adInfo;
    /**
     * Chooses layout and behaviour. The gdt and ks constructors take it from their argument, the
     * tt draw constructor from adSlot.getScene(), and the adx and tt express constructors leave it
     * 0. Scenes 1 to 3 use the compact layouts; scene 1 adds the countdown and reward text, and
     * scene 3 hides the info bar and slides it in after the show.
     */
    int scene;
    UnionAdSlot adSlot;
    CustomItemClickListener customItemClickListener;

    /**
     * Detail-panel animator started by render(). It is cancelled and replaced on each render()
     * call and cancelled by release().
     */
    private Animator detailAnimator;
    /**
     * Base time for both isValid() and getCacheTime(), set once in each constructor.
     */
    private long createTime = 0;

    /**
     * Milliseconds left on the countdown. It is set to adInfo.videoDuration on start and lowered
     * by 1000 on each tick, so a resume can build a new timer from what is left. Example: 15,000
     * at start becomes 11,000 after four ticks, and a resume then starts an 11,000 ms timer.
     */
    long remainingTime;

    /**
     * adx constructor; scene stays 0 because the adx paths never read it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd drawV, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        adxDrawAd = drawV;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt constructor; the scene argument decides buildGdtView's layout choices and whether the
     * countdown and scene-3 reveal run.
     */
    public DrawVideoAdImpl(NativeUnifiedADData adV, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        gdtAd = adV;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * tt express constructor; the express branch never reads scene, so it stays 0.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * tt draw constructor; scene is read from the slot, so a null adSlot throws
     * NullPointerException here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        ttDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        scene = adSlot.getScene();
    }

    /**
     * ks constructor; scene decides whether the ks video callbacks run the countdown.
     */
    public DrawVideoAdImpl(KsDrawAd drawV, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        ksDrawAd = drawV;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = interactionListener;

        // For adx only render success is forwarded; clicks, shows and render failures from the adx
        // ad are neither forwarded nor reported here. The success arrives through the callback
        // after adxDrawAd.render() is called.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    interactionListener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {

            // Shadows the adView field. After either tt layout is built, the view is copied into
            // the field so getDrawView() can return it.
            View adView = null;
            // Scenes other than 1, 2 and 3, including the default 0, get the full layout with
            // avatar, description, progress bar and the slide-in detail card that render()
            // animates.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (ttDrawAd != null) {
                    TTDrawFeedAd ad = ttDrawAd;
                    Context appContext = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    LayoutInflater inf = LayoutInflater.from(appContext);
                    adView = inf.inflate(R.layout.listitem_ad_draw_video, null);
                    drawHolder = new DrawVideoAdViewHolder(adView);
                    drawHolder.video_layout.setVisibility(View.VISIBLE);
                    View video = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);
                    // Both icon slots load the icon URL through Glide when one exists; otherwise
                    // both show the ad's logo bitmap.
                    if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                        Glide.with(appContext).load(ad.getIcon().getImageUrl()).into(drawHolder.iv_head_icon);
                        Glide.with(appContext).load(ad.getIcon().getImageUrl()).into(drawHolder.iv_app_icon);
                    } else {
                        drawHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
                        drawHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
                    }
                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(appContext).load(ad.getVideoCoverImage().getImageUrl()).into(drawHolder.img_thumb);
                    }
                    drawHolder.user_nick_name.setText(ad.getTitle());
                    drawHolder.tv_app_name.setText(ad.getTitle());
                    drawHolder.tv_desc.setText(ad.getDescription());
                    drawHolder.tv_app_desc.setText(ad.getDescription());

                    // Appends an inline logo to the description. The span covers indices 1 to 3,
                    // the letters "ad", so the drawable replaces them and the leading space keeps
                    // a gap from the text. At density 3.0 the bounds come out 84 by 48 px.
                    Drawable drawable = appContext.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(appContext, 28f), dpToPx(appContext, 16f));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spanString = new SpannableString(" ad");
                    spanString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawHolder.tv_desc.append(spanString);

                    // The container is emptied before the SDK video view is added, so it holds
                    // only that view.
                    drawHolder.video_layout.removeAllViews();
                    drawHolder.video_layout.addView(video);

                    // getVideoDuration() is in seconds; multiplying by 1000 sets the progress bar
                    // maximum in ms. Example: 15.3 s gives 15300, and the int cast drops any
                    // fraction of a ms.
                    int duration = (int) (ad.getVideoDuration() * 1000);
                    drawHolder.pb_ad.setMax(duration);
                    /**
                     * 关闭详情页
                     */
                    drawHolder.iv_close.setOnClickListener((view) -> {
                        drawHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (drawHolder != null && drawHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    drawHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    });
                    drawHolder.tv_video_ad_action.setSelected(true);

                    // When the button text equals the view_detail resource string, " >" is
                    // appended on both action views; any other text is shown unchanged.
                    if (appContext.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        drawHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        drawHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        drawHolder.btn_video_ad_action.setText(ad.getButtonText());
                        drawHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }
                    // The container and both action views become click views and the creative list
                    // stays empty. Clicks are reported and forwarded only from onAdCreativeClick,
                    // since onAdClicked does nothing.
                    List<View> actionClickViews = new ArrayList<>();
                    actionClickViews.add(drawHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    actionClickViews.add(drawHolder.btn_video_ad_action);
                    actionClickViews.add(drawHolder.tv_video_ad_action);
                    ad.registerViewForInteraction(drawHolder.layout_container_ad, actionClickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (DrawVideoAdImpl.this.interactionListener != null) {
                                DrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (DrawVideoAdImpl.this.interactionListener != null) {
                                DrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExpose(adInfo);
                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Forwards each SDK video event to videoListener when one is set. Pause,
                    // completion and errors are also reported to AdEventReporter whether or not a
                    // listener exists.
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors are reported under code 60009, with the two SDK codes joined
                            // by a colon. Example: 5 and 2 give "5:2".
                            AdEventReporter.reportVideoError(adInfo.slotInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Download tracking is attached only for interaction type 4, the same value
                    // the scene layouts label with the download action text.
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flags. Progress callbacks repeat while a download runs,
                            // and these flags keep the start and finish each reported once for
                            // this ad.
                            private boolean activeReported = false;
                            private boolean finishReported = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long l, long l1, String s, String s1) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFailed(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFinished(long l, String s, String s1) {
                                // The finish event is reported first either way; the extra
                                // download-key report needs adInfo, hence the null check.
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.report(adInfo.downloadKey, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String s, String s1) {

                            }
                        });
                    }
                }
            } else {
                // Scenes 1, 2 and 3 use the compact tt layout with a title bar, action label and
                // info container instead of the avatar and detail card.
                if (ttDrawAd != null) {
                    TTDrawFeedAd ad = ttDrawAd;
                    Context appContext = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    LayoutInflater inf = LayoutInflater.from(appContext);
                    adView = inf.inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttHolder = new TTDrawVideoAdViewHolder(adView);
                    // Scene 3 starts with the info bar hidden; the onAdShow handler below slides
                    // it into view later.
                    if (scene == 3) {
                        // 隐藏app下载相关信息
                        ttHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttHolder.video_layout.setVisibility(View.VISIBLE);
                    View video = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);

                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(appContext).load(ad.getVideoCoverImage().getImageUrl()).into(ttHolder.img_thumb);
                    }
                    ttHolder.ad_title.setText(ad.getTitle());
                    // The action label reads as download for interaction type 4 and as landing for
                    // every other type.
                    ttHolder.ad_action.setText(ad.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // Scene 1 shows the countdown label only when adInfo has a positive
                    // videoDuration, and swaps the description for the reward text. Other scenes
                    // hide the label and repeat the title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttHolder.tv_ad_desc.setText(appContext.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                        ttHolder.tv_ad_desc.setText(ad.getTitle());
                    }

                    List<View> actionClickViews = new ArrayList<>();
                    actionClickViews.add(ttHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    // For non-download ads the title area becomes a click view. For type 4 it
                    // opens a confirmation dialog instead; the dialog's download button replays a
                    // click on layoutAction, which is registered below, so the SDK's own click
                    // handling starts the download.
                    if (ad.getInteractionType() != 4) {
                        actionClickViews.add(ttHolder.layoutTitle);
                    } else {
                        ttHolder.layoutTitle.setOnClickListener((v) -> {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(appContext, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    ttHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // The title-click callback receives the interaction type. The dialog
                            // is built on every click but shown only while the current activity
                            // exists and is neither destroyed nor finishing.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ad.getInteractionType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        });
                    }
                    actionClickViews.add(ttHolder.layoutAction);
                    ad.registerViewForInteraction(ttHolder.layout_container_ad, actionClickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (DrawVideoAdImpl.this.interactionListener != null) {
                                DrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (DrawVideoAdImpl.this.interactionListener != null) {
                                DrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExpose(adInfo);
                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);

                            // 播放动画
                            RelativeLayout viewAnimation = null;
                            // In scene 3 the hidden info bar is revealed 3,500 ms after the show,
                            // through a 3,000 ms delay and then a 500 ms one, using a 400 ms slide
                            // from one own height below into place. Other scenes are not animated,
                            // and any exception here is swallowed.
                            if (ttHolder != null) {
                                viewAnimation = ttHolder.adInfoContainer;
                            }
                            if (viewAnimation != null) {
                                // 播放微动画
                                try {
                                    if (viewAnimation != null && scene == 3) {
                                        RelativeLayout finalViewAnimation = viewAnimation;
                                        viewAnimation.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalViewAnimation != null) {
                                                    TranslateAnimation animatorTo = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 1,
                                                            Animation.RELATIVE_TO_SELF, 0);
                                                    animatorTo.setDuration(400);
                                                    finalViewAnimation.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            finalViewAnimation.setVisibility(View.VISIBLE);
                                                            finalViewAnimation.startAnimation(animatorTo);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportVideoError(adInfo.slotInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }

                            // 视频计时器
                            if (scene == 1) {
                                // The countdown runs only in scene 1 and with a known duration.
                                // Any running timer is cancelled first, since the static field may
                                // hold one from another instance. The label shows whole seconds
                                // left; for example, 14,600 ms shows "14s".
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    if (videoCountdownTimer != null) {
                                        videoCountdownTimer.cancel();
                                        videoCountdownTimer = null;
                                    }
                                    remainingTime = adInfo.videoDuration;
                                    videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingTime  = remainingTime - 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                                }
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    };
                                    videoCountdownTimer.start();
                                }
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // Pausing stops the countdown but keeps remainingTime for the resume
                            // handler.
                            if (videoCountdownTimer != null) {
                                videoCountdownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Resume restarts the countdown from what the earlier ticks left.
                            if (scene == 1 && adInfo != null && remainingTime > 0) {
                                if (videoCountdownTimer != null) {
                                    videoCountdownTimer.cancel();
                                }
                                videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        remainingTime = remainingTime - 1000;
                                        ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                videoCountdownTimer.start();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishReported = false;
                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long l, long l1, String s, String s1) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFailed(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFinished(long l, String s, String s1) {
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.report(adInfo.downloadKey, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String s, String s1) {

                            }
                        });
                    }
                    ttHolder.video_layout.removeAllViews();
                    ttHolder.video_layout.addView(video);
                }
            }

            // The local view is copied into the field, and the listener is told at once with size
            // 0 by 0. The express branch instead waits for the SDK's own render callback.
            this.adView = adView;
            interactionListener.onRenderSuccess(adView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // Here adView names the field, because the local variable exists only inside the tt
            // branch. buildGdtView returns null only for a null ad, which the branch condition
            // already rules out.
            adView = buildGdtView(gdtAd);
            interactionListener.onRenderSuccess(adView, 0, 0);
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // Express ads report render success or failure through the listener set here once
            // ttExpressAd.render() at the end of the branch runs, so every listener is attached
            // before that call.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Unlike the draw branch, express clicks and shows forward the SDK's view and
                    // type unchanged.
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onRenderSuccess(view, width, height);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onRenderFail(view, msg, code);
                    }
                }
            });
            // Mirrors the draw branch's video handling with argument-less callbacks; onClickRetry
            // is ignored.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportVideoError(adInfo.slotInfo, "tt",
                            60009, errorCode + ":" + extraCode);
                }
            });
            // As with draw ads, download start and finish are tracked only for interaction type 4
            // and reported once each.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported = false;
                    private boolean finishReported = false;
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        if (!finishReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadReporter.report(adInfo.downloadKey, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
            }
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // The ks ad needs no render step. Its view is created from the current activity and
            // passed straight to onRenderSuccess, with UIUtils.getScreenWidthDp as width and
            // UIUtils.getHeight as height, before the ks interaction listener is set.
            if (interactionListener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // Shows and clicks go to the same reporters as the other sources. Clicks carry a null
            // view and type 0 because the ks callback has no arguments.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (DrawVideoAdImpl.this.interactionListener != null) {
                        DrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // 视频计时器
                    if (scene == 1) {
                        // Same scene-1 countdown as the tt layout: the shared timer is cancelled
                        // first, then restarted from adInfo.videoDuration with one-second ticks.
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (videoCountdownTimer != null) {
                                videoCountdownTimer.cancel();
                                videoCountdownTimer = null;
                            }
                            remainingTime = adInfo.videoDuration;
                            videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime  = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            videoCountdownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // 视频计时器
                    if (scene == 1) {
                        // Resume rebuilds the timer only in scene 1 and only while remainingTime
                        // is still positive.
                        if (adInfo != null && remainingTime > 0) {
                            if (videoCountdownTimer != null) {
                                videoCountdownTimer.cancel();
                                videoCountdownTimer = null;
                            }
                            videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime  = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            videoCountdownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The ks error callback carries no codes, so 403 is passed as both and
                        // reported as "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.slotInfo, "ks",
                            60009, 403 + ":" + 403);
                }
            });
        }
    }

    /**
     * Converts dp to px with the display density and rounds to the nearest int by adding 0.5
     * before the cast. Example: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getProType() {
        // Returns -1 when there is no adInfo to read the type from.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String source() {
        // Unlike getSource(), which returns the constructor's tag, this returns the source stored
        // in adInfo, or null when there is no adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getWfSort() {
        // Falls back to an empty string when there is no adInfo.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCpm() {
        // Returns the cpm string from adInfo, or "0" when there is no adInfo.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, 1,200,000 ms. A positive adInfo.validDuration in ms
        // replaces it. Example: a validDuration of 300,000 makes the ad invalid 5 minutes after
        // construction, while 0 or a negative value keeps the default.
        long duration = 1000 * 60 * 20;
        if (adInfo != null && adInfo.validDuration > 0) {
            duration = adInfo.validDuration;
        }
        return System.currentTimeMillis() - createTime < duration;
    }

    @Override
    public double getVideoDuration() {
        // adx asks its own ad object. The other sources convert adInfo.videoDuration from ms to
        // seconds, for example 15,000 to 15.0. Returns 0 when the object a branch needs is
        // missing.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        return 0;
    }

    @Override
    public String getId() {
        // adx asks its ad object; the other sources read adInfo.id. Falls back to an empty string.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public void release() {
        if (this.adxDrawAd != null) {
            this.adxDrawAd.destroy();
            this.adxDrawAd = null;
        }
        if (this.ttDrawAd != null) {
            this.ttDrawAd = null;
        }
        if (this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;
        }
        this.drawHolder = null;
        this.gdtHolder = null;
        this.adView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Cancels the shared timer even when another instance started it.
        if (videoCountdownTimer != null) {
            videoCountdownTimer.cancel();
            videoCountdownTimer = null;
        }
        this.interactionListener = null;
        this.videoListener = null;
        this.customItemClickListener = null;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void destroy() {
        if (this.gdtAd != null) {
            this.gdtAd.destroy();
        }
        if (this.ttDrawAd != null) {
            this.ttDrawAd.destroy();
        }
    }

    @Override
    public String getTitle() {
        // adx asks its ad object; the other sources read adInfo.title. Falls back to an empty
        // string.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public String getCacheTime() {
        // Age since construction in whole seconds as a string. Example: 90,500 ms gives "90".
        return ((System.currentTimeMillis() - createTime) / 1000) + "";
    }

    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && this.adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && this.ttDrawAd != null) {
            return adView;
        } else if ("tt".equalsIgnoreCase(source) && this.ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && this.ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && this.gdtAd != null) {
            return adView;
        }
        return null;
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && this.adxDrawAd != null) {
            // Posting to the main looper makes startVideo run on the main thread even when
            // render() is called from another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && this.ttDrawAd != null
                && (scene != 1 && scene != 2 && scene != 3)) {
            // This branch needs drawHolder, which only setInteractionListener creates, so render()
            // must follow it for tt draw ads outside scenes 1 to 3. The old animator is cancelled,
            // then the card, strip and button go back to their start state: card hidden at -1000
            // px, strip at 0, button hidden and unselected.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            drawHolder.btn_video_ad_action.setVisibility(View.GONE);
            drawHolder.rl_ad_detail_card.setVisibility(View.GONE);

            drawHolder.rl_ad_detail_card.setTranslationX(-1000);
            drawHolder.rl_ad_detail_card.clearAnimation();
            drawHolder.ll_ad_detail.setTranslationX(0);
            drawHolder.ll_ad_detail.clearAnimation();
            drawHolder.btn_video_ad_action.setSelected(false);
            // Loads the detail animation from resources and targets the strip; its start and end
            // listeners drive the button and card timing below.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(drawHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // new Handler() binds to the looper of the thread running the animator. From
                    // animation start, the action button appears after 3,000 ms and turns selected
                    // after 5,000 ms. Both runnables skip the work once release() has nulled
                    // drawHolder.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (drawHolder != null) {
                                drawHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (drawHolder != null) {
                                drawHolder.btn_video_ad_action.setSelected(true);
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The detail card slides in from -1000 only after the detail animation has
                    // ended, unless release() has dropped the views meanwhile.
                    if (drawHolder != null) {
                        drawHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            detailAnimator.start();
        }
    }

    /**
     * Holds the view built for tt draw and gdt ads, which getDrawView() returns. It is null until
     * setInteractionListener runs and again after release().
     */
    private View adView;

    /**
     * Inflates the gdt layout, fills it for the scene, binds click and creative views, attaches a
     * media view for pattern type 2 and the event listener, then returns the root view. Exceptions
     * while filling or binding are swallowed, so a view is still returned and the media and event
     * listeners are still attached.
     */
    private View buildGdtView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        Context appContext = AdUnionTool.getAdTool().getContext();
        LayoutInflater inf = LayoutInflater.from(appContext);
        View view = inf.inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 hides the info bar and scene 1 shows it. Other scenes keep the layout's own
            // visibility unless scene 0 hides it below.
            if (scene == 3) {
                // 隐藏app下载相关信息
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtHolder.tv_ad_desc.setText(appContext.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(ad.getTitle());
            }
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card instead of the info bar. The app name comes from the
            // SDK's app info, falling back to adInfo.appName when empty. The icon is a creative
            // view and the card's action text is the only click view; the close button just hides
            // the card.
            if (scene == 0) {
                // 隐藏app下载相关信息
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = ad.getAppMiitInfo() != null ? ad.getAppMiitInfo().getAppName() : "";
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(ad.getTitle());
                gdtHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtHolder.iv_app_icon);
                clickViews.add(gdtHolder.tv_video_ad_action);
                Glide.with(appContext).load(ad.getIconUrl()).into(gdtHolder.iv_app_icon);
                gdtHolder.iv_close.setOnClickListener((v) -> {
                    gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                });
            } else {
                // Other scenes use the title bar and store the ad's icon URL in adInfo, which the
                // download dialog receives.
                gdtHolder.ad_title.setText(ad.getTitle());
                gdtHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads make the title a creative view. App ads open the same confirmation
                // dialog as the tt layout, whose download button clicks layoutAction, the
                // registered click view. The title-click callback receives the pattern type here,
                // not an interaction type.
                if (!ad.isAppAd()) {
                    creativeViews.add(gdtHolder.layoutTitle);
                } else {
                    gdtHolder.layoutTitle.setOnClickListener((v) -> {
                        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(appContext, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                            @Override
                            public void onDownload() {
                                gdtHolder.layoutAction.performClick();
                                if (customItemClickListener != null) {
                                    customItemClickListener.onDownload();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (customItemClickListener != null) {
                                    customItemClickListener.onCancel();
                                }
                            }
                        }, adInfo);
                        if (customItemClickListener != null) {
                            customItemClickListener.onTitleClick(ad.getAdPatternType());
                        }
                        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                            dialog.show();
                        }
                    });
                }
                clickViews.add(gdtHolder.layoutAction);
            }
            // Registers the container with the click and creative lists built above, which decide
            // which touches the SDK handles as ad clicks.
            ad.bindAdToView(appContext, gdtHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }
        // Only pattern type 2 gets a media view bound into video_layout. The options set autoplay
        // policy 1, sound on in the feed, a muted detail page and no SDK progress bar.
        if (ad.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            ad.bindMediaView(this.gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Only forwards the load to videoListener; the reported duration argument is not
                // used.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // 视频计时器
                    if (scene == 1) {
                        // Same scene-1 countdown as the tt and ks paths, writing to the gdt label.
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (videoCountdownTimer != null) {
                                videoCountdownTimer.cancel();
                                videoCountdownTimer = null;
                            }
                            remainingTime = adInfo.videoDuration;
                            videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime  = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            gdtHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            videoCountdownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                        videoCountdownTimer = null;
                    }

                    // Unlike the tt and ks resume handlers, this one does not check scene: any
                    // positive remainingTime restarts the countdown. Only the scene-1 start path
                    // sets remainingTime, so outside scene 1 it stays 0 and no timer is built.
                    if (remainingTime > 0) {
                        videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (DrawVideoAdImpl.this.videoListener != null) {
                        DrawVideoAdImpl.this.videoListener.onVideoAdComplete();
                    }
                    // The timer's onFinish does nothing, so completion sets the label to "0s"
                    // explicitly.
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The single gdt error code is passed as both codes. The report joins the
                        // code and the message with a colon rather than joining two codes.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.reportVideoError(adInfo.slotInfo, "gdt",
                            60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
        // Exposure, click and error events follow the same pattern as the tt paths: forward to
        // interactionListener when set, then report. Exposure also triggers the preload request.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (DrawVideoAdImpl.this.interactionListener != null) {
                    DrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);

                // 播放动画
                RelativeLayout viewAnimation = null;
                // Same scene-3 reveal as the tt layout: after a 3,000 ms and then a 500 ms delay,
                // a 400 ms slide up from one own height below.
                if (gdtHolder != null) {
                    viewAnimation = gdtHolder.adInfoContainer;
                }
                if (viewAnimation != null) {
                    // 播放微动画
                    try {
                        if (viewAnimation != null && scene == 3) {
                            RelativeLayout finalViewAnimation = viewAnimation;
                            viewAnimation.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalViewAnimation != null) {
                                        TranslateAnimation animatorTo = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 1,
                                                Animation.RELATIVE_TO_SELF, 0);
                                        animatorTo.setDuration(400);
                                        finalViewAnimation.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalViewAnimation.setVisibility(View.VISIBLE);
                                                finalViewAnimation.startAnimation(animatorTo);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (DrawVideoAdImpl.this.interactionListener != null) {
                    DrawVideoAdImpl.this.interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            // SDK ad errors are surfaced as render failures with a null view, the SDK message and
            // code.
            @Override
            public void onADError(AdError error) {
                if (DrawVideoAdImpl.this.interactionListener != null) {
                    DrawVideoAdImpl.this.interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            // Refreshes the action labels from the app status. Non-app ads update only ad_action,
            // to the landing text. For app ads, status 1 shows the open text, 4 the download
            // percentage (progress 42 gives "下载42%"), 8 the install text, and 16 the failed-retry
            // text; 0 and 32 fall through to the download text, and any other value shows the
            // landing text. Exceptions are swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!ad.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        int appStatus = ad.getAppStatus();
                        if (appStatus != 0) {
                            if (appStatus == 1) {
                                gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                return;
                            } else if (appStatus == 4) {
                                gdtHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                return;
                            } else if (appStatus == 8) {
                                gdtHolder.ad_action.setText("安装");
                                gdtHolder.tv_video_ad_action.setText("安装");
                                return;
                            } else if (appStatus == 16) {
                                gdtHolder.ad_action.setText("下载失败，重新下载");
                                gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                return;
                            } else if (appStatus != 32) {
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                return;
                            }
                        }

                        gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                        gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                    }
                } catch (Exception e) {

                }
            }
        });
        return view;
    }
}
