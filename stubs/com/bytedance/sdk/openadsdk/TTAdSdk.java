// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): its ad server.
package com.bytedance.sdk.openadsdk;

import standin.StandInNetwork;

public final class TTAdSdk {
    public static final StandInNetwork AD_SERVER = new StandInNetwork();

    private TTAdSdk() {
    }
}
