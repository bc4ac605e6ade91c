// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): a draw video ad, which renders
// itself: render() answers with its view, startVideo() plays its video, and the view's exposure
// and clicks reach the listener.
package com.lannevel.adx.sdk;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import standin.StandIn;
import standin.StandInVideoView;

public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final String id;
    private final String title;
    private final double duration;
    private StandInVideoView view;
    private InteractionListener listener;

    public LiquidDrawVideoAd(String id, String title, double durationSeconds) {
        this.id = id;
        this.title = title;
        this.duration = durationSeconds;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        if (view == null) {
            view = new StandInVideoView(AdTool.getAdTool().getContext(), (long) (duration * 1000), false,
                    new StandInVideoView.Events() {
                    });
            StandIn.onClick(Collections.singletonList(view), v -> listener.onAdClicked(v, 0));
            StandIn.onExposed(view, () -> listener.onAdShow(view, 0));
        }
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        DisplayMetrics metrics = getView().getResources().getDisplayMetrics();
        StandIn.post(() -> listener.onRenderSuccess(view,
                metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density), 0);
    }

    public void startVideo() {
        getView();
        view.play();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
