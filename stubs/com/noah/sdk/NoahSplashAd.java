// Stand-in for the noah ad network SDK (an ad service, not rebuilt here): a splash ad.
package com.noah.sdk;

import standin.StandInAd;

public class NoahSplashAd extends StandInAd {
    public NoahSplashAd(String title) {
        super(title);
    }
}
