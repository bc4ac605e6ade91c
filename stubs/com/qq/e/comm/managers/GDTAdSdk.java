// Stand-in for the gdt ad network SDK (an ad service, not rebuilt here): its ad server.
package com.qq.e.comm.managers;

import standin.StandInNetwork;

public final class GDTAdSdk {
    public static final StandInNetwork AD_SERVER = new StandInNetwork();

    private GDTAdSdk() {
    }
}
