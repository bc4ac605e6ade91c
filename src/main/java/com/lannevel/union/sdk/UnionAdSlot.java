/*
 * Holds one slot's request state. The slot id is fixed at construction; the tier values (unit id,
 * app id, cpm, wf sort, valid time) are overwritten by a waterfall each time it moves to a tier,
 * so a loader reads only the tier being tried. AdInfo copies cpm, wf sort, valid time and unit id
 * when it is built, which freezes them for that ad after the slot moves on.
 */
package com.lannevel.union.sdk;

/**
 * An ad request for one slot. The app gives the slot id, scene and request count; the waterfalls
 * write each tier's values into it before they hand it to a platform loader.
 */
public class UnionAdSlot {
    /**
     * Key for PriceCache, DrawAdPreloader's map and the adx tier lookup.
     */
    private final long slotId;
    private String unitId;
    private String appId;
    private String placementId;
    /**
     * Kept as text; AdInfo.price parses it and yields 0 when it is null or not a number.
     */
    private String cpm;
    private String rpm;
    private int scene;
    private int req_count;
    private int adCount;
    /**
     * DrawWaterfall stores the tier's position here as a string.
     */
    private String wf_sort;
    private String wf_switch;
    /**
     * Copied into AdInfo.validDuration, in milliseconds, where 0 keeps the default validity.
     */
    private long valid_time;

    public UnionAdSlot(long slotId) {
        this.slotId = slotId;
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }
}
