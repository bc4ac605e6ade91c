// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.lannevel.adx.sdk;

import standin.StandInAd;

public class LiquidFullScreenVideoAd extends StandInAd {
    public LiquidFullScreenVideoAd(String title) {
        super(title);
    }
}
