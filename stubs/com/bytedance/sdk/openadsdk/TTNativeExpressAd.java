// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): an express draw ad, which renders itself.
// render() answers with its view at the screen's size in dp; the view's exposure, clicks on it
// and its video reach the listeners.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

import standin.StandIn;
import standin.StandInVideoView;

public class TTNativeExpressAd extends TTDownloadAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final FrameLayout view;
    private final StandInVideoView video;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    public TTNativeExpressAd(Context context, String appName, long videoDurationMillis, int interactionType) {
        super(interactionType, appName);
        view = new FrameLayout(context);
        video = new StandInVideoView(context, videoDurationMillis, false, new StandInVideoView.Events() {
            @Override
            public void onLoad() {
                videoListener.onVideoLoad();
            }

            @Override
            public void onStart() {
                videoListener.onVideoAdStartPlay();
            }

            @Override
            public void onProgress(long position, long duration) {
                videoListener.onProgressUpdate(position, duration);
            }

            @Override
            public void onPause() {
                videoListener.onVideoAdPaused();
            }

            @Override
            public void onResume() {
                videoListener.onVideoAdContinuePlay();
            }

            @Override
            public void onComplete() {
                videoListener.onVideoAdComplete();
            }

            @Override
            public void onError() {
                // Every video failure here gives the same fixed codes, 1 and -1010, where the tt
                // SDK passes the codes of the failure that occurred.
                videoListener.onVideoError(1, -1010);
            }
        });
        view.addView(video);
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        StandIn.onClick(Collections.singletonList(view), v -> {
            interactionListener.onAdClicked(v, getInteractionType());
            clicked();
        });
        StandIn.onExposed(view, () -> interactionListener.onAdShow(view, getInteractionType()));
    }

    /** The video stands still until a video listener is set. */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
        video.play();
    }

    /**
     * This stub always posts success and never calls onRenderFail, which the tt SDK calls when
     * rendering fails.
     */
    public void render() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        StandIn.post(() -> interactionListener.onRenderSuccess(view,
                metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density), 0);
    }
}
