// Stand-in for the gdt ad network SDK (an ad service, not rebuilt here): a native ad. Its container's exposure and clicks on the
// bound views reach the event listener; a click on an app ad downloads it (status 4 with its
// progress, then 8); a bound video plays once on screen.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInVideoView;

public class NativeUnifiedADData {
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_DOWNLOADED = 8;
    private final String title;
    private final String iconUrl;
    private final String appName;
    private final int patternType;
    private final int videoDuration;
    private NativeADEventListener eventListener;
    private int appStatus;
    private int progress;

    /** An app ad when appName is given; pattern type 2 is a video ad. */
    public NativeUnifiedADData(String title, String iconUrl, String appName, int patternType, int videoDurationMillis) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.patternType = patternType;
        this.videoDuration = videoDurationMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appName != null;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new NativeUnifiedADAppMiitInfo(appName) : null;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The context and logoParams are not used. The gdt SDK places its ad logo in the container by
     * logoParams; this stub adds no logo. It also takes any ViewGroup, where the SDK asks for its
     * own ad container type.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        StandIn.onClick(views, v -> {
            eventListener.onADClicked();
            if (isAppAd()) {
                // The progress steps are fixed here, whatever happens, where the gdt SDK reports
                // the download's actual progress and can also report a failed download.
                StandIn.download(() -> status(STATUS_DOWNLOADING, 50), () -> status(STATUS_DOWNLOADING, 100),
                        () -> status(STATUS_DOWNLOADED, 100));
            }
        });
        StandIn.onExposed(container, () -> eventListener.onADExposed());
    }

    private void status(int status, int percent) {
        appStatus = status;
        progress = percent;
        eventListener.onADStatusChanged();
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.addView(new StandInVideoView(mediaView.getContext(), videoDuration, true, new StandInVideoView.Events() {
            @Override
            public void onLoad() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(videoDuration);
            }

            @Override
            public void onStart() {
                listener.onVideoStart();
            }

            @Override
            public void onPause() {
                listener.onVideoPause();
            }

            @Override
            public void onResume() {
                listener.onVideoResume();
            }

            @Override
            public void onComplete() {
                listener.onVideoCompleted();
            }

            @Override
            public void onError() {
                listener.onVideoError(new AdError(5003, "video cannot play"));
            }
        }));
    }

    /** The stand-in holds nothing that needs freeing. */
    public void destroy() {
    }
}
