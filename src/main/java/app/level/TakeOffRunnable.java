package app.level;

import app.shop.CharacterActor;

/**
 * Start of a move: assigns the new slot and branch, moves the bird to the flying layer and starts the "bay" animation.
 */
class TakeOffRunnable implements Runnable {
    final BranchClickListener listener;
    final CharacterActor bird;
    final int column;
    final int branch;

    TakeOffRunnable(BranchClickListener listener, CharacterActor bird, int column, int branch) {
        this.listener = listener;
        this.bird = bird;
        this.column = column;
        this.branch = branch;
    }

    public void run() {
        // Reassigned at take-off, so counts already see the bird on its target. The flying layer
        // draws above all column layers.
        this.bird.column = this.column;
        this.bird.branch = this.branch;
        this.listener.screen.movingBirdGroup.addActor(this.bird);
        this.bird.animationState.setAnimation(0, "bay", true);
        this.bird.animationState.setTimeScale(2.5F);
    }
}
