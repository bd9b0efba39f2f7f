/*
 * Warning popup overlay made of a full-size dark background and a centred window with a header,
 * text strip, WARNING title and the caller's message wrapped inside the strip. A close button in
 * the window's top-right corner and an OK button at its bottom do the same thing on release. Each
 * plays a click when sound is on, sets the game's mode to GameState.PLAY and removes the dialog.
 * Only the close button gets a press pulse.
 */
package app.shop;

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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.state.GameState;

public class WarningDialog extends Group {
    private Group dialog;
    private Image background;
    private Image window;
    private Image header;
    private Image textbg;
    private Label warningLabel;
    private Label messageLabel;
    private Button closeButton;
    private Button okButton;
    private Sound clickSound;

    public WarningDialog(float w, float h, String message) {
        dialog = this;
        background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
        background.setSize(w, h);
        background.setPosition(0, 0);
        window = new Image(GameAssets.getInstance().getTexture("images/common/rate_window.png"));
        window.setPosition(w / 2 - window.getWidth() / 2, h / 2 - window.getHeight() / 2);
        header = new Image(GameAssets.getInstance().getTexture("images/common/settings_header.png"));
        // As in the rating window, dividing by 1.5 leaves one third of the header above the
        // window's top edge.
        header.setPosition(w / 2 - header.getWidth() / 2, window.getY() + window.getHeight() - header.getHeight() / 1.5f);

        textbg = new Image(GameAssets.getInstance().getTexture("images/common/popup_bg_text.png"));
        // The text strip is centred on the screen's width and on the window's middle height.
        textbg.setPosition(w / 2 - textbg.getWidth() / 2, window.getY() + window.getHeight() / 2 - textbg.getHeight() / 2);

        Label.LabelStyle lst = new Label.LabelStyle();
        lst.font = GameAssets.getInstance().getFont();
        warningLabel = new Label("WARNING", lst);
        warningLabel.setAlignment(Align.center);
        warningLabel.setFontScale(1f);
        warningLabel.setColor(Color.WHITE);
        // The label's width and height come from its text at construction, which is what centres
        // it on the header.
        warningLabel.setPosition(w / 2 - warningLabel.getWidth() / 2, header.getY() + header.getHeight() / 2 - warningLabel.getHeight() / 2);

        // Joining with an empty string turns a null message into the text "null".
        messageLabel = new Label("" + message, lst);
        messageLabel.setAlignment(Align.center);
        messageLabel.setFontScale(0.85f);
        messageLabel.setColor(Color.WHITE);
        messageLabel.setWrap(true);
        // Wrapping needs a width: the label is 15 units narrower than the strip. With a 500-wide
        // strip it is 485 wide and starts at w / 2 - 242.5.
        messageLabel.setWidth(textbg.getWidth() - 15);
        messageLabel.setPosition(w / 2 - messageLabel.getWidth() / 2, textbg.getY() + textbg.getHeight() / 2 - messageLabel.getHeight() / 2);

        closeButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btclose.png"))));
        // Because the window is centred at w / 2, h / 2, these offsets line the button's right and
        // top edges up with the window's.
        closeButton.setPosition(w / 2 + window.getWidth() / 2 - closeButton.getWidth(), h / 2 + window.getHeight() / 2 - closeButton.getHeight());
        // Transform is needed for the pulse scale to show, and origin 1 (Align.center) makes the
        // button grow around its middle.
        closeButton.setTransform(true);
        closeButton.setOrigin(1);
        closeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown lets touchUp fire. The pulse grows the button to
                // 1.2 and back in 0.1 seconds.
                closeButton.addAction(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                        Actions.scaleTo(1, 1, 0.05f)));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().mode = GameState.PLAY;
                dialog.remove();
            }
        });
        okButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));
        // OK sits half its own height above the window's bottom and is drawn at 0.9 scale around
        // its centre.
        okButton.setPosition(w / 2 - okButton.getWidth() / 2, window.getY() + okButton.getHeight() * .5f);
        okButton.setScale(0.9f);
        okButton.setTransform(true);
        okButton.setOrigin(1);
        okButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().mode = GameState.PLAY;
                dialog.remove();
            }
        });
        // This is assigned after the listeners exist, but they read it only when a tap is
        // released.
        clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");
        addActor(background);
        addActor(window);
        addActor(header);

        // Children draw in the order added, so the text strip and labels added after the close
        // button draw over it wherever they overlap.
        addActor(closeButton);
        addActor(textbg);
        addActor(warningLabel);
        addActor(messageLabel);
        addActor(okButton);
        setSize(w, h);
    }
}
