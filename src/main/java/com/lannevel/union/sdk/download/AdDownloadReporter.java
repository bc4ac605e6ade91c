package com.lannevel.union.sdk.download;

import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.Map;

/**
 * Sends the record of a finished app download, by its key, to the report server's /download.
 */
public final class AdDownloadReporter {
    private AdDownloadReporter() {
    }

    /**
     * appName is null for ads whose loader did not set it, and it is then sent as null.
     */
    public static void report(String key, AdInfo adInfo) {
        Map<String, Object> values = AdEventReporter.values("download", adInfo);
        values.put("key", key);
        values.put("app_name", adInfo.appName);
        values.put("title", adInfo.title);
        AdEventReporter.send("/download", values);
    }
}
