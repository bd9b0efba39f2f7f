/*
 * Exercises AndroidLauncher's platform work through the launched activity: rewarded and
 * interstitial videos, the app-open ad, the banner, analytics events, ad revenue events and the
 * daily notification. Tests set state directly on the activity (adState, adIntervalHours,
 * rewardRequested) or through private fields read or written by reflection, then call one launcher
 * method and check gold, adState, visibility or the last logged event. The appOpenManager helper
 * reads the static AppOpenAdManager that both the interstitial and the app-open tests depend on;
 * its timer restarts on each attempt.
 */
package com.zalvelix.birdpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import ads.AppOpenAdManager;
import app.game.TextEntry;
import host.GameHost;
import host.Stages;

/** AndroidLauncher's platform jobs: ads through their stand-ins, analytics, remote config, notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlatformTest {

    static FirebaseAnalytics analytics(GameHost host) {
        return FirebaseAnalytics.getInstance(host.activity);
    }

    /**
     * Fails unless the newest logged event has the given name, then returns the newest parameter
     * bundle; this pairing holds only while names and params are recorded in the same order.
     */
    static Bundle lastEvent(GameHost host, String name) {
        List<String> names = analytics(host).getEventNames();
        assertEquals(name, names.get(names.size() - 1));
        List<Bundle> params = analytics(host).getEventParams();
        return params.get(params.size() - 1);
    }

    /**
     * The field is static, so it is read with a null receiver; a missing field surfaces as an
     * AssertionError.
     */
    static AppOpenAdManager appOpenManager() {
        try {
            java.lang.reflect.Field field = AndroidLauncher.class.getDeclaredField("interstitialManager");
            field.setAccessible(true);
            return (AppOpenAdManager) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rewardReachesTheScreenOnlyForARequestAndOnlyOnce() {
        GameHost host = GameHost.launchWith("vcountplay", 1, "vfirstplay", 1, "vgold", 300);
        // With rewardRequested still false, the finished video gives no gold.
        host.activity.showRewardedAd();
        assertEquals(300, GameHost.game().getNonNegativeInt("vgold"));
        GameHost.game().rewardRequested = true;
        host.activity.showRewardedAd();
        // A requested reward adds 100 gold (300 to 400), clears the request so a second video pays
        // nothing, and leaves adState at 2.
        assertEquals(400, GameHost.game().getNonNegativeInt("vgold"));
        assertFalse(GameHost.game().rewardRequested);
        assertEquals(2, host.activity.adState);
        // The closed video starts the next load, so another is ready.
        assertTrue(IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void withNoVideoReadyARequestOnlyStartsALoad() {
        GameHost host = GameHost.launchWith("vcountplay", 1, "vfirstplay", 1, "vgold", 300);
        // The ready video is used up with nobody listening, so nothing loads the next one.
        IronSource.setLevelPlayRewardedVideoListener(null);
        IronSource.showRewardedVideo();
        assertFalse(IronSource.isRewardedVideoAvailable());
        GameHost.game().rewardRequested = true;
        // With no video ready the request only starts a load: gold stays 300 and adState stays 0.
        host.activity.showRewardedAd();
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertEquals(300, GameHost.game().getNonNegativeInt("vgold"));
        assertEquals(0, host.activity.adState);
    }

    @Test
    public void interstitialWaitsForTheRemoteConfigWindowAndStopsWhenAdsAreRemoved() {
        GameHost host = GameHost.launch();
        // The interval comes from remote config's show_full_ads_time, 0.01 hours or 36 seconds, so
        // right after launch the window has not yet passed and no interstitial shows.
        assertEquals(0.01f, host.activity.adIntervalHours, 0f);
        assertEquals(0.01, FirebaseRemoteConfig.getInstance().getDouble("show_full_ads_time"), 0);
        host.activity.showInterstitial();
        assertEquals(0, host.activity.adState);
        // With an interval of 0 the window has always passed, so the next call shows the ad and
        // sets adState to 2.
        host.activity.adIntervalHours = 0;
        host.activity.showInterstitial();
        assertEquals(2, host.activity.adState);
        // The attempt restarts the window.
        assertFalse(appOpenManager().isTimedOut(0.01f));

        host.activity.adState = 0;
        // Once isremovedads is 1, even an open window shows no interstitial.
        GameHost.game().putInt("isremovedads", 1);
        host.activity.showInterstitial();
        assertEquals(0, host.activity.adState);
    }

    @Test
    public void appOpenAdShowsOnTheSecondResumeAfterAnAd() {
        GameHost host = GameHost.launch();
        host.activity.adIntervalHours = 0;
        AppOpenAd loaded = Stages.field(appOpenManager(), "appOpenAd");
        assertNotNull(loaded);
        // adState 2 marks an ad just shown; the first resume only lowers it to 1 and keeps the
        // loaded ad, and the second resume shows that ad.
        host.activity.setAdState(2);
        // Each pause and resume runs inside withFrames so the launcher's work on resume has frames
        // to run in.
        host.withFrames(() -> host.controller.pause().resume());
        assertEquals(1, host.activity.adState);
        assertSame(loaded, Stages.field(appOpenManager(), "appOpenAd"));
        host.withFrames(() -> host.controller.pause().resume());
        // Shown and dismissed, and the next one loaded in its place.
        assertNotSame(loaded, Stages.field(appOpenManager(), "appOpenAd"));
    }

    @Test
    public void bannerShowsInALevelHidesAndStaysOffWhenAdsAreRemoved() {
        GameHost host = GameHost.launch();
        AdView banner = Stages.field(host.activity, "adView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A response info shows the banner has loaded an ad by the time launch returns.
        assertNotNull(banner.getResponseInfo());
        host.activity.showBanner(false);
        assertEquals(View.GONE, banner.getVisibility());
        GameHost.game().putInt("isremovedads", 1);
        // A show request with ads removed leaves the banner GONE.
        host.activity.showBanner(true);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void logEventsPutsEntriesIntoOneBundle() {
        GameHost host = GameHost.launch();
        ArrayList<TextEntry> entries = new ArrayList<>();
        // An entry with a string and intValue -1 logs the string; with both set the int 5 is
        // logged; an empty string with 0 logs the int 0; an empty string with -1 logs nothing, so
        // the bundle holds 3 keys.
        entries.add(entry("text", "a", -1));
        entries.add(entry("both", "b", 5));
        entries.add(entry("number", "", 0));
        entries.add(entry("none", "", -1));
        host.activity.logEvents("test_event", entries);
        Bundle bundle = lastEvent(host, "test_event");
        assertEquals("a", bundle.getString("text"));
        assertEquals(5, bundle.get("both"));
        assertEquals(0, bundle.get("number"));
        assertFalse(bundle.containsKey("none"));
        assertEquals(4 - 1, bundle.size());

        int before = analytics(host).getEventNames().size();
        // A null list logs no event at all.
        host.activity.logEvents("nothing", null);
        assertEquals(before, analytics(host).getEventNames().size());
    }

    @Test
    public void revenueEventsFromIronSourceAndAdMob() {
        GameHost host = GameHost.launch();
        // Takes the listener registered last, the one the launcher added at start-up.
        ImpressionDataListener impressions = IronSource.getImpressionDataListeners()
                .get(IronSource.getImpressionDataListeners().size() - 1);
        impressions.onImpressionSuccess(new ImpressionData("net", "rewarded_video", "inst", "7", 0.5));
        Bundle iron = lastEvent(host, "impression_ads_revenue");
        assertEquals(0.5, iron.getDouble("ad_revenue"), 0);
        assertEquals("rewarded_video", iron.getString("ad_type"));
        int before = analytics(host).getEventNames().size();
        // A revenue of 0.0 logs no event, so the event count stays the same.
        impressions.onImpressionSuccess(new ImpressionData("net", "banner", "inst", "7", 0.0));
        assertEquals(before, analytics(host).getEventNames().size());

        AdView banner = Stages.field(host.activity, "adView");
        // AdMob values arrive in micros: 2500 micros is 0.0025 in the event, logged as a banner
        // under the "default" mediation group.
        banner.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 2500));
        Bundle admob = lastEvent(host, "impression_ads_revenue");
        assertEquals(0.0025, admob.getDouble("ad_revenue"), 1e-12);
        assertEquals("banner", admob.getString("ad_type"));
        assertEquals("default", admob.getString("mediation_group_name"));

        AppOpenAd open = Stages.field(appOpenManager(), "appOpenAd");
        // 1,500,000 micros gives 1.5, logged with ad type "open".
        open.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 1500000));
        Bundle openEvent = lastEvent(host, "impression_ads_revenue");
        assertEquals(1.5, openEvent.getDouble("ad_revenue"), 1e-12);
        assertEquals("open", openEvent.getString("ad_type"));
    }

    @Test
    public void firstPlaySchedulesTheDailyNotificationThatOpensTheGame() throws Exception {
        GameHost host = GameHost.launch();
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The first alarm fires one day ahead; the lower bound of 86,000,000 ms leaves room for
        // time spent during the test.
        long ahead = alarm.triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(ahead > 86_000_000L && ahead <= 86_400_000L);
        int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra(EtyNotificationPublisher.notificationIdKey, -1);
        // The notification id is the current time in seconds modulo Integer.MAX_VALUE, so the
        // check allows 60 seconds of drift.
        assertEquals(System.currentTimeMillis() / 1000 % Integer.MAX_VALUE, id, 60);

        // Sending the alarm's pending intent runs the publisher, and idling the main looper
        // delivers it before the notification is read.
        alarm.operation.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(AndroidLauncher.notificationChannelId));
        Notification posted = shadowOf(manager).getNotification(id);
        assertNotNull(posted);
        assertEquals(AndroidLauncher.notificationChannelId, posted.getChannelId());
        assertEquals("Birds need your help!!!", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Can you help them with your skills", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Can you help them with your skills", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // From Android 8 the channel carries the sound; the compat builder leaves it to the channel.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()).getSound());
        assertEquals("NotificationApp", posted.getGroup());
        PendingIntent tap = posted.contentIntent;
        // Tapping the notification opens AndroidLauncher.
        assertEquals(AndroidLauncher.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withMultipleOffEveryScheduleUsesIdZero() throws Exception {
        GameHost host = GameHost.launchWith("vcountplay", 1, "vfirstplay", 1);
        java.lang.reflect.Field multiple = AndroidLauncher.class.getDeclaredField("multipleEnabled");
        multiple.setAccessible(true);
        // Turns multiple notifications off on the live activity before scheduling.
        multiple.setBoolean(host.activity, false);
        host.activity.scheduleRepeatingNotification(host.activity, 1000L, "t", "m");
        host.activity.scheduleRepeatingNotification(host.activity, 1000L, "t", "m");
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        // Both schedules use id 0, so the second replaces the first and only one alarm is left.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(0, shadowOf(operation).getSavedIntent().getIntExtra(EtyNotificationPublisher.notificationIdKey, -1));
        assertFalse(shadowOf(operation).getSavedIntent().getBooleanExtra(EtyNotificationPublisher.multipleKey, true));
    }

    @Test
    public void adTimerWindowsCountFromTheLastReset() throws Exception {
        GameHost host = GameHost.launch();
        // The timer starts when the manager is built, so a one-hour window has not passed yet.
        AppOpenAdManager manager = new AppOpenAdManager(host.activity, "unit");
        assertFalse(manager.isTimedOut(1f));
        Thread.sleep(20);
        // After 20 ms, a window of 0.000001 hours (3.6 ms) has passed.
        assertTrue(manager.isTimedOut(0.000001f));
        manager.resetStartTime();
        // resetStartTime restarts the count, and 0.001 hours is 3.6 seconds.
        assertFalse(manager.isTimedOut(0.001f));
        assertFalse(manager.isAdAvailable());
        manager.loadAd();
        assertTrue(manager.isAdAvailable());
    }

    /**
     * Builds an entry for logEvents; an empty stringValue and an intValue of -1 each mean that
     * field is unset.
     */
    static TextEntry entry(String key, String stringValue, int intValue) {
        TextEntry entry = new TextEntry();
        entry.key = key;
        entry.stringValue = stringValue;
        entry.intValue = intValue;
        return entry;
    }
}
