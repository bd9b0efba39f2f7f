package app.game;

/**
 * One analytics event parameter. Fields start as empty strings, never null; intValue starts at -1.
 */
public class TextEntry {
    public String key = "";
    public String stringValue = "";
    public Integer intValue = -1;
}
