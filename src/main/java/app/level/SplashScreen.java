/*
 * Shows a loading screen while the shared AssetManager loads, then fades out and opens either the
 * level screen or the menu. The constructor records the visit count before incrementing the stored
 * value, and render drives both the asset loading and the progress bar each frame.
 */
package app.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import app.core.BaseScreen;
import app.main.GameController;
import app.ui.LoadingBar;

public class SplashScreen extends BaseScreen {

	int visitCount;

	private GameController game;
	private Image splashBackground, loadingText, logo;
    private ProgressBar progressBar;
    private AssetManager assets;
    private boolean started = false;
    
	public SplashScreen(GameController game, AssetManager assets) {
		this.screenState = 0;
        this.game = game;
        this.assets = assets;

        // Read before the increment at the end of the constructor, so 0 here means this is the
        // first recorded launch.
        visitCount = game.getNonNegativeInt("vcountplay");

		Gdx.gl.glClearColor(41/255f, 41/255f, 41/255f, 1);
		splashBackground = new Image(new Texture("images/common/splash_bg.png"));
        loadingText = new Image(new Texture("images/common/loading_text.png"));
        logo = new Image(new Texture("images/common/menu_name.png"));
        progressBar = new LoadingBar("images/common/loading_bar_empty.png", "images/common/loading_bar_full.png");
        splashBackground.setPosition(0, 0);
        splashBackground.setSize(stage.getWidth(), stage.getHeight());
        logo.setScale(0.8f);
        logo.setPosition(stage.getWidth()/2- logo.getWidth()/2*logo.getScaleX(), stage.getHeight()/2);
        // The bar sits at a fixed y of 328, and the loading text sits two text heights above it.
        progressBar.setPosition(stage.getWidth() / 2 - progressBar.getWidth()  / 2, 328);
        loadingText.setPosition(stage.getWidth() / 2 - loadingText.getWidth()  / 2, progressBar.getY() + loadingText.getHeight()*2);
        stage.addActor(splashBackground);
        stage.addActor(logo);
        stage.addActor(loadingText);
        stage.addActor(progressBar);
        this.game.putInt("vcountplay", visitCount + 1);
   
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() loads a step and returns true once everything is loaded, and it keeps returning
        // true after that; started ensures the transition is queued only once.
        if (assets.update() && !started) {
            started = true;
            // Waits one second and fades the stage out over 0.2 s, then switches screens: the
            // first launch goes straight to level 1, and later ones go to the menu.
            stage.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(.2f), Actions.run(new Runnable() {
                @Override
                public void run() {

                    if (visitCount == 0 ) {
                        game.openLevelScreen(1);
                    } else {
                        game.openMenuScreen();

                    }
                }
            })));
        }

        // getProgress is between 0 and 1, so it is multiplied by 100 before being set on the bar.
        progressBar.setValue(assets.getProgress() * 100);
        stage.act();
        stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void show() {
		super.show();
	}
}
