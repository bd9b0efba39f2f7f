package host;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;

import app.game.BirdPuzzleGame;

/** Looks up actors on the current screen's stage, and private widgets of the game's own groups. */
public final class Stages {
    private Stages() {
    }

    /** The newest actor of the type on the current screen's stage, or null. */
    public static <T extends Actor> T find(Class<T> type) {
        return find(BirdPuzzleGame.getInstance().currentScreen.getStage().getRoot(), type);
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (int i = group.getChildren().size - 1; i >= 0; i--) {
            Actor child = group.getChildren().get(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits, playing no frames, until another thread has put an actor of the type on the stage. */
    public static <T extends Actor> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100 && find(type) == null; i++) {
            Thread.sleep(50);
        }
        return find(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
