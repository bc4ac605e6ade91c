package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionAdSlot;

import java.util.UUID;

/**
 * What is known of one loaded ad. The platform loader fills it from the slot's current tier when
 * it asks for the ad, and from the ad once it has loaded.
 */
public class AdInfo {
    public UnionAdSlot slotInfo;
    public String downloadKey;
    /** In milliseconds. */
    public long videoDuration;
    public int proType;
    public String source;
    public String wfSort;
    public String cpm;
    /** In milliseconds; 0 leaves the default validity. */
    public long validDuration;
    public String id;
    public String title;
    public String iconUrl;
    public String appName;

    /**
     * Copies the slot's cpm, wf_sort and valid time now, so a later tier that rewrites the shared
     * slot does not change this ad. slotInfo still refers to that shared slot.
     */
    public AdInfo(UnionAdSlot slot, String source) {
        this.slotInfo = slot;
        this.source = source;
        this.cpm = slot.getCpm();
        this.wfSort = slot.getWf_sort();
        this.validDuration = slot.getValid_time();
        this.id = UUID.randomUUID().toString();
        // Source "tt" and unit "tt-video" give "tt_tt-video_" followed by the id. The random id
        // keeps keys apart for ads of the same unit.
        this.downloadKey = source + "_" + slot.getUnitId() + "_" + id;
    }

    /** The cpm as a price, 0 when it is missing or not a number. */
    public double price() {
        // A null cpm throws NullPointerException and non-numeric text throws
        // NumberFormatException; both give 0. "12" gives 12.0.
        try {
            return Double.parseDouble(cpm);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
