// Stand-in for the ks ad network SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.kwad.sdk.api;

import standin.StandInAd;

public class KsRewardVideoAd extends StandInAd {
    public KsRewardVideoAd(String title) {
        super(title);
    }
}
