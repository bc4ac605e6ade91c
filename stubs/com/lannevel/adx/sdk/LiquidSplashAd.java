// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): a splash ad.
package com.lannevel.adx.sdk;

import standin.StandInAd;

public class LiquidSplashAd extends StandInAd {
    public LiquidSplashAd(String title) {
        super(title);
    }
}
