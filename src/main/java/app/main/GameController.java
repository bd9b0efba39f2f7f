package app.main;

/**
 * What the screens ask of the game: switching screens and reading or writing int preferences.
 */
public interface GameController {
    void openLevelScreen(int levelType);

    void startLevel(int levelType);

    void openMenuScreen();

    int getNonNegativeInt(String key);

    int putInt(String key, int value);
}
