/*
 * Runs at the end of each moved bird's action chain to see whether the target branch is complete.
 * It collects the on-board birds on that branch with the landed bird's kind. Only when there are
 * four of them and the landed bird is in column 4 do they fly away. Each flyer first gets branch 0
 * through ClearBranchRunnable, then after a stagger FlyAwayRunnable moves it to the flying layer
 * while it leaves the screen over 3 s. The first time isLevelSolved turns true, it saves progress,
 * spawns particles and schedules DelayedPopupTask.
 */
package app.level;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.game.BirdPuzzleGame;
import app.shop.CharacterActor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * After a bird lands at its slot, checks whether the branch holds 4 birds of its kind;
 * if so they fly away, and the level is finished once it is solved.
 */
class CheckCompletionRunnable implements Runnable {
    /**
     * Gives access to the screen and to the tapped touch area, whose branch side picks the exit
     * edge.
     */
    final BranchClickListener listener;
    final int branch;
    final CharacterActor bird;

    CheckCompletionRunnable(BranchClickListener listener, int branch, CharacterActor bird) {
        this.listener = listener;
        this.branch = branch;
        this.bird = bird;
    }

    public void run() {
        ArrayList<CharacterActor> sameKind = new ArrayList<>();
        Iterator<CharacterActor> it = this.listener.screen.birdsOnBoard.iterator();
        while (it.hasNext()) {
            CharacterActor other = it.next();
            if (other.branch == this.branch && other.kind == this.bird.kind) {
                sameKind.add(other);
            }
        }
        // Every moved bird runs this check, but only the one whose TakeOffRunnable gave it column
        // 4 can trigger the fly-away.
        if (sameKind.size() == 4 && this.bird.column == 4) {
            if (BirdPuzzleGame.getInstance().isSoundOn()) {
                this.listener.screen.birdFlySound.play(BirdPuzzleGame.getInstance().musicVolume);
                this.listener.screen.birdFlyAllSound.play(BirdPuzzleGame.getInstance().musicVolume);
            }
            for (int i = 0; i < sameKind.size(); ++i) {
                CharacterActor flyer = sameKind.get(i);
                // Staggers the start: birds 0 to 3 wait 0, 0.05, 0.1 and 0.15 s.
                float delay = i * 0.05F;
                float targetX = this.listener.screen.stage.getWidth();
                // Left branches (side 1) send birds to the right edge at x = stage width and the
                // others to x = 0. The target y of 1.25 times the stage height is above the top.
                if (this.listener.group.borderedImage.side == 1) {
                    targetX = this.listener.screen.stage.getWidth();
                } else {
                    targetX = 0.0F;
                }
                // Checked before the new sequence is added, so it reflects actions the bird still
                // has, such as its own landing. Those birds wait another 0.025 s.
                if (flyer.hasActions()) {
                    delay += 0.025F;
                }
                flyer.addAction(Actions.sequence(Actions.run(new ClearBranchRunnable(this, flyer)),
                        Actions.delay(delay), Actions.run(new FlyAwayRunnable(this, flyer)),
                        Actions.moveTo(targetX, this.listener.screen.stage.getHeight() * 1.25F, 3.0F,
                                Interpolation.swingOut)));
            }
            // levelSolved latches, so the win steps run at most once per screen even if more
            // branches complete afterwards.
            if (!this.listener.screen.levelSolved) {
                this.listener.screen.levelSolved = this.listener.screen.isLevelSolved();
                if (this.listener.screen.levelSolved) {
                    this.listener.screen.spawnParticles(this.listener.screen.stage.getWidth() / 2.0F,
                            this.listener.screen.stage.getHeight() / 3.0F);
                    // Progress is saved as soon as the level is solved, before the popup appears.
                    BirdPuzzleGame.getInstance().putInt("vlevel", this.listener.screen.level + 1);
                    // The popup opens 1500 ms later, from the screen's java.util.Timer.
                    this.listener.screen.timer.schedule(new DelayedPopupTask(this), 1500L);
                }
            }
        }
    }
}
