// Stand-in for the gdt ad network SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.qq.e.ads.rewardvideo;

import standin.StandInAd;

public class RewardVideoAD extends StandInAd {
    public RewardVideoAD(String title) {
        super(title);
    }
}
