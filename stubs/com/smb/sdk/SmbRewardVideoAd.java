// Stand-in for the smb ad network SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.smb.sdk;

import standin.StandInAd;

public class SmbRewardVideoAd extends StandInAd {
    public SmbRewardVideoAd(String title) {
        super(title);
    }
}
