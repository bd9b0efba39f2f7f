/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk.model;

/** Where a rewarded video was shown; the stand-in has the default placement only. */
public class Placement {
}
