// Stand-in for the gdt ad network SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.qq.e.ads.interstitial2;

import standin.StandInAd;

public class UnifiedInterstitialAD extends StandInAd {
    public UnifiedInterstitialAD(String title) {
        super(title);
    }
}
