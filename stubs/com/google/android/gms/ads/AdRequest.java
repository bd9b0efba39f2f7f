/* Stand-in for the Google Mobile Ads SDK (AdMob), which needs its servers; see README. */
package com.google.android.gms.ads;

/** An ad request; carries nothing here. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
