/*
 * Checks where a launch lands. A fresh install opens level one with two branches and four birds
 * and records one play, while a stored play count opens the menu and increments that count. It
 * also checks that drawing a bird flushes any sprites the batch had already queued.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assets.GameAssets;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstLaunchOpensLevelOneWithItsBranchesAndBirds() {
        GameHost.launch();
        assertTrue(GameHost.game().currentScreen instanceof LevelScreen);
        LevelScreen level = (LevelScreen) GameHost.game().currentScreen;
        assertEquals(1, level.level);
        assertEquals(2, level.branches.size());
        assertEquals(4, level.birdsOnBoard.size());
        assertEquals(1, GameHost.game().getNonNegativeInt("vcountplay"));

        // Sprites the stage queued before a bird go out before it, so they don't paint over it.
        SpriteBatch batch = (SpriteBatch) level.stage.getBatch();
        batch.begin();
        // totalRenderCalls counts batch flushes; exactly one extra call after queueing the circle
        // and drawing a bird shows that the bird's draw flushed the circle first.
        int calls = batch.totalRenderCalls;
        batch.draw(GameAssets.getInstance().getTexture("images/win/circle.png"), 0, 0);
        level.birdsOnBoard.get(0).draw(batch, 1);
        assertEquals(calls + 1, batch.totalRenderCalls);
        batch.end();
    }

    @Test
    public void laterLaunchOpensTheMenuAndAStartedLevelOpensTheLevelScreen() {
        // Writes vcountplay directly into the preference file before launch, so the game starts as
        // it does for a returning player.
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.zalvelix.birdpuzzle.v2.playerprefs", 0)
                .edit().putInt("vcountplay", 1).commit();
        GameHost.launch();
        assertTrue(GameHost.game().currentScreen instanceof MenuScreen);
        assertEquals(2, GameHost.game().getNonNegativeInt("vcountplay"));
        // Type 4 always reads as stage 1, the value a first start of any type reads too.
        GameHost.game().startLevel(4);
        assertTrue(GameHost.game().currentScreen instanceof LevelScreen);
    }
}
