/*
 * Builds a full-screen settings overlay with three on/off toggles for sound, music and vibration,
 * a privacy button and a close button. At construction the persisted ints vissound, vismuted and
 * visvibrate are read into fields; a value of 1 picks the off image for the matching toggle, any
 * other value the on image. Each toggle handler flips its field, writes it back through putInt,
 * passes it to the game object and swaps the button's image, keeping field, preference and picture
 * in step. Closing sets the game mode to PLAY and removes the overlay.
 */
package app.shop;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.state.GameState;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsDialog extends Group {
    private Image background, header, window;
    private Label titleLabel, soundLabel, musicLabel, vibrationLabel;
    private Button soundButton, musicButton, vibrationButton, privacyButton, closeButton;
    private Sound clickSound;
    /**
     * For each flag 1 means off; they are loaded from preferences in the constructor and flipped
     * between 0 and 1 by the toggle listeners.
     */
    int musicMuted = 0;
    int soundOff = 0;
    int vibrationOff = 0;
    /**
     * Lets the anonymous close listener remove the dialog; inside that listener this is the
     * listener.
     */
    private Group self = this;
    public SettingsDialog(float width, float height)
    {
        background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
        window = new Image(GameAssets.getInstance().getTexture("images/common/settings_window.png"));
        header = new Image(GameAssets.getInstance().getTexture("images/common/settings_header.png"));

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().getFont();
        Color buttonFontColor = Color.WHITE;
        style.fontColor = buttonFontColor;

        soundLabel = new Label("Sound:", style);
        musicLabel = new Label("Music:", style);
        vibrationLabel = new Label("Vibration:", style);
        titleLabel = new Label("SETTINGS", style);

        closeButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btclose.png"))));

        background.setSize(width, height);
        background.setPosition(0, 0);

        // The window is centered on screen; every other element is placed from its coordinates or
        // the header's.
        window.setPosition(width / 2f - window.getWidth() / 2, height / 2f - window.getHeight() / 2);

        // The header straddles the window's top edge, two-thirds of its height below it: a
        // 120-high header goes 80 down and 40 up.
        header.setPosition(width / 2f - header.getWidth() / 2, window.getY() + window.getHeight() - header.getHeight() / 1.5f);

        titleLabel.setAlignment(Align.center);
        titleLabel.setFontScale(1f);
        titleLabel.setColor(buttonFontColor);
        titleLabel.setPosition(width / 2f - titleLabel.getWidth() / 2, header.getY() + header.getHeight() / 2 - titleLabel.getHeight() / 2);

        soundLabel.setAlignment(Align.left);
        soundLabel.setFontScale(0.75f);
        soundLabel.setColor(0.5294118f, 0.27058825f, 0.05882353f, 1);
        // The first row sits two-thirds of a header height below the header, indented from its
        // left edge by half a label height.
        soundLabel.setPosition(header.getX() + soundLabel.getHeight() / 2, header.getY() - header.getHeight() / 1.5f);

        musicLabel.setAlignment(Align.left);
        musicLabel.setFontScale(0.75f);
        musicLabel.setColor(0.5294118f, 0.27058825f, 0.05882353f, 1);
        // Rows are spaced by 1.5 label heights, so a 40-high label puts the next row 60 lower.
        musicLabel.setPosition(soundLabel.getX(), soundLabel.getY() - soundLabel.getHeight() * 1.5f);

        vibrationLabel.setAlignment(Align.left);
        vibrationLabel.setFontScale(0.75f);
        vibrationLabel.setColor(0.5294118f, 0.27058825f, 0.05882353f, 1);
        vibrationLabel.setPosition(soundLabel.getX(), musicLabel.getY() - musicLabel.getHeight() * 1.5f);

        // Placed so its right and top edges meet the window's, inside the top-right corner.
        closeButton.setPosition(width / 2f + window.getWidth() / 2 - closeButton.getWidth(), height / 2f + window.getHeight() / 2 - closeButton.getHeight());

        clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");

        // Read before the toggles are built because each toggle's starting image depends on them.
        musicMuted = BirdPuzzleGame.getInstance().getNonNegativeInt("vismuted");
        soundOff = BirdPuzzleGame.getInstance().getNonNegativeInt("vissound");
        vibrationOff = BirdPuzzleGame.getInstance().getNonNegativeInt("visvibrate");

        if(musicMuted == 1)
            musicButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png"))));
        else
            musicButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png"))));

        if(soundOff == 1)
            soundButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png"))));
        else
            soundButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png"))));

        if(vibrationOff == 1)
            vibrationButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png"))));
        else
            vibrationButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png"))));

        // Each toggle's left edge is half its own width right of screen center, and its bottom
        // lines up with its label's row.
        musicButton.setPosition(width / 2f + musicButton.getWidth() / 2, musicLabel.getY());
        soundButton.setPosition(width / 2f + soundButton.getWidth() / 2, soundLabel.getY());
        vibrationButton.setPosition(width / 2f + vibrationButton.getWidth() / 2, vibrationLabel.getY());

        privacyButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_privacy.png"))));
        // Raised above the window's bottom by its own height divided by 2.25.
        privacyButton.setPosition(width / 2f - privacyButton.getWidth() / 2, window.getY() + privacyButton.getHeight() / 2.25f);


        // Add order is draw order: the dimmed backdrop first, then window and header, with labels
        // and buttons on top.
        addActor(background);
        addActor(window);
        addActor(header);

        addActor(titleLabel);

        addActor(soundLabel);
        addActor(musicLabel);
        addActor(vibrationLabel);

        addActor(closeButton);

        addActor(soundButton);
        addActor(musicButton);
        addActor(vibrationButton);

        addActor(privacyButton);


        setSize(width, height);

        // Buttons draw without transform by default; enabling it lets the press pulse visibly
        // scale the close button about its center.
        closeButton.setTransform(true);
        closeButton.setOrigin(Align.center);

        closeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only this click passes musicVolume; the toggles and privacy button call play()
                // with no argument, which in libGDX plays at full volume.
                if (BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().mode = GameState.PLAY;
                self.remove();
            }
        });

        // ClickListener fires clicked only when the release also lands on the button, unlike the
        // close button's raw touchUp.
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Any exception in the toggle is caught and dropped, leaving whatever steps
                // already ran in effect.
                try {
                    if (BirdPuzzleGame.getInstance().isSoundOn())
                        clickSound.play();

                    // 0 means music is on, so this branch mutes; any other value takes the unmute
                    // branch and ends at 0.
                    if (musicMuted == 0) {
                        musicMuted = 1;
                        BirdPuzzleGame.getInstance().putInt("vismuted", 1);
                        // The new style carries only an up image, matching how the buttons were
                        // first built from a single drawable.
                        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png")));
                        musicButton.setStyle(buttonStyle);
                        // setMusicPlaying gets 0 here and 1 in the unmute branch, the opposite of
                        // the stored flag.
                        BirdPuzzleGame.getInstance().setMusicPlaying(0);
                    } else {
                        musicMuted = 0;
                        BirdPuzzleGame.getInstance().putInt("vismuted", 0);
                        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png")));
                        musicButton.setStyle(buttonStyle);
                        BirdPuzzleGame.getInstance().setMusicPlaying(1);
                    }
                } catch (Exception e) {

                }
            }
        });

        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click check runs before the flag flips, so it reflects the setting as it
                // stood before this tap.
                if(BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play();

                // Also writes soundOff to match the vissound pref; the click sounds in this
                // dialog are gated on isSoundOn.
                if(soundOff == 0)
                {
                    // Setting 1 shows the off image; the else branch undoes each step with 0 and
                    // the on image.
                    soundOff = 1;
                    BirdPuzzleGame.getInstance().putInt("vissound", 1);
                    BirdPuzzleGame.getInstance().soundOff = 1;
                    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                    buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png")));

                    soundButton.setStyle(buttonStyle);
                }
                else {

                    soundOff = 0;
                    BirdPuzzleGame.getInstance().putInt("vissound", 0);
                    BirdPuzzleGame.getInstance().soundOff = 0;
                    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                    buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png")));

                    soundButton.setStyle(buttonStyle);
                }
            }
        });

        vibrationButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play();

                // Mirrors the sound toggle, keeping vibrationOff in step with the visvibrate pref.
                if(vibrationOff == 0)
                {
                    // vibrationOff is tested as 0 against anything else, so a stored value other
                    // than 0 or 1 is switched to 0 on the first tap.
                    vibrationOff = 1;
                    BirdPuzzleGame.getInstance().putInt("visvibrate", 1);
                    BirdPuzzleGame.getInstance().vibrationOff = 1;
                    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                    buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btoff.png")));

                    vibrationButton.setStyle(buttonStyle);
                }
                else {

                    vibrationOff = 0;
                    BirdPuzzleGame.getInstance().putInt("visvibrate", 0);
                    BirdPuzzleGame.getInstance().vibrationOff = 0;
                    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                    buttonStyle.up = new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_bton.png")));

                    vibrationButton.setStyle(buttonStyle);
                }
            }
        });

        privacyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play();

                // Opening the website leaves the dialog in place; nothing here closes it or
                // changes the game mode.
                BirdPuzzleGame.getInstance().getPlatform().openWebsite();
            }
        });
    }
}
