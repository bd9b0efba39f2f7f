/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
