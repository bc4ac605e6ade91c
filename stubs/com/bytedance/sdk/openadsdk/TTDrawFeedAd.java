// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): a draw (vertical feed) video ad.
// Its video plays once a video listener is set and its view is on screen; the container's exposure and clicks on the
// registered views reach the interaction listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInVideoView;

public class TTDrawFeedAd extends TTDownloadAd implements TTFeedAd {
    public TTImage icon;
    public TTImage videoCover;
    private final String title;
    private final String description;
    private final String buttonText;
    private final double videoDuration;
    private final StandInVideoView video;
    private VideoAdListener videoListener;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText,
            double videoDurationSeconds, int interactionType) {
        super(interactionType, title);
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.videoDuration = videoDurationSeconds;
        TTDrawFeedAd ad = this;
        video = new StandInVideoView(context, (long) (videoDurationSeconds * 1000), false, new StandInVideoView.Events() {
            @Override
            public void onLoad() {
                videoListener.onVideoLoad(ad);
            }

            @Override
            public void onStart() {
                videoListener.onVideoAdStartPlay(ad);
            }

            @Override
            public void onProgress(long position, long duration) {
                videoListener.onProgressUpdate(position, duration);
            }

            @Override
            public void onPause() {
                videoListener.onVideoAdPaused(ad);
            }

            @Override
            public void onResume() {
                videoListener.onVideoAdContinuePlay(ad);
            }

            @Override
            public void onComplete() {
                videoListener.onVideoAdComplete(ad);
            }

            @Override
            public void onError() {
                // Every playback error reports the fixed codes 1 and -1010 in this stub. The tt
                // SDK instead passes the codes of the actual failure.
                videoListener.onVideoError(1, -1010);
            }
        });
    }

    public View getAdView() {
        return video;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCover;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        // In this stub the logo is a plain orange 28 by 16 bitmap. The tt SDK returns its own logo
        // image.
        logo.eraseColor(0xFFFF9800);
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    /** The video stands still until a video listener is set. */
    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
        video.play();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, AdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        StandIn.onClick(views, v -> {
            listener.onAdClicked(v, this);
            listener.onAdCreativeClick(v, this);
            clicked();
        });
        StandIn.onExposed(container, () -> listener.onAdShow(this));
    }
}
