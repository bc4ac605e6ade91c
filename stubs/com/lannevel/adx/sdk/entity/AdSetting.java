// Stand-in for the adx exchange's SDK (an ad service, not rebuilt here): the exchange's config. Each slot
// (As) has its waterfall (Wf) of tiers (So) and a unit id per platform; the config also names the
// full-scene slots, the full-bidding and splash-bidding slots (-1: none) and the buffer slots.
package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSetting {
    public Data data = new Data();

    public static class Data {
        public List<As> as = new ArrayList<>();
        public List<Long> fullSceneSlotIds = new ArrayList<>();
        public List<Long> bufferSlotIds = new ArrayList<>();
        public long fullBiddingSlotId = -1;
        public long splashBiddingSlotId = -1;

        public static class As {
            public long slotId;
            public Map<String, String> unitIds = new HashMap<>();
            public Wf wf = new Wf();

            public static class Wf {
                public List<So> so = new ArrayList<>();

                /** One tier: platform id, unit id (si), placement id (pi), video type (vat), position, validity in ms (vt), cpm and rpm. */
                public static class So {
                    public String id;
                    public String si;
                    public String pi;
                    public String vat;
                    public int pos;
                    public long vt;
                    public String cpm;
                    public String rpm;

                    public So(String id, String si, String cpm, String vat) {
                        this.id = id;
                        this.si = si;
                        this.cpm = cpm;
                        this.vat = vat;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public String getVat() {
                        return vat;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }
                }
            }
        }
    }
}
