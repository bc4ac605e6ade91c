/*
 * Splash ad the app shows in a container, and its load listener.
 */
package com.lannevel.union.sdk;

import android.view.ViewGroup;

public interface UnionSplashAd {
    void showAd(ViewGroup container);

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
