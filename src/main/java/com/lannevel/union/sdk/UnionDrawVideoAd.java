package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * One draw (vertical feed) video ad.
 */
public interface UnionDrawVideoAd {
    void setCustomItemClickListener(CustomItemClickListener listener);

    /** Builds the ad's view and reports it through onRenderSuccess. */
    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    /**
     * The result comes through the InteractionListener, so set that listener before calling
     * render.
     */
    void render();

    View getDrawView();

    int getProType();

    String source();

    String getSource();

    String getWfSort();

    AdInfo getAdInfo();

    String getCpm();

    boolean isValid();

    double getVideoDuration();

    String getId();

    String getTitle();

    String getCacheTime();

    void release();

    void destroy();

    /**
     * Callbacks for one draw ad's view. The view handed to onRenderSuccess is the one to put on
     * screen.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /** Clicks on the title of a download ad, and the answer given in its confirm dialog. */
    interface CustomItemClickListener {
        /**
         * The int carries the type of the title click as the ad reports it.
         */
        void onTitleClick(int type);

        void onDownload();

        void onCancel();
    }
}
