// Stand-in for the ks ad network SDK (an ad service, not rebuilt here): a splash ad.
package com.kwad.sdk.api;

import standin.StandInAd;

public class KsSplashScreenAd extends StandInAd {
    public KsSplashScreenAd(String title) {
        super(title);
    }
}
