/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk.impressionData;

/** One shown ad: who served it and what it earned. */
public class ImpressionData {
    private final String adNetwork;
    private final String adUnit;
    private final String instanceName;
    private final String instanceId;
    private final Double revenue;

    public ImpressionData(String adNetwork, String adUnit, String instanceName, String instanceId, Double revenue) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.instanceName = instanceName;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Double getRevenue() {
        return revenue;
    }
}
