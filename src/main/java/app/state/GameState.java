package app.state;

/**
 * Mode of play, set back to PLAY whenever a dialog closes.
 */
public enum GameState {
    PLAY
}
