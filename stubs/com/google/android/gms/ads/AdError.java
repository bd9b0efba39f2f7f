/* Stand-in for the Google Mobile Ads SDK (AdMob), which needs its servers; see README. */
package com.google.android.gms.ads;

/** Why an ad failed; the stand-in's house ads never fail. */
public class AdError {
}
