// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.bytedance.sdk.openadsdk;

import standin.StandInAd;

public class TTRewardVideoAd extends StandInAd {
    public TTRewardVideoAd(String title) {
        super(title);
    }
}
