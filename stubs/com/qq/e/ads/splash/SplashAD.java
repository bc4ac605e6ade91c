// Stand-in for the gdt ad network SDK (an ad service, not rebuilt here): a splash ad.
package com.qq.e.ads.splash;

import standin.StandInAd;

public class SplashAD extends StandInAd {
    public SplashAD(String title) {
        super(title);
    }
}
