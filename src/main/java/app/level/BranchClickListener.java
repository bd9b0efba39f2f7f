/*
 * Handles taps on one branch's touch area and applies the puzzle's select-and-move rule. touchDown
 * only vibrates and claims the touch, so touchUp does the work. touchUp reads and rewrites the
 * screen's shared selection state (hasSelection, selectedBirds). Depending on that state and the
 * target branch, it selects the top run of same-kind birds, clears the selection, moves the
 * selection to the tapped branch, or moves birds onto it. A move is pushed onto moveHistory and
 * gives each bird an action chain of TakeOffRunnable, PlaceBirdRunnable and
 * CheckCompletionRunnable, so branch and column change on later frames. Exceptions in touchUp are
 * swallowed.
 */
package app.level;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.zalvelix.birdpuzzle.models.MdBirdMove;

import app.game.BirdPuzzleGame;
import app.shop.BorderGroup;
import app.shop.BorderedImage;
import app.shop.CharacterActor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Click handler for a branch touch area.
 */
class BranchClickListener extends InputListener {
    /**
     * Owning screen; its selection list, bird list, sounds, level and tutorial flags are read and
     * written directly.
     */
    final LevelScreen screen;
    /**
     * The touch area this listener is attached to; branchNumber is the tapped branch id and
     * borderedImage is the branch drawn under it.
     */
    final BorderGroup group;

    BranchClickListener(LevelScreen screen, BorderGroup group) {
        this.screen = screen;
        this.group = group;
    }

