/*
 * Full-screen video ad the app shows on an activity, and its load listener.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

public interface UnionFullScreenVideoAd {
    void showAd(Activity activity);

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
