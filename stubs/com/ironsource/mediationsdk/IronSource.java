/* Stand-in for the IronSource (LevelPlay) ads SDK, which needs its servers; see README. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves plain house ads: a load makes one ad ready at once; showing a rewarded video opens it,
 * rewards the default placement and closes it; showing an interstitial opens and closes it. House
 * ads earn nothing, so no impression data is ever sent.
 */
public class IronSource {
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static String userId;

    /**
     * Returns the ANDROID_ID here; the real SDK returns the advertising ID.
     */
    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static List<ImpressionDataListener> getImpressionDataListeners() {
        return impressionDataListeners;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** Nothing to reach here; the listener hears of it on the main thread, as from the SDK. */
    public static void init(Activity activity, String appKey, final InitializationListener listener) {
        // The appKey is ignored here, and completion is always reported.
        ContextProvider.getInstance().updateAppContext(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static void loadRewardedVideo() {
        rewardedVideoAvailable = true;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onAdAvailable(new AdInfo());
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        // Showing with nothing loaded returns silently here, where the real SDK reports
        // onAdShowFailed to the listener.
        if (!rewardedVideoAvailable) {
            return;
        }
        rewardedVideoAvailable = false;
        AdInfo adInfo = new AdInfo();
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onAdOpened(adInfo);
            rewardedVideoListener.onAdRewarded(new Placement(), adInfo);
            rewardedVideoListener.onAdClosed(adInfo);
        }
    }

    public static void loadInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) {
            interstitialListener.onAdReady(new AdInfo());
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        // As with rewarded video, nothing ready means a silent return here rather than the real
        // SDK's onAdShowFailed.
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        AdInfo adInfo = new AdInfo();
        if (interstitialListener != null) {
            interstitialListener.onAdOpened(adInfo);
            interstitialListener.onAdShowSucceeded(adInfo);
            interstitialListener.onAdClosed(adInfo);
        }
    }

    /**
     * Empty here; the real SDK uses these lifecycle calls to pause and resume its own work.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
