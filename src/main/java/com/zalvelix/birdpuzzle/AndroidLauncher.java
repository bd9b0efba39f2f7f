/*
 * Hosts the libGDX game in an Android activity and answers its Platform calls: banner,
 * interstitial, rewarded and app-open ads, analytics events, sharing, rating, a website link and a
 * daily reminder notification. onCreate builds the view tree from the game view and a
 * bottom-anchored AdMob banner. It then starts Firebase Analytics, the app-open ad manager, the
 * Google Mobile Ads SDK, IronSource and remote config, in that order. Interstitial, rewarded and
 * app-open ads share one timer held by interstitialManager, and adIntervalHours from remote config
 * sets how long it runs. adState links ad display to onResume, and UI work is posted with
 * runOnUiThread with its exceptions swallowed.
 */
package com.zalvelix.birdpuzzle;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.platform.Platform;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import app.game.BirdPuzzleGame;

import app.game.TextEntry;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ads.AppOpenAdManager;

import ads.WindowUtil;

/**
 * The activity passes itself to BirdPuzzleGame as its Platform in onCreate, so the game's platform
 * calls land in the methods below.
 */
public class AndroidLauncher extends AndroidApplication implements Platform {

    /**
     * Notification channel id. EtyNotificationPublisher posts to the same string through its
     * notificationTag, so the two values must stay equal or notifications go to a channel that was
     * never created.
     */
    public static String notificationChannelId="NotificationApp";
    private FirebaseAnalytics analytics;
    private FrameLayout contentLayout;
    private AdView adView;
    private NotificationManager notificationManager;
    /**
     * Holds the app-open ad and the single timer that showAdIfReady, showInterstitial and
     * showRewardedAd all check or reset. It is static, so it is shared across activity instances
     * and replaced on each onCreate.
     */
    private static AppOpenAdManager interstitialManager;
    /**
     * Assigned in fetchRemoteConfig and read again inside its completion callback.
     */
    private FirebaseRemoteConfig remoteConfig;

    private final String interstitialAdUnitId="<INTERSTITIAL_AD_UNIT_ID>";
    private final String bannerAdUnitId="<BANNER_AD_UNIT_ID>";
    private String ironSourceAppKey="<IRONSOURCE_APP_KEY>";

    public boolean adsEnabled=true;
    /**
     * Starts at 0. showInterstitial and showRewardedAd set 2 before a full-screen ad, onResume
     * turns 2 into 1, and a resume that finds 1 calls showAdIfReady. So coming back from an ad
     * does not trigger an app-open ad, but the next resume after that can.
     */
    public int adState=0;
    /**
     * Hours between full-screen ads, passed to AppOpenAdManager.isTimedOut on every show attempt.
     * It matches the remote config default and is replaced only by a positive fetched value.
     */
    public float adIntervalHours=0.01f;
    public boolean rewardPending=false;
    public int gameMode=1;

    /**
     * These three flags are copied into every scheduled notification intent, and multipleEnabled
     * also chooses how the notification id is made.
     */
    private boolean soundEnabled=true;
    private boolean expandEnabled=true;
    private boolean multipleEnabled=true;

    private boolean isBannerVisible = false;
    private boolean isInterstitialLoaded = false;

    /**
     * The advertising id becomes the IronSource user id, then the listeners are registered and
     * init is started.
     */
    private void initIronSource(){
        String userId = IronSource.getAdvertiserId(this);
        setupIronSourceListeners(ironSourceAppKey, userId);
    }

