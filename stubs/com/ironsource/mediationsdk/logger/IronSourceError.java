/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk.logger;

/** Why an ad failed; the stand-in's house ads never fail. */
public class IronSourceError {
}
