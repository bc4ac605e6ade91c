// Stand-in for the smb ad network SDK (an ad service, not rebuilt here): a splash ad.
package com.smb.sdk;

import standin.StandInAd;

public class SmbSplashAd extends StandInAd {
    public SmbSplashAd(String title) {
        super(title);
    }
}
