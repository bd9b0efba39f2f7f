/* Stand-in for the Google Mobile Ads SDK (AdMob), which needs its servers; see README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view. A load serves a plain house ad at once: the response names this stand-in as the
 * source, and the listener hears onAdLoaded. No paid event is ever raised, so no revenue is made
 * up.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        responseInfo = ResponseInfo.houseAd();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /** Lets go of the listeners and the served ad. */
    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
        responseInfo = null;
    }
}
