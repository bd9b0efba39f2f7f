package host;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import app.core.BaseScreen;
import app.level.LevelScreen;

/**
 * Starts the game the way README says (mvn -q test -Dtest=StartGame) and prints what it shows
 * once the splash is done. Left out of the plain test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame {

    @Test
    public void start() {
        GameHost host = GameHost.launch();
        BaseScreen screen = GameHost.game().currentScreen;
        System.out.println("Screen after the splash: " + screen.getClass().getSimpleName());
        if (screen instanceof LevelScreen) {
            System.out.println("Level: " + GameHost.game().getNonNegativeInt("vlevel"));
        }
        SharedPreferences prefs = host.activity.getSharedPreferences("com.zalvelix.birdpuzzle.v2.playerprefs", 0);
        for (Map.Entry<String, ?> pref : new TreeMap<>(prefs.getAll()).entrySet()) {
            String value = String.valueOf(pref.getValue());
            System.out.println("Pref " + pref.getKey() + " = " + (value.length() > 80 ? value.substring(0, 80) + "..." : value));
        }
    }
}
