/*
 * Manages one Google Mobile Ads app open ad for the launcher activity: it loads an ad, keeps it
 * with its load timestamp, shows it when no app open ad is on screen, and reloads after dismissal.
 * loadAd stores the ad and time through its load callback; isAdAvailable reads both, and
 * showAdIfAvailable checks it before showing. Each loaded ad gets a paid-event listener that sends
 * a revenue event to the activity. A separate start timestamp, set at construction and by
 * resetStartTime, lets callers ask whether a given number of hours has passed.
 */
package ads;

import android.os.Bundle;
import android.util.Log;

import com.zalvelix.birdpuzzle.AndroidLauncher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager {



    /**
     * Static, so one flag is shared by every instance; it is set when the ad appears and cleared
     * when it is dismissed.
     */
    private static boolean isShowingAd = false;

    private final AndroidLauncher activity;


    private AppOpenAd appOpenAd = null;


    /**
     * Epoch milliseconds of the last successful load; it stays 0 until an ad loads, and the age
     * check depends on it.
     */
    private long loadTime = 0;


    private AppOpenAd.AppOpenAdLoadCallback loadCallback;


    /**
     * Epoch milliseconds that begin the window measured by isTimedOut.
     */
    private long startTime = 0;

    private String adUnitId;

    public AppOpenAdManager(AndroidLauncher activity,String appOpenAdUnitId) {
        this.activity = activity;
        this.adUnitId=appOpenAdUnitId;

        // Starts the timeout window at construction, so isTimedOut measures from here until
        // resetStartTime is called again.
        resetStartTime();

    }

    /** Builds an ad request. */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // A loaded ad is treated as expired after four hours.
        return appOpenAd != null && isLoadedWithinHours(4);
    }
    /**
     * Compares the ad's age in milliseconds with the limit, so 4 hours becomes 14,400,000 ms and
     * an ad loaded 5 hours ago fails the check.
     */
    private boolean isLoadedWithinHours(long numHours) {
        return new Date().getTime() - loadTime < numHours * 3600000;
    }
    /** Load an ad. */
    public void loadAd() {

        // A loaded, unexpired ad is kept rather than replaced, so repeated calls do no work until
        // it is shown or ages out.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Only impressions with a positive micros value are reported, and
                                // any exception while gathering fields stops the event for that
                                // impression.
                                if(adValue==null) return;
                                try {
                                    long valueMicros = adValue.getValueMicros();
                                    if(valueMicros>0) {
                                        String priceCode = adValue.getCurrencyCode();
                                        int precisionTypeInt = adValue.getPrecisionType();
                                        String adsId = ad.getAdUnitId();
                                        // Adapter details come from the response that actually
                                        // served this ad, so mediated impressions report the
                                        // winning source.
                                        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                                        String adSourceName = responseInfo.getAdSourceName();
                                        String adSourceId = responseInfo.getAdSourceId();
                                        String adSourceInstance = responseInfo.getAdSourceInstanceName();
                                        String adSourceInstanceId = responseInfo.getAdSourceInstanceId();
                                        Bundle extras = ad.getResponseInfo().getResponseExtras();
                                        String mediation_group_name = extras.getString("mediation_group_name");
                                        // Missing mediation extras are reported as "default" so
                                        // every event carries all three mediation keys.
                                        mediation_group_name = mediation_group_name != null ? extras.getString("mediation_group_name") : "default";
                                        String mediation_ab_test_name = extras.getString("mediation_ab_test_name") != null ? extras.getString("mediation_ab_test_name") : "default";
                                        String mediation_ab_test_variant = extras.getString("mediation_ab_test_variant") != null ? extras.getString("mediation_ab_test_variant") : "default";
                                        Bundle params = new Bundle();
                                        params.putString("ad_network", "admob");
                                        params.putString("ad_type", "open");
                                        params.putString("ad_source_name", adSourceName);
                                        params.putString("ad_source_id", adSourceId);
                                        // Converts micros to currency units, e.g. 1,500,000 micros
                                        // becomes 1.5.
                                        params.putDouble("ad_revenue", valueMicros * 0.000001);
                                        params.putString("ad_currency", priceCode);
                                        params.putInt("ad_precision", precisionTypeInt);
                                        params.putString("ad_unit", adsId);
                                        params.putString("ad_instance_name", adSourceInstance);
                                        params.putString("ad_instanceid", adSourceInstanceId);
                                        params.putString("mediation_group_name", mediation_group_name);
                                        params.putString("mediation_ab_test_name", mediation_ab_test_name);
                                        params.putString("mediation_ab_test_variant", mediation_ab_test_variant);
                                        activity.logEvent("impression_ads_revenue", params);
                                    }
                                }catch (Exception e) {

                                }
                            }
                        });
                        // The ad and its timestamp are stored only on success, which is what makes
                        // isAdAvailable return true.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // A failed load leaves appOpenAd unchanged, so a later loadAd call tries
                        // again.
                        Log.v("ADMOBLOAD", "OPEN ADS FAIL TO LOAD");
                    }
                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                activity, adUnitId, request,loadCallback);
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            // The callback is attached before show so that the shown and dismissed events update
            // the shared flag and trigger the next load.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenAdManager.this.appOpenAd = null;
                            isShowingAd = false;
                            // Loads a replacement right after dismissal, and the replacement
                            // becomes available for the next show request.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the ad is really on screen.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");

        }
    }

    public void resetStartTime() {
        // Restarts the window measured by isTimedOut.
        startTime = new Date().getTime();
    }

    public boolean isTimedOut(float time) {
        // The argument is in hours and may be fractional, e.g. 0.5 gives 1,800,000 ms.
        return new Date().getTime() - startTime > 3600000 * time;
    }
}
