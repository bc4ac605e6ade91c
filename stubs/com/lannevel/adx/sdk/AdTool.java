// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): its entry point, holding the
// context it was started with and the manager that serves the exchange's config and ads.
package com.lannevel.adx.sdk;

import android.content.Context;

public final class AdTool {
    private static final AdTool AD_TOOL = new AdTool();
    private final AdxManager adxManager = new AdxManager();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return AD_TOOL;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
