// Stand-in for the tt ad network SDK (an ad service, not rebuilt here): what the draw and express ads share: the interaction type, and for
// type 4 (an app download) a download on each click.
package com.bytedance.sdk.openadsdk;

import standin.StandIn;

abstract class TTDownloadAd {
    static final int DOWNLOAD = 4;
    static final long APP_SIZE = 8L << 20;
    private final int interactionType;
    private final String appName;
    private TTAppDownloadListener downloadListener;

    TTDownloadAd(int interactionType, String appName) {
        this.interactionType = interactionType;
        this.appName = appName;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void destroy() {
        downloadListener = null;
    }

    /**
     * Only type 4 ads download on click, unlike the real SDK, where download ads follow their own
     * configuration.
     */
    void clicked() {
        TTAppDownloadListener l = downloadListener;
        if (interactionType == DOWNLOAD && l != null) {
            String file = appName + ".apk";
            StandIn.download(() -> l.onDownloadActive(APP_SIZE, APP_SIZE / 2, file, appName),
                    () -> l.onDownloadActive(APP_SIZE, APP_SIZE, file, appName),
                    () -> l.onDownloadFinished(APP_SIZE, file, appName));
        }
    }
}
