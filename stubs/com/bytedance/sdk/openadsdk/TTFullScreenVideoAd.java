// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.bytedance.sdk.openadsdk;

import standin.StandInAd;

public class TTFullScreenVideoAd extends StandInAd {
    public TTFullScreenVideoAd(String title) {
        super(title);
    }
}
