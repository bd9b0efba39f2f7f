/*
 * Runs on the screen's java.util.Timer thread and opens the level-complete popup with the value
 * 35.
 */
package app.level;

import java.util.TimerTask;

/**
 * Shows the level-complete popup after a win.
 */
class DelayedPopupTask extends TimerTask {
    final CheckCompletionRunnable checkCompletion;

    DelayedPopupTask(CheckCompletionRunnable parent) {
        this.checkCompletion = parent;
    }

    public void run() {
        this.checkCompletion.listener.screen.showLevelComplete(35);
    }
}