    /**
     * Channels exist only from Android O, so older versions only look up the manager. Creating a
     * channel whose id already exists is allowed, which lets repeated scheduleNotification calls
     * run this again.
     */
    private void createNotificationChannel(){
        notificationManager= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            int importance= NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel=new NotificationChannel(notificationChannelId, "channel_birdpuzzle", importance);
            notificationChannel.setDescription("channel_description_birdpuzzle");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * View changes must run on the UI thread. GONE also frees the space the banner took in the
     * layout.
     */
    private void hideBanner(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (adView!=null)
                        adView.setVisibility(View.GONE);
                }
                catch (Exception ignored){

                }
            }
        });
    }

    //adaptive banner sizes
    private AdSize getAdaptiveBannerSize(){
        // Width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives 392
        // dp after the int cast, and AdMob then picks a banner height for that width in the
        // current orientation.
        Display display=getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics= new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels=outMetrics.widthPixels;
        float density=outMetrics.density;
        int adWidth=(int)(widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Listeners are registered before init, and the init completion callback starts the first
     * interstitial and rewarded loads.
     */
    private void setupIronSourceListeners(String ironSourceAppKey, String userId) {

        // Rewarded
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override public void onAdAvailable(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdClosed(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
                loadRewardedVideo(); // load next
            }
            @Override public void onAdOpened(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdClicked(com.ironsource.mediationsdk.model.Placement placement, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdRewarded(com.ironsource.mediationsdk.model.Placement placement, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
                // Game state changes on the UI thread. If a game callback throws, the exception is
                // swallowed before the reset below runs, so rewardRequested stays set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BirdPuzzleGame.getInstance().adsEnabled=false;
                            // Reward types 1, 2 and 3 are handled the same way, and only while
                            // rewardRequested is set. Other types change nothing except the
                            // adsEnabled flag.
                            if(BirdPuzzleGame.getInstance().currentScreen.screenState ==3 &&
                                    BirdPuzzleGame.getInstance().rewardRequested){
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdCompleted();
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdClosed();
                            }
                            else if(BirdPuzzleGame.getInstance().currentScreen.screenState ==1 &&
                                    BirdPuzzleGame.getInstance().rewardRequested){
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdCompleted();
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdClosed();
                            }
                            else if(BirdPuzzleGame.getInstance().currentScreen.screenState ==2 &&
                                    BirdPuzzleGame.getInstance().rewardRequested){
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdCompleted();
                                BirdPuzzleGame.getInstance().currentScreen.onRewardedAdClosed();
                            }
                            // Reset whatever the screen state is, so one request grants at most
                            // one reward.
                            BirdPuzzleGame.getInstance().rewardRequested =false;

                        } catch (Exception e) {

                        }
                    }
                });
            }
            @Override public void onAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdUnavailable() { }
        });

        // Interstitial
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override public void onAdReady(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) { }
            @Override public void onAdOpened(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdShowSucceeded(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdClicked(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) { }
            @Override public void onAdClosed(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
                loadInterstitial(); // load next
            }
        });
        // Logs each paid IronSource impression to Firebase under the same event name as the banner
        // path in showBanner.
        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // Impressions with no data or no positive revenue are dropped. The currency is
                // fixed as USD, and ad_type and ad_unit both take the ad unit value. analytics is
                // set in onCreate before initIronSource runs.
                if (impressionData == null) return;
                double rev = impressionData.getRevenue();
                if (rev <= 0) return;

                Bundle b = new Bundle();
                b.putString("ad_network", impressionData.getAdNetwork());
                b.putString("ad_type", impressionData.getAdUnit());
                b.putDouble("ad_revenue", rev);
                b.putString("ad_currency", "USD");
                b.putString("ad_unit", impressionData.getAdUnit());
                b.putString("ad_instance_name", impressionData.getInstanceName());
                b.putString("ad_instanceid", impressionData.getInstanceId());
                analytics.logEvent("impression_ads_revenue", b);
            }
        });

        // The user id is set before init.
        IronSource.setUserId(userId);
        IronSource.init(AndroidLauncher.this, ironSourceAppKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                // First load at start
                loadInterstitial();
                loadRewardedVideo();
            }
        });
    }

    /**
     * Runs from the Mobile Ads init callback, so the first app-open ad loads only once that SDK
     * reports ready.
     */
    private void onMobileAdsInitialized(){
        interstitialManager.loadAd();
    }

    private void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    /**
     * A minimum fetch interval of 3600 s means a fetch within an hour of the last one returns
     * cached values.
     */
    private void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Default value
        Map<String, Object> map= new HashMap<>();
        // 0.01 hours is 36 seconds (0.01 × 3600).
        map.put("show_full_ads_time",0.01);
        remoteConfig.setDefaultsAsync(map);
        // The value is read even when the task fails. Only a positive result replaces
        // adIntervalHours, so zero or a missing value keeps the 0.01 default.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                }
                double value = remoteConfig.getDouble("show_full_ads_time");
                // If value is 0 (not fetched), don't overwrite the default
                if (value > 0) {
                    // For example, a fetched 0.5 makes full-screen ads wait 30 minutes between
                    // attempts.
                    adIntervalHours = (float) value;
                }
            }
        });
    }

    /**
     * Called from onResume when adState is 1. It tries the app-open ad only when isTimedOut
     * reports that the shared timer has passed adIntervalHours, then restarts the timer whatever
     * showAdIfAvailable did.
     */
    public void showAdIfReady(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(interstitialManager.isTimedOut(adIntervalHours)){
                        interstitialManager.showAdIfAvailable();
                        interstitialManager.resetStartTime();
                    }
                }
                catch (Exception ignored){

                }
            }
        });
    }

    @Override
    public void setAdState(int state) {
        adState=state;
    }

    @Override
    public void openWebsite() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // If the device has no app to open the link, ActivityNotFoundException is
                    // thrown and ignored.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/index.html"));
                    startActivity(browserIntent);
                }
                catch (ActivityNotFoundException ignored){

                }
            }
        });
    }

    @Override
    public void showBanner(boolean show) {
        // Once the stored isremovedads value is non-zero, this method does nothing at all: it
        // neither shows nor hides the banner.
        if(BirdPuzzleGame.getInstance().getNonNegativeInt("isremovedads")==0){
            if(show){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Each show call sends a new request and registers both listeners
                            // again on the same AdView.
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            adView.setVisibility(View.VISIBLE);
                            adView.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    // Paid events with no positive value are skipped. The amount
                                    // arrives in micros, so 2500 micros is logged as 0.0025 in the
                                    // reported currency.
                                    if (adValue == null) return;
                                    try {
                                        long micros = adValue.getValueMicros();
                                        if (micros <= 0) return;

                                        String currency = adValue.getCurrencyCode();
                                        int precisionType = adValue.getPrecisionType();
                                        String adUnitId = adView.getAdUnitId();

                                        // Any exception from reading the response info or its
                                        // extras lands in the catch below, and this event is not
                                        // logged.
                                        AdapterResponseInfo loadedAdapterResponseInfo = adView.getResponseInfo().getLoadedAdapterResponseInfo();

                                        String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                        String adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                        String adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
                                        String adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();

                                        Bundle mediationExtras = adView.getResponseInfo().getResponseExtras();

                                        // Mediation fields that are missing are logged as
                                        // "default".
                                        String mediationGroupName = mediationExtras.getString("mediation_group_name") != null
                                                ? mediationExtras.getString("mediation_group_name") : "default";

                                        String mediationAbTestName = mediationExtras.getString("mediation_ab_test_name") != null
                                                ? mediationExtras.getString("mediation_ab_test_name") : "default";

                                        String mediationAbTestVariant = mediationExtras.getString("mediation_ab_test_variant") != null
                                                ? mediationExtras.getString("mediation_ab_test_variant") :"default";

                                        Bundle b = new Bundle();
                                        b.putString("ad_network", "admob");
                                        b.putString("ad_type", "banner");
                                        b.putString("ad_source_name", adSourceName);
                                        b.putString("ad_source_id", adSourceId);
                                        b.putDouble("ad_revenue", micros * 1e-6);
                                        b.putString("ad_currency", currency);
                                        b.putInt("ad_precision", precisionType);
                                        b.putString("ad_unit", adUnitId);
                                        b.putString("ad_instance_name", adSourceInstanceName);
                                        b.putString("ad_instanceid", adSourceInstanceId);
                                        b.putString("mediation_group_name", mediationGroupName);
                                        b.putString("mediation_ab_test_name", mediationAbTestName);
                                        b.putString("mediation_ab_test_variant", mediationAbTestVariant);

                                        analytics.logEvent("impression_ads_revenue", b);

                                    } catch (Exception e) {

                                    }
                                }
                            });
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                }
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                }
                                @Override public void onAdOpened() { }
                                @Override public void onAdClosed() { }
                                @Override public void onAdClicked() { }
                                @Override public void onAdImpression() { }
                            });
                        }
                        catch (Exception ignored){

                        }
                    }
                });
            }
            else{
                hideBanner();
            }
        }
    }

    @Override
    public void logEvents(String event_name, ArrayList<TextEntry> data) {
        try{
            Bundle bundle = new Bundle();
            // Null data throws, and the catch means nothing is logged. An entry with a non-empty
            // stringValue and an intValue of 0 or more ends up as an int, because putInt
            // overwrites the string under the same key. An entry with an empty stringValue and a
            // negative intValue is left out.
            for(TextEntry data_entry:data){
                if(!data_entry.stringValue.isEmpty()){
                    bundle.putString(data_entry.key,data_entry.stringValue);
                }
                if(data_entry.intValue >=0){
                    bundle.putInt(data_entry.key, data_entry.intValue);
                }
            }
            // An empty list still logs the event, with an empty bundle.
            analytics.logEvent(event_name, bundle);
        }
        catch (Exception ignored){

        }
    }

    @Override
    public void showInterstitial(){
        // Gated by the same isremovedads check as the banner.
        if(BirdPuzzleGame.getInstance().getNonNegativeInt("isremovedads")==0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Runs only once the shared timer has run out. adState becomes 2 so the
                        // resume after the ad skips the app-open attempt. If no interstitial is
                        // ready, a load is started instead. The timer is restarted either way, so
                        // the next chance comes a full interval later.
                        if(interstitialManager.isTimedOut(adIntervalHours)){
                            setAdState(2);
                            if(IronSource.isInterstitialReady()){
                                IronSource.showInterstitial();
                            }
                            else{
                                loadInterstitial();
                            }
                            interstitialManager.resetStartTime();
                        }
                    }
                    catch (Exception ignored){

                    }

                }
            });
        }
    }

    @Override
    public void shareGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The share text links to this app's Play Store page by package name.
                String body = "I love this game: https://play.google.com/store/apps/details?id=" + appPackageName;
                intent.putExtra(Intent.EXTRA_TEXT, body);
                AndroidLauncher.this.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }

    @Override
    public void scheduleNotification() {
        try{
            createNotificationChannel();
            // 86400000 ms is 24 hours, so the first reminder fires one day after this call and
            // then repeats daily.
            scheduleRepeatingNotification(this,86400000L,"Birds need your help!!!","Can you help them with your skills");
        }catch (Exception ignored){

        }

    }

    @Override
    public void showRewardedAd(){
        // Rewarded ads check neither the timer nor isremovedads. Showing one restarts the shared
        // timer, which holds back interstitial and app-open ads for adIntervalHours. If no video
        // is available, only a load is started and the game is not told.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(IronSource.isRewardedVideoAvailable()){
                        setAdState(2);
                        IronSource.showRewardedVideo();
                        interstitialManager.resetStartTime();
                    }
                    else{
                        loadRewardedVideo();
                    }
                }
                catch (Exception ignored){

                }
            }
        });
    }



    @Override
    public void rateGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String appPackageName = getPackageName();
                try {
                    // The market: link opens the store app. Where no app handles it,
                    // ActivityNotFoundException switches to the web page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    AndroidLauncher.this.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    AndroidLauncher.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getGameMode() {
        // Stays 1 unless the public field is set from outside this class.
        return gameMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window=getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // From Android P on, the layout may extend past the screen limits.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // let the game draw into the display cutout area
            WindowUtil.setCutoutMode(window.getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        AndroidApplicationConfiguration configuration =new AndroidApplicationConfiguration();
        // Immersive mode also hides the navigation bar. The accelerometer and compass are turned
        // off.
        configuration.useImmersiveMode = true;
        configuration.useAccelerometer=false;
        configuration.useCompass=false;
        // The game receives this activity as its Platform.
        layout.addView(initializeForView(new BirdPuzzleGame(this),configuration));

        contentLayout = layout;
        setContentView(layout, params);

        // The banner is added after the game view, so the FrameLayout draws it over the game at
        // the bottom edge. It stays empty until showBanner loads an ad.
        adView= new AdView(this);
        FrameLayout.LayoutParams adParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(adView, adParams);
        adView.setAdUnitId(bannerAdUnitId);

        // An AdView's size can be set only once, so it is set here before any loadAd call in
        // showBanner.
        AdSize mAdSize=getAdaptiveBannerSize();
        adView.setAdSize(mAdSize);

        // Analytics and the app-open manager are created before the SDK init and the IronSource
        // setup, because their callbacks use both.
        analytics = FirebaseAnalytics.getInstance(AndroidLauncher.this);
        interstitialManager = new AppOpenAdManager(AndroidLauncher.this, interstitialAdUnitId);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                onMobileAdsInitialized();
            }

        });

        initIronSource();
        // Until this fetch completes, adIntervalHours keeps its default.
        fetchRemoteConfig();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so it can follow the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adState==1){
            showAdIfReady();
        }
        else if(adState==2){
            setAdState(1);
        }
        IronSource.onResume(this);
    }

    public void loadRewardedVideo(){
        IronSource.loadRewardedVideo();
    }



    /**
     * Logs a raw Bundle, unlike logEvents, which builds one from TextEntry values. Any exception
     * is ignored.
     */
    public void logEvent(String name,Bundle data) {
        try{
            analytics.logEvent(name,data);
        }
        catch (Exception ignored){

        }
    }

    public void scheduleRepeatingNotification(Context context, long repeatTime, String notiTitle, String notiMessage){
        try{
            int notificationId;
            if(multipleEnabled){
                Date now = new Date();
                // With multipleEnabled, each call gets its own id from epoch seconds modulo
                // Integer.MAX_VALUE; for example, 3,000,000,000 s gives 852,516,353. The id
                // doubles as the PendingIntent request code, so calls made in different seconds
                // keep separate alarms. Id 0 instead makes each call replace the previous one.
                notificationId= (int)(now.getTime()/1000L % Integer.MAX_VALUE);
            }
            else{
               notificationId=0;
            }

            Intent intent=new Intent(context, EtyNotificationPublisher.class);
            intent.putExtra(EtyNotificationPublisher.notificationIdKey,notificationId);
            intent.putExtra(EtyNotificationPublisher.expandKey,expandEnabled);
            intent.putExtra(EtyNotificationPublisher.multipleKey,multipleEnabled);
            intent.putExtra(EtyNotificationPublisher.soundKey,soundEnabled);
            intent.putExtra(EtyNotificationPublisher.messageKey,notiMessage);
            intent.putExtra(EtyNotificationPublisher.titleKey,notiTitle);
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
            // intent.
            PendingIntent pendingIntent=PendingIntent.getBroadcast(context,notificationId,intent, PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_CANCEL_CURRENT);
            // ELAPSED_REALTIME counts from boot, including sleep, and the WAKEUP type wakes the
            // device to deliver the alarm. repeatTime sets only the first delay; later repeats use
            // INTERVAL_DAY.
            long futureInMillis= SystemClock.elapsedRealtime()+repeatTime;
            AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        catch (Exception ignored){

        }

    }



}
