/*
 * Builds a modal popup that offers a rewarded video: a darkening backdrop covering the whole w by
 * h area, a centered window holding a wrapped message, a close button in the window's top-right
 * corner and a watch button near its bottom. Children are added back to front, so the buttons draw
 * and take touches above the backdrop. Closing plays the click sound when sound is on, returns the
 * game to PLAY and detaches the group.
 */
package app.shop;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.GameAssets;
import app.game.BirdPuzzleGame;
import app.state.GameState;

/**
 * Offer of a rewarded video: a backdrop, a window with the message, a close button and the watch
 * button. The caller adds its own listener to confirmButton and keeps the reward code itself; close
 * only removes the popup.
 */
public class VideoAdPopup extends Group {
    public Button confirmButton;
    private Sound clickSound;

    public VideoAdPopup(float w, float h, String message, int rewardCode) {
        Image background = new Image(GameAssets.getInstance().getTexture("images/common/black_background.png"));
        background.setSize(w, h);
        Image window = new Image(GameAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
        // Centers the window on the area; for example, w = 720 and a 600-wide window give x = 360
        // - 300 = 60.
        window.setPosition(w / 2 - window.getWidth() / 2, h / 2 - window.getHeight() / 2);

        Label.LabelStyle lst = new Label.LabelStyle();
        lst.font = GameAssets.getInstance().getFont();
        Label messageLabel = new Label("" + message, lst);
        messageLabel.setAlignment(Align.center);
        messageLabel.setFontScale(0.75f);
        messageLabel.setColor(Color.WHITE);
        messageLabel.setWrap(true);
        // The label is 40 narrower than the window and centered on the same point, which leaves 20
        // on each side for the wrapped text.
        messageLabel.setWidth(window.getWidth() - 40);
        messageLabel.setPosition(w / 2 - messageLabel.getWidth() / 2, h / 2 - messageLabel.getHeight() / 2);

        Button closeButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/settings_btclose.png"))));
        // Aligns the button's right and top edges with the window's: x is the window's right edge
        // minus the button width, and y is its top edge minus the button height.
        closeButton.setPosition(w / 2 + window.getWidth() / 2 - closeButton.getWidth(), h / 2 + window.getHeight() / 2 - closeButton.getHeight());
        closeButton.addListener(new InputListener() {
            // Returning true claims the touch, so the matching touchUp is delivered to this
            // listener.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // clickSound is assigned only after this listener is created, but touchUp cannot
                // run before the constructor finishes, so the field is set by then.
                if (BirdPuzzleGame.getInstance().isSoundOn())
                    clickSound.play(BirdPuzzleGame.getInstance().musicVolume);
                BirdPuzzleGame.getInstance().mode = GameState.PLAY;
                close();
            }
        });

        confirmButton = new Button(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().getTexture("images/common/btwatch.png"))));
        // Raises the watch button above the window's bottom edge by half the button's own height.
        confirmButton.setPosition(w / 2 - confirmButton.getWidth() / 2, window.getY() + confirmButton.getHeight() * .5f);
        clickSound = GameAssets.getInstance().getSound("sounds/click.mp3");

        addActor(background);
        addActor(window);
        addActor(messageLabel);
        addActor(closeButton);
        addActor(confirmButton);
        setSize(w, h);
    }

    public void close() {
        remove();
    }
}
