// Stand-in for the smb ad network SDK (an ad service, not rebuilt here): its ad server.
package com.smb.sdk;

import standin.StandInNetwork;

public final class SmbAdSdk {
    public static final StandInNetwork AD_SERVER = new StandInNetwork();

    private SmbAdSdk() {
    }
}
