// Stand-in for the noah ad network SDK (an ad service, not rebuilt here): its ad server.
package com.noah.sdk;

import standin.StandInNetwork;

public final class NoahAdSdk {
    public static final StandInNetwork AD_SERVER = new StandInNetwork();

    private NoahAdSdk() {
    }
}
