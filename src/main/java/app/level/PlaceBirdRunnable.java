package app.level;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.shop.BorderedImage;
import app.shop.CharacterActor;

/**
 * Second step of a move: puts the bird into its column layer, starts the "nghi" animation,
 * mirrors it when it changes side and shakes the target branch for the first bird.
 */
class PlaceBirdRunnable implements Runnable {
    final BranchClickListener listener;
    final CharacterActor bird;
    final int targetBranch;
    final int originalBranch;
    final int index;

    PlaceBirdRunnable(BranchClickListener listener, CharacterActor bird, int targetBranch,
                      int originalBranch, int index) {
        this.listener = listener;
        this.bird = bird;
        this.targetBranch = targetBranch;
        this.originalBranch = originalBranch;
        this.index = index;
    }

    public void run() {
        if (this.bird.column == 1) {
            this.listener.screen.birdGroup1.addActor(this.bird);
        } else if (this.bird.column == 2) {
            this.listener.screen.birdGroup2.addActor(this.bird);
        } else if (this.bird.column == 3) {
            this.listener.screen.birdGroup3.addActor(this.bird);
        } else if (this.bird.column == 4) {
            this.listener.screen.birdGroup4.addActor(this.bird);
        }
        this.bird.animationState.setAnimation(0, "nghi", true);
        this.bird.animationState.setTimeScale(1.0F);
        // Differing parity means the bird changed sides, so it is mirrored.
        if (this.originalBranch % 2 != 0 && this.targetBranch % 2 == 0
                || this.originalBranch % 2 == 0 && this.targetBranch % 2 != 0) {
            this.bird.skeleton.setScaleX(-this.bird.skeleton.getScaleX());
        }
        if (this.index == 0) {
            BorderedImage branch = this.listener.group.borderedImage;
            int direction = branch.side;
            float strength;
            float angle;
            // Columns 1 and 2 both take the first case. Strength is 2.5 for them, 1 for column 3
            // and 0.5 for column 4.
            if (this.bird.column < 3) {
                strength = 2.5F;
            } else if (this.bird.column == 2) {
                strength = 2.0F;
            } else if (this.bird.column == 3) {
                strength = 1.0F;
            } else {
                strength = 0.5F;
            }
            angle = strength * direction;
            // The branch tilts by −angle and then back, a net rotation of zero. side makes
            // left and right branches tilt opposite ways.
            branch.addAction(Actions.sequence(Actions.rotateBy(-angle, 0.25F, Interpolation.swingOut),
                    Actions.rotateBy(angle, 0.25F, Interpolation.linear)));
        }
    }
}
