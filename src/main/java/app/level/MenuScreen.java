/*
 * Builds and runs the main menu screen. The constructor reads saved integers by key through the
 * BirdPuzzleGame singleton. It seeds starting values on a first play, may raise the stored level
 * from the gold total, and copies the sound and vibration flags onto the singleton. It then calls
 * buildUi, which lays out the actors, wires the three buttons and starts the music. After that,
 * render draws the stage each frame, and a completed rewarded ad adds gold.
 */
package app.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;
import app.core.BaseScreen;
import app.main.GameController;
import app.effects.EffectTracker;
import app.game.BirdPuzzleGame;
import app.shop.CharacterActor;
import app.shop.ScrollingBackground;
import app.shop.SettingsDialog;

public class MenuScreen extends BaseScreen {

    private Music music;

    private Image background, tree, branch, leaves, logo;
    private CharacterActor mascot;
    private Button playButton, settingsButton, shareButton;
    private Sound clickSound;
    //  pref config variables
    int firstPlay; int playCount;
    /**
     * Preference flags read as non-negative ints; a muted value of 0 lets the music start, and any
     * other value keeps it silent.
     */
    int muted = 0; int soundOff = 0; int vibrationOff = 0;
    /**
     * Gold counted in whole hundreds (250 gold gives 2); it limits rewarded-ad gold and is set in
     * the constructor and after each reward.
     */
    private int goldTier = 0;
    private GameController game;
    int level = 0;
    int gold = 0;

    Table table = new Table();
    ScrollPane scrollPane = null;

    /**
     * Field initializers run before the constructor body, so these reads happen before the
     * first-play seeding below.
     */
    int mazeLevel = BirdPuzzleGame.getInstance().getIntAtLeastOne("vmazelevel");
    int gameMode = BirdPuzzleGame.getInstance().getPlatform().getGameMode();
    EffectTracker effectTracker = new EffectTracker();

    public MenuScreen(GameController game) {
        this.screenState = 2;
        this.game = game;
        muted = BirdPuzzleGame.getInstance().getNonNegativeInt("vismuted");
        soundOff = BirdPuzzleGame.getInstance().getNonNegativeInt("vissound");
        vibrationOff = BirdPuzzleGame.getInstance().getNonNegativeInt("visvibrate");
        firstPlay = BirdPuzzleGame.getInstance().getNonNegativeInt("vfirstplay");
        playCount = BirdPuzzleGame.getInstance().getNonNegativeInt("vcountplay");

        // The first-play flag is saved as 1 straight away, so the seeding of 300 gold and level 1
        // happens once for the saved data, not on every launch.
        if ( firstPlay == 0 ) {
            BirdPuzzleGame.getInstance().putInt("vgold", 300);
            BirdPuzzleGame.getInstance().putInt("vlevel", 1);
            BirdPuzzleGame.getInstance().putInt("vfirstplay", 1);

        }
        
        // Read after the seeding so that a first play sees the seeded gold and level rather than
        // the values stored before.
        level = BirdPuzzleGame.getInstance().getNonNegativeInt("vlevel");
        gold = BirdPuzzleGame.getInstance().getNonNegativeInt("vgold");
        goldTier = gold/100;
        // Each 300 gold is worth one level, and the stored level is only ever raised here: with
        // 950 gold and level 2 saved, levelFromgold is 3, so 3 is saved; with 500 gold it is 1,
        // and level 2 stays.
        int levelFromgold = gold/300;
        if (levelFromgold > level) {
            BirdPuzzleGame.getInstance().putInt("vlevel", levelFromgold);
            level = levelFromgold;
        }


        // Copies the two flags onto the shared game instance before the UI is built.
        BirdPuzzleGame.getInstance().soundOff =  soundOff;
        BirdPuzzleGame.getInstance().vibrationOff =  vibrationOff;

        buildUi();
    }

