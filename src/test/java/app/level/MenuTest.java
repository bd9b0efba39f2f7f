/*
 * Drives the menu and the settings dialog through a launched game host. Each test either taps
 * stage coordinates or taps a button directly, then checks stored integer preferences, music
 * playback, intents the activity started and the vibrator. openMenu always seeds a prior play
 * count, so launch lands on the menu rather than on level one.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assets.GameAssets;
import app.shop.SettingsDialog;
import host.GameHost;
import host.Stages;

/** The menu and the settings dialog through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
    /**
     * Positions in the 720x1280 stage world: play sits near the bottom middle, and settings and
     * share sit in the two top corners.
     */
    static final float PLAY_X = 360, PLAY_Y = 250, SETTINGS_X = 80, SHARE_X = 640, TOP_Y = 1200;

    /**
     * Puts "vcountplay" = 1 ahead of the caller's key/value pairs; StartTest shows that a nonzero
     * play count makes launch open the menu instead of level one.
     */
    static GameHost openMenu(Object... prefs) {
        Object[] all = new Object[prefs.length + 2];
        all[0] = "vcountplay";
        all[1] = 1;
        System.arraycopy(prefs, 0, all, 2, prefs.length);
        GameHost host = GameHost.launchWith(all);
        assertTrue(GameHost.game().currentScreen instanceof MenuScreen);
        return host;
    }

    /**
     * Turns a button's up drawable back into the asset path of its texture, so a toggle's state
     * can be checked by image file name.
     */
    static String upImage(Button button) {
        return GameAssets.getInstance().getAssetFileName(
                ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture());
    }

    @Test
    public void firstPlaySeedsGoldAndLevelMusicPlaysAndPlayOpensTheLevel() {
        GameHost host = openMenu();
        // A first play seeds 300 gold, level 1 and the vfirstplay flag.
        assertEquals(300, GameHost.game().getNonNegativeInt("vgold"));
        assertEquals(1, GameHost.game().getNonNegativeInt("vlevel"));
        assertEquals(1, GameHost.game().getNonNegativeInt("vfirstplay"));
        assertTrue(GameHost.game().music.isPlaying());
        assertTrue(GameHost.game().music.isLooping());
        host.tap(PLAY_X, PLAY_Y);
        assertTrue(GameHost.game().currentScreen instanceof LevelScreen);
        assertEquals(1, ((LevelScreen) GameHost.game().currentScreen).level);
    }

    @Test
    public void goldOnlyRaisesTheStoredLevelAndMutedMusicStaysQuiet() {
        // With 900 gold, a stored level of 2 becomes 3, but a stored level of 5 stays 5, so gold
        // only ever raises the level.
        openMenu("vfirstplay", 1, "vgold", 900, "vlevel", 2, "vismuted", 1);
        assertEquals(3, GameHost.game().getNonNegativeInt("vlevel"));
        assertFalse(GameHost.game().music.isPlaying());
        openMenu("vfirstplay", 1, "vgold", 900, "vlevel", 5);
        assertEquals(5, GameHost.game().getNonNegativeInt("vlevel"));
    }

    @Test
    public void aRewardReachingTheMenuAddsGoldBelowTierSix() {
        // Starting from 550 gold, the first reward adds 100 to reach 650; at 650 the same reward
        // adds nothing.
        GameHost host = openMenu("vfirstplay", 1, "vgold", 550);
        GameHost.game().rewardRequested = true;
        host.activity.showRewardedAd();
        assertEquals(650, GameHost.game().getNonNegativeInt("vgold"));
        // The request flag is set again before the second call, so the unchanged gold is not
        // explained by a missing request.
        GameHost.game().rewardRequested = true;
        host.activity.showRewardedAd();
        assertEquals(650, GameHost.game().getNonNegativeInt("vgold"));
    }

    @Test
    public void shareSendsTheShareIntent() {
        GameHost host = openMenu();
        host.tap(SHARE_X, TOP_Y);
        // The share is wrapped in a chooser, and the send intent itself travels in EXTRA_INTENT.
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zalvelix.birdpuzzle"));
    }

    @Test
    public void settingsTogglesWriteTheirPrefsAndTakeEffect() {
        GameHost host = openMenu();
        host.tap(SETTINGS_X, TOP_Y);
        SettingsDialog settings = Stages.find(SettingsDialog.class);
        assertNotNull(settings);
        // These lookups are by name, so the strings must match the dialog's field names.
        Button music = Stages.field(settings, "musicButton");
        Button sound = Stages.field(settings, "soundButton");
        Button vibration = Stages.field(settings, "vibrationButton");

        // Music is toggled twice to check both directions, and playback resumes when it is turned
        // back on; sound and vibration are each turned off once.
        host.tap(music);
        assertEquals(1, GameHost.game().getNonNegativeInt("vismuted"));
        assertEquals("images/common/settings_btoff.png", upImage(music));
        assertFalse(GameHost.game().music.isPlaying());
        host.tap(music);
        assertEquals(0, GameHost.game().getNonNegativeInt("vismuted"));
        assertEquals("images/common/settings_bton.png", upImage(music));
        assertTrue(GameHost.game().music.isPlaying());

        host.tap(sound);
        assertEquals(1, GameHost.game().getNonNegativeInt("vissound"));
        assertEquals("images/common/settings_btoff.png", upImage(sound));
        assertFalse(GameHost.game().isSoundOn());

        host.tap(vibration);
        assertEquals(1, GameHost.game().getNonNegativeInt("visvibrate"));
        assertEquals("images/common/settings_btoff.png", upImage(vibration));

        host.tap(Stages.<Button>field(settings, "privacyButton"));
        Intent site = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://studio.example/index.html", site.getDataString());

        host.tap(Stages.<Button>field(settings, "closeButton"));
        // Closing removes the dialog from the stage.
        assertNull(Stages.find(SettingsDialog.class));

        // Vibration off: a tap on a branch no longer vibrates.
        host.tap(PLAY_X, PLAY_Y);
        LevelScreen level = (LevelScreen) GameHost.game().currentScreen;
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        host.tap(level.getBranchById(1));
        // With vibration off, the vibrator records 0 ms for the tap, compared with 75 ms in the
        // next test.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void branchTapsVibrateWhileVibrationIsOn() {
        // A plain launch opens level one directly, so the tap runs with default settings and
        // vibration on.
        GameHost host = GameHost.launch();
        LevelScreen level = (LevelScreen) GameHost.game().currentScreen;
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        host.tap(level.getBranchById(1));
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
    }
}
