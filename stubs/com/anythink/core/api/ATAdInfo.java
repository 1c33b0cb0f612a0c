// Stand-in for the TopOn (AnyThink) ad SDK: the info of one filled ad.
package com.anythink.core.api;

import java.util.Map;
import java.util.UUID;

/**
 * The ad source a placement fills from follows from the placement id alone: its network firm is
 * one of FIRM_IDS and its ad source id is the placement id's hash. Each instance has a new show id.
 */
public class ATAdInfo {

    /** GDT, Pangle, Baidu, Kuaishou and Sigmob network firm ids. */
    public static final int[] FIRM_IDS = {8, 15, 22, 28, 29};

    private final String placementId;
    private final String format;
    private final Map<String, Object> localExtra;
    private final int networkFirmId;
    private final String adsourceId;
    private final double ecpm;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String placementId, String format, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.format = format;
        this.localExtra = localExtra;
        int hash = placementId.hashCode() & 0x7fffffff;
        networkFirmId = FIRM_IDS[hash % FIRM_IDS.length];
        adsourceId = String.valueOf(hash);
        ecpm = hash % 5000 / 100.0;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getEcpmPrecision() {
        return "estimated";
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getAdNetworkType() {
        return "Network";
    }

    public String getShowId() {
        return showId;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + showId + "\",\"adunit_id\":\"" + placementId + "\",\"adunit_format\":\"" + format
                + "\",\"network_firm_id\":" + networkFirmId + ",\"adsource_id\":\"" + adsourceId
                + "\",\"adsource_price\":" + ecpm + ",\"precision\":\"estimated\",\"network_type\":\"Network\"}";
    }
}