    /**
     * Called once from the constructor; positions come from the stage size and the texture sizes,
     * and the order of the stage.addActor calls at the end sets the drawing order.
     */
    private void buildUi() {

        // render clears with this colour every frame, so it shows wherever no actor covers the
        // screen.
        Gdx.gl.glClearColor(228/255f, 236/255f, 239/255f, 1);
        background = new Image(GameAssets.getInstance().getTexture("images/menu/bgr_menu.png"));
        background.setPosition(0,0);
        background.setSize(stage.getWidth(), stage.getHeight());
        tree = new Image(GameAssets.getInstance().getTexture("images/menu/menu_tree.png"));
        tree.setPosition(0,0);
        tree.setWidth(stage.getWidth());
        branch = new Image(GameAssets.getInstance().getTexture("images/menu/menu_branch.png"));
        // The branch is centred vertically; the leaves are offset from it by an eighth of the
        // branch height, and the mascot is later placed on it.
        branch.setPosition(0, stage.getHeight()/2 - branch.getHeight()/2);
        leaves = new Image(GameAssets.getInstance().getTexture("images/menu/menu_leaves.png"));
        leaves.setPosition(branch.getHeight()/8, branch.getY() - branch.getHeight()/8);
        ScrollingBackground cloud = new ScrollingBackground(GameAssets.getInstance().getTexture("images/menu/menu_cloud.png"), stage.getWidth()/2, stage.getHeight()/2, stage.getWidth()/2, 2);
        // The second cloud gets an x of the stage width plus half the first cloud's width, so the
        // two clouds start at different points.
        ScrollingBackground cloudDownRight = new ScrollingBackground(GameAssets.getInstance().getTexture("images/menu/menu_cloud.png"), stage.getWidth() + cloud.getWidth()/2, stage.getHeight()/2, stage.getWidth()/2, 2);
        
        clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");

        settingsButton =
                new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/menu/bt_settings.png"))));
        // Settings sits half a button width from the left edge and one and a half heights below
        // the top; share mirrors it on the right.
        settingsButton.setPosition(settingsButton.getWidth()/2, stage.getHeight() - settingsButton.getHeight()*1.5f);
        shareButton =
                new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/menu/bt_share.png"))));
        shareButton.setPosition(stage.getWidth() - shareButton.getWidth()*1.5f, stage.getHeight() - shareButton.getHeight()*1.5f);
        logo = new Image(GameAssets.getInstance().getTexture("images/menu/logo.png"));
        // The logo is centred horizontally and set one and a half logo heights below the settings
        // button, so that button must be positioned first.
        logo.setPosition(stage.getWidth()/2 - logo.getWidth()/2, settingsButton.getY() - logo.getHeight()*1.5f);
        mascot = new CharacterActor(GameAssets.getInstance().getRenderer(), GameAssets.getInstance().getSkeleton(), GameAssets.getInstance().createAnimationState());
        mascot.setOrigin(Align.center);
        mascot.updateSize();

        // Uses the width set by updateSize, so that call must come first; the y puts the mascot on
        // the upper part of the branch.
        mascot.setPosition(stage.getWidth() / 2 - mascot.getWidth()/2, branch.getY()+ branch.getHeight()/2.8f);

        playButton =  new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/menu/play.png"))));
        playButton.setPosition(stage.getWidth()/2 -playButton.getWidth()/2, playButton.getHeight()*2);
        // Buttons are groups, and scene2d only applies scale actions to a group's drawing when
        // transform is enabled; the centre origin makes the scale grow evenly.
        playButton.setTransform(true);
        playButton.setOrigin(Align.center);
        playButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The button grows by 5% over 0.25 s on press and is not scaled back, since
                // release leaves this screen.
                playButton.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, .25f, Interpolation.swingOut)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Because touchDown returned true, touchUp arrives even if the finger is released
                // off the button, so the level screen opens on any release after a press.
                if (BirdPuzzleGame.getInstance().isSoundOn()) clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().openLevelScreen(1);

            }
        });

        settingsButton.setTransform(true);
        settingsButton.setOrigin(Align.center);
        settingsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A quick pulse: up to 120% in 0.05 s, then back to 100% in 0.05 s; the share
                // button uses the same effect.
                settingsButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .05f, Interpolation.sine),
                        Actions.scaleTo(1, 1, .05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        // A separate ClickListener acts only on a full click released over the button, while the
        // listener above only plays the pulse; both receive the same touch.
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (BirdPuzzleGame.getInstance().isSoundOn()) clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                // A new dialog, sized to the whole stage, is added on every click.
                SettingsDialog settings = new SettingsDialog(stage.getWidth(), stage.getHeight());
                stage.addActor(settings);

            }
        });

        shareButton.setTransform(true);
        shareButton.setOrigin(Align.center);
        shareButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shareButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .05f, Interpolation.sine),
                        Actions.scaleTo(1, 1, .05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (BirdPuzzleGame.getInstance().isSoundOn()) clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().getPlatform().shareGame();
            }
        });

        // Later actors draw over earlier ones, so the background and clouds are at the back and
        // the play button is in front.
        stage.addActor(background);
        stage.addActor(cloud);
        stage.addActor(cloudDownRight);
        stage.addActor(tree);
        stage.addActor(settingsButton);
        stage.addActor(shareButton);
        stage.addActor(logo);
        stage.addActor(branch);
        stage.addActor(leaves);
        
        stage.addActor(mascot);
        stage.addActor(playButton);

		// The music is also kept on the game instance, loops, and only starts when the stored
		// muted flag is 0.
		music = GameAssets.getInstance().getMusic("sounds/music.wav");
		music.setLooping(true);
        BirdPuzzleGame.getInstance().music = music;
		if (muted == 0) music.play();

		// ratingChecked is set to 1 before the check, so it runs at most once per game instance,
		// and only on the second recorded visit.
		if (playCount == 2 && BirdPuzzleGame.getInstance().ratingChecked == 0) {
			BirdPuzzleGame.getInstance().ratingChecked = 1;
			checkRating();
		}
	}
    @Override
    public void onRewardedAdClosed() {

    }

    @Override
    public void onRewardedAdCompleted() {
        // Adds 100 gold only while the tier is below 6, that is, under 600 gold. For example, 550
        // becomes 650 and tier 6, after which further rewards add nothing. The saved level is not
        // recalculated here.
        if (goldTier < 6) {
            gold = gold + 100;
            goldTier = gold / 100;
            BirdPuzzleGame.getInstance().putInt("vgold", gold);
        }
    }
	@Override
	public void dispose() {
		super.dispose();
	}

	public void checkRating() {
		BirdPuzzleGame.getInstance().getNonNegativeInt("vcheckrating");
	}

	@Override
	public void render(float delta) {

		// stage.act() with no argument takes its own frame time from Gdx.graphics, capped at 1/30
		// s, rather than the delta passed in.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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
