package app.effects;

/**
 * Held by the game and its screens; it carries no state of its own.
 */
public class EffectTracker {
}
