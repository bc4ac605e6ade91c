// Stand-in for the smb ad network SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.smb.sdk;

import standin.StandInAd;

public class SmbFullScreenVideoAd extends StandInAd {
    public SmbFullScreenVideoAd(String title) {
        super(title);
    }
}
