// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.lannevel.adx.sdk;

import standin.StandInAd;

public class LiquidRewardVideoAd extends StandInAd {
    public LiquidRewardVideoAd(String title) {
        super(title);
    }
}
