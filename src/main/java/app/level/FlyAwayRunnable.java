package app.level;

import app.shop.CharacterActor;

/**
 * Detaches the bird again, moves it to the flying layer and starts the "bay" animation.
 */
class FlyAwayRunnable implements Runnable {
    final CheckCompletionRunnable checkCompletion;
    final CharacterActor bird;

    FlyAwayRunnable(CheckCompletionRunnable parent, CharacterActor bird) {
        this.checkCompletion = parent;
        this.bird = bird;
    }

    public void run() {
        // The branch is set to 0 again after the stagger delay. The bird then moves to the flying
        // layer with the fast "bay" animation.
        this.bird.branch = 0;
        this.checkCompletion.listener.screen.movingBirdGroup.addActor(this.bird);
        this.bird.animationState.setAnimation(0, "bay", true);
        this.bird.animationState.setTimeScale(2.5F);
    }
}
