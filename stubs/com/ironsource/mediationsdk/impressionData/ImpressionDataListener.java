/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
