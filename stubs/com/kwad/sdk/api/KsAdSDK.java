// Stand-in for the ks ad network SDK (an ad service, not rebuilt here): its ad server.
package com.kwad.sdk.api;

import standin.StandInNetwork;

public final class KsAdSDK {
    public static final StandInNetwork AD_SERVER = new StandInNetwork();

    private KsAdSDK() {
    }
}
