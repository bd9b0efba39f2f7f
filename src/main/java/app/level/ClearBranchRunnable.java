package app.level;

import app.shop.CharacterActor;

/**
 * Detaches the bird from its branch (first step of the fly-away).
 */
class ClearBranchRunnable implements Runnable {
    final CheckCompletionRunnable checkCompletion;
    final CharacterActor bird;

    ClearBranchRunnable(CheckCompletionRunnable parent, CharacterActor bird) {
        this.checkCompletion = parent;
        this.bird = bird;
    }

    public void run() {
        // Branch 0 removes the bird from every branch count, match and slot lookup.
        this.bird.branch = 0;
    }
}
