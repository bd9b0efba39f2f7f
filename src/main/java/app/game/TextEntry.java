package app.game;

/**
 * Fields start as empty strings, never null; sortOrder starts at -1.
 */
public class TextEntry {
    public String title = "";
    public String subtitle = "";
    public Integer sortOrder = -1;
}
