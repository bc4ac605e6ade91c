// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): the exchange's ad server (ssp and
// adx ads) and the answers of the config (AdSetting) it was given.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInNetwork;

public final class AdxManager extends StandInNetwork {
    private AdSetting setting = new AdSetting();

    public void setAdSetting(AdSetting setting) {
        this.setting = setting;
    }

    private AdSetting.Data.As slot(long slotId) {
        for (AdSetting.Data.As as : setting.data.as) {
            if (as.slotId == slotId) {
                return as;
            }
        }
        return null;
    }

    /** A copy of the slot's tiers, best first; empty for a slot the config lacks. */
    public List<AdSetting.Data.As.Wf.So> getWfList(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? new ArrayList<>() : new ArrayList<>(as.wf.so);
    }

    public String getAdUnitId(long slotId, String platform) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? null : as.unitIds.get(platform);
    }

    public boolean isFullScene(long slotId) {
        return setting.data.fullSceneSlotIds.contains(slotId);
    }

    public long getFullBiddingSlotId() {
        return setting.data.fullBiddingSlotId;
    }

    public long getSplashBiddingSlotId() {
        return setting.data.splashBiddingSlotId;
    }

    public List<Long> getSlotIdBuff() {
        return Collections.unmodifiableList(setting.data.bufferSlotIds);
    }
}
