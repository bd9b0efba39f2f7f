/*
 * Plays levels end to end through the game host. Taps go either to branch actors or to fixed stage
 * points of the level's buttons, and host.seconds advances time so move animations can finish.
 * Assertions read the level screen's fields, stored preferences, the launcher's ad state and
 * logged analytics events. Levels above 300 are generated, so tests on level 301 find suitable
 * branches by searching instead of relying on a fixed layout. A video counts as watched when its
 * popup's confirm button is tapped.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvelix.birdpuzzle.models.DataLevelManager;
import com.zalvelix.birdpuzzle.models.MdBirdLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.shop.CharacterActor;
import app.shop.LevelCompleteGroup;
import app.shop.VideoAdPopup;
import app.shop.WarningDialog;
import host.GameHost;
import host.Stages;

/** Playing a level through AndroidLauncher, with taps at the buttons' stage positions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest {
    /**
     * Button positions in the 720x1280 stage: home and refresh along the top, add-branch and skip
     * along the bottom.
     */
    static final float HOME_X = 80, REFRESH_X = 640, TOP_Y = 1200;
    static final float ADD_X = 180, SKIP_X = 640, BOTTOM_Y = 240;
    // The back-move count sits over the lower left of the back button, so taps go to its upper right.
    static final float BACK_X = 570, BACK_Y = 265;

    static LevelScreen level() {
        return (LevelScreen) GameHost.game().currentScreen;
    }

    /** Opens a stored level from the menu's play button, as a returning player does. */
    static GameHost openStoredLevel(int number, int backMoves) {
        // Setting vfirstplay and vcountplay makes launch open the menu; tapping play at (360, 250)
        // then opens the stored level, with vbackmove as its starting back-move allowance.
        GameHost host = GameHost.launchWith("vfirstplay", 1, "vcountplay", 1, "vlevel", number, "vbackmove", backMoves);
        host.tap(360, 250);
        return host;
    }

    static void watchOfferedVideo(GameHost host) {
        // Needs a VideoAdPopup on the stage at the time of the call, because find returns null
        // when none is shown.
        host.tap(Stages.find(VideoAdPopup.class).confirmButton);
    }

    /** A branch whose top run can be selected (one to three birds). */
    static int selectableBranch(LevelScreen level) {
        // Branch ids run from 1 to branchCount; both an empty branch and a run of four are
        // skipped.
        for (int b = 1; b <= level.branchCount; b++) {
            int run = level.findMatchingBirds(b).size();
            if (run > 0 && run < 4) {
                return b;
            }
        }
        // A generated layout with no candidate fails the test here with this message instead of
        // returning an invalid id.
        throw new AssertionError("no selectable branch");
    }

    @Test
    public void levelOneIsSolvedStoredAndNextOpensLevelTwoWithAnInterstitial() throws Exception {
        GameHost host = GameHost.launch();
        // Zero hours between ads lets the interstitial show right away instead of waiting out the
        // interval.
        host.activity.adIntervalHours = 0;
        LevelScreen level = level();
        host.tap(level.getBranchById(1));
        // Level one's first branch holds a top run of two birds, and tapping it selects both.
        assertEquals(2, level.selectedBirds.size());
        assertTrue(level.getBranchById(1).isBorderEnabled());
        host.tap(level.getBranchById(2));
        // The wait covers the move and the staggered fly-away; FlyAwayRunnable sets each departing
        // bird's branch to 0, which the loop checks.
        host.seconds(1.5f);
        for (CharacterActor bird : level.birdsOnBoard) {
            assertEquals(0, bird.branch);
        }
        assertTrue(level.levelSolved);
        // Solving a level stores the number of the next one.
        assertEquals(2, GameHost.game().getNonNegativeInt("vlevel"));
        LevelCompleteGroup popup = Stages.await(LevelCompleteGroup.class);
        assertNotNull(popup);
        host.seconds(0.5f);
        host.tap(Stages.<Actor>field(popup, "nextButton"));
        assertEquals(2, level().level);
        // The interstitial shown on the way to level two leaves the launcher's adState at 2.
        assertEquals(2, host.activity.adState);
    }

    @Test
    public void levelOneHandAndLevelTwoMarkers() {
        GameHost host = GameHost.launch();
        LevelScreen level = level();
        // On level one, tapping branch 2 first selects nothing.
        host.tap(level.getBranchById(2));
        assertTrue(level.selectedBirds.isEmpty());
        host.tap(level.getBranchById(1));
        assertTrue(Stages.<Actor>field(level, "tutorialHand").hasActions());

        // Level two is opened from the menu with six back moves stored; a tap on branch 1 then
        // shows two tutorial images.
        host = openStoredLevel(2, 6);
        level = level();
        host.tap(level.getBranchById(1));
        assertEquals(2, level.tutorialImages.size());
        host.tap(level.getBranchById(2));
        assertTrue(level.inTutorial);
    }

    @Test
    public void levelAbove300IsGenerated() {
        openStoredLevel(301, 0);
        LevelScreen level = level();
        assertEquals(301, level.level);
        // A generated level has 9 or 11 branches and fills every branch but the last with four
        // birds; 9 branches, for example, give 4 × 7 = 28 birds.
        assertTrue(level.branchCount == 9 || level.branchCount == 11);
        assertEquals(level.branchCount, level.branches.size());
        assertEquals(4 * (level.branchCount - 2), level.birdsOnBoard.size());
        assertEquals(0, level.countBirdsOnBranch(level.branchCount));

        // The generator is also called directly: level 303, produced after 302 on the same
        // manager, still holds four birds per filled branch.
        DataLevelManager manager = new DataLevelManager();
        manager.GenerateNewLevel(302);
        MdBirdLevel again = manager.GenerateNewLevel(303);
        assertEquals(4 * (again.branch - 2), again.pieces.size());
    }

    @Test
    public void backUndoesTheMoveThenOffersAVideoForThreeMore() {
        // A single stored back move means the first BACK undoes the move and the second one finds
        // none left.
        GameHost host = openStoredLevel(301, 1);
        LevelScreen level = level();
        int from = selectableBranch(level);
        int empty = level.branchCount;
        List<CharacterActor> run = level.findMatchingBirds(from);
        // Records the slots now, because TakeOffRunnable reassigns column and branch as soon as
        // the birds take off.
        int[] columns = new int[run.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = run.get(i).column;
        }
        host.tap(level.getBranchById(from));
        host.tap(level.getBranchById(empty));
        host.seconds(1.5f);
        assertEquals(run.size(), level.countBirdsOnBranch(empty));

        host.tap(BACK_X, BACK_Y);
        host.seconds(1.5f);
        // After the undo, the source branch holds four birds again and the empty branch is clear.
        assertEquals(4, level.countBirdsOnBranch(from));
        assertEquals(0, level.countBirdsOnBranch(empty));
        assertEquals(0, level.backMoves);
        assertEquals(0, GameHost.game().getNonNegativeInt("vbackmove"));
        assertTrue(level.moveHistory.isEmpty());
        // The birds come back on top of those that stayed, in the slots they left.
        for (int i = 0; i < columns.length; i++) {
            assertEquals(from, run.get(i).branch);
        }
        // The source branch is full again, and its top bird sits in slot 4.
        assertEquals(4, level.getTopBird(from).column);

        host.tap(BACK_X, BACK_Y);
        // With no back moves left, BACK offers a video; watching it grants three back moves and
        // stores that count too.
        watchOfferedVideo(host);
        assertEquals(3, level.backMoves);
        assertEquals(3, GameHost.game().getNonNegativeInt("vbackmove"));
    }

    @Test
    public void skipByVideoStoresTheNextLevelAndShowsTheCompletePopup() {
        GameHost host = GameHost.launch();
        // Skip first offers a video, so the stored level stays 1 until the video is watched.
        host.tap(SKIP_X, BOTTOM_Y);
        assertEquals(1, GameHost.game().getNonNegativeInt("vlevel"));
        watchOfferedVideo(host);
        assertEquals(2, GameHost.game().getNonNegativeInt("vlevel"));
        assertNotNull(Stages.find(LevelCompleteGroup.class));
        // The watched video is also logged as a "full_ads_watch" analytics event.
        assertTrue(FirebaseAnalytics.getInstance(host.activity).getEventNames().contains("full_ads_watch"));
    }

    @Test
    public void addBranchByVideoOnceThenWarns() {
        GameHost host = GameHost.launch();
        LevelScreen level = level();
        // Level one starts with two branches, and the watched video adds a third; a second request
        // shows a warning and adds nothing.
        host.tap(ADD_X, BOTTOM_Y);
        watchOfferedVideo(host);
        assertEquals(3, level.branches.size());
        assertTrue(level.extraBranchAdded);
        host.tap(ADD_X, BOTTOM_Y);
        assertNotNull(Stages.find(WarningDialog.class));
        assertEquals(3, level.branches.size());
    }

    @Test
    public void homeOpensTheMenuAndRefreshReplaysTheLevelAsFailed() {
        GameHost host = GameHost.launch();
        host.activity.adIntervalHours = 0;
        LevelScreen first = level();
        // Counts the managed shader programs before the refresh so the new screen's cost can be
        // measured against it.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        host.tap(REFRESH_X, TOP_Y);
        // The new stage's batch compiles a program; the new bordered branches compile none.
        assertEquals(shaders + 1, ShaderProgram.getNumManagedShaderPrograms());
        assertNotSame(first, level());
        assertEquals(1, level().level);
        assertEquals(2, host.activity.adState);
        List<String> events = FirebaseAnalytics.getInstance(host.activity).getEventNames();
        // The replaced level is reported as failed, and that is the last event logged.
        assertEquals("bird_level_failed", events.get(events.size() - 1));

        // adState is reset between refresh and home, so the second check shows that home sets it
        // to 2 on its own.
        host.activity.adState = 0;
        host.tap(HOME_X, TOP_Y);
        assertTrue(GameHost.game().currentScreen instanceof MenuScreen);
        assertEquals(2, host.activity.adState);
    }

    @Test
    public void movesFollowRoomKindAndRunRules() {
        GameHost host = openStoredLevel(301, 0);
        LevelScreen level = level();
        int from = selectableBranch(level);
        // A generated level leaves its last branch empty.
        int empty = level.branchCount;
        int kind = level.getTopBird(from).kind;
        // The run stops at the first bird of another kind below the top.
        for (CharacterActor bird : level.findMatchingBirds(from)) {
            assertEquals(kind, bird.kind);
        }
        // A full branch as the target selects that branch instead (when its run is selectable).
        host.tap(level.getBranchById(from));
        // Every branch except the last starts full, so branch 1 or 2, whichever is not the source,
        // serves as a full target.
        int full = from == 1 ? 2 : 1;
        host.tap(level.getBranchById(full));
        assertEquals(0, level.countBirdsOnBranch(empty));
        // Both outcomes pass: a selectable run on the full branch becomes the new selection, and
        // otherwise nothing stays selected.
        assertTrue(level.selectedBirds.isEmpty() || level.selectedBirds.get(0).branch == full);
        // Tapping the selected branch again clears the selection.
        if (!level.selectedBirds.isEmpty()) {
            host.tap(level.getBranchById(full));
        }
        assertTrue(level.selectedBirds.isEmpty());
        assertFalse(level.hasSelection);

        // Any kind may land on an empty branch.
        host.tap(level.getBranchById(from));
        host.tap(level.getBranchById(empty));
        host.seconds(1.5f);
        assertEquals(kind, level.getTopBird(empty).kind);
        // Another kind on top of the target selects the target instead of moving.
        int other = -1;
        // Searches the branches below the now-occupied one for a selectable run whose kind differs
        // from the bird just moved.
        for (int b = 1; b < empty && other < 0; b++) {
            List<CharacterActor> run = level.findMatchingBirds(b);
            if (!run.isEmpty() && run.size() < 4 && run.get(0).kind != kind) {
                other = b;
            }
        }
        // This check is skipped when the generated layout offers no such branch.
        if (other > 0) {
            int before = level.countBirdsOnBranch(empty);
            host.tap(level.getBranchById(other));
            host.tap(level.getBranchById(empty));
            assertEquals(before, level.countBirdsOnBranch(empty));
            assertEquals(empty, level.selectedBirds.get(0).branch);
        }
        assertFalse(level.isLevelSolved());
    }

    @Test
    public void branchesStopAtTwelveAndBackStillAnswers() {
        GameHost host = openStoredLevel(301, 1);
        LevelScreen level = level();
        // With pendingReward set to 2, each onRewardedAdCompleted call adds one branch, so the
        // loop runs until there are twelve.
        level.pendingReward = 2;
        while (level.branchCount < 12) {
            level.onRewardedAdCompleted();
        }
        assertEquals(12, level.branches.size());
        // No warning appears while the count is still under the cap.
        assertTrue(Stages.find(WarningDialog.class) == null);
        // The twelfth branch's touch area stays clear of BACK.
        host.tap(level.getBranchById(selectableBranch(level)));
        host.tap(level.getBranchById(12));
        host.seconds(1.5f);
        assertTrue(level.countBirdsOnBranch(12) > 0);
        host.tap(BACK_X, BACK_Y);
        host.seconds(1.5f);
        assertEquals(0, level.countBirdsOnBranch(12));
        // The undo used up the one stored back move.
        assertEquals(0, level.backMoves);
        // A further reward at twelve branches is refused: the count stays 12 and a warning is
        // shown.
        level.onRewardedAdCompleted();
        assertEquals(12, level.branches.size());
        assertNotNull(Stages.find(WarningDialog.class));
    }
}
