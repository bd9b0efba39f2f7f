package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Common base of the splash, menu and level screens: one stage on a 720x1280 world that gets the
 * input while the screen is shown. screenState tells the screens apart (splash 0, menu and level
 * 2) and picks which of them a rewarded video may reward.
 */
public abstract class BaseScreen implements Screen {
    public Stage stage = new Stage(new StretchViewport(720, 1280));
    public int screenState = 0;
    public int disposeFlag = 0;

    public Stage getStage() {
        return stage;
    }

    /**
     * Called when a rewarded video has paid out while this screen is current.
     */
    public void onRewardedAdCompleted() {
    }

    /**
     * Called after onRewardedAdCompleted, once the reward has been handed over.
     */
    public void onRewardedAdClosed() {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
