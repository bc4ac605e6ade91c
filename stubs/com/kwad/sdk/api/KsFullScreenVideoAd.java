// Stand-in for the ks ad network SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.kwad.sdk.api;

import standin.StandInAd;

public class KsFullScreenVideoAd extends StandInAd {
    public KsFullScreenVideoAd(String title) {
        super(title);
    }
}
