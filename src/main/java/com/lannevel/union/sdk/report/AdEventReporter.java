/*
 * Turns ad events into key-value maps and posts them to the report server. Each report method
 * except reportVideoError builds its map with values, then adds its own keys, such as the played
 * time for a pause. send queues the post on a single background thread, so callers never wait on
 * the network. If no server is set, the event is dropped before it is queued, and a failed post is
 * only logged.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.log.AdLogger;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each ad event to the report server given to AdUnionTool.init: one form-encoded POST to
 * /event with the event's name, slot id, source, ad id and cpm, and the event's own values. The
 * requests go out one by one on a background thread.
 */
public final class AdEventReporter {
    /**
     * One thread serves every report, so posts run one at a time in the order they were queued.
     * NamedThreadFactory makes that thread a daemon, so it does not keep the process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new NamedThreadFactory("union_report"));

    private AdEventReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo);
    }

    public static void reportExpose(AdInfo adInfo) {
        report("expose", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo);
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMillis) {
        Map<String, Object> values = values("video_pause", adInfo);
        // Added after the common keys, so in this LinkedHashMap it becomes the last field of the
        // form.
        values.put("duration", playedMillis);
        send("/event", values);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo);
    }

    public static void reportVideoError(UnionAdSlot slot, String source, int code, String message) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("event", "video_error");
        // Built without values because there is no AdInfo here; a null slot sends an empty
        // slot_id.
        values.put("slot_id", slot != null ? slot.getSlotId() : "");
        values.put("source", source);
        values.put("code", code);
        values.put("message", message);
        send("/event", values);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo);
    }

    private static void report(String event, AdInfo adInfo) {
        send("/event", values(event, adInfo));
    }

    /** The event name with the ad's slot id, source, id and cpm, where the ad is known. */
    public static Map<String, Object> values(String event, AdInfo adInfo) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("event", event);
        // A null ad info gives a map holding only the event name.
        if (adInfo != null) {
            values.put("slot_id", adInfo.slotInfo != null ? adInfo.slotInfo.getSlotId() : "");
            values.put("source", adInfo.source);
            values.put("ad_id", adInfo.id);
            values.put("cpm", adInfo.cpm);
        }
        return values;
    }

    public static void send(String path, Map<String, Object> values) {
        String server = AdUnionTool.getAdTool().getReportUrl();
        // With no report server set, the event is dropped here, before anything is queued.
        if (server == null) {
            return;
        }
        // The map is read later, on the sender thread, so a caller must not change it after this
        // call.
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form(values).getBytes(StandardCharsets.UTF_8));
                }
                // Any status of 300 or more is only logged, and the event is not sent again.
                if (connection.getResponseCode() >= 300) {
                    AdLogger.logError("report " + path + " answered " + connection.getResponseCode());
                }
                connection.disconnect();
            } catch (Exception e) {
                // Failures to connect, write or read the status, including the five-second
                // timeouts, are logged and the event is lost.
                AdLogger.logError("report " + path + " failed: " + e.getMessage());
            }
        });
    }

    private static String form(Map<String, Object> values) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            // An ampersand goes before every pair except the first.
            if (form.length() > 0) {
                form.append('&');
            }
            // Only values are URL-encoded, as UTF-8 after String.valueOf, so a null source is sent
            // as the text null; keys go in as written. For a show event with cpm 7.5 the form ends
            // in &cpm=7.5.
            form.append(value.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
        }
        return form.toString();
    }
}
