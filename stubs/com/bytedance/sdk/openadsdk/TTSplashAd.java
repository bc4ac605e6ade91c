// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): a splash ad.
package com.bytedance.sdk.openadsdk;

import standin.StandInAd;

public class TTSplashAd extends StandInAd {
    public TTSplashAd(String title) {
        super(title);
    }
}
