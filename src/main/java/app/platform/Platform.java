package app.platform;

import java.util.ArrayList;

import app.game.TextEntry;

/**
 * What the game asks of the device: ads, analytics, sharing, rating, the website and
 * notifications.
 */
public interface Platform {
    void logEvents(String event_name, ArrayList<TextEntry> data);

    void showInterstitial();

    void shareGame();

    void scheduleNotification();

    void showRewardedAd();

    void rateGame();

    int getGameMode();

    void setAdState(int state);

    void openWebsite();

    void showBanner(boolean show);
}
