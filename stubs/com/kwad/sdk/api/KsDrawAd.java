// Stand-in for the ks ad network SDK (an ad service, not rebuilt here): a draw video ad. Each getDrawView() builds a view whose
// exposure, clicks and video (which plays once the listener is set) reach the listener.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;

import standin.StandIn;
import standin.StandInVideoView;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final String appName;
    private final long videoDuration;
    private AdInteractionListener listener;

    public KsDrawAd(String appName, long videoDurationMillis) {
        this.appName = appName;
        this.videoDuration = videoDurationMillis;
    }

    public String getAppName() {
        return appName;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        StandInVideoView view = new StandInVideoView(context, videoDuration, false, new StandInVideoView.Events() {
            @Override
            public void onStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onPause() {
                listener.onVideoPlayPause();
            }

            @Override
            public void onResume() {
                listener.onVideoPlayResume();
            }

            @Override
            public void onComplete() {
                listener.onVideoPlayEnd();
            }

            @Override
            public void onError() {
                listener.onVideoPlayError();
            }
        });
        StandIn.onClick(Collections.singletonList(view), v -> listener.onAdClicked());
        StandIn.onExposed(view, () -> {
            listener.onAdShow();
            view.play();
        });
        return view;
    }
}