    /**
     * Returning true claims the touch, so scene2d delivers the matching touchUp to this listener;
     * the 75 ms pulse goes through screen.vibrate, which checks the vibration setting first.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.screen.vibrate(75);
        return true;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        try {
            // A move is tried only with a non-empty selection; otherwise the tap starts a new
            // selection in the final else branch.
            if (this.screen.hasSelection && this.screen.selectedBirds.size() > 0) {
                // findMatchingBirds puts the top bird first, so index 0 holds the bird whose
                // branch is the source branch.
                CharacterActor first = this.screen.selectedBirds.get(0);
                if (first.branch != this.group.branchNumber) {
                    // Counted by the branch field, so it is the number of filled slots on the
                    // target; a branch holds at most 4.
                    int birdsOnTarget = this.screen.countBirdsOnBranch(this.group.branchNumber);
                    if (birdsOnTarget < 4) {
                        // For an empty branch getTopBird returns a fresh shell actor, and the test
                        // below treats column 0 as empty.
                        CharacterActor top = this.screen.getTopBird(this.group.branchNumber);
                        // Free slots on the target, e.g. a top bird in column 2 leaves 2 free
                        // slots.
                        int moveCount = 4 - top.column;
                        // Moves the whole selection when it fits in the free slots. Example: 3
                        // free and 2 selected gives 3 - 2 = 1 > 0, so 2 move. With 2 free and 3
                        // selected the value stays 2.
                        if (4 - top.column - this.screen.selectedBirds.size() > 0) {
                            moveCount = this.screen.selectedBirds.size();
                        }

                        // A non-empty target whose top bird is of another kind cannot take the
                        // birds.
                        if (top.column != 0 && top.kind != first.kind) {
                            // Target top bird is of another kind: select the target branch instead
                            Iterator<CharacterActor> it = this.screen.selectedBirds.iterator();

                            // The old selection goes back to its idle animation before the
                            // selection is replaced.
                            while(it.hasNext()) {
                                CharacterActor bird = it.next();
                                bird.playIdleAnimation();
                            }

                            // Clears the highlight on the old source branch; getBranchById returns
                            // null for an unknown id, hence the check.
                            BorderedImage previousBranch = this.screen.getBranchById(this.screen.selectedBirds.get(0).branch);
                            if (previousBranch != null) {
                                previousBranch.setBorderEnabled(false);
                            }

                            // If the target gives no selectable run, the list stays empty while
                            // hasSelection stays true, and the empty list sends the next tap down
                            // the new-selection path.
                            this.screen.selectedBirds = new ArrayList<>();
                            ArrayList<CharacterActor> matches = this.screen.findMatchingBirds(this.group.branchNumber);
                            // Zero matches means an empty target, and four means a branch already
                            // filled by one kind; neither can be selected.
                            if (matches.size() > 0 && matches.size() < 4) {
                                this.group.borderedImage.setBorderEnabled(true);
                                BirdPuzzleGame.getInstance().isSoundOn();

                                Iterator<CharacterActor> matchIt = matches.iterator();

                                while(matchIt.hasNext()) {
                                    CharacterActor match = matchIt.next();
                                    match.playAnimation("nghi");
                                }

                                this.screen.selectedBirds = matches;
                                this.screen.hasSelection = true;
                                // On level 2 the yes/no hint markers follow the newly selected
                                // branch, using the branch image size as offsets.
                                if (this.screen.level == 2) {
                                    this.screen.showTutorialButtons(this.group.branchNumber, this.group.borderedImage.getWidth(), this.group.borderedImage.getHeight());
                                }
                            }
                        } else {
                            // Clearing with branch 0 has to come before inTutorial is set, because
                            // showTutorialButtons returns at once when inTutorial is true. After
                            // this move no more hints appear on this screen.
                            if (this.screen.level == 2) {
                                this.screen.showTutorialButtons(0, 0.0F, 0.0F);
                                this.screen.inTutorial = true;
                            }

                            // Birds beyond moveCount stay behind. They are the last entries, the
                            // lowest in the run. Example: 3 selected and 2 free slots leaves 1
                            // extra, and the last bird goes back to idle.
                            int extra = this.screen.selectedBirds.size() - moveCount;
                            if (extra > 0) {
                                for(int i = 1; i <= extra; ++i) {
                                    try {
                                        this.screen.selectedBirds.get(this.screen.selectedBirds.size() - i).playIdleAnimation();
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            if (BirdPuzzleGame.getInstance().isSoundOn()) {
                                this.screen.birdFlySound.play(BirdPuzzleGame.getInstance().musicVolume);
                            }

                            // fromBranch is read now, before any TakeOffRunnable overwrites the
                            // birds' branch fields.
                            MdBirdMove move = new MdBirdMove();
                            move.fromBranch = first.branch;
                            move.toBranch = this.group.branchNumber;

                            // Birds are taken in selection order, top bird first, and each gets
                            // the next free slot. Example: 1 bird already on the target and 2
                            // moving gives slots 2 and 3.
                            for(int index = 0; index < moveCount; ++index) {
                                CharacterActor bird = this.screen.selectedBirds.get(index);
                                move.movedBird.add(bird);
                                int slot = birdsOnTarget + index + 1;
                                // The landing point is computed now from the target branch's
                                // geometry and the slot number.
                                Vector2 target = this.screen.computeBirdSlot(this.group.borderedImage, bird, slot);
                                // Kept because TakeOffRunnable overwrites bird.branch;
                                // PlaceBirdRunnable compares the two ids to decide whether to
                                // mirror the bird.
                                int originalBranch = bird.branch;
                                int targetBranch = this.group.branchNumber;
                                // Branch and column change only when the first action runs on the
                                // next frame. The bird rises to 25 px above its slot in 0.75 s and
                                // settles in 0.35 s, then the branch is checked.
                                RunnableAction takeOffAction = Actions.run(new TakeOffRunnable(this, bird, slot, targetBranch));
                                // Each moved bird runs its own CheckCompletionRunnable, but that
                                // check acts only for the bird that lands in column 4.
                                bird.addAction(Actions.sequence(takeOffAction, Actions.moveTo(target.x, target.y + 25.0F, 0.75F, Interpolation.swingOut),
                                        Actions.run(new PlaceBirdRunnable(this, bird, targetBranch, originalBranch, index)),
                                        Actions.moveTo(target.x, target.y, 0.35F, Interpolation.swingOut),
                                        Actions.run(new CheckCompletionRunnable(this, targetBranch, bird))));
                            }

                            // The back button pops this record to undo the move.
                            this.screen.moveHistory.add(move);
                            // The actions have not run yet, so the first selected bird still
                            // reports the source branch here.
                            BorderedImage sourceBranch = this.screen.getBranchById(this.screen.selectedBirds.get(0).branch);
                            if (sourceBranch != null) {
                                sourceBranch.setBorderEnabled(false);
                            }

                            // The selection is emptied even when some birds stayed behind; those
                            // were already set to idle above.
                            this.screen.hasSelection = false;
                            this.screen.selectedBirds = new ArrayList<>();
                        }
                    } else {
                        // Target branch is full: select it instead
                        Iterator<CharacterActor> it = this.screen.selectedBirds.iterator();

                        while(it.hasNext()) {
                            CharacterActor bird = it.next();
                            bird.playIdleAnimation();
                        }

                        BorderedImage previousBranch = this.screen.getBranchById(this.screen.selectedBirds.get(0).branch);
                        if (previousBranch != null) {
                            previousBranch.setBorderEnabled(false);
                        }

                        this.screen.selectedBirds = new ArrayList<>();
                        ArrayList<CharacterActor> matches = this.screen.findMatchingBirds(this.group.branchNumber);
                        // A full branch holding four birds of one kind gives four matches and is
                        // not selected.
                        if (matches.size() > 0 && matches.size() < 4) {
                            this.group.borderedImage.setBorderEnabled(true);
                            BirdPuzzleGame.getInstance().isSoundOn();

                            Iterator<CharacterActor> matchIt = matches.iterator();

                            while(matchIt.hasNext()) {
                                CharacterActor match = matchIt.next();
                                match.playAnimation("nghi");
                            }

                            this.screen.selectedBirds = matches;
                            this.screen.hasSelection = true;
                        }
                    }
                } else {
                    // Same branch touched again: deselect
                    Iterator<CharacterActor> it = this.screen.selectedBirds.iterator();

                    // Tapping the source branch again cancels the selection.
                    while(it.hasNext()) {
                        CharacterActor bird = it.next();
                        bird.playIdleAnimation();
                    }

                    BorderedImage previousBranch = this.screen.getBranchById(this.screen.selectedBirds.get(0).branch);
                    if (previousBranch != null) {
                        previousBranch.setBorderEnabled(false);
                    }

                    this.screen.selectedBirds = new ArrayList<>();
                    this.screen.hasSelection = false;
                    // Clears the level 2 hint markers together with the selection.
                    if (this.screen.level == 2) {
                        this.screen.showTutorialButtons(0, 0.0F, 0.0F);
                    }
                }
            } else {
                // On level 1 with nothing selected, taps on branches numbered above 1 do nothing.
                // A tap on branch 1 sends the hint hand toward branch 2's position.
                if (this.screen.level == 1) {
                    if (this.group.branchNumber > 1) {
                        return;
                    }

                    this.screen.animateHandHint();
                }

                if (this.screen.level == 2) {
                    this.screen.showTutorialButtons(this.group.branchNumber, this.group.borderedImage.getWidth(), this.group.borderedImage.getHeight());
                }

                // Same selection rule as above: a run of one to three same-kind birds taken from
                // the top.
                ArrayList<CharacterActor> matches = this.screen.findMatchingBirds(this.group.branchNumber);
                if (matches.size() > 0 && matches.size() < 4) {
                    BirdPuzzleGame.getInstance().isSoundOn();

                    Iterator<CharacterActor> matchIt = matches.iterator();

                    while(matchIt.hasNext()) {
                        CharacterActor match = matchIt.next();
                        match.playAnimation("nghi");
                    }

                    this.screen.selectedBirds = matches;
                    // The border marks the selected branch. It is cleared through the first
                    // selected bird's branch, or through findBranchByFlag during an undo.
                    this.group.borderedImage.setBorderEnabled(true);
                    this.screen.hasSelection = true;
                }
            }
        } catch (Exception e) {
        }

    }
}
